/*
 * Lets the platform rebuild args from a parcel through the args' parcel constructor and make
 * arrays of them.
 */
package com.teltania.foursquared.fragments.parentbrowseresults;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator of ParentBrowseResultsArgs.
 */
class ParentBrowseResultsArgsCreator implements Parcelable.Creator<ParentBrowseResultsArgs> {

    @Override
    public ParentBrowseResultsArgs createFromParcel(Parcel source) {
        return new ParentBrowseResultsArgs(source);
    }

    @Override
    public ParentBrowseResultsArgs[] newArray(int size) {
        // Returns an array of the requested size whose slots are all null.
        return new ParentBrowseResultsArgs[size];
    }
}
