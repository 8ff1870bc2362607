package com.ixtaren.lib.types;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper class for notification bundles.
 */
public class PushNotificationV2 {

    private static final String TAG = PushNotificationV2.class.getSimpleName();

    public static final String ANDROID_OVERRIDE_SUPRESS = "androidOverrideSuppress";
    public static final String HAS_SWARM = "hasSwarm";

    private boolean mOverrideSuppress = false;

    // Keys and values for string parameters taken directly from the bundle
    private Map<String, String> mParams = new HashMap<String, String>();

    /**
     * Creates a notification object out of an Android bundle.
     */
    public PushNotificationV2(Bundle b) {
        // Only String values are kept in mParams and values of other types are dropped. The
        // override flag is the exception: it is read as a boolean and kept out of mParams.
        for (String key : b.keySet()) {
            if (key.equals(ANDROID_OVERRIDE_SUPRESS)) {
            	// Stores the non-string override flag
                mOverrideSuppress = b.getBoolean(key);
                continue;
            }
            Object o = b.get(key);
            if (o instanceof String) {
                // Stores string parameters for later access
                mParams.put(key, (String)o);
            }
        }
    }

    /**
     * Copies only the string params into b, overwriting same-named keys. The override flag is not
     * written back.
     */
    public void fillOutBundle(Bundle b) {
        for (String key : mParams.keySet()) {
            b.putString(key, mParams.get(key));
        }
    }

    public String getIntendedUserId() {
        return mParams.get("tid");
    }

    public String getGroup() {
        return mParams.get("grp");
    }

    public String getType() {
        return mParams.get("t");
    }

    public String getTitle() {
        return mParams.get("m");
    }

    public String getText() {
        return mParams.get("m2");
    }

    /**
     * Indicates the type of target this push is for.
     */
    public String getTargetType() {
        return mParams.get("tt");
    }

    /**
     * The settings key that this push corresponds to.
     */
    public String getSettingId() {
        return mParams.get("settingId");
    }

    public boolean isOverrideSuppress() {
        return mOverrideSuppress;
    }

    /**
     * The buzz boolean field of the push; false when it can't be parsed.
     */
    public boolean getShouldBuzz() {
        // parseBoolean yields true only for "true" in any letter case. An absent key or any other
        // value gives false.
        String shouldBuzzString = mParams.get("bz");
        boolean shouldBuzz = false;
        try {
            shouldBuzz = Boolean.parseBoolean(shouldBuzzString);
        } catch (Exception ignored) {
        }
        return shouldBuzz;
    }

    /**
     * The number of notifications the user has not yet read.
     */
    public int getUnreadNotificationCount() {
        // Throws NumberFormatException when "unc" is absent or not a decimal integer.
        String num = mParams.get("unc");
        return Integer.parseInt(num);
    }

    /**
     * The icon to be displayed in the notification.
     */
    public String getIcon() {
        return mParams.get("icon");
    }

    public String getAction() {
        return mParams.get("action");
    }

    /**
     * Getter for any string parameter of the notification
     *
     * @param key Identifier of string parameter.
     * @return String parameter for given key.
     */
    public String getParam(String key) {
        return mParams.get(key);
    }

    /**
     * Useful function to specify which params are set on a notification.
     *
     * @param paramsToCheck Key names for parameters which must exist for the
     *            notification
     * @return True if all params exist, otherwise false
     */
    public boolean hasParams(String... paramsToCheck) {
        // Starts true, so an empty argument list returns true. The loop stops at the first missing
        // key.
        boolean hasParams = true;
        for (String key: paramsToCheck) {
            if (mParams.containsKey(key)) {
                hasParams = true;
            } else {
                hasParams = false;
                break;
            }
        }
        return hasParams;
    }

    /**
     * Overwrites any existing value for the same key, and later fillOutBundle calls include it.
     */
    public void put(String key, String value) {
        mParams.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Printing C2DM bundle:\n");
        for (Map.Entry<String, String> e : mParams.entrySet()) {
            sb.append("  ").append(e.getKey()).append(": ").append(e.getValue()).append("\n");
        }
        return sb.toString();
    }
}
