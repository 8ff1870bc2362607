/*
 * Describes a promoted item by a type string, several ids and a preload flag, all plain values
 * with getters and setters. The TYPE_ constants name known values for the type. The Parcel
 * constructor and writeToParcel handle the fields in one fixed order, id first and then type,
 * which differs from the declaration order. A new field must be added at the same position in
 * both.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class Promoted implements Parcelable, FoursquareType {

    /**
     * Known values for the type field; setType itself accepts any string.
     */
    public static final String TYPE_TIP_AND_PHOTO = "tipAndPhoto";
    public static final String TYPE_PAGE_UPDATE = "update";
    public static final String TYPE_SPECIAL = "special";

    private String type;
    private String specialId;
    private String broadcastId;
    private String id;
    private String imageAdId;
    private String tipId;
    private String photoId;
    private boolean preload;
    private String pageId ;
    private String campaignId;

    public Promoted() {
    }

    protected Promoted(Parcel in) {
        // Reads id before type, matching writeToParcel rather than the order in which the fields
        // are declared.
        id = in.readString();
        type = in.readString();
        specialId = in.readString();
        broadcastId = in.readString();
        imageAdId = in.readString();
        tipId = in.readString();
        photoId = in.readString();
        // preload is stored as a single byte, 1 for true, and any nonzero byte reads back as true.
        preload = in.readByte() != 0;
        pageId = in.readString();
        campaignId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(specialId);
        dest.writeString(broadcastId);
        dest.writeString(imageAdId);
        dest.writeString(tipId);
        dest.writeString(photoId);
        dest.writeByte((byte) (preload ? 1 : 0));
        dest.writeString(pageId);
        dest.writeString(campaignId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Promoted> CREATOR = new Creator<Promoted>() {
        @Override
        public Promoted createFromParcel(Parcel in) {
            return new Promoted(in);
        }

        @Override
        public Promoted[] newArray(int size) {
            return new Promoted[size];
        }
    };

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    public String getSpecialId() {
        return specialId;
    }

    /**
     * The page-update id is stored in broadcastId. getPageUpdateId reads that same field, and the
     * value is parcelled in the broadcastId slot.
     */
    public void setPageUpdateId(String pageUpdateId) {
        this.broadcastId = pageUpdateId;
    }

    public String getPageUpdateId() {
        return broadcastId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setImageAdId(String imageAdId) {
        this.imageAdId = imageAdId;
    }

    public String getImageAdId() {
        return imageAdId;
    }

    public String getTipId() {
        return tipId;
    }

    public void setTipId(String tipId) {
        this.tipId = tipId;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public boolean isPreload() {
        return preload;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }
}
