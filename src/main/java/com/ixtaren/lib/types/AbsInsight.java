/*
 * Abstract base for insight objects that holds their shared display fields: title, subtitle,
 * summary, photo, image, share flag, sharing message and subtype. Gson builds instances through
 * the adapter named in its annotation, and Android passes them between components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and the protected Parcel constructor reads
 * them back in that same order. Subclasses supply the type string.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.parsers.gson.InsightDeserializer;

import com.google.gson.annotations.JsonAdapter;

/**
 * Gson uses this adapter instead of reflective field mapping whenever AbsInsight is requested.
 */
@JsonAdapter(InsightDeserializer.class)
public abstract class AbsInsight implements FoursquareType, Parcelable {

    private String title;
    private String subtitle;
    private String summary;
    private Photo photo;
    private boolean shareable;
    private String image;
    private ShareMessage sharingMessage;
    private String subtype;

    /**
     * Protected, so only subclasses can create instances; the fields start as null or false.
     */
    protected AbsInsight() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getImage() {
        return image;
    }

    public Photo getPhoto() {
        return photo;
    }

    public ShareMessage getSharingMessage() {
        return sharingMessage;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Each concrete subclass reports its own kind of insight here.
     */
    public abstract String getType();

    public boolean isShareable() {
        return shareable;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public void setShareable(boolean shareable) {
        this.shareable = shareable;
    }

    public void setSharingMessage(ShareMessage sharingMessage) {
        this.sharingMessage = sharingMessage;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.summary);
        dest.writeParcelable(this.photo, flags);
        dest.writeByte(this.shareable ? (byte) 1 : (byte) 0);
        dest.writeString(this.image);
        dest.writeParcelable(this.sharingMessage, flags);
        dest.writeString(this.subtype);
    }

    /**
     * Reads fields in the order writeToParcel writes them; the class loaders let Parcel rebuild
     * the nested Photo and ShareMessage objects, and a null one written out comes back as null.
     */
    protected AbsInsight(Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
        this.summary = in.readString();
        this.photo = in.readParcelable(Photo.class.getClassLoader());
        this.shareable = in.readByte() != 0;
        this.image = in.readString();
        this.sharingMessage = in.readParcelable(ShareMessage.class.getClassLoader());
        this.subtype = in.readString();
    }

}
