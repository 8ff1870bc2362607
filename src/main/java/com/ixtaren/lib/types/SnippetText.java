/*
 * Holds a full text and a compact text and parcels them as two strings, text first and compactText
 * second. Either may be null and is restored as null.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class SnippetText implements FoursquareType, Parcelable {
    private String text;
    private String compactText;

    /**
     * Both texts stay null until set.
     */
    public SnippetText() {
    }

    protected SnippetText(Parcel in) {
        text = in.readString();
        // Both slots are strings, so swapping this read with the one above would not fail; it
        // would exchange the two texts.
        compactText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(compactText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SnippetText> CREATOR = new Parcelable.Creator<SnippetText>() {
        @Override
        public SnippetText createFromParcel(Parcel in) {
            return new SnippetText(in);
        }

        @Override
        public SnippetText[] newArray(int size) {
            return new SnippetText[size];
        }
    };

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCompactText() {
        return compactText;
    }

    public void setCompactText(String compactText) {
        this.compactText = compactText;
    }

}
