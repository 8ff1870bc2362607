/*
 * Compares the device's SDK_INT with the R, S and TIRAMISU version codes, so callers can gate APIs
 * added in Android 11, 12 and 13.
 */
package platform;

import android.os.Build;

/**
 * Which Android release the device runs.
 */
public final class BuildInfo {

    private BuildInfo() {
    }

    public static boolean isAndroid11OrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isAndroid12OrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public static boolean isAndroid13OrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
