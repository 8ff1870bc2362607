package com.ixtaren.network;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Network facts that requests send along, read through the API client's context.
 */
public final class NetworkUtils {

    private static final NetworkUtils INSTANCE = new NetworkUtils();

    private NetworkUtils() {
    }

    public static NetworkUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The last Wi-Fi scan as "bssid,level,frequency" per access point, ";" between them; null when
     * there is no scan (no context, Wi-Fi off, no permission or no results).
     */
    public String getWifiScan() {
        Context context = ApiClient.getInstance().getContext();
        if (context == null) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        List<ScanResult> results;
        try {
            results = wifiManager.getScanResults();
        } catch (SecurityException e) {
            return null;
        }
        if (results == null || results.isEmpty()) {
            return null;
        }
        StringBuilder scan = new StringBuilder();
        for (ScanResult result : results) {
            if (scan.length() > 0) {
                scan.append(';');
            }
            scan.append(result.BSSID).append(',').append(result.level).append(',').append(result.frequency);
        }
        return scan.toString();
    }
}
