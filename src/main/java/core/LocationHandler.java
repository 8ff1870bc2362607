package core;

/**
 * Told how a location permission request ended.
 */
public interface LocationHandler {

    /**
     * Location may be used at all times, in the background too.
     */
    void onAlwaysGranted();

    /**
     * Location may be used while the app is in use; canAskAgain is false when background access
     * was refused.
     */
    void onWhileInUseGranted(boolean canAskAgain);

    /**
     * Location was refused; canAskAgain is false when the refusal was explicit.
     */
    void onDenied(boolean canAskAgain);
}
