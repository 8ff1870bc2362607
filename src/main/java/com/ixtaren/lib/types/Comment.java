package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.TimeUnit;

/**
 * Comment data type.
 */
public class Comment implements FoursquareType, Parcelable {
  /**
   * Values for type; isHi and isSystem compare against these.
   */
  public static final String TYPE_DEFAULT = "default";
  public static final String TYPE_HI = "hi";
  public static final String TYPE_PHOTO = "photo";
  public static final String TYPE_SYSTEM = "system";
  /**
   * Send states for mSendStatus: 0 sent, 1 sending, -1 failed.
   */
  public static final int STATUS_SENT = 0;
  public static final int STATUS_SENDING = 1;
  public static final int STATUS_SEND_ERROR = -1;
  private String id;
  private long createdAt;
  private String text;
  private User user;
  private Photo photo;
  private Group<Entity> entities;
  private OffNetworkUser offNetworkUser;
  private String type;
  private String tempBitmapUri;
  private Sticker sticker;
  private PassiveLocation location;
  private Checkin checkin;
  /**
   * Starts as sent; only setSendStatus or unparceling changes it.
   */
  private int mSendStatus = STATUS_SENT;
  private boolean mIsClientMade;
  private String mentions;
  private String retryKey;

  public Comment() {
  }

  /**
   * Builds a client-side comment from a millisecond value. That value becomes both id and retry
   * key, and createdAt holds its whole seconds. For example, 1500 gives id "1500" and createdAt 1.
   */
  public Comment(long tempId) {
    this.id = String.valueOf(tempId);
    this.createdAt = TimeUnit.MILLISECONDS.toSeconds(tempId);
    this.retryKey = String.valueOf(tempId);
    this.mIsClientMade = true;
  }

  public Checkin getCheckin() {
    return checkin;
  }

  /**
   * @return timestamp of comment
   */
  public long getCreatedAt() {
    return createdAt;
  }

  /**
   * @return entities contained in the comment
   */
  public Group<Entity> getEntities() {
    return entities;
  }

  /**
   * @return id of comment
   */
  public String getId() {
    return id;
  }

  public PassiveLocation getLocation() {
    return location;
  }

  public String getMentions() {
    return mentions;
  }

  /**
   * @return offnetwork info if applicable
   */
  public OffNetworkUser getOffNetworkUser() {
    return offNetworkUser;
  }

  /**
   * @return photo if present
   */
  public Photo getPhoto() {
    return photo;
  }

  public String getRetryKey() {
    return retryKey;
  }

  public int getSendStatus() {
    return mSendStatus;
  }

  /**
   * @return sticker if present
   */
  public Sticker getSticker() {
    return sticker;
  }

  public String getTempBitmapUri() {
    return tempBitmapUri;
  }

  /**
   * @return text contained in the comment
   */
  public String getText() {
    return text;
  }

  /**
   * @return the type of the comment
   */
  public String getType() {
    return type;
  }

  /**
   * @return the user that created the comment
   */
  public User getUser() {
    return user;
  }

  public boolean isClientMade() {
    return mIsClientMade;
  }

  /**
   * @return true if this comment is a hi
   */
  public boolean isHi() {
    return TYPE_HI.equals(type);
  }

  /**
   * @return true if system comment
   */
  public boolean isSystem() {
    return TYPE_SYSTEM.equals(type);
  }

  public void setCheckin(Checkin checkin) {
    this.checkin = checkin;
  }

  public void setClientMade(boolean clientMade) {
    this.mIsClientMade = clientMade;
  }

  /**
   * @param createdAt the timestamp to set
   */
  public void setCreatedAt(long createdAt) {
    this.createdAt = createdAt;
  }

  /**
   * @param entities the entities to set
   */
  public void setEntities(Group<Entity> entities) {
    this.entities = entities;
  }

