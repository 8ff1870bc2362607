/*
 * Restores Prompts objects from a Parcel by calling their Parcel constructor, and allocates empty
 * Prompts arrays for Parcel readers.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class PromptsCreator implements Parcelable.Creator<Prompts> {
    @Override
    public Prompts createFromParcel(Parcel in) {
        return new Prompts(in);
    }

    @Override
    public Prompts[] newArray(int size) {
        return new Prompts[size];
    }
}
