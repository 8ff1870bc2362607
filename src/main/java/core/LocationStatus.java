package core;

/**
 * The location access the app holds: access is "always", "whenInUse" or "denied", accuracy is
 * "precise" or "approximate".
 */
public final class LocationStatus {

    private final String access;
    private final String accuracy;

    public LocationStatus(String access, String accuracy) {
        this.access = access;
        this.accuracy = accuracy;
    }

    public String getAccess() {
        return access;
    }

    public String getAccuracy() {
        return accuracy;
    }
}
