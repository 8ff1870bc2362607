/*
 * Models an ad with texts, photo, cover photo, video, promotion data and a target, and carries it
 * between Android components in a Parcel. Plain getters and setters let callers fill or change any
 * field. writeToParcel and the Parcel constructor mirror each other field by field, including
 * videoPosition, so a playback position set on the client survives a round trip through a Parcel.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageAd implements Parcelable, FoursquareType {

    private String id;
    private String title;
    private String subtitle;
    private Photo photo;
    private Promoted promoted;
    private String buttonTextOverride;
    private Target target;
    private Video video;
    private Photo coverPhoto;
    /**
     * Where playback of the video stopped, in milliseconds; kept on the client, not sent by the
     * server.
     */
    private int videoPosition;

    /**
     * An instance made here has every object field null and videoPosition 0 until the setters fill
     * it.
     */
    public ImageAd() {
    }

    /**
     * Strings and parcelables interleave, so order matters: id, title, subtitle, photo, promoted,
     * buttonTextOverride, target, video, coverPhoto, videoPosition. writeToParcel must keep exactly this sequence or later
     * reads land on the wrong values.
     */
    public ImageAd(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.photo = in.readParcelable(Photo.class.getClassLoader());
        this.promoted = in.readParcelable(Promoted.class.getClassLoader());
        this.buttonTextOverride = in.readString();
        this.target = in.readParcelable(Target.class.getClassLoader());
        this.video = in.readParcelable(Video.class.getClassLoader());
        this.coverPhoto = in.readParcelable(Photo.class.getClassLoader());
        this.videoPosition = in.readInt();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public Promoted getPromoted() {
        return promoted;
    }

    public void setPromoted(Promoted promoted) {
        this.promoted = promoted;
    }

    public String getButtonTextOverride() {
        return buttonTextOverride;
    }

    public void setButtonTextOverride(String buttonTextOverride) {
        this.buttonTextOverride = buttonTextOverride;
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public Photo getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(Photo coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public int getVideoPosition() {
        return videoPosition;
    }

    /**
     * No range check is made; any int is stored and later parcelled as is.
     */
    public void setVideoPosition(int videoPosition) {
        this.videoPosition = videoPosition;
    }

    /**
     * Null strings and null parcelables are written as nulls and read back as null by the matching
     * constructor, so unset optional fields such as video or coverPhoto round-trip unchanged.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.title);
        parcel.writeString(this.subtitle);
        parcel.writeParcelable(this.photo, i);
        parcel.writeParcelable(this.promoted, i);
        parcel.writeString(this.buttonTextOverride);
        parcel.writeParcelable(this.target, i);
        parcel.writeParcelable(this.video, i);
        parcel.writeParcelable(this.coverPhoto, i);
        // videoPosition goes last as a plain int, so a value of 0 cannot be told apart from one
        // never set.
        parcel.writeInt(this.videoPosition);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild an ImageAd from a Parcel;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<ImageAd> CREATOR = new Creator<ImageAd>() {
        @Override
        public ImageAd createFromParcel(Parcel in) {
            return new ImageAd(in);
        }

        @Override
        public ImageAd[] newArray(int size) {
            return new ImageAd[size];
        }
    };
}
