package com.ixtaren.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ixtaren.util.PackageModule;

/**
 * Questions about the device's network connection, answered from ConnectivityManager's active
 * network. Every check is false when there is no active network.
 */
public final class ConnectivityUtils {

    private ConnectivityUtils() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    /**
     * True while the active network is connected or connecting.
     */
    public static boolean hasConnection(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnectedOrConnecting();
    }

    public static boolean hasConnectivity(Context context) {
        return hasConnection(context);
    }

    /**
     * True only once the active network is fully connected.
     */
    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isOnline(Context context) {
        return isConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isOnWifi(Context context) {
        return isWifiConnected(context);
    }

    public static boolean isWifiNetwork(Context context) {
        return isWifiConnected(context);
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isOnMobileData(Context context) {
        return isMobileConnected(context);
    }

    /**
     * True when the active connection is a mobile LTE network.
     */
    public static boolean is4GNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE
                && info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE;
    }

    public static boolean isSwarmInstalled(Context context) {
        return PackageModule.isSwarmInstalled(context);
    }
}
