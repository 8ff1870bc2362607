/*
 * Holds one check-in record as a data model whose fields carry Gson mapping annotations and which
 * Android can flatten into a Parcel and rebuild. The Parcel constructor and writeToParcel move
 * every field, after the superclass's own state, in one fixed sequence, so the two must always be
 * changed together. Most members are plain accessors, but a few derive values: second-based
 * timestamps become Date objects, type and visibility strings are matched case-insensitively, and
 * latitude and longitude fall back lazily to the LatLng. equals and hashCode cover nearly every
 * field, leaving out timeZoneOffset and withFriends.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ObjectUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Checkin extends FoursquareBase implements Parcelable, FoursquareType, LocationProducer {

    /**
     * Stored in seconds, not milliseconds; getCreatedAtTyped multiplies by 1000 before building a
     * Date.
     */
    private long             createdAt;
    private int              distance;
    private long             timeZoneOffset;
    /**
     * Also in seconds; isEditable compares it, converted to milliseconds, with the current clock.
     */
    private long             editableUntil;
    private String           shout;
    private String           factoid;
    private String           exactContextLine;
    private String           firstEmoji;
    /**
     * The JSON key "private" is a reserved word in Java, so Gson maps it onto mPrivate. This flag
     * is separate from visibility, which is what isOffTheGrid reads.
     */
    @SerializedName("private")
    private boolean          mPrivate;

    private String           display;
    private CheckinPhotos    photos;

    private boolean          mPing        = false;
    /**
     * Gson fills this from the "edited" key. The false default holds whenever the key is absent.
     */
    @SerializedName("edited")
    private boolean          isEdited     = false;

    private ArrayList<Entity> entities;
    private Event            event;
    private boolean          isMayor;

    private ScoreInfo        score;
    private TextEntities     contextLine;
    private TextEntities     confirmedContextLine;
    private User             user;
    private User             createdBy;
    private Venue            venue;
    private DisplayGeo       displayGeo;
    private Source           source;
    private String           visibility;
    /**
     * Cached coordinates; getLat and getLng treat 0 as "not yet filled" and copy from location on
     * first read.
     */
    private float            lat, lng;
    /**
     * Source for lat and lng when those are still 0. It is also parceled and compared on its own.
     */
    private LatLng           location;

    /**
     * This empty default only applies to objects built with the no-arg constructor. The Parcel
     * constructor replaces it with whatever was written, which may be null.
     */
    private Group<PluginPost> posts       = new Group<>();
    private Group<Checkin>    overlaps;
    private Sticker           sticker;
    private ArrayList<Sticker> unlockedStickers;
    private UnlockedPerk      unlockedPerk;
    private List<Venue>       nearbyVenues;

    /**
     * Gson fills this from the "with" key, since "with" doesn't work as a readable Java field name
     * here.
     */
    @SerializedName("with")
    private List<User> withFriends;

    /**
     * Compared case-insensitively by isPassive and isConfirmed against the literals that match
     * TYPE_PASSIVE and TYPE_CHECKIN.
     */
    private String type;
    private String stopId;
    private StickerPowerup    stickerPowerup;
    private boolean 					showStickerUpsell;
    private long 							datetime;
    private boolean						shouldShowInlineTipPrompt;
    private String tipSummary;
    private int previousCoinBalance;
    private int coinBalance;
    private TextEntities socialContext;

    public Checkin() {
        super();
    }

    /**
     * Rebuilds a check-in from a Parcel. Each read below must match writeToParcel one for one in
     * position and kind. Inserting, dropping or reordering a field on only one side shifts every
     * later value and corrupts or crashes the read.
     */
    protected Checkin(Parcel in) {
        // The superclass consumes its own slice of the parcel first, mirroring
        // super.writeToParcel.
        super(in);
        createdAt = in.readLong();
        display = in.readString();
        distance = in.readInt();
        // createTypedArrayList gives null when writeTypedList was handed a null list, so these
        // lists can come back null.
        entities = in.createTypedArrayList(Entity.CREATOR);
        event = in.readParcelable(Event.class.getClassLoader());
        // Booleans travel as one byte each: 1 for true, 0 for false, and any non-zero byte reads
        // back as true.
        isMayor = in.readByte() != 0;
        mPing = in.readByte() != 0;
        isEdited = in.readByte() != 0;
        photos = in.readParcelable(CheckinPhotos.class.getClassLoader());
        mPrivate = in.readByte() != 0;
        score = in.readParcelable(ScoreInfo.class.getClassLoader());
        shout = in.readString();
        source = in.readParcelable(Source.class.getClassLoader());
        user = in.readParcelable(User.class.getClassLoader());
        createdBy = in.readParcelable(User.class.getClassLoader());
        venue = in.readParcelable(Venue.class.getClassLoader());
        contextLine = in.readParcelable(TextEntities.class.getClassLoader());
        confirmedContextLine = in.readParcelable(TextEntities.class.getClassLoader());
        nearbyVenues = in.createTypedArrayList(Venue.CREATOR);
        displayGeo = in.readParcelable(DisplayGeo.class.getClassLoader());
        visibility = in.readString();
        // The raw Group class supplies the class loader because generic type arguments are erased
        // at runtime.
        posts = in.readParcelable(Group.class.getClassLoader());
        overlaps = in.readParcelable(Group.class.getClassLoader());
        factoid = in.readString();
        location = in.readParcelable(LatLng.class.getClassLoader());
        sticker = in.readParcelable(Sticker.class.getClassLoader());
        firstEmoji = in.readString();
        exactContextLine = in.readString();
        tipSummary = in.readString();
        unlockedStickers = in.createTypedArrayList(Sticker.CREATOR);
        type = in.readString();
        stopId = in.readString();
        stickerPowerup = in.readParcelable(StickerPowerup.class.getClassLoader());
        showStickerUpsell = in.readByte() != 0;
        datetime = in.readLong();
        // The cached floats are parceled as they stand, so a check-in whose lat was never read
        // goes out as 0 and will resolve from location again after rebuilding.
        lat = in.readFloat();
        lng = in.readFloat();
        unlockedPerk = in.readParcelable(UnlockedPerk.class.getClassLoader());
        previousCoinBalance = in.readInt();
        coinBalance = in.readInt();
        socialContext = in.readParcelable(TextEntities.class.getClassLoader());
        timeZoneOffset = in.readLong();
        editableUntil = in.readLong();
        shouldShowInlineTipPrompt = in.readByte() != 0;
        // Last field written, so it must stay last on both sides unless both are changed.
        withFriends = in.createTypedArrayList(User.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the superclass state first, so the Parcel constructor can let super(in) read it
        // back before its own fields.
        super.writeToParcel(dest, flags);
        dest.writeLong(createdAt);
        dest.writeString(display);
        dest.writeInt(distance);
        // writeTypedList accepts null and records it, which is why the matching
        // createTypedArrayList may return null.
        dest.writeTypedList(entities);
        dest.writeParcelable(event, flags);
        // Each boolean becomes a single byte, and the constructor turns it back with != 0.
        dest.writeByte((byte) (isMayor ? 1 : 0));
        dest.writeByte((byte) (mPing ? 1 : 0));
        dest.writeByte((byte) (isEdited ? 1 : 0));
        dest.writeParcelable(photos, flags);
        dest.writeByte((byte) (mPrivate ? 1 : 0));
        dest.writeParcelable(score, flags);
        dest.writeString(shout);
        dest.writeParcelable(source, flags);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(createdBy, flags);
        dest.writeParcelable(venue, flags);
        dest.writeParcelable(contextLine, flags);
        dest.writeParcelable(confirmedContextLine, flags);
        dest.writeTypedList(nearbyVenues);
        dest.writeParcelable(displayGeo, flags);
        dest.writeString(visibility);
        dest.writeParcelable(posts, flags);
        dest.writeParcelable(overlaps, flags);
        dest.writeString(factoid);
        dest.writeParcelable(location, flags);
        dest.writeParcelable(sticker, flags);
        dest.writeString(firstEmoji);
        dest.writeString(exactContextLine);
        dest.writeString(tipSummary);
        dest.writeTypedList(unlockedStickers);
        dest.writeString(type);
        dest.writeString(stopId);
        dest.writeParcelable(stickerPowerup, flags);
        dest.writeByte((byte) (showStickerUpsell ? 1 : 0));
        dest.writeLong(datetime);
        dest.writeFloat(lat);
        dest.writeFloat(lng);
        dest.writeParcelable(unlockedPerk, flags);
        dest.writeInt(previousCoinBalance);
        dest.writeInt(coinBalance);
        dest.writeParcelable(socialContext, flags);
        dest.writeLong(timeZoneOffset);
        dest.writeLong(editableUntil);
        dest.writeByte((byte) (shouldShowInlineTipPrompt ? 1 : 0));
        // The list of companions is parceled but left out of equals and hashCode.
        dest.writeTypedList(withFriends);
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable contract needs this static creator; createFromParcel sends each parcel
     * through the protected constructor above.
     */
    public static final Parcelable.Creator<Checkin> CREATOR = new Parcelable.Creator<Checkin>() {
        public Checkin createFromParcel(Parcel source) {
            return new Checkin(source);
        }

        public Checkin[] newArray(int size) {
            return new Checkin[size];
        }
    };

    public long getCreatedAt() {
        return createdAt;
    }
    /**
     * Converts the second count to milliseconds for Date. For example, a createdAt of 90 becomes
     * 90000 ms after the epoch.
     */
    public Date getCreatedAtTyped() {
        return new Date(TimeUnit.SECONDS.toMillis(getCreatedAt()));
    }
    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getDisplay() {
        return display;
    }
    public void setDisplay(String display) {
        this.display = display;
    }

    public int getDistance() {
        return distance;
    }
    public void setDistance(int distance) {
        this.distance = distance;
    }

    public ArrayList<Entity> getEntities() {
        return entities;
    }
    public void setEntities(ArrayList<Entity> entities) {
        this.entities = entities;
    }

    public Event getEvent() {
        return event;
    }
    public void setEvent(Event event) {
        this.event = event;
    }

    public boolean getIsMayor() {
        return isMayor;
    }
    public void setIsMayor(boolean isMayor) {
        this.isMayor = isMayor;
    }

    public boolean getPing() {
        return mPing;
    }
    public void setPing(boolean ping) {
        this.mPing = ping;
    }

    public boolean getIsEdited() {
        return isEdited;
    }
    public void setIsEdited(boolean isEdited) {
        this.isEdited = isEdited;
    }

    public CheckinPhotos getPhotos() {
        return photos;
    }

    public void setPhotos(CheckinPhotos photos) {
        this.photos = photos;
    }

    public ScoreInfo getScore() {
        return score;
    }
    public void setScore(ScoreInfo score) {
        this.score = score;
    }

    public String getShout() {
        return shout;
    }
    /**
     * Any change of shout also resets firstEmoji to an empty string, so an earlier value doesn't
     * survive alongside a new shout.
     */
    public void setShout(String shout) {
        this.shout = shout;
        this.firstEmoji = "";
    }

    public Source getSource() {
        return source;
    }
    public void setSource(Source source) {
        this.source = source;
    }

    public User getUser() {
        return user;
    }
    public void setUser(User user) {
        this.user = user;
    }

    public User getCreatedBy() {
        return createdBy;
    }
    public void setCreatedBy(User createdBy) {
        this.createdBy = createdBy;
    }

    public Venue getVenue() {
        return venue;
    }

    public TextEntities getContextLine() {
        return contextLine;
    }

    public TextEntities getConfirmedContextLine() {
        return confirmedContextLine;
    }

    public void setConfirmedContextLine(TextEntities confirmedContextLine) {
        this.confirmedContextLine = confirmedContextLine;
    }

    public List<Venue> getNearbyVenues() {
        return nearbyVenues;
    }
    public void setNearbyVenues(List<Venue> nearbyVenues) {
        this.nearbyVenues = nearbyVenues;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    public Group<PluginPost> getPluginPosts() {
        return posts;
    }

    public void setPluginPosts(Group<PluginPost> posts) {
        this.posts = posts;
    }

    public boolean getPrivate() {
        return mPrivate;
    }

    /**
     * Sets only the mPrivate flag; it leaves visibility alone, so isOffTheGrid is not affected by
     * this call.
     */
    public void setPrivate(boolean isOffTheGrid) {
        this.mPrivate = isOffTheGrid;
    }

    public Group<Checkin> getOverlaps() {
        return overlaps;
    }

    public void setOverlaps(Group<Checkin> overlaps) {
        this.overlaps = overlaps;
    }

    public DisplayGeo getDisplayGeo() {
        return displayGeo;
    }

    public void setDisplayGeo(DisplayGeo displayGeo) {
        this.displayGeo = displayGeo;
    }

    public String getVisibility() {
        return visibility;
    }

    /**
     * True only when visibility equals VISIBILITY_PRIVATE, ignoring case, so "PRIVATE" counts too.
     * A null visibility gives false instead of throwing.
     */
    public boolean isOffTheGrid() {
        return this.visibility != null ?
                this.visibility.equalsIgnoreCase(VISIBILITY_PRIVATE) : false;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public void setLatLng(LatLng latLng){
        this.location = latLng;
    }

    public LatLng getLatLng(){
        return location;
    }

    public Sticker getSticker() { return sticker; }

    public void setSticker(Sticker sticker) { this.sticker = sticker; }

    public String getExactContextLine() { return exactContextLine; }

    public void setExactContextLine(String exactContextLine) { this.exactContextLine = exactContextLine; }

    public String getTipSummary() { return tipSummary; }

    public void setTipSummary(String tipSummary) { this.tipSummary = tipSummary; }

    public ArrayList<Sticker> getUnlockedStickers() { return unlockedStickers; }

	public void setUnlockedStickers(ArrayList<Sticker> unlockedStickers) { this.unlockedStickers = unlockedStickers; }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStopId() {
        return stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public StickerPowerup getStickerPowerup() {
        return stickerPowerup;
    }

    public boolean isShowStickerUpsell() {
        return showStickerUpsell;
    }

    public void setShowStickerUpsell(boolean showStickerUpsell) {
        this.showStickerUpsell = showStickerUpsell;
    }

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public boolean getShouldShowInlineTipPrompt() {
        return shouldShowInlineTipPrompt;
    }

    public void setShouldShowInlineTipPrompt(boolean shouldShowInlineTipPrompt) {
        this.shouldShowInlineTipPrompt = shouldShowInlineTipPrompt;
    }

    public List<User> getWithFriends() {
        return withFriends;
    }

    public void setWithFriends(List<User> withFriends) {
        this.withFriends = withFriends;
    }

    /**
     * Lazily fills lat from location on first call and stores it, so later equals and hashCode
     * calls see the filled value. When lat is 0, location must be non-null. For example, lat 0 and
     * a location latitude of 40.5 return 40.5f and keep it.
     */
    public float getLat() {
        // A real latitude of exactly 0 can't be told apart from "unset", so such a check-in
        // re-reads location on every call.
        if (lat == 0) {
            lat = (float)location.getLat();
        }
        return lat;
    }

    /**
     * Works like getLat for longitude: when lng is 0 it copies location's longitude as a float and
     * keeps it, which again needs a non-null location.
     */
    public float getLng() {
        if (lng == 0) {
            lng = (float)location.getLng();
        }
        return lng;
    }

    /**
     * Unlike getLatLng, this takes the location from the venue and returns null when there is no
     * venue.
     */
    @Override
    public Venue.Location getLocation() {
        return venue != null ? venue.getLocation() : null;
    }

    public UnlockedPerk getUnlockedPerk() {
        return unlockedPerk;
    }

    public void setUnlockedPerk(UnlockedPerk unlockedPerk) {
        this.unlockedPerk = unlockedPerk;
    }

    public long getEditableUntil() {
        return editableUntil;
    }

    /**
     * Same conversion as getCreatedAtTyped: seconds times 1000.
     */
    public Date getEditableUntilTyped() {
        return new Date(TimeUnit.SECONDS.toMillis(getEditableUntil()));
    }

    /**
     * True only while the deadline is strictly later than now. An editableUntil of 0 maps to the
     * epoch, so the result is false.
     */
    public boolean isEditable() {
        return getEditableUntilTyped().after(new Date());
    }

    public void setEditableUntil(long editableUntil) {
        this.editableUntil = editableUntil;
    }

    /**
     * The literal matches TYPE_PASSIVE. Calling equalsIgnoreCase on the literal makes a null type
     * give false rather than throw.
     */
    public boolean isPassive() {
        return "passive".equalsIgnoreCase(type);
    }

    /**
     * True only for a type of "checkin" in any letter case. A null type, or a passive one, gives
     * false.
     */
    public boolean isConfirmed() {
        return "checkin".equalsIgnoreCase(type);
    }

    public int getCoinBalance() {
        return coinBalance;
    }

    public void setCoinBalance(int coinBalance) {
        this.coinBalance = coinBalance;
    }

    public int getPreviousCoinBalance() {
        return previousCoinBalance;
    }

    public void setPreviousCoinBalance(int previousCoinBalance) {
        this.previousCoinBalance = previousCoinBalance;
    }

    public TextEntities getSocialContext() {
        return socialContext;
    }

    public void setSocialContext(TextEntities socialContext) {
        this.socialContext = socialContext;
    }

    public long getTimeZoneOffset() {
        return timeZoneOffset;
    }

    public void setTimeZoneOffset(long timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    /**
     * Compares nearly every field. timeZoneOffset and withFriends are left out, so two check-ins
     * differing only there count as equal, and hashCode skips the same two to keep the contract.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The superclass's fields must also match before any field here is checked.
        if (!super.equals(o)) return false;

        Checkin checkin = (Checkin) o;

        if (createdAt != checkin.createdAt) return false;
        if (editableUntil != checkin.editableUntil) return false;
        if (shouldShowInlineTipPrompt != checkin.shouldShowInlineTipPrompt) return false;
        if (distance != checkin.distance) return false;
        if (isMayor != checkin.isMayor) return false;
        if (mPing != checkin.mPing) return false;
        if (isEdited != checkin.isEdited) return false;
        if (mPrivate != checkin.mPrivate) return false;
        if (showStickerUpsell != checkin.showStickerUpsell) return false;
        if (datetime != checkin.datetime) return false;
        // Float.compare treats -0.0f and 0.0f as different and NaN as equal to itself, unlike ==.
        if (Float.compare(checkin.lat, lat) != 0) return false;
        if (Float.compare(checkin.lng, lng) != 0) return false;
        if (previousCoinBalance != checkin.previousCoinBalance) return false;
        if (coinBalance != checkin.coinBalance) return false;
        if (display != null ? !display.equals(checkin.display) : checkin.display != null) return false;
        if (entities != null ? !entities.equals(checkin.entities) : checkin.entities != null)
            return false;
        if (event != null ? !event.equals(checkin.event) : checkin.event != null) return false;
        if (photos != null ? !photos.equals(checkin.photos) : checkin.photos != null) return false;
        // ScoreInfo, UnlockedPerk and StickerPowerup don't override equals, so those fields match
        // only when both sides hold the same instance or both are null.
        if (score != null ? !score.equals(checkin.score) : checkin.score != null) return false;
        if (shout != null ? !shout.equals(checkin.shout) : checkin.shout != null) return false;
        if (source != null ? !source.equals(checkin.source) : checkin.source != null) return false;
        if (user != null ? !user.equals(checkin.user) : checkin.user != null) return false;
        if (createdBy != null ? !createdBy.equals(checkin.createdBy) : checkin.createdBy != null)
            return false;
        if (venue != null ? !venue.equals(checkin.venue) : checkin.venue != null) return false;
        if (contextLine != null ? !contextLine.equals(checkin.contextLine) : checkin.contextLine != null)
            return false;
        if (confirmedContextLine != null ? !confirmedContextLine.equals(checkin.confirmedContextLine) : checkin.confirmedContextLine != null)
            return false;
        // Delegates the null-aware comparison of the nearby venue lists to ObjectUtils.equal.
        if (!ObjectUtils.equal(nearbyVenues, checkin.nearbyVenues))
            return false;
        if (displayGeo != null ? !displayGeo.equals(checkin.displayGeo) : checkin.displayGeo != null)
            return false;
        if (visibility != null ? !visibility.equals(checkin.visibility) : checkin.visibility != null)
            return false;
        if (posts != null ? !posts.equals(checkin.posts) : checkin.posts != null) return false;
        if (overlaps != null ? !overlaps.equals(checkin.overlaps) : checkin.overlaps != null)
            return false;
        if (factoid != null ? !factoid.equals(checkin.factoid) : checkin.factoid != null)
            return false;
        if (location != null ? !location.equals(checkin.location) : checkin.location != null)
            return false;
        if (sticker != null ? !sticker.equals(checkin.sticker) : checkin.sticker != null)
            return false;
        if (firstEmoji != null ? !firstEmoji.equals(checkin.firstEmoji) : checkin.firstEmoji != null)
            return false;
        if (exactContextLine != null ? !exactContextLine.equals(checkin.exactContextLine) : checkin.exactContextLine != null)
            return false;
        if (tipSummary != null ? !tipSummary.equals(checkin.tipSummary) : checkin.tipSummary != null)
            return false;
        if (unlockedStickers != null ? !unlockedStickers.equals(checkin.unlockedStickers) : checkin.unlockedStickers != null)
            return false;
        if (type != null ? !type.equals(checkin.type) : checkin.type != null)
            return false;
        if (stopId != null ? !stopId.equals(checkin.stopId) : checkin.stopId != null)
            return false;
        if (stickerPowerup != null ? !stickerPowerup.equals(checkin.stickerPowerup) : checkin.stickerPowerup != null)
            return false;
        if (unlockedPerk != null ? !unlockedPerk.equals(checkin.unlockedPerk) : checkin.unlockedPerk != null)
            return false;
        return socialContext != null ? socialContext.equals(checkin.socialContext) : checkin.socialContext == null;
    }

    /**
     * Mixes the superclass hash and each compared field with the usual multiply-by-31 step, in
     * field order. Any field added to equals needs a term here too.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the 64-bit value into 32 bits by XOR-ing its high half into its low half. For
        // example, createdAt 1 contributes 1.
        result = 31 * result + (int) (createdAt ^ (createdAt >>> 32));
        result = 31 * result + (display != null ? display.hashCode() : 0);
        result = 31 * result + distance;
        result = 31 * result + (entities != null ? entities.hashCode() : 0);
        result = 31 * result + (event != null ? event.hashCode() : 0);
        result = 31 * result + (isMayor ? 1 : 0);
        result = 31 * result + (mPing ? 1 : 0);
        result = 31 * result + (isEdited ? 1 : 0);
        result = 31 * result + (photos != null ? photos.hashCode() : 0);
        result = 31 * result + (mPrivate ? 1 : 0);
        result = 31 * result + (score != null ? score.hashCode() : 0);
        result = 31 * result + (shout != null ? shout.hashCode() : 0);
        result = 31 * result + (source != null ? source.hashCode() : 0);
        result = 31 * result + (user != null ? user.hashCode() : 0);
        result = 31 * result + (createdBy != null ? createdBy.hashCode() : 0);
        result = 31 * result + (venue != null ? venue.hashCode() : 0);
        result = 31 * result + (contextLine != null ? contextLine.hashCode() : 0);
        result = 31 * result + (confirmedContextLine != null ? confirmedContextLine.hashCode() : 0);
        result = 31 * result + (nearbyVenues != null ? nearbyVenues.hashCode() : 0);
        result = 31 * result + (displayGeo != null ? displayGeo.hashCode() : 0);
        result = 31 * result + (visibility != null ? visibility.hashCode() : 0);
        result = 31 * result + (posts != null ? posts.hashCode() : 0);
        result = 31 * result + (overlaps != null ? overlaps.hashCode() : 0);
        result = 31 * result + (factoid != null ? factoid.hashCode() : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + (sticker != null ? sticker.hashCode() : 0);
        result = 31 * result + (firstEmoji != null ? firstEmoji.hashCode() : 0);
        result = 31 * result + (exactContextLine != null ? exactContextLine.hashCode() : 0);
        result = 31 * result + (tipSummary != null ? tipSummary.hashCode() : 0);
        result = 31 * result + (unlockedStickers != null ? unlockedStickers.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (stopId != null ? stopId.hashCode() : 0);
        result = 31 * result + (stickerPowerup != null ? stickerPowerup.hashCode() : 0);
        result = 31 * result + (showStickerUpsell ? 1 : 0);
        result = 31 * result + (int) (datetime ^ (datetime >>> 32));
        // Since -0.0f == +0.0f in Java, both zeros hash to 0. That stays consistent even though
        // equals separates them.
        result = 31 * result + (lat != +0.0f ? Float.floatToIntBits(lat) : 0);
        result = 31 * result + (lng != +0.0f ? Float.floatToIntBits(lng) : 0);
        result = 31 * result + (unlockedPerk != null ? unlockedPerk.hashCode() : 0);
        result = 31 * result + previousCoinBalance;
        result = 31 * result + coinBalance;
        result = 31 * result + (socialContext != null ? socialContext.hashCode() : 0);
        result = 31 * result + (int) (editableUntil ^ (editableUntil >>> 32));
        result = 31 * result + (shouldShowInlineTipPrompt ? 1 : 0);
        return result;
    }

    /**
     * Name and URL pair describing where a check-in came from. Equality and hashing use both
     * fields, each allowed to be null.
     */
    public static class Source implements Parcelable, FoursquareType {
        private String name;
        private String url;

        public Source() {
        }

        /**
         * Reads name then url, matching the write order in writeToParcel.
         */
        protected Source(Parcel in) {
            name = in.readString();
            url = in.readString();
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(url);
        }

        @Override public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<Source> CREATOR = new Parcelable.Creator<Source>() {
            public Source createFromParcel(Parcel source) {
                return new Source(source);
            }

            public Source[] newArray(int size) {
                return new Source[size];
            }
        };

        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }
        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Two sources are equal when both name and url match, with null matching only null.
         */
        @Override public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Source source = (Source) o;

            if (name != null ? !name.equals(source.name) : source.name != null) return false;
            return url != null ? url.equals(source.url) : source.url == null;
        }

        @Override public int hashCode() {
            int result = name != null ? name.hashCode() : 0;
            result = 31 * result + (url != null ? url.hashCode() : 0);
            return result;
        }
    }

    /**
     * Pairs a total with a group of individual scores. It keeps the default identity-based equals,
     * which is what Checkin.equals relies on for its score field.
     */
    public static class ScoreInfo implements Parcelable, FoursquareType {
        private int total;
        private Group<Score> scores;

        public ScoreInfo() {
        }

        /**
         * Reads total first, then the group, mirroring writeToParcel; the raw Group class loader
         * is used because of erasure.
         */
        protected ScoreInfo(Parcel in) {
            total = in.readInt();
            scores = in.readParcelable(Group.class.getClassLoader());
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(total);
            dest.writeParcelable(scores, flags);
        }

        @Override public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<ScoreInfo> CREATOR = new Parcelable.Creator<ScoreInfo>() {
            public ScoreInfo createFromParcel(Parcel source) {
                return new ScoreInfo(source);
            }

            public ScoreInfo[] newArray(int size) {
                return new ScoreInfo[size];
            }
        };

        public int getTotal() {
            return this.total;
        }
        public void setTotal(int total) {
            this.total = total;
        }

        public Group<Score> getScores() {
            return this.scores;
        }

        public void setScores(Group<Score> scores) {
            this.scores = scores;
        }
    }

    /**
     * Holds an id, URL and title, parceled in that order. It has no equals override, so Checkin
     * compares it by identity.
     */
    public static class UnlockedPerk implements Parcelable, FoursquareType {

        private String id;
        private String url;
        private String title;

        public UnlockedPerk() { }

        /**
         * Field order here must match writeToParcel below: id, url, title.
         */
        protected UnlockedPerk(Parcel in) {
            id = in.readString();
            url = in.readString();
            title = in.readString();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public static final Creator<UnlockedPerk> CREATOR = new Creator<UnlockedPerk>() {
            @Override
            public UnlockedPerk createFromParcel(Parcel in) {
                return new UnlockedPerk(in);
            }

            @Override
            public UnlockedPerk[] newArray(int size) {
                return new UnlockedPerk[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(url);
            dest.writeString(title);
        }
    }

    /**
     * Has only the Parcel constructor, which is protected, and no setters. Code outside the
     * package and its subclasses therefore can't build or change one directly, only read it.
     */
    public static class StickerPowerup implements Parcelable, FoursquareType {

        private String bonusType;
        private int value;
        private String title;

        /**
         * Reads bonusType, value and title in the order writeToParcel writes them.
         */
        protected StickerPowerup(Parcel in) {
            bonusType = in.readString();
            value = in.readInt();
            title = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(bonusType);
            dest.writeInt(value);
            dest.writeString(title);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<StickerPowerup> CREATOR = new Creator<StickerPowerup>() {
            @Override
            public StickerPowerup createFromParcel(Parcel in) {
                return new StickerPowerup(in);
            }

            @Override
            public StickerPowerup[] newArray(int size) {
                return new StickerPowerup[size];
            }
        };

        public String getBonusType() {
            return bonusType;
        }

        public int getValue() {
            return value;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Values for the type field. isConfirmed and isPassive compare against the same spellings,
     * ignoring case.
     */
    public static final String TYPE_CHECKIN = "checkin";
    public static final String TYPE_PASSIVE = "passive";

    /**
     * Values for the visibility field. isOffTheGrid compares against VISIBILITY_PRIVATE ignoring
     * case.
     */
    public static final String VISIBILITY_PRIVATE = "private";
    public static final String VISIBILITY_PUBLIC = "public";
}
