/*
 * A list of insights plus screens of string lists, alternative insights and a share message,
 * parcelled after the superclass state. Items are written with writeList, which records each
 * element's class. That way ImageAdInsight, LeaveTipInsight and other AbsInsight subclasses come
 * back as their own types.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class InsightList extends FSListResponse<AbsInsight> {
    private List<AbsInsight> items;
    private List<List<String>> screens;
    private ArrayList<StickerIdInsights> alternativeInsights;
    private ShareMessage sharingMessage;

    @Override
    public List<AbsInsight> getItems() {
        return items;
    }

    @Override
    public void setItems(final List<AbsInsight> items) {
        this.items = items;
    }

    public ArrayList<StickerIdInsights> getAlternativeInsights() {
        return alternativeInsights;
    }

    public void setAlternativeInsights(final ArrayList<StickerIdInsights>
                                               alternativeInsights) {
        this.alternativeInsights = alternativeInsights;
    }

    public ShareMessage getSharingMessage() {
        return sharingMessage;
    }

    public List<List<String>> getScreens() {
        return screens;
    }

    public void setScreens(final List<List<String>> screens) {
        this.screens = screens;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(items);
        dest.writeTypedList(alternativeInsights);
        dest.writeParcelable(sharingMessage, flags);
        // screens is written as a count followed by one string list per screen. For example,
        // [["a","b"],["c"]] becomes 2, then a two-item list, then a one-item list. A null screens
        // and an empty one both write 0.
        if(screens == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(screens.size());
            for(final List<String> list : screens) {
                dest.writeStringList(list);
            }
        }
    }

    public InsightList() {

    }

    protected InsightList(final Parcel in) {
        super(in);
        items = new ArrayList<AbsInsight>();
        // readList needs a class loader that can find the concrete AbsInsight subclasses named in
        // the stream; it fills the fresh ArrayList in place.
        in.readList(items, AbsInsight.class.getClassLoader());
        alternativeInsights = in.createTypedArrayList(StickerIdInsights.CREATOR);
        sharingMessage = in.readParcelable(ShareMessage.class.getClassLoader());
        int length = in.readInt();
        // A count of 0 leaves screens null, so an empty list written out comes back as null here,
        // and callers must handle null.
        if(length > 0) {
            screens = new ArrayList<List<String>>();
            for(int i = 0; i < length; i++) {
                screens.add(in.createStringArrayList());
            }
        }
    }

    public static final Parcelable.Creator<InsightList> CREATOR = new Parcelable.Creator<InsightList>() {
        @Override
        public InsightList createFromParcel(final Parcel in) {
            return new InsightList(in);
        }

        @Override
        public InsightList[] newArray(final int size) {
            return new InsightList[size];
        }
    };
}
