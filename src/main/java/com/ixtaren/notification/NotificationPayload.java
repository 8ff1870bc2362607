package com.ixtaren.notification;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

/**
 * Represents the payload of a GCM message as a Bundle.
 */
public final class NotificationPayload {
  /**
   * The simple name is used, so keys look like "NotificationPayload.localOnly".
   */
  private static final String TAG = NotificationPayload.class.getSimpleName();
  public static final String EXTRA_LOCAL_ONLY = TAG + ".localOnly";
  public static final String EXTRA_SHOULD_IGNORE = TAG + ".shouldIgnore";
  public static final String EXTRA_HIGHLIGHTS = TAG + ".EXTRA_HIGHLIGHTS";

  private final Bundle data;

  /** Creates a new, empty NotificationPayload. */
  public NotificationPayload() {
    this.data = new Bundle();
  }

  /** Wraps an existing Bundle and manages all fields. */
  public NotificationPayload(Bundle payload) {
    // No copy is made. Reads and writes go straight to the caller's Bundle.
    this.data = payload;
  }

  /** Copies fields to the passed-in payload */
  public void copyTo(Bundle payload) {
    // Keys already in the target are overwritten with this payload's values.
    payload.putAll(data);
  }

  public String getGroup() {
    return data.getString("grp");
  }

  public String getType() {
    return data.getString("t");
  }

  public String getMessage() {
    return data.getString("m");
  }

  public String getSecondaryMessage() {
    return data.getString("m2");
  }

  public String getTarget() {
    return data.getString("tt");
  }

  /** Retrieves the additional url. */
  public String getUrl() {
    return data.getString("url");
  }

  /** Retrieves the video id if present. */
  public String getVideoId() {
    return data.getString("vid");
  }

  public String getVenueId() {
    return data.getString("venueId");
  }

  public String getTipId() {
    return data.getString("tipId");
  }

  /** Retrieves the push notification referral id. */
  public String getReferralId() {
    return data.getString("rfid");
  }

  /** Retrieves the pulse flag. */
  public String getPulse() {
    return data.getString("pulse");
  }

  /** Determines if this is a badge notification. This requires special handling. */
  public boolean isBadge() {
    // Presence alone counts, including an empty string value.
    return data.getString("badge") != null;
  }

  /** Determines if the notification should vibrate. */
  public boolean isVibrate() {
    // Boolean.parseBoolean does not throw. It is true only for "true" in any case, and every other
    // value is false.
    return readBoolean(data, "bz", false);
  }

  /** Determines if the notification asks for a response. */
  public boolean isRespond() {
    // Only the exact string "1" counts. "true" or "2" do not.
    return readInt(data, "respond", 0) == 1;
  }

  /** Returns the timestamp in seconds, or current time if timestamp isn't found. */
  public long getTimestamp() {
    // Missing or unparsable values fall back to now, which makes the computed age 0.
    return readLong(data, "ts", TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
  }

  public String getEntities() {
    return data.getString("e");
  }

  public String getSecondaryEntities() {
    return data.getString("e1");
  }

  /** Decides if the notification should be ignored. */
  public boolean shouldIgnore() {
    return data.getBoolean(EXTRA_SHOULD_IGNORE, false);
  }

  /** Convenience method for parsing a long field. */
  private static long readLong(Bundle data, String key, long defaultValue) {
    String result = data.getString(key);
    // An empty string is treated as missing here. readInt reaches the same default through the
    // parse failure.
    if (!TextUtils.isEmpty(result)) {
      try {
        return Long.parseLong(result);
      } catch (Exception e) {
        return defaultValue;
      }
    }
    return defaultValue;
  }

  /** Convenience method for parsing a boolean field. */
  private static boolean readBoolean(Bundle data, String key, boolean defaultValue) {
    String result = data.getString(key);
    if (result != null) {
      try {
        return Boolean.parseBoolean(result);
      } catch (Exception e) {
        return defaultValue;
      }
    }
    return defaultValue;
  }

  /** Convenience method for parsing a integer field. */
  private static int readInt(Bundle data, String key, int defaultValue) {
    String result = data.getString(key);
    if (result != null) {
      try {
        return Integer.parseInt(result);
      } catch (Exception e) {
        return defaultValue;
      }
    }
    return defaultValue;
  }

  /** Iterates over the list of keys and determines if it's in the payload. */
  public boolean hasKeys(String... keys) {
    for (final String key : keys) {
      // An empty key list returns true.
      if (!data.containsKey(key)) {
        return false;
      }
    }
    return true;
  }

  /** Is this notification available only for the local device. */
  public boolean isLocalOnly() {
    // Unlike the server fields, this is stored as a real boolean, not a string.
    return data.getBoolean(EXTRA_LOCAL_ONLY, false);
  }

  /** Sets if this notification is available only for the local device. */
  public void setLocalOnly(boolean localOnly) {
    data.putBoolean(EXTRA_LOCAL_ONLY, localOnly);
  }

  @Override
  @SuppressWarnings("StringBufferReplaceableByString")
  public String toString() {
    // 20 is only the initial capacity, and it grows as needed.
    final StringBuilder sb = new StringBuilder(20);
    sb.append("GCM bundle:\n");
    for (String key : data.keySet()) {
      sb.append("  ").append(key).append(": ").append(data.get(key)).append('\n');
    }
    return sb.toString();
  }

  public Bundle getBundle() {
    return data;
  }

}
