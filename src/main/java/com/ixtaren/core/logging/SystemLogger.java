package com.ixtaren.core.logging;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Describes the system the app runs on, for pages of partner sites that adapt to the device.
 */
public class SystemLogger {

    private final Metrics metrics = new Metrics();

    public Metrics getMetrics() {
        return metrics;
    }

    /**
     * The device's description.
     */
    public static class Metrics {

        /**
         * "os=&lt;API level&gt;,app=&lt;version name&gt;", followed by the screen's size and density
         * (",w=..,h=..,dpi=..") when withDisplay is set.
         */
        public String toQueryValue(Context context, boolean withDisplay) {
            StringBuilder value = new StringBuilder();
            value.append("os=").append(Build.VERSION.SDK_INT);
            value.append(",app=").append(versionName(context));
            if (withDisplay) {
                DisplayMetrics display = context.getResources().getDisplayMetrics();
                value.append(",w=").append(display.widthPixels);
                value.append(",h=").append(display.heightPixels);
                value.append(",dpi=").append(display.densityDpi);
            }
            return value.toString();
        }

        private static String versionName(Context context) {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }
    }
}
