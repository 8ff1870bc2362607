/*
 * Tip model with its text and translation, language, author, venue, photo, entities, vote counts
 * and vote state, saves and display flags, all carried between Android components as a Parcelable.
 * writeToParcel first writes the FoursquareBase fields through super, then each field of this
 * class in declaration order. The protected Parcel constructor reads them back in exactly that
 * order, so adding, removing or reordering a field in one method and not the other corrupts every
 * field after it. getLocation lets a tip act as a LocationProducer by taking the location from its
 * venue. The nested Justification holds a message and a type string and is parceled the same way.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class Tip extends FoursquareBase implements Parcelable, LocationProducer {
    /**
     * These are the values expected in type, but setType and unparceling accept any string and do
     * not check it against them.
     */
    public static final String TYPE_USER = "user";
    public static final String TYPE_MERCHANT_TIP = "merchant_tip";
    public static final String TYPE_MERCHANT_SPECIAL = "merchant_special";

    private long createdAt;
    private String distance;
    private String photourl;
    private String status;
    private String text;
    private String translatedText;
    private String lang;
    private boolean showOriginalText;
    private AttributionLogo attributionLogo;
    private String type;
    private String url;
    private String canonicalUrl;
    private User user;
    private Venue venue;
    private Photo photo;
    private Group<Entity> entities;
    private DisplayRange displayRange;
    /**
     * This class has no setter for viewCount; here it changes only through the Parcel constructor.
     */
    private int viewCount;
    private Justification justification;
    private Groups<Share> saves;
    private boolean logView;
    private long endAt;
    private String endAtSummary;
    private boolean postTipHighlighting;
    private String detailWebview;
    private String finePrint;
    private String title;
    private String compactText;
    private int agreeCount;
    private int disagreeCount;
    private boolean agreed;
    private boolean disagreed;
    private String lastVoteText;
    private String authorInteractionType;

    /**
     * Leaves every field at its Java default: null references, zero counts and false flags.
     */
    public Tip() {
    }

    /**
     * Must mirror writeToParcel field for field. super(in) consumes the FoursquareBase part first,
     * so this class's data starts right after it.
     */
    protected Tip(Parcel in) {
        super(in);
        createdAt = in.readLong();
        distance = in.readString();
        photourl = in.readString();
        status = in.readString();
        text = in.readString();
        translatedText = in.readString();
        lang = in.readString();
        // Booleans are stored as one byte. writeToParcel writes only 1 or 0, and any non-zero byte
        // reads as true.
        showOriginalText = in.readByte() != 0;
        attributionLogo = in.readParcelable(AttributionLogo.class.getClassLoader());
        type = in.readString();
        url = in.readString();
        canonicalUrl = in.readString();
        user = in.readParcelable(User.class.getClassLoader());
        venue = in.readParcelable(Venue.class.getClassLoader());
        photo = in.readParcelable(Photo.class.getClassLoader());
        // entities is a Group, so the Group class loader is given here rather than the one for
        // Entity.
        entities = in.readParcelable(Group.class.getClassLoader());
        displayRange = in.readParcelable(DisplayRange.class.getClassLoader());
        viewCount = in.readInt();
        justification = in.readParcelable(Justification.class.getClassLoader());
        // saves is a Groups, so the Groups class loader is used here.
        saves = in.readParcelable(Groups.class.getClassLoader());
        logView = in.readByte() != 0;
        endAt = in.readLong();
        endAtSummary = in.readString();
        postTipHighlighting = in.readByte() != 0;
        detailWebview = in.readString();
        finePrint = in.readString();
        title = in.readString();
        compactText = in.readString();
        agreeCount = in.readInt();
        disagreeCount = in.readInt();
        agreed = in.readByte() != 0;
        disagreed = in.readByte() != 0;
        lastVoteText = in.readString();
        authorInteractionType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base-class fields go first, and the Parcel constructor depends on this by calling
        // super(in) before its own reads.
        super.writeToParcel(dest, flags);
        dest.writeLong(createdAt);
        dest.writeString(distance);
        dest.writeString(photourl);
        dest.writeString(status);
        dest.writeString(text);
        dest.writeString(translatedText);
        dest.writeString(lang);
        dest.writeByte((byte) (showOriginalText ? 1 : 0));
        dest.writeParcelable(attributionLogo, flags);
        dest.writeString(type);
        dest.writeString(url);
        dest.writeString(canonicalUrl);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(venue, flags);
        dest.writeParcelable(photo, flags);
        dest.writeParcelable(entities, flags);
        dest.writeParcelable(displayRange, flags);
        dest.writeInt(viewCount);
        dest.writeParcelable(justification, flags);
        dest.writeParcelable(saves, flags);
        dest.writeByte((byte) (logView ? 1 : 0));
        dest.writeLong(endAt);
        dest.writeString(endAtSummary);
        dest.writeByte((byte) (postTipHighlighting ? 1 : 0));
        dest.writeString(detailWebview);
        dest.writeString(finePrint);
        dest.writeString(title);
        dest.writeString(compactText);
        dest.writeInt(agreeCount);
        dest.writeInt(disagreeCount);
        dest.writeByte((byte) (agreed ? 1 : 0));
        dest.writeByte((byte) (disagreed ? 1 : 0));
        dest.writeString(lastVoteText);
        dest.writeString(authorInteractionType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Despite its singular name, this replaces the whole entities group rather than adding one
     * entity.
     */
    public void setEntity(Group<Entity> entities) {
        this.entities = entities;
    }

    public Group<Entity> getEntities() {
        return entities;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Returns the photourl field; the getter and setter pair spell it PhotoUrl.
     */
    public String getPhotoUrl() {
        return photourl;
    }

    public void setPhotoUrl(String photoURL) {
        this.photourl = photoURL;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public String getLang() {
        return lang;
    }

    public boolean shouldShowOriginalText() {
        return showOriginalText;
    }

    public void setShowOriginalText(boolean showOriginalText) {
        this.showOriginalText = showOriginalText;
    }

    public AttributionLogo getAttributionLogo() {
        return attributionLogo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCanonicalUrl() {
        return canonicalUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Venue getVenue() {
        return venue;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    public DisplayRange getDisplayRange() {
        return displayRange;
    }

    public int getViewCount() {
        return viewCount;
    }

    public Justification getJustification() {
        return justification;
    }

    public void setJustification(Justification justification) {
        this.justification = justification;
    }

    public Groups<Share> getSaves() {
        return this.saves;
    }

    public void setSaves(Groups<Share> saves) {
        this.saves = saves;
    }

    public boolean getLogView() {
        return logView;
    }

    /**
     * Alias of getLogView that returns the same field.
     */
    public boolean shouldLogView() {
        return getLogView();
    }

    public String getEndAtSummary() {
        return this.endAtSummary;
    }

    public void setPostTipHighlighting(boolean postTipHighlighting) {
        this.postTipHighlighting = postTipHighlighting;
    }

    public boolean getPostTipHighlighting() {
        return this.postTipHighlighting;
    }

    public String getDetailWebview() {
        return this.detailWebview;
    }

    public String getFinePrint() {
        return this.finePrint;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public String getCompactText() {
        return this.compactText;
    }

    public int getAgreeCount() {
        return this.agreeCount;
    }

    /**
     * The counts and the agreed and disagreed flags are separate fields, and no setter updates the
     * others. Changing a vote means setting the count and the flag each on its own; for example,
     * setAgreed(true) leaves agreeCount unchanged.
     */
    public void setAgreeCount(int agreeCount) {
        this.agreeCount = agreeCount;
    }

    public int getDisagreeCount() {
        return this.disagreeCount;
    }

    public void setDisagreeCount(int disagreeCount) {
        this.disagreeCount = disagreeCount;
    }

    public boolean isAgreed() {
        return agreed;
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }

    public boolean isDisagreed() {
        return disagreed;
    }

    public void setDisagreed(boolean disagreed) {
        this.disagreed = disagreed;
    }

    public String getLastVoteText() {
        return lastVoteText;
    }

    public void setLastVoteText(String lastVoteText) {
        this.lastVoteText = lastVoteText;
    }

    public String getAuthorInteractionType() {
        return this.authorInteractionType;
    }

    /**
     * A tip with a venue returns venue.getLocation(). A tip whose venue is null returns null
     * instead of throwing.
     */
    @Override
    public Venue.Location getLocation() {
        return venue != null ? venue.getLocation() : null;
    }

    /**
     * Android rebuilds a Tip from a Parcel through CREATOR, which delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<Tip> CREATOR = new Creator<Tip>() {
        @Override
        public Tip createFromParcel(Parcel in) {
            return new Tip(in);
        }

        @Override
        public Tip[] newArray(int size) {
            return new Tip[size];
        }
    };

    /**
     * Parcelable pair of a message and a type. The field is named justificationType, but its
     * accessors are getType and setType, and the only declared constructor takes a Parcel.
     */
    public static class Justification implements Parcelable, FoursquareType {

        private String message;
        private String justificationType;

        /**
         * Reads message and then justificationType, the same order in which writeToParcel writes
         * them.
         */
        protected Justification(Parcel in) {
            message = in.readString();
            justificationType = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(message);
            dest.writeString(justificationType);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Justification> CREATOR = new Creator<Justification>() {
            @Override
            public Justification createFromParcel(Parcel in) {
                return new Justification(in);
            }

            @Override
            public Justification[] newArray(int size) {
                return new Justification[size];
            }
        };

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getType() {
            return justificationType;
        }

        public void setType(String justificationType) {
            this.justificationType = justificationType;
        }
    }
}
