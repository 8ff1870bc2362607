package com.ixtaren.device;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Reads the device's Wi-Fi state for the screens that ask the user to turn it on.
 */
public final class WifiHelper {

    private static final WifiHelper INSTANCE = new WifiHelper();

    private WifiHelper() {
    }

    public static WifiHelper getInstance() {
        return INSTANCE;
    }

    public boolean isWifiEnabled(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }
}
