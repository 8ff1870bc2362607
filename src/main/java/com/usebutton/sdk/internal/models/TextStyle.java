/*
 * Holds a card's text color and text size in sp, read from an optional JSON object. It is sent
 * through a Parcel as an int and then a float, the order in which CREATOR reads them back.
 */
package com.usebutton.sdk.internal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.usebutton.sdk.internal.util.ButtonUtil;

import org.json.JSONObject;

/**
 * Text color and size a card asks for; 0 leaves the layout's own.
 */
public class TextStyle implements Parcelable {

    public static final Parcelable.Creator<TextStyle> CREATOR = new Parcelable.Creator<TextStyle>() {
        @Override
        public TextStyle createFromParcel(Parcel in) {
            // Reads in write order: the color int first, then the size float.
            return new TextStyle(in.readInt(), in.readFloat());
        }

        @Override
        public TextStyle[] newArray(int size) {
            return new TextStyle[size];
        }
    };

    private final int textColor;
    private final float textSizeSp;

    public TextStyle(int textColor, float textSizeSp) {
        this.textColor = textColor;
        this.textSizeSp = textSizeSp;
    }

    /**
     * A missing style object gives null, not a style of zeros.
     */
    public static TextStyle fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        // A missing text_size reads as 0, which leaves the layout's own size; the double is
        // narrowed to a float.
        return new TextStyle(ButtonUtil.safeColorValue(json.optString("text_color", null)),
                (float) json.optDouble("text_size", 0));
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSizeSp() {
        return textSizeSp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(textColor);
        dest.writeFloat(textSizeSp);
    }
}
