/*
 * Debug screen that ranges nearby beacons and uploads the collected records on demand.
 * onViewCreated binds the views, attaches a BeaconAdapter to the list and builds the beacon
 * manager, warning when Bluetooth is off or LE is unsupported. The manager is bound in onResume
 * and unbound in onPause. Once its service connects, a range notifier is set and ranging starts.
 * The send button uploads a copy of the shared beacons list.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtaren.core.Logger;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.DebugLogger;
import com.teltania.foursquared.R;
import com.teltania.foursquared.model.BeaconRecord;
import com.teltania.foursquared.beacon.BeaconManagerFactory;
import com.teltania.foursquared.util.BeaconUploader;

import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BleNotAvailableException;
import org.altbeacon.beacon.Region;

public class BeaconDebugFragment extends BaseFragment implements BeaconConsumer {
    private static final String TAG = BeaconDebugFragment.class.getSimpleName();

    @BindView(R.id.lvBeacon)
    ListView lvBeacons;

    BeaconAdapter beaconAdapter;

    private BeaconManager beaconManager;

    /**
     * Shared list of records that sendUpBeacons reads and copies before each upload.
     */
    List<BeaconRecord> beacons = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activity.setTitle("Beacons");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_beacon_debug, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        beaconAdapter = new BeaconAdapter(getActivity());
        lvBeacons.setAdapter(beaconAdapter);
        // This must run here, before onResume, because onResume dereferences beaconManager without
        // a null check.
        initBeaconManager();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding registers this fragment as the manager's consumer, and onBeaconServiceConnect
        // follows once the service is up.
        beaconManager.bind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the bind in onResume, so each resume binds once and each pause releases that
        // binding.
        beaconManager.unbind(this);
    }

    public void onDataLoaded() {

    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    // Warns when Bluetooth is off or Bluetooth LE is missing.
    private void initBeaconManager() {
        beaconManager = BeaconManagerFactory.create(getActivity().getApplicationContext());
        try {
            // checkAvailability returns false when Bluetooth is off and throws
            // BleNotAvailableException when the device lacks Bluetooth LE. In either case only a
            // message dialog is shown and setup continues.
            if (!beaconManager.checkAvailability()) {
                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setMessage("Is Bluetooth turned on?")
                        .create();
                dialog.show();
            }
        } catch (BleNotAvailableException e) {
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setMessage("Seems like Bluetooth LE is not supported on this device")
                    .create();
            dialog.show();
        }
    }

    @Override
    public void onBeaconServiceConnect() {
        // The notifier is set before ranging starts so no range callback is missed.
        beaconManager.setRangeNotifier(new BeaconRangeNotifier(this));
        try {
            // A region with all identifiers null matches any beacon. If a RemoteException occurs,
            // it is only logged and ranging does not start.
            beaconManager.startRangingBeaconsInRegion(new Region("foursquareregion", null, null, null));
        } catch (RemoteException e) {
            Logger.logException(TAG, "Something went wrong", e);
        }
    }

    @Override
    public Context getApplicationContext() {
        // The beacon manager uses these three consumer methods to reach and bind its service, and
        // each one goes through the hosting activity.
        return getActivity();
    }

    @Override
    public void unbindService(ServiceConnection connection) {
        getActivity().unbindService(connection);
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection connection, int mode) {
        return getActivity().bindService(intent, connection, mode);
    }

    @OnClick(R.id.btnSend)
    public void sendUpBeacons() {
        // Copying gives the uploader a snapshot, so later changes to beacons do not alter what is
        // sent.
        ArrayList<BeaconRecord> recs = new ArrayList<>(beacons);
        BeaconUploader.upload(getActivity(), null, true, recs);
        DebugLogger.getInstance().log("Sending up - " + recs);
    }
}
