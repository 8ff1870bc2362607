/*
 * Describes the card an action opens and moves it across a Parcel. fromJson builds it from an
 * optional JSON object and keeps the action it is given. The private Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them: action, use-case text, app description,
 * single-item flag, then text style.
 */
package com.usebutton.sdk.internal.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The card a partner action opens: its texts, its style and whether it shows a single item.
 */
public class Card implements Parcelable {

    public static final Parcelable.Creator<Card> CREATOR = new Parcelable.Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel in) {
            return new Card(in);
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };

    private final Action action;
    private final String useCaseText;
    private final String appDescription;
    private final boolean singleItem;
    private final TextStyle textStyle;

    public Card(Action action, String useCaseText, String appDescription, boolean singleItem, TextStyle textStyle) {
        this.action = action;
        this.useCaseText = useCaseText;
        this.appDescription = appDescription;
        this.singleItem = singleItem;
        this.textStyle = textStyle;
    }

    /**
     * The field order here must mirror writeToParcel; a mismatch would shift every later value.
     */
    private Card(Parcel in) {
        action = in.readParcelable(Action.class.getClassLoader());
        useCaseText = in.readString();
        appDescription = in.readString();
        // The flag travels as an int written as 1 or 0, and any non-zero value reads back as true.
        singleItem = in.readInt() != 0;
        textStyle = in.readParcelable(TextStyle.class.getClassLoader());
    }

    public static Card fromJson(Action action, JSONObject json) {
        // Without a card object a card is still made, carrying only the action, no texts, false
        // and no style.
        if (json == null) {
            return new Card(action, null, null, false, null);
        }
        // isNull covers both a missing key and JSON null, so either gives a null text. single_item
        // defaults to false, and a missing text_style gives a null style.
        return new Card(action,
                json.isNull("use_case_text") ? null : json.optString("use_case_text"),
                json.isNull("app_description") ? null : json.optString("app_description"),
                json.optBoolean("single_item"),
                TextStyle.fromJson(json.optJSONObject("text_style")));
    }

    public Action getAction() {
        return action;
    }

    public String getUseCaseText() {
        return useCaseText;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public boolean isSingleItem() {
        return singleItem;
    }

    public TextStyle getTextStyle() {
        return textStyle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(action, 0);
        dest.writeString(useCaseText);
        dest.writeString(appDescription);
        dest.writeInt(singleItem ? 1 : 0);
        dest.writeParcelable(textStyle, 0);
    }
}
