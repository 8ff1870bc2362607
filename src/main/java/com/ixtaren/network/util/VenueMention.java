/*
 * Mention subtype rebuilt from a Parcel by the superclass constructor, with CREATOR handing
 * Android a VenueMentionCreator.
 */
package com.ixtaren.network.util;

import android.os.Parcel;
import android.os.Parcelable;

public class VenueMention extends Mention {
    
    private final String typePrefix = "v-";

    public VenueMention(Parcel in) {
        super(in);
    }
    
    public static final Parcelable.Creator<VenueMention> CREATOR = new VenueMentionCreator();
}
