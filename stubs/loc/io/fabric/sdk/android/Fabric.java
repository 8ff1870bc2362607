/*
 * Stand-in for the Fabric SDK (io.fabric.sdk.android:fabric, not served): only what the app calls.
 * Fabric is never set up in this build, so it is never initialized.
 */
package io.fabric.sdk.android;

public final class Fabric {
    private Fabric() {
    }

    public static boolean isInitialized() {
        return false;
    }
}
