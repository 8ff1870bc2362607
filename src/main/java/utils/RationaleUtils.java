package utils;

/**
 * Helpers for deciding whether a permission rationale is shown.
 */
public final class RationaleUtils {

    private RationaleUtils() {
    }

    /**
     * True when there is a permission left to explain and ask for.
     */
    public static boolean isPresent(String permission) {
        return permission != null;
    }
}
