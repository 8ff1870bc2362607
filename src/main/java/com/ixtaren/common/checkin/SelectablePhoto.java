/*
 * Holds a picked photo's URI and preview URI, its stickers, and selected, cropped and edited
 * flags, and carries them across Parcels. The sticker texts can be read as one comma-joined
 * string. Two photos are equal when their uri values are equal; the other fields are ignored.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.ixtaren.common.checkin;

import android.graphics.PointF;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.api.SignatureUtils;

import java.util.List;

import com.ixtaren.common.util.ListUtils;

import rx.Observable;

/**
 * A Parcelable class representing a photo that has been selected and its editable info.
 */
public class SelectablePhoto implements Parcelable {
    private Uri uri;
    private Uri previewUri;
    /**
     * The public constructor does not set stickers, so they stay null unless restored from a
     * Parcel.
     */
    private List<SelectedSticker> stickers;
    private boolean selected;
    private boolean cropped;
    /**
     * Only carried through the Parcel; nothing shown here sets it.
     */
    private boolean edited;

    /**
     * Joins the texts with "," through SignatureUtils.join.
     */
    private static String joinStrings(List<String> list) {
        return SignatureUtils.join(list, ",");
    }

    public SelectablePhoto(Uri previewUri, Uri uri, boolean selected, boolean cropped) {
        this.previewUri = previewUri;
        this.uri = uri;
        this.selected = selected;
        this.cropped = cropped;
    }

    public Uri getUri() {
        return uri;
    }

    public Uri getPreviewUri() {
        return previewUri;
    }

    public List<SelectedSticker> getStickers() {
        return stickers;
    }

    /**
     * Returns "" for a null or empty list. Otherwise the texts are joined in order, so stickers
     * "hi" and "yo" give "hi,yo". The blocking call completes at once because the source is an
     * in-memory list.
     */
    public String getStickerText() {
        if (ListUtils.isEmpty(stickers)) return "";
        return Observable.from(stickers).map(SelectedSticker::getText).toList()
                .map(SelectablePhoto::joinStrings).toBlocking().firstOrDefault("");
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isCropped() {
        return cropped;
    }

    public void setCropped(boolean cropped) {
        this.cropped = cropped;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SelectablePhoto that = (SelectablePhoto) o;
        // Calls equals on this instance's uri, so a null uri here throws NullPointerException,
        // while hashCode maps a null uri to 0.
        return uri.equals(that.getUri());
    }

    @Override
    public int hashCode() {
        return uri != null ? uri.hashCode() : 0;
    }

    public static class SelectedSticker implements Parcelable {
        /**
         * These fields are package-private, and the only code shown that sets them is the Parcel
         * constructor.
         */
        String text;
        PointF position;
        float scale;
        float rotation;

        public String getText() {
            return text;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order (text, position, scale, rotation) must match the read order in the
            // Parcel constructor.
            dest.writeString(this.text);
            dest.writeParcelable(this.position, flags);
            dest.writeFloat(this.scale);
            dest.writeFloat(this.rotation);
        }

        protected SelectedSticker(Parcel in) {
            this.text = in.readString();
            this.position = in.readParcelable(PointF.class.getClassLoader());
            this.scale = in.readFloat();
            this.rotation = in.readFloat();
        }

        public static final Creator<SelectedSticker> CREATOR = new Creator<SelectedSticker>() {
            @Override
            public SelectedSticker createFromParcel(Parcel source) {
                return new SelectedSticker(source);
            }

            @Override
            public SelectedSticker[] newArray(int size) {
                return new SelectedSticker[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.uri, flags);
        dest.writeParcelable(this.previewUri, flags);
        // If stickers is null, it is written as a null list, and createTypedArrayList later
        // returns null for it.
        dest.writeTypedList(this.stickers);
        // Each boolean is written as a byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.cropped ? (byte) 1 : (byte) 0);
        dest.writeByte(this.edited ? (byte) 1 : (byte) 0);
    }

    protected SelectablePhoto(Parcel in) {
        // The reads follow writeToParcel exactly: both URIs, then stickers, then selected, cropped
        // and edited.
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.previewUri = in.readParcelable(Uri.class.getClassLoader());
        this.stickers = in.createTypedArrayList(SelectedSticker.CREATOR);
        this.selected = in.readByte() != 0;
        this.cropped = in.readByte() != 0;
        this.edited = in.readByte() != 0;
    }

    public static final Creator<SelectablePhoto> CREATOR = new Creator<SelectablePhoto>() {
        @Override
        public SelectablePhoto createFromParcel(Parcel source) {
            return new SelectablePhoto(source);
        }

        @Override
        public SelectablePhoto[] newArray(int size) {
            return new SelectablePhoto[size];
        }
    };
}
