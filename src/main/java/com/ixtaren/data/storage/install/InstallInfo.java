package com.ixtaren.data.storage.install;

/**
 * The install time of this process's app, as the decimal millisecond string that is sent along
 * with the install details.
 */
public final class InstallInfo {

    private static volatile String installTimestamp;

    private InstallInfo() {
    }

    public static String getInstallTimestamp() {
        return installTimestamp;
    }

    public static void setInstallTimestamp(String timestamp) {
        installTimestamp = timestamp;
    }
}
