/*
 * A mention subtype that is rebuilt from a parcel entirely by the superclass constructor and
 * exposes its own creator for the framework.
 */
package com.ixtaren.lib.util.types;

import android.os.Parcel;
import android.os.Parcelable;

public class VenueMention extends Mention {
    private final String prefix = "v-";

    public static final Parcelable.Creator<VenueMention> CREATOR = new VenueMentionCreator();

    public VenueMention(final Parcel source) {
        super(source);
    }
}
