/*
 * Reads a push message's fields from a Bundle of short keys, parsing numbers and flags from string
 * values and falling back to defaults when a value is missing or malformed. The bundle is held,
 * not copied, so setLocalOnly and the handler's tag write show up in the caller's bundle, and
 * getExtras returns that same live bundle.
 */
package com.ixtaren.notification;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

public final class NotificationData {
    private static final String TAG = NotificationData.class.getSimpleName();

    /**
     * These keys hold real booleans set by the app, unlike the payload keys, which are read as
     * strings.
     */
    public static final String EXTRA_LOCAL_ONLY = TAG + ".localOnly";
    public static final String EXTRA_SHOULD_IGNORE = TAG + ".shouldIgnore";

    public static final String EXTRA_HIGHLIGHTS = TAG + ".EXTRA_HIGHLIGHTS";

    private final Bundle extras;

    public NotificationData() {
        extras = new Bundle();
    }

    public NotificationData(Bundle extras) {
        // The given bundle becomes the backing store; it must not be null, since every getter
        // reads it.
        this.extras = extras;
    }

    public void copyInto(Bundle outBundle) {
        outBundle.putAll(extras);
    }

    public String getGroup() {
        return extras.getString("grp");
    }

    public String getType() {
        return extras.getString("t");
    }

    public String getMessage() {
        return extras.getString("m");
    }

    public String getSecondaryMessage() {
        return extras.getString("m2");
    }

    public String getTargetType() {
        return extras.getString("tt");
    }

    public String getUrl() {
        return extras.getString("url");
    }

    public String getVideoId() {
        return extras.getString("vid");
    }

    public String getVenueId() {
        return extras.getString("venueId");
    }

    public String getTipId() {
        return extras.getString("tipId");
    }

    public String getReferralId() {
        return extras.getString("rfid");
    }

    public String getPulse() {
        return extras.getString("pulse");
    }

    /**
     * Only presence counts: any string value, even an empty one, makes it true.
     */
    public boolean hasBadge() {
        return extras.getString("badge") != null;
    }

    public boolean shouldVibrate() {
        // Boolean.parseBoolean is true only for true in any letter case, so bz of 1 or yes gives
        // false.
        return getBooleanOr(extras, "bz", false);
    }

    public boolean shouldRespond() {
        // Only a value parsing to 1 counts: respond of 1 or 01 gives true, 2, missing or malformed
        // gives false.
        return getIntOr(extras, "respond", 0) == 1;
    }

    public long getTimestamp() {
        // Epoch seconds; a missing, empty or unparsable ts yields the current time, so such
        // messages never count as expired.
        return getLongOr(extras, "ts", TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
    }

    public String getPrimaryText() {
        return extras.getString("e");
    }

    public String getSecondaryText() {
        return extras.getString("e1");
    }

    public boolean isIgnored() {
        return extras.getBoolean(EXTRA_SHOULD_IGNORE, false);
    }

    private static long getLongOr(Bundle extras, String key, long or) {
        // Values are read with getString, so a key stored as another type reads as null and the
        // default is used.
        String value = extras.getString(key);

        if (!TextUtils.isEmpty(value)) {
            try {
                return Long.parseLong(value);
            } catch (Exception e) {
                // ignore
            }
        }

        return or;
    }

    private static boolean getBooleanOr(Bundle bundle, String key, boolean or) {
        String value = bundle.getString(key);

        if (value != null) {
            try {
                return Boolean.parseBoolean(value);
            } catch (Exception e) {
                // ignore
            }
        }

        return or;
    }

    private static int getIntOr(Bundle bundle, String key, int or) {
        String value = bundle.getString(key);

        if (value != null) {
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                // ignore
            }
        }

        return or;
    }

    /**
     * True for an empty key list; only presence is checked, so a key mapped to null still counts.
     */
    public boolean hasKeys(String... keys) {
        for (String key : keys) {
            if (!extras.containsKey(key)) {
                return false;
            }
        }

        return true;
    }

    public boolean isLocalOnly() {
        return extras.getBoolean(EXTRA_LOCAL_ONLY, false);
    }

    public void setLocalOnly(boolean isLocalOnly) {
        extras.putBoolean(EXTRA_LOCAL_ONLY, isLocalOnly);
    }

    @Override
    public String toString() {
        StringBuilder msg = new StringBuilder(20);
        msg.append("GCM bundle:\n");

        for (String key : extras.keySet()) {
            msg.append("  ").append(key).append(": ").append(extras.get(key)).append('\n');
        }

        return msg.toString();
    }

    public Bundle getExtras() {
        return extras;
    }
}
