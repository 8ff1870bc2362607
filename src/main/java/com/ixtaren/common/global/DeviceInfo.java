package com.ixtaren.common.global;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * What identifies this installation to the server: the unique device the server handed back when
 * the device registered, kept with the global preferences. {@link Reader} reads the ids the
 * registration sends.
 */
public final class DeviceInfo {

    static final String KEY_UNIQUE_DEVICE = "unique_device";

    private static final DeviceInfo INSTANCE = new DeviceInfo();

    private String uniqueDevice;

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    /**
     * The unique device given by the server, or null before the device registered.
     */
    public synchronized String getUniqueId() {
        Context context = GlobalPrefs.getAppContext();
        if (uniqueDevice == null && context != null) {
            uniqueDevice = GlobalPrefs.prefs(context).getString(KEY_UNIQUE_DEVICE, null);
        }
        return uniqueDevice;
    }

    public synchronized void setUniqueDevice(String uniqueDevice) {
        this.uniqueDevice = uniqueDevice;
    }

    public synchronized void persist(Context context) {
        GlobalPrefs.prefs(context).edit().putString(KEY_UNIQUE_DEVICE, uniqueDevice).apply();
    }

    /**
     * Reads the installation's device id and the user's ad tracking choice. The ad tracking
     * lookup blocks, so use it off the main thread.
     */
    public static class Reader {
        private final Context context;

        public Reader(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public String getDeviceId() {
            return GlobalPrefs.getDeviceId(context);
        }

        /**
         * True when the user limited ad tracking; false when the choice cannot be read.
         */
        public boolean isTrackingLimited() {
            try {
                return AdvertisingIdClient.getAdvertisingIdInfo(context).isLimitAdTrackingEnabled();
            } catch (Exception e) {
                return false;
            }
        }
    }
}
