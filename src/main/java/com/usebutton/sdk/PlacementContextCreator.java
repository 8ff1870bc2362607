/*
 * Rebuilds placement contexts from parcels for Android's Parcelable machinery, and turns a JSON
 * read failure into an unchecked exception.
 */
package com.usebutton.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;

class PlacementContextCreator implements Parcelable.Creator<PlacementContext> {

    @Override
    public PlacementContext createFromParcel(Parcel in) {
        try {
            return new PlacementContext(in);
        } catch (JSONException e) {
            // JSONException is checked and createFromParcel can't declare it, so it is wrapped
            // with its cause.
            throw new IllegalArgumentException("Couldn't read placement context.", e);
        }
    }

    @Override
    public PlacementContext[] newArray(int size) {
        return new PlacementContext[size];
    }
}
