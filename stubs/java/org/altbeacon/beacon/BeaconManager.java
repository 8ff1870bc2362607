// Stand-in for org.altbeacon:android-beacon-library (not served; a device library that scans
// Bluetooth LE). Only what the app calls, with the library's names. Checks Bluetooth LE like the library does and keeps the
// consumers, range notifier and ranged regions. There is no scanning service here: bind() reports the
// service as connected at once, and no beacons are ever ranged.
package org.altbeacon.beacon;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class BeaconManager {
    private static BeaconManager instance;

    private final Context context;
    private final List<BeaconConsumer> consumers = new ArrayList<>();
    private final List<Region> rangedRegions = new ArrayList<>();
    private RangeNotifier rangeNotifier;

    protected BeaconManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BeaconManager getInstanceForApplication(Context context) {
        if (instance == null) {
            instance = new BeaconManager(context);
        }
        return instance;
    }

    /**
     * False when Bluetooth is off; throws when the device has no Bluetooth LE.
     */
    public boolean checkAvailability() throws BleNotAvailableException {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            throw new BleNotAvailableException("Bluetooth LE not supported by this device");
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void bind(BeaconConsumer consumer) {
        synchronized (consumers) {
            if (consumers.contains(consumer)) {
                return;
            }
            consumers.add(consumer);
        }
        consumer.onBeaconServiceConnect();
    }

    public void unbind(BeaconConsumer consumer) {
        synchronized (consumers) {
            consumers.remove(consumer);
            if (consumers.isEmpty()) {
                rangedRegions.clear();
            }
        }
    }

    public void setRangeNotifier(RangeNotifier notifier) {
        this.rangeNotifier = notifier;
    }

    public void startRangingBeaconsInRegion(Region region) throws RemoteException {
        synchronized (consumers) {
            rangedRegions.add(region);
        }
    }
}
