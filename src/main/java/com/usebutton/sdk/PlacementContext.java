package com.usebutton.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Context data for an offer placement, held as a JSON object.
 */
public class PlacementContext implements Parcelable {

    public static Parcelable.Creator CREATOR = new PlacementContextCreator();
    private final JSONObject data;

    // Cached digest of the 'data' object. Every method that mutates 'data' must invalidate it.
    private String cachedDigest;

    public PlacementContext(final JSONObject json) {
        this.data = json;
    }

    /**
     * Initialize a new empty `PlacementContext`.  You can build a complete PlacementContext using
     * the set* methods defined below.
     */
    public PlacementContext() {
        this(new JSONObject());
    }

    /**
     * Creates a `PlacementContext` with an end location.
     *
     * @param address A user-friendly address string representing the named location
     * @param lat     Latitude of the named location
     * @param lng     Longitude of the named location
     * @return A Placement context with an end location populated.
     */
    public static PlacementContext of(final String address, final double lat, final double lng) {
        // The returned context holds only end_location until other setters are called.
        return new PlacementContext().setEndLocation(address, lat, lng);
    }

    /**
     * Adds a field to the "vendor" object.
     *
     * @param key The key to use in the "vendor" object
     * @param value The value for the key in the "vendor" object
     * @return The builder itself. This is useful for build chaining of method calls.
     */
    public synchronized PlacementContext addVendorField(final String key, final String value) {
        // The first call creates the "vendor" object; a repeated key overwrites its earlier value.
        putVendorValue(key, value);
        return this;
    }

    @Override
    public String toString() {
        return data.toString();
    }

    /**
     * Returns a digest of the entire content of the data object, cached until the data changes.
     *
     * @return digest string
     */
    public synchronized String getDigest() {
        if (cachedDigest == null) {
            // Computed from the JSON text, so any change to data must clear cachedDigest or this
            // value goes stale.
            cachedDigest = com.usebutton.sdk.internal.util.DigestUtil.sha256(data.toString());
        }

        return cachedDigest;
    }

    /**
     * Add subject location to the Placement Context.
     *
     * @param lat Latitude of the subject location
     * @param lng Longitude of the subject location
     * @return The builder itself. This is useful for build chaining of method calls.
     */
    public synchronized PlacementContext setSubjectLocation(final double lat, final double lng) {
        try {
            // Unlike the other location setters this uses put, and in org.json put with a null
            // value removes the key.
            data.put("subject_location",
                    locationJson(null, lat, lng));
            invalidateCache();
            return this;
        } catch (JSONException e) {
            throw new IllegalArgumentException("Couldn't add subject location.", e);
        }
    }

    /**
     * Add start location to the Placement Context.
     *
     * @param address A user-friendly address string representing the named location
     * @param lat     Latitude of the named location
     * @param lng     Longitude of the named location
     * @return The builder itself. This is useful for build chaining of method calls.
     */
    public synchronized PlacementContext setStartLocation(
            final String address,
            final double lat,
            final double lng) {
        try {
            // With putOpt a null value is ignored, so any earlier start_location stays in place.
            data.putOpt("start_location",
                    locationJson(address, lat, lng));
            invalidateCache();
            return this;
        } catch (JSONException e) {
            throw new IllegalArgumentException("Couldn't add start location.", e);
        }
    }

    /**
     * Add end location to the Placement Context.
     *
     * @param address A user-friendly address string representing the named location
     * @param lat     Latitude of the named location
     * @param lng     Longitude of the named location
     * @return The builder itself. This is useful for build chaining of method calls.
     */
    public synchronized PlacementContext setEndLocation(
            final String address,
            final double lat,
            final double lng) {
        try {
            // With putOpt a null value is ignored, so any earlier end_location stays in place.
            data.putOpt("end_location",
                    locationJson(address, lat, lng));
            invalidateCache();
            return this;
        } catch (JSONException e) {
            throw new IllegalArgumentException("Couldn't add end location.", e);
        }
    }

    /**
     * Returns JSON object which represents this Placement Context.
     *
     * @return return data record
     */
    public synchronized JSONObject getJson() {
        // Returns the held object itself, not a copy.
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a JSON string; the Parcel constructor parses it back and throws JSONException
        // if it is not valid JSON.
        synchronized (data) {
            dest.writeString(data.toString());
        }
    }

    public PlacementContext(Parcel in) throws JSONException {
        this(new JSONObject(in.readString()));
    }

    private static String formatCoordinate(final double coord) {
        return String.format(Locale.US, "%f", coord);
    }

    private static String nullToEmpty(final String s) {
        return (s == null ? "" : s);
    }

    /**
     * The location as {"name", "lat", "lng"}, or null if it cannot be built.
     */
    private static JSONObject locationJson(final String address, final double lat, final double lng) {
        try {
            final JSONObject location = new JSONObject();
            location.put("name", nullToEmpty(address));
            location.put("lat", formatCoordinate(lat));
            location.put("lng", formatCoordinate(lng));
            return location;
        } catch (JSONException e) {
            return null;
        }
    }

    private void invalidateCache()  {
        // invalidate the current cache state after data has been mutated
        cachedDigest = null;
    }

    private void putVendorValue(final String key, final Object value) {
        try {
            final JSONObject vendor;
            if (data.has("vendor")) {
                // getJSONObject throws if "vendor" exists but is not an object; that exception is
                // only printed, and the cache is left as is.
                vendor = data.getJSONObject("vendor");
            } else {
                vendor = new JSONObject();
                data.put("vendor", vendor);
            }
            vendor.put(key, value);
            invalidateCache();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