  /**
   * @param isHi changes the type to hi
   */
  public void setHi(boolean isHi) {
    // Passing false leaves type unchanged and does not clear a hi type.
    if (isHi) {
      type = TYPE_HI;
    }
  }

  /**
   * @param id the id to set
   */
  public void setId(String id) {
    this.id = id;
  }

  public void setLocation(PassiveLocation location) {
    this.location = location;
  }

  public void setMentions(String mentions) {
    this.mentions = mentions;
  }

  /**
   * @param offNetworkUser the offNetworkUser to set
   */
  public void setOffNetworkUser(OffNetworkUser offNetworkUser) {
    this.offNetworkUser = offNetworkUser;
  }

  /**
   * @param photo the photo to set
   */
  public void setPhoto(Photo photo) {
    this.photo = photo;
  }

  public void setRetryKey(String retryKey) {
    this.retryKey = retryKey;
  }

  public void setSendStatus(int status) {
    this.mSendStatus = status;
  }

  /**
   * @param sticker the sticker to set
   */
  public void setSticker(Sticker sticker) {
    this.sticker = sticker;
  }

  /**
   * @param isSystem changes the type to system
   */
  public void setSystem(boolean isSystem) {
    // As with setHi, passing false leaves type as it is.
    if (isSystem) {
      type = TYPE_SYSTEM;
    }
  }

  public void setTempBitmapUri(String tempBitmapUri) {
    this.tempBitmapUri = tempBitmapUri;
  }

  /**
   * @param text to set
   */
  public void setText(String text) {
    this.text = text;
  }

  /**
   * @param type to set
   */
  public void setType(String type) {
    this.type = type;
  }

  /**
   * @param user the user to set
   */
  public void setUser(User user) {
    this.user = user;
  }

  /* (non-Javadoc)
   * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Sixteen fields in a fixed order. The Parcel constructor reads them in the same sequence, so
    // an added field must go at the same position in both.
    dest.writeLong(createdAt);
    dest.writeParcelable(entities, flags);
    dest.writeString(id);
    dest.writeString(text);
    dest.writeParcelable(user, flags);
    dest.writeParcelable(offNetworkUser, flags);
    dest.writeString(type);
    dest.writeParcelable(photo, flags);
    dest.writeString(tempBitmapUri);
    dest.writeParcelable(sticker, flags);
    dest.writeParcelable(location, flags);
    dest.writeParcelable(checkin, flags);
    dest.writeInt(mSendStatus);
    // The boolean is stored as an int and reads back as true only when it equals 1.
    dest.writeInt(mIsClientMade ? 1 : 0);
    dest.writeString(mentions);
    dest.writeString(retryKey);
  }

  Comment(Parcel source) {
    createdAt = source.readLong();
    // Each parcelable field is read with its declared class's loader, which resolves the class
    // name written with it. Null values round-trip as null.
    entities = source.readParcelable(Group.class.getClassLoader());
    id = source.readString();
    text = source.readString();
    user = source.readParcelable(User.class.getClassLoader());
    offNetworkUser = source.readParcelable(OffNetworkUser.class.getClassLoader());
    type = source.readString();
    photo = source.readParcelable(Photo.class.getClassLoader());
    tempBitmapUri = source.readString();
    sticker = source.readParcelable(Sticker.class.getClassLoader());
    location = source.readParcelable(PassiveLocation.class.getClassLoader());
    checkin = source.readParcelable(Checkin.class.getClassLoader());
    mSendStatus = source.readInt();
    mIsClientMade = source.readInt() == 1;
    mentions = source.readString();
    retryKey = source.readString();
  }

  public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
    @Override
    public Comment createFromParcel(Parcel in) {
      return new Comment(in);
    }

    @Override
    public Comment[] newArray(int size) {
      return new Comment[size];
    }
  };

  /* (non-Javadoc)
   * @see android.os.Parcelable#describeContents()
   */
  @Override
  public int describeContents() {
    return 0;
  }
}
