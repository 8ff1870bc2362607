/*
 * Represents a mention target in text. For a user it holds insertion text, presentation text, id
 * and photo; for a venue it holds only the venue and its id. The user constructors chain down to
 * the five-argument one, which trims both texts and turns null or empty into "". The Parcel
 * constructor and writeToParcel share the order insertion, presentation, id, photo, user, venue.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class MentionItem implements Parcelable, FoursquareType {
    private String textInsertion;
    private String textPresentation;
    private String id;
    private Photo photo;
    private User user;
    private Venue venue;

    public MentionItem() {
    }

    /**
     * Builds a venue-only mention, so the texts, photo and user stay null. The venue must be
     * non-null because its id is read immediately.
     */
    public MentionItem(Venue venue) {
        this.venue = venue;
        this.id = venue.getId();
    }

    public MentionItem(User user) {
        // Passes the user's first name as the text, so it ends up as both the insertion and the
        // presentation text.
        this(user, user.getFirstname());
    }

    public MentionItem(User user, String text) {
        // Uses the first name as the insertion text and the given text as the presentation text,
        // and takes the id and photo from the user.
        this(user, user.getFirstname(), text, user.getId(), user.getPhoto());
    }

    public MentionItem(User user, String textInsertion, String textPresentation, String id, Photo photo) {
        // TextUtils.isEmpty treats null and "" alike, so both become "". Other values are trimmed,
        // so " text " becomes "text" and a string of only spaces becomes "".
        this.textInsertion = TextUtils.isEmpty(textInsertion) ? "" : textInsertion.trim();
        this.textPresentation = TextUtils.isEmpty(textPresentation) ? "" : textPresentation.trim();
        this.id = id;
        this.photo = photo;
        this.user = user;
    }

    /**
     * Unlike the five-argument constructor, this one does not trim the texts; they come back
     * exactly as written.
     */
    public MentionItem(Parcel source) {
        textInsertion = source.readString();
        textPresentation = source.readString();
        id = source.readString();
        photo = source.readParcelable(Photo.class.getClassLoader());
        user = source.readParcelable(User.class.getClassLoader());
        venue = source.readParcelable(Venue.class.getClassLoader());
    }

    public String getTextInsertion() {
        return textInsertion;
    }

    public String getTextPresentation() {
        return textPresentation;
    }

    public String getId() {
        return id;
    }

    public Photo getPhoto() {
        return photo;
    }

    public User getUser() {
        return user;
    }

    public Venue getVenue() {
        return venue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(textInsertion);
        dest.writeString(textPresentation);
        dest.writeString(id);
        dest.writeParcelable(photo, flags);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(venue, flags);
    }

    public static final Creator<MentionItem> CREATOR = new Creator<MentionItem>() {
        @Override
        public MentionItem createFromParcel(Parcel source) {
            return new MentionItem(source);
        }

        @Override
        public MentionItem[] newArray(int size) {
            return new MentionItem[size];
        }
    };
}
