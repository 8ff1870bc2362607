/*
 * Models a venue as a data object that Gson fills from JSON and that Android passes between
 * components as a Parcel, along with the nested value types it carries. The Parcel constructor of
 * Venue and its writeToParcel must move the same fields in the same order, after the base class's
 * own fields. Each nested Parcelable class keeps the same pairing for its own fields. Beyond plain
 * accessors, Venue derives values from its fields: a rating choice from three flags, provider
 * lists filtered by name, a primary category, a display photo, a privacy answer and a repeated
 * currency string. PopularHours splits a 168-slot weekly list into per-day views, and Location
 * picks a coordinate for directions and decides whether its coordinates count as valid.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixtaren.lib.util.ObjectUtils;
import com.ixtaren.lib.util.ParcelUtils;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Venue is the root object of the graph. Nested objects reach it through fields, and parent and
 * inside are themselves Venues, so a parcel can nest whole venues inside one another. Identity
 * comes only from the id held by the base class: equals and hashCode ignore every other field.
 */
public class Venue extends FoursquareBase implements Parcelable, FoursquareType, LocationProducer {

    /**
     * Neither rating bound is read anywhere in this class. They are public so that other code can
     * compare them against getRating.
     */
    public static final double LOWER_RATING_BOUND = 5.0;
    public static final double MID_RATING_BOUND = 7.0;

    /**
     * Sets how many times getMaxPriceForCurrency repeats the currency symbol.
     */
    public static final int MAX_PRICE_TIER = 4;

    public static final String CHECKIN_GROUP_FRIENDS = "friends";
    public static final String CHECKIN_GROUP_MUTUAL_FRIENDS = "friendsOfFriends";
    public static final String CHECKIN_GROUP_OTHERS = "others";

    /**
     * The four outcomes of getVenueRating. UNKNOWN is what setVenueRating falls back to when it
     * should clear all three flags.
     */
    public static enum RateOption {
        LIKED,
        MEH,
        DISLIKED,
        UNKNOWN,
    }

    /**
     * The label that getLatLngForDirections looks for among Location.labeledLatLngs.
     */
    public static final String ROUTING_LATLNG_LABEL = "routing";

    private String name;
    private String canonicalName;
    private String canonicalUrl;

    private String tipHint;
    /**
     * These four provider lists stay null until JSON or a parcel fills them. Callers that want a
     * null-free answer should go through the getXxxProviders filters, which map null to an empty
     * list.
     */
    private List<ServiceProvider> reservationProviders;
    private List<ServiceProvider> deliveryProviders;
    private List<ServiceProvider> specialProviders;
    private List<ServiceProvider> ticketProviders;
    private Groups<Share> saves;
    private ArrayList<VenueJustification> justifications;
    /**
     * The JSON key is "private", which is a Java keyword. The annotation maps it onto this legally
     * named field.
     */
    @SerializedName(value = "private")
    private boolean isPrivate;

    private boolean venueRatingBlacklisted;
    private boolean closed;
    private Venue parent;
    private long ratedAt;
    /**
     * The "ok" flag is the middle (meh) rating choice and sits beside the like and dislike flags.
     * getVenueRating and setVenueRating treat the three flags as one choice.
     */
    private boolean ok;
    private Page page;

    private Contact contact;
    private Location location;
    private List<Disruptor> disruptors;
    private Tip venueCardTip;

    private ArrayList<Category> categories;
    private Mayor mayor;
    private Perk perk;

    private Groups<Tip> tips;

    private Group<Taste> tastes;

    private Prompts prompts;

    /** Checkins **/
    private Groups<Checkin> hereNow;

    /** Photos **/
    private Groups<Photo> photos;
    private Photo headerPhoto;
    private Photo bestPhoto;
    private HighlightsPhotos highlightsPhotos;

    private ArrayList<VenueAttributeSection> attributes;

    private String description;
    /**
     * The hours field holds opening hours. The popular field holds a second Hours value, which
     * getPopularHours returns. Neither one is the PopularHours histogram, which lives in
     * hoursPopularityCounts.
     */
    private Hours hours;
    private Hours popular;
    private Menu menu;
    private RatingDetail ratingDetail;
    private String contextLine;

    private Stats stats;
    private Price price;

    /**
     * The rating and the number of signals behind it, as delivered. The class does no math on
     * them.
     */
    private float rating;
    private int ratingSignals;

    private String url;
    private boolean verified;

    private Group<FriendVisit> friendVisits;

    private Groups<Tippet> tippets;

    private Group<Event> events;
    private BeenHere beenHere;
    private boolean isPhotosensitive;

    private String storeId;
    private ArrayList<VenueChain> venueChains;
    private String shortUrl;

    private ArrayList<VenueParent> hierarchy;
    private PopularHours hoursPopularityCounts;

    private boolean hasPerk;
    private boolean tipped;

    private long createdAt;
    /**
     * Kept as the raw zone id string. getTimeZone resolves it on every call.
     */
    private String timeZone;
    private GeonameIds geonameIds;
    private RankingData rankingData;
    private Colors colors;
    private Venue inside;

    /**
     * The no-argument constructor, which Gson can use, starts contact, location, categories and
     * friendVisits as empty objects instead of null, so code that reads these four fields right
     * after construction does not see null. Every other reference field starts as null.
     */
    public Venue() {
        super();
        contact = new Contact();
        location = new Location();
        categories = new ArrayList<Category>();
        friendVisits = new Group<FriendVisit>();
    }

    /**
     * A convenience constructor for a venue built by hand. It fills the name, address parts, phone
     * and handle. Unlike the no-argument constructor, it leaves categories and friendVisits null.
     */
    public Venue(String name, String address, String crossStreet, String city, String state, String postalCode, String phone, String twitter) {
        super();

        this.name = name;

        location = new Location();
        location.setAddress(address);
        location.setCrossStreet(crossStreet);
        location.setCity(city);
        location.setState(state);
        location.setPostalCode(postalCode);

        contact = new Contact();
        contact.setPhone(phone);
        contact.setTwitter(twitter);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after super(in) consumes the
     * base class's part. Moving, adding or removing a read without the matching write shifts every
     * later field and corrupts the object, often without any error.
     */
    protected Venue(Parcel in) {
        super(in);

        this.ratedAt = in.readLong();
        // Typed lists are read with the creator that matches each element type. A list written as
        // null comes back as null, not as an empty list.
        this.categories = in.createTypedArrayList(Category.creator());
        this.contact = in.readParcelable(Contact.class.getClassLoader());
        this.description = in.readString();
        this.events = in.readParcelable(Group.class.getClassLoader());
        this.friendVisits = in.readParcelable(Group.class.getClassLoader());
        this.hereNow = in.readParcelable(Groups.class.getClassLoader());
        this.hours = in.readParcelable(Hours.class.getClassLoader());
        this.popular = in.readParcelable(Hours.class.getClassLoader());
        this.location = in.readParcelable(Location.class.getClassLoader());
        this.contextLine = in.readString();
        this.mayor = in.readParcelable(Mayor.class.getClassLoader());
        this.menu = in.readParcelable(Menu.class.getClassLoader());
        this.name = in.readString();
        this.photos = in.readParcelable(Groups.class.getClassLoader());
        this.price = in.readParcelable(Price.class.getClassLoader());
        this.shortUrl = in.readString();
        this.canonicalUrl = in.readString();
        this.stats = in.readParcelable(Stats.class.getClassLoader());
        this.tips = in.readParcelable(Groups.class.getClassLoader());
        this.url = in.readString();
        // Booleans travel as a single byte, 1 for true and 0 for false. Any nonzero byte reads
        // back as true.
        this.verified = in.readByte() != 0;
        this.page = in.readParcelable(Page.class.getClassLoader());
        this.rating = in.readFloat();
        this.ratingSignals = in.readInt();
        this.tastes = in.readParcelable(Group.class.getClassLoader());
        this.beenHere = in.readParcelable(BeenHere.class.getClassLoader());

        this.attributes = in.createTypedArrayList(VenueAttributeSection.CREATOR);

        this.reservationProviders = in.createTypedArrayList(ServiceProvider.CREATOR);
        this.deliveryProviders = in.createTypedArrayList(ServiceProvider.CREATOR);
        this.specialProviders = in.createTypedArrayList(ServiceProvider.CREATOR);
        this.ticketProviders = in.createTypedArrayList(ServiceProvider.CREATOR);
        this.tipHint = in.readString();

        this.saves = in.readParcelable(Groups.class.getClassLoader());
        this.justifications = in.createTypedArrayList(VenueJustification.CREATOR);
        this.venueRatingBlacklisted = in.readByte() != 0;
        this.closed = in.readByte() != 0;
        // A nested Venue is read recursively through CREATOR. A null parent written on the other
        // side comes back as null.
        this.parent = in.readParcelable(Venue.class.getClassLoader());

        this.ok = in.readByte() != 0;
        this.tippets = in.readParcelable(Groups.class.getClassLoader());
        this.bestPhoto = in.readParcelable(Photo.class.getClassLoader());
        this.headerPhoto = in.readParcelable(Photo.class.getClassLoader());

        this.isPhotosensitive = in.readByte() != 0;

        this.storeId = in.readString();
        this.venueChains = in.createTypedArrayList(VenueChain.CREATOR);

        this.canonicalName = in.readString();
        this.hierarchy = in.createTypedArrayList(VenueParent.CREATOR);
        this.hoursPopularityCounts = in.readParcelable(PopularHours.class.getClassLoader());

        this.hasPerk = in.readByte() != 0;
        this.tipped = in.readByte() != 0;

        this.prompts = in.readParcelable(Prompts.class.getClassLoader());
        this.perk = in.readParcelable(Perk.class.getClassLoader());
        this.ratingDetail = in.readParcelable(RatingDetail.class.getClassLoader());
        this.createdAt = in.readLong();
        this.timeZone = in.readString();
        this.rankingData = in.readParcelable(RankingData.class.getClassLoader());
        this.isPrivate = in.readByte() != 0;
        this.geonameIds = in.readParcelable(GeonameIds.class.getClassLoader());
        this.colors = in.readParcelable(Colors.class.getClassLoader());
        this.highlightsPhotos = in.readParcelable(HighlightsPhotos.class.getClassLoader());
        // Like parent, inside is a full nested Venue. A long chain of nesting makes the parcel
        // proportionally larger.
        this.inside = in.readParcelable(Venue.class.getClassLoader());
        this.disruptors = in.createTypedArrayList(Disruptor.creator());
        this.venueCardTip = in.readParcelable(Tip.class.getClassLoader());
    }

    /**
     * Writes the base class fields first, then Venue's own fields in the order the Parcel
     * constructor reads them. Any new field must be added here and in that constructor at the same
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(ratedAt);
        dest.writeTypedList(categories);
        dest.writeParcelable(contact, flags);
        dest.writeString(description);
        dest.writeParcelable(events, flags);
        dest.writeParcelable(friendVisits, flags);
        dest.writeParcelable(hereNow, flags);
        dest.writeParcelable(hours, flags);
        dest.writeParcelable(popular, flags);
        dest.writeParcelable(location, flags);
        dest.writeString(contextLine);
        dest.writeParcelable(mayor, flags);
        dest.writeParcelable(menu, flags);
        dest.writeString(name);
        dest.writeParcelable(photos, flags);
        dest.writeParcelable(price, flags);
        dest.writeString(shortUrl);
        dest.writeString(canonicalUrl);
        dest.writeParcelable(stats, flags);
        dest.writeParcelable(tips, flags);
        dest.writeString(url);
        dest.writeByte((byte) (verified ? 1 : 0));
        dest.writeParcelable(page, flags);
        dest.writeFloat(rating);
        dest.writeInt(ratingSignals);
        dest.writeParcelable(tastes, flags);
        dest.writeParcelable(beenHere, flags);

        dest.writeTypedList(attributes);

        dest.writeTypedList(reservationProviders);
        dest.writeTypedList(deliveryProviders);
        dest.writeTypedList(specialProviders);
        dest.writeTypedList(ticketProviders);
        dest.writeString(tipHint);

        dest.writeParcelable(saves, flags);
        dest.writeTypedList(justifications);
        dest.writeByte((byte) (venueRatingBlacklisted ? 1 : 0));
        dest.writeByte((byte) (closed ? 1 : 0));
        // Parent is written with writeParcelable, so the whole parent Venue, including its own
        // parent, is flattened into this parcel.
        dest.writeParcelable(parent, flags);

        dest.writeByte((byte) (ok ? 1 : 0));
        dest.writeParcelable(tippets, flags);
        dest.writeParcelable(bestPhoto, flags);
        dest.writeParcelable(headerPhoto, flags);

        dest.writeByte((byte) (isPhotosensitive ? 1 : 0));

        dest.writeString(storeId);
        dest.writeTypedList(venueChains);

        dest.writeString(canonicalName);
        dest.writeTypedList(hierarchy);
        dest.writeParcelable(hoursPopularityCounts, flags);
        dest.writeByte((byte) (hasPerk ? 1 : 0));
        dest.writeByte((byte) (tipped ? 1 : 0));

        dest.writeParcelable(prompts, flags);
        dest.writeParcelable(perk, flags);
        dest.writeParcelable(ratingDetail, flags);
        dest.writeLong(createdAt);
        dest.writeString(timeZone);
        dest.writeParcelable(rankingData, flags);
        dest.writeByte((byte) (isPrivate ? 1 : 0));
        dest.writeParcelable(geonameIds, flags);
        dest.writeParcelable(colors, flags);
        dest.writeParcelable(highlightsPhotos, flags);
        dest.writeParcelable(inside, flags);
        dest.writeTypedList(disruptors);
        dest.writeParcelable(venueCardTip, flags);
    }

    /**
     * The Parcel constructor is protected, so the framework goes through this creator to rebuild a
     * Venue from a parcel.
     */
    public static final Creator<Venue> CREATOR = new Creator<Venue>() {
        @Override
        public Venue createFromParcel(Parcel in) {
            return new Venue(in);
        }

        @Override
        public Venue[] newArray(int size) {
            return new Venue[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public void setBeenHere(BeenHere beenHere) {
        this.beenHere = beenHere;
    }

    /**
     * Creates the BeenHere holder lazily the first time the mark is set. After this call,
     * getBeenHere is never null.
     */
    public void setHasBeenHere(boolean flagged) {
        if (beenHere == null) {
            beenHere = new BeenHere();
        }
        beenHere.setMarked(flagged);
    }

    /**
     * Reports false when no BeenHere data exists, rather than failing.
     */
    public boolean hasBeenHere() {
        return beenHere == null ? false : beenHere.isMarked();
    }

    /**
     * The flags are checked in a fixed order: like, then ok, then dislike. If more than one flag
     * is set, the earlier one wins. For example, like=true with dislike=true yields LIKED. When no
     * flag is set, the result is UNKNOWN.
     */
    public RateOption getVenueRating() {
        if (getLike()) {
            return RateOption.LIKED;
        } else if (ok) {
            return RateOption.MEH;
        } else if (getDislike()) {
            return RateOption.DISLIKED;
        } else {
            return RateOption.UNKNOWN;
        }
    }

    /**
     * Sets all three flags at once so that at most one is true, which keeps getVenueRating
     * unambiguous. UNKNOWN and null both take the last branch and clear all three flags.
     */
    public void setVenueRating(RateOption rateOption) {
        if (rateOption == RateOption.LIKED) {
            setLike(true);
            setDislike(false);
            setOk(false);
        } else if (rateOption == RateOption.DISLIKED) {
            setLike(false);
            setDislike(true);
            setOk(false);
        } else if (rateOption == RateOption.MEH) {
            setLike(false);
            setDislike(false);
            setOk(true);
        } else {
            setLike(false);
            setDislike(false);
            setOk(false);
        }
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public Page getPage() {
        return page;
    }

    public BeenHere getBeenHere() {
        return beenHere;
    }

    /**
     * Returns 0 when no BeenHere data exists, so callers can treat a missing record as zero
     * visits.
     */
    public int getBeenHereCount() {
        return getBeenHere() != null ? getBeenHere().getCount() : 0;
    }

    public List<ServiceProvider> getReservationProviders() {
        return reservationProviders;
    }

    /**
     * The next four getters filter a provider list by a fixed, case-sensitive name. The first two
     * filter reservationProviders, the third ticketProviders and the fourth specialProviders.
     */
    public List<ServiceProvider> getOpentableProviders() {
        return getServiceProviders(reservationProviders, "opentable");
    }

    public List<ServiceProvider> getQuandooProviders() {
        return getServiceProviders(reservationProviders, "quandoo");
    }

    public List<ServiceProvider> getTicketmasterProviders() {
        return getServiceProviders(ticketProviders, "tm");
    }

    public List<ServiceProvider> getGrouponProviders() {
        return getServiceProviders(specialProviders, "groupon");
    }

    /**
     * Builds a new list of the providers whose name equals providerName exactly. A null input list
     * returns the shared immutable empty list, so callers must not add to the result in that case.
     * Entries with no provider object are skipped, and the order of the input is kept. For
     * example, names [a, null, b, a] filtered by "a" give the first and fourth entries.
     */
    private static List<ServiceProvider> getServiceProviders(List<ServiceProvider> providers, String providerName) {
        if (providers == null) {
            return Collections.emptyList();
        }

        List<ServiceProvider> filteredProviders = new ArrayList<>();
        for (ServiceProvider serviceProvider : providers) {
            ServiceProvider.Provider provider = serviceProvider.getProvider();
            if (provider == null) {
                continue;
            }

            // Calling equals on providerName rather than on the provider's name means a null
            // provider name just fails the match.
            if (providerName.equals(provider.getName())) {
                filteredProviders.add(serviceProvider);
            }
        }

        return filteredProviders;
    }

    @Override
    public String toString() {
        // Includes only the class name, the id and the name, so logging a venue does not dump its
        // large field graph.
        return getClass().getName() + "[id=" + super.getId() + ", name=" + this.name + "]";
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Group<Event> getEvents() {
        return events;
    }

    public void setEvents(Group<Event> events) {
        this.events = events;
    }

    public Group<FriendVisit> getFriendVisits() {
        return friendVisits;
    }

    public Groups<Checkin> getHereNow() {
        return hereNow;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getContextLine() {
        return contextLine;
    }

    public void setContextLine(String contextLine) {
        this.contextLine = contextLine;
    }

    public Mayor getMayor() {
        return mayor;
    }

    public void setMayor(Mayor mayor) {
        this.mayor = mayor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCanonicalName() {
        return canonicalName;
    }

    public void setCanonicalName(String canonicalName) {
        this.canonicalName = canonicalName;
    }

    public Groups<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(Groups<Photo> photos) {
        this.photos = photos;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public String getCanonicalUrl() {
        return canonicalUrl;
    }

    public void setCanonicalUrl(String canonicalUrl) {
        this.canonicalUrl = canonicalUrl;
    }

    public Stats getStats() {
        return stats;
    }

    public Groups<Tip> getTips() {
        return tips;
    }

    public void setTips(Groups<Tip> tips) {
        this.tips = tips;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Hours getHours() {
        return hours;
    }

    public void setHours(Hours hours) {
        this.hours = hours;
    }

    public Hours getPopularHours() {
        return popular;
    }

    public Menu getMenu() {
        return menu;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public Price getPrice() {
        return price;
    }

    public ArrayList<VenueAttributeSection> getAttributeSections() {
        return attributes;
    }

    /**
     * The parameter type differs from the field's declared type. The assignment compiles only
     * because the argument can be assigned to an ArrayList of sections.
     */
    public void setAttributes(Group<VenueAttributeSection> attributes) {
        this.attributes = attributes;
    }

    public List<ServiceProvider> getDeliveryProviders() {
        return deliveryProviders;
    }

    public List<ServiceProvider> getSpecialProviders() {
        return specialProviders;
    }

    public List<ServiceProvider> getTicketProviders() {
        return ticketProviders;
    }

    public String getTipHint() {
        return tipHint;
    }

    public Groups<Share> getSaves() {
        return saves;
    }

    public ArrayList<VenueJustification> getJustifications() {
        return justifications;
    }

    public boolean isVenueRatingBlacklisted() {
        return venueRatingBlacklisted;
    }

    public long getRatedAt() {
        return ratedAt;
    }

    public void setRatedAt(long ratedAt) {
        this.ratedAt = ratedAt;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public boolean isClosed() {
        return closed;
    }

    public Venue getParent() {
        return parent;
    }

    public void setParent(Venue parent) {
        this.parent = parent;
    }

    public Groups<Tippet> getTippets() {
        return tippets;
    }

    public Photo getBestPhoto() {
        return bestPhoto;
    }

    public void setBestPhoto(Photo bestPhoto) {
        this.bestPhoto = bestPhoto;
    }

    public Photo getHeaderPhoto() {
        return headerPhoto;
    }

    public void setHeaderPhoto(Photo headerPhoto) {
        this.headerPhoto = headerPhoto;
    }

    public boolean getIsPhotosensitive() {
        return isPhotosensitive;
    }

    public void setPhotosensitive(boolean photosensitive) {
        isPhotosensitive = photosensitive;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public ArrayList<VenueChain> getVenueChains() {
        return venueChains;
    }

    public void setVenueChains(ArrayList<VenueChain> venueChains) {
        this.venueChains = venueChains;
    }

    public float getRating() {
        return rating;
    }

    public int getRatingSignals() {
        return ratingSignals;
    }

    public void setRatingSignals(int ratingSignals) {
        this.ratingSignals = ratingSignals;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public Group<Taste> getTastes() {
        return tastes;
    }

    public boolean hasPerk() {
        return hasPerk;
    }

    public void setHasPerk(boolean active) {
        hasPerk = active;
    }

    public boolean hasTipped() {
        return tipped;
    }

    public void setTipped(boolean tipped) {
        this.tipped = tipped;
    }

    public Perk getPerk() {
        return perk;
    }

    public RatingDetail getRatingDetail() {
        return ratingDetail;
    }

    public void setRatingDetail(RatingDetail ratingDetail) {
        this.ratingDetail = ratingDetail;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public TimeZone getTimeZone() {
        // A null id is replaced before lookup so TimeZone.getTimeZone is never handed null. That
        // lookup falls back to GMT for any id it does not recognize, so callers always get a
        // non-null zone.
        return TimeZone.getTimeZone(timeZone != null ? timeZone : "");
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public GeonameIds getGeonameIds() {
        return geonameIds;
    }

    public Colors getColors() {
        return colors;
    }

    public HighlightsPhotos getHighlightsPhotos() {
        return highlightsPhotos;
    }

    public Venue getInside() {
        return inside;
    }

    public void setInside(Venue inside) {
        this.inside = inside;
    }

    public List<Disruptor> getDisruptors() {
        return disruptors;
    }

    public Tip getVenueCardTip() {
        return venueCardTip;
    }

    /**
     * Two venues are equal when their ids are equal, even if every other field differs. This makes
     * collections of venues deduplicate by id.
     */
    @Override
    public boolean equals(Object o) {
        boolean sameItem = false;
        if (o != null && o instanceof Venue) {
            sameItem = this.getId().equals(((Venue) o).getId());
        }

        return sameItem;
    }

    @Override
    public int hashCode() {
        // Hashes the same id that equals compares, which keeps hash-based collections consistent
        // with equals.
        return this.getId().hashCode();
    }

    /**
     * A venue counts as valid only when it has a non-empty id. An empty string fails just as null
     * does.
     */
    public boolean isValid() {
        return getId() != null && getId().length() != 0;
    }

    /**
     * Delegates to Location.isValid. A missing location counts as invalid.
     */
    public boolean hasValidLocation() {
        return getLocation() != null ? getLocation().isValid() : false;
    }

    /**
     * Returns the first category flagged primary. If none is flagged, it returns the first
     * category in the list, and it returns null only when the list is null or empty. For example,
     * with categories [x, y(primary), z] the result is y, and with [x, z] and none primary it is
     * x.
     */
    public Category getPrimaryCategory() {
        if (getCategories() != null && getCategories().size() > 0) {
            for (int i = 0; i < getCategories().size(); i++) {
                final Category c = getCategories().get(i);
                if (c.isPrimary()) {
                    return c;
                }
            }
            // If we didn't find a primary, return the first one in the list
            return getCategories().get(0);
        }
        return null;
    }

    /**
     * Scans every category for one whose id equals a single fixed id. Null entries and null ids
     * are skipped, and a null or empty list gives false.
     */
    public boolean isHomeCategory() {
        final ArrayList<Category> categories = getCategories();
        if (categories != null && categories.size() > 0) {
            for (Category c : categories) {
                if (c != null) {
                    if (c.getId() != null && c.getId().equals("4bf58dd8d48988d103941735 ".trim())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    //First photo from first group, else the best photo (may be null)
    public Photo getVenuePhoto() {
        // Prefers the first photo of the first photo group. If there are no photos, no groups, or
        // the first group is empty, it falls back to bestPhoto, which may be null.
        return (getPhotos() != null
                && getPhotos().getGroups() != null
                && getPhotos().getGroups().size() > 0
                && getPhotos().getGroups().get(0).size() > 0) ? getPhotos().getGroups().get(0).get(0) : (bestPhoto != null ? bestPhoto : null);
    }

    /**
     * Builds the top of the price scale by repeating the currency symbol MAX_PRICE_TIER times. For
     * example, "$" becomes "$$$$". The result is null when there is no price or the currency is
     * null or empty, and it does not depend on the venue's own tier.
     */
    public String getMaxPriceForCurrency() {
        String maxPrice = null;
        if (getPrice() != null && !TextUtils.isEmpty(getPrice().getCurrency())) {
            String currency = getPrice().getCurrency();

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < MAX_PRICE_TIER; i++) {
                sb.append(currency);
            }
            maxPrice = sb.toString();
        }
        return maxPrice;
    }

    public ArrayList<VenueParent> getHierarchy() {
        return hierarchy;
    }

    public PopularHours getHoursPopularityCounts() {
        return hoursPopularityCounts;
    }

    public Prompts getPrompts() {
        return prompts;
    }

    public void setPrompts(Prompts prompts) {
        this.prompts = prompts;
    }

    public Venue.RankingData getRankingData() {
        return rankingData;
    }

    public void setPrivate(boolean flag) {
        isPrivate = flag;
    }

    /**
     * True if either the explicit flag is set or any category is intrinsically private. Because of
     * the second test, setPrivate(false) does not make this return false for a venue with such a
     * category.
     */
    public boolean isPrivate() {
        return isPrivate || doesVenueHavePrivateCategory();
    }

    /**
     * A null category list and null entries are both treated as not private. The first private
     * category found ends the scan.
     */
    public boolean doesVenueHavePrivateCategory() {
        if (categories == null) {
            return false;
        }
        for (Category category : categories) {
            if (category != null && category.isIntrinsicallyPrivate()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasSelfTip() {
        // True only when tips exist and contain a group of type "self".
        return tips != null && tips.getGroupByType("self") != null;
    }

    /**
     * An immutable value type whose implementation, parcel support and Gson adapter are generated
     * by AutoValue. Instances come from JSON or parcels and are never built here by hand.
     */
    @AutoValue
    public static abstract class Disruptor implements Parcelable, FoursquareType {

        public abstract List<Entity> getEntities();
        public abstract String getEmoji();
        public abstract String getTitle();
        public abstract String getText();
        public abstract String getType();
        public abstract String getLocation();

        /**
         * Exposes the generated parcel creator, typed as a creator of Disruptor, so the Venue
         * parcel constructor can pass it to createTypedArrayList.
         */
        public static Parcelable.Creator<Disruptor> creator() {
            return ParcelUtils.uncheckedCreator(AutoValue_Venue_Disruptor.CREATOR);
        }

        /**
         * Gson discovers this static factory to read and write Disruptor values through the
         * generated adapter.
         */
        public static TypeAdapter<Disruptor> typeAdapter(Gson gson) {
            return new $AutoValue_Venue_Disruptor.GsonTypeAdapter(gson);
        }

    }

    /**
     * Holds a single probability value. Its only constructor reads from a parcel, so outside a
     * parcel an instance can only come from reflection-based creation such as Gson's.
     */
    public static class RankingData implements Parcelable, FoursquareType {

        private double probability;

        public double getProbability() {
            return probability;
        }

        protected RankingData(Parcel in) {
            probability = in.readDouble();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(probability);
        }

        public static final Parcelable.Creator<RankingData> CREATOR = new Parcelable.Creator<RankingData>() {
            @Override
            public RankingData createFromParcel(Parcel in) {
                return new RankingData(in);
            }

            @Override
            public RankingData[] newArray(int size) {
                return new RankingData[size];
            }
        };
    }


    /**
     * Represents weekly popularity data for a venue. Each item corresponds to a specific hour and day of the week (7 * 24 = 168).
     */
    @JsonAdapter(Venue.PopularHours.Adapter.class)
    public static class PopularHours implements Parcelable, FoursquareType {

        public static final int DAYS_IN_WEEK = 7;
        public static final int HOURS_IN_DAY = 24;
        public static final int HOURS_IN_WEEK = DAYS_IN_WEEK * HOURS_IN_DAY;

        /**
         * The raw weekly list of 168 values. The constructor slices it into per-day views and
         * stores them in cachedHourChunks.
         */
        private final List<Integer> hours;
        /**
         * The per-day lists are subList views over hours, not copies. They stay correct only as
         * long as hours is never structurally changed, and nothing in this class changes it.
         */
        private final Map<DayOfWeek, List<Integer>> cachedHourChunks = new EnumMap<>(DayOfWeek.class);

        /**
         * Precomputes one 24-hour view for every day of the week. The hours list must already hold
         * all 168 entries, or the slicing for a later day will throw.
         */
        private PopularHours(List<Integer> hours) {
            this.hours = hours;

            for (DayOfWeek dayOfWeek : DayOfWeek.values()) {
                this.cachedHourChunks.put(dayOfWeek, buildSliceForDayOfWeek(hours, dayOfWeek));
            }
        }

        /**
         * The entire raw list of popular hours - 168 elements (7 days with 24 hours per day)
         * @return a copy of the hours populated in this instance of PopularHours
         */
        public List<Integer> getAllHours() {
            // Returns a fresh copy, so callers can change the returned list without touching this
            // instance.
            return new ArrayList<>(hours);
        }

        /**
         * Get the 24 hours associated with the specified DayOfWeek
         * @param dayOfWeek - the DayOfWeek for which to get hours
         * @return a copy of the 24 values for that day, one per hour
         */
        public List<Integer> getHoursForDay(DayOfWeek dayOfWeek) {
            // Copies the cached view as well, for the same reason. Every DayOfWeek value has an
            // entry because the constructor fills them all.
            return new ArrayList<>(this.cachedHourChunks.get(dayOfWeek));
        }

        /**
         * The deserializer named by the class's JsonAdapter annotation. It turns a JSON array of
         * exactly 168 numbers into a PopularHours.
         */
        class Adapter implements JsonDeserializer<PopularHours> {

            @Override
            public PopularHours deserialize(final JsonElement jsonElement, final Type type, final JsonDeserializationContext ctxt) {
                // JSON null maps to a null PopularHours, so a venue without this data keeps the
                // field null.
                if (jsonElement.isJsonNull()) {
                    return null;
                } else if (!jsonElement.isJsonArray()) {
                    throw new IllegalArgumentException("Json must be an array to deserialize into " +
                            PopularHours.class + ". Json was: " + jsonElement.getClass());
                } else {
                    JsonArray jsonArray = jsonElement.getAsJsonArray();
                    // Rejects any length other than 7*24=168 before building anything, since the
                    // per-day slicing depends on that exact length. An array of 167 numbers
                    // therefore fails here with its size in the message.
                    if (jsonArray.size() != 7 * 24) {
                        throw new IllegalArgumentException("JSON Array needs to have 1 element for every hour of the week. It had "
                                + jsonArray.size() + " elements");
                    }

                    List<Integer> hours = new ArrayList<>(7 * 24);
                    for (JsonElement jsonHour : jsonArray) {
                        // Each element must be readable as an int. A non-numeric element makes
                        // Gson throw, and the whole deserialization fails.
                        hours.add(jsonHour.getAsInt());
                    }

                    return new PopularHours(hours);
                }
            }
        }

        /**
         * Maps a day to its block of 24 slots from the day index that DayOfWeek supplies, treating
         * that index as 1-based. For example, index 1 covers slots 0 to 23 and index 3 covers
         * slots 48 to 71.
         */
        private static List<Integer> buildSliceForDayOfWeek(List<Integer> hours, DayOfWeek dayOfWeek) {
            int startIndex = (dayOfWeek.getFoursquareDayIndex() - 1) * HOURS_IN_DAY;

            return hours.subList(startIndex, startIndex + HOURS_IN_DAY);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes only the raw list. The creator rebuilds the per-day cache from it on the
            // other side.
            dest.writeList(hours);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<PopularHours> CREATOR = new Parcelable.Creator<PopularHours>() {
            @Override
            public PopularHours createFromParcel(Parcel source) {
                // The list is presized for a full week, and readList then appends the parceled
                // values. Those values must number 168, or the constructor's slicing fails.
                List<Integer> hours = new ArrayList<>(HOURS_IN_WEEK);

                source.readList(hours, Integer.class.getClassLoader());

                return new PopularHours(hours);
            }

            @Override
            public PopularHours[] newArray(int size) {
                return new PopularHours[size];
            }
        };
    }

    /**
     * An AutoValue pair of highlight colors for a venue, filled through the generated Gson
     * adapter.
     */
    @AutoValue
    public static abstract class Colors implements Parcelable, FoursquareType {
        /**
         * A color object holding the highlight color for the venue
         */
        public abstract Color getHighlightColor();

        /**
         * A color object holding the highlight text color for the venue
         */
        public abstract Color getHighlightTextColor();

        public static TypeAdapter<Colors> typeAdapter(Gson gson) {
            return new $AutoValue_Venue_Colors.GsonTypeAdapter(gson);
        }
    }

    /**
     * An AutoValue color entry: an ARGB int plus the id of the photo or chain it came from.
     */
    @AutoValue
    public static abstract class Color implements Parcelable, FoursquareType {
        /**
         * The color's ARGB value.
         *
         * @see android.graphics.Color
         */
        public abstract int getValue();

        /**
         * The id of the photo that was used to extract the colors, may be null
         */
        public abstract String getPhotoId();

        /**
         * The id of the chain that this color object was generated from, may be null
         */
        public abstract String getChainId();

        /**
         * @return photoId if set, chainId otherwise.
         */
        public String getId() {
            // The photo id wins when both ids are set. If the photo id is null, the chain id is
            // used.
            return ObjectUtils.firstNotNull(getPhotoId(), getChainId());
        }

        public static TypeAdapter<Color> typeAdapter(Gson gson) {
            return new $AutoValue_Venue_Color.GsonTypeAdapter(gson);
        }

        @Override
        public String toString() {
            // Splits the packed ARGB int into its four channels for display. For example,
            // 0xFF336699 prints as 255, 51, 102, 153. The source is labeled "photo" whenever a
            // photo id exists, matching the preference in getId.
            return String.format(Locale.getDefault(), "Color: %d, %d, %d, %d (Generated from %s with id: %s)",
                android.graphics.Color.alpha(getValue()),
                android.graphics.Color.red(getValue()),
                android.graphics.Color.green(getValue()),
                android.graphics.Color.blue(getValue()),
                getPhotoId() != null ? "photo" : "chain",
                getId());
        }
    }

    /**
     * An AutoValue holder for two highlight galleries, one for the facade and one for the general
     * gallery.
     */
    @AutoValue
    public static abstract class HighlightsPhotos implements Parcelable, FoursquareType {
        public abstract HighlightGallery getFacade();

        public abstract HighlightGallery getGallery();

        public static TypeAdapter<HighlightsPhotos> typeAdapter(Gson gson) {
            return new $AutoValue_Venue_HighlightsPhotos.GsonTypeAdapter(gson);
        }
    }

    @AutoValue
    public static abstract class HighlightGallery implements Parcelable, FoursquareType {
        public abstract String getTitle();

        public abstract List<HighlightPhoto> getItems();

        /**
         * The only hand-written factory among these value types. It builds a gallery directly from
         * a title and items.
         */
        public static HighlightGallery create(String title, List<HighlightPhoto> items) {
            return new AutoValue_Venue_HighlightGallery(title, items);
        }

        public static TypeAdapter<HighlightGallery> typeAdapter(Gson gson) {
            // Registers an empty list as the default items, so a gallery read from JSON without
            // items has an empty list instead of null.
            return new $AutoValue_Venue_HighlightGallery.GsonTypeAdapter(gson).setDefaultItems(
                    Collections.<HighlightPhoto>emptyList());
        }
    }

    /**
     * An AutoValue entry in a highlight gallery: a photo with a title, subtitle and a photo filter
     * value.
     */
    @AutoValue
    public static abstract class HighlightPhoto implements Parcelable, FoursquareType {
        public abstract String getTitle();

        public abstract String getSubtitle();

        public abstract Photo getPhoto();

        public abstract String getTargetPhotoFilter();

        public static TypeAdapter<HighlightPhoto> typeAdapter(Gson gson) {
            return new $AutoValue_Venue_HighlightPhoto.GsonTypeAdapter(gson);
        }
    }

    /**
     * A lightweight reference to an enclosing venue, used in the hierarchy list. It carries an id,
     * language, name, URL and categories, and it is read and written in that order.
     */
    public static class VenueParent implements Parcelable, FoursquareType {

        private String id;
        private String lang;
        private String name;
        private String canonicalUrl;
        private ArrayList<Category> categories;

        protected VenueParent(Parcel in) {
            id = in.readString();
            lang = in.readString();
            name = in.readString();
            canonicalUrl = in.readString();
            categories = in.createTypedArrayList(Category.creator());
        }

        public static final Creator<VenueParent> CREATOR = new Creator<VenueParent>() {
            @Override
            public VenueParent createFromParcel(Parcel in) {
                return new VenueParent(in);
            }

            @Override
            public VenueParent[] newArray(int size) {
                return new VenueParent[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(lang);
            dest.writeString(name);
            dest.writeString(canonicalUrl);
            dest.writeTypedList(categories);
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<Category> getCategories() {
            return categories;
        }
    }

    /**
     * Wraps the page info and user behind a venue page. Both travel through the parcel in the
     * order pageInfo, then user.
     */
    public static class Page implements Parcelable, FoursquareType {

        private User.PageInfo pageInfo;
        private User user;

        public Page() {
        }

        protected Page(Parcel in) {
            pageInfo = in.readParcelable(User.PageInfo.class.getClassLoader());
            user = in.readParcelable(User.class.getClassLoader());
        }

        public static final Creator<Page> CREATOR = new Creator<Page>() {
            @Override
            public Page createFromParcel(Parcel in) {
                return new Page(in);
            }

            @Override
            public Page[] newArray(int size) {
                return new Page[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(pageInfo, flags);
            dest.writeParcelable(user, flags);
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }
    }

    /**
     * Menu link data. Its five strings are parceled in declaration order, and the read and write
     * sides must keep that order identical.
     */
    public static class Menu implements Parcelable, FoursquareType {

        private String url;
        private String mobileUrl;
        private String type;
        private String anchor;
        private String label;

        public Menu() {
        }

        protected Menu(Parcel in) {
            url = in.readString();
            mobileUrl = in.readString();
            type = in.readString();
            anchor = in.readString();
            label = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeString(mobileUrl);
            dest.writeString(type);
            dest.writeString(anchor);
            dest.writeString(label);
        }

        public static final Creator<Menu> CREATOR = new Creator<Menu>() {
            @Override
            public Menu createFromParcel(Parcel in) {
                return new Menu(in);
            }

            @Override
            public Menu[] newArray(int size) {
                return new Menu[size];
            }
        };

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMobileUrl() {
            return mobileUrl;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAnchor() {
            return anchor;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    /**
     * Price data: a tier number, a message and a currency symbol. getMaxPriceForCurrency reads
     * only the currency.
     */
    public static class Price implements Parcelable, FoursquareType {

        private int tier;
        private String message;
        private String currency;

        protected Price(Parcel in) {
            tier = in.readInt();
            message = in.readString();
            currency = in.readString();
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(tier);
            dest.writeString(message);
            dest.writeString(currency);
        }

        public int getTier() {
            return tier;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public static final Creator<Price> CREATOR = new Creator<Price>() {
            @Override
            public Price createFromParcel(Parcel in) {
                return new Price(in);
            }

            @Override
            public Price[] newArray(int size) {
                return new Price[size];
            }
        };

        public String getCurrency() {
            return currency;
        }
    }

    /**
     * Four counters that are parceled as ints in declaration order. Nothing in this class
     * validates or derives from them.
     */
    public static class Stats implements Parcelable, FoursquareType {

        private int checkinsCount;
        private int usersCount;
        private int tipCount;
        private int visitsCount;

        protected Stats(Parcel in) {
            checkinsCount = in.readInt();
            usersCount = in.readInt();
            tipCount = in.readInt();
            visitsCount = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(checkinsCount);
            dest.writeInt(usersCount);
            dest.writeInt(tipCount);
            dest.writeInt(visitsCount);
        }

        public static final Creator<Stats> CREATOR = new Creator<Stats>() {
            @Override
            public Stats createFromParcel(Parcel in) {
                return new Stats(in);
            }

            @Override
            public Stats[] newArray(int size) {
                return new Stats[size];
            }
        };

        public int getCheckinsCount() {
            return checkinsCount;
        }

        public int getUsersCount() {
            return usersCount;
        }

        public int getTipCount() {
            return tipCount;
        }

        public int getVisitsCount() {
            return visitsCount;
        }
    }

    /**
     * Mayor data: a count, a summary and the user holding the title.
     */
    public static class Mayor implements Parcelable, FoursquareType {

        private int count;
        private String summary;
        private User user;

        public Mayor() {
        }

        protected Mayor(Parcel in) {
            count = in.readInt();
            summary = in.readString();
            user = in.readParcelable(User.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(count);
            dest.writeString(summary);
            dest.writeParcelable(user, flags);
        }

        public static final Creator<Mayor> CREATOR = new Creator<Mayor>() {
            @Override
            public Mayor createFromParcel(Parcel in) {
                return new Mayor(in);
            }

            @Override
            public Mayor[] newArray(int size) {
                return new Mayor[size];
            }
        };

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }
    }

    /**
     * The current user's visit state for a venue. Both timestamps hold seconds, not milliseconds:
     * isCheckedIn and getLastVisitedAtTyped treat them that way.
     */
    public static class BeenHere implements Parcelable, FoursquareType {

        private int count;
        private boolean marked;
        private long lastVisitedAt;
        private int unconfirmedCount;
        private long lastCheckinExpiredAt;

        public BeenHere() {
        }

        protected BeenHere(Parcel in) {
            count = in.readInt();
            marked = in.readByte() != 0;
            lastVisitedAt = in.readLong();
            unconfirmedCount = in.readInt();
            lastCheckinExpiredAt = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(count);
            dest.writeByte((byte) (marked ? 1 : 0));
            dest.writeLong(lastVisitedAt);
            dest.writeInt(unconfirmedCount);
            dest.writeLong(lastCheckinExpiredAt);
        }

        public static final Creator<BeenHere> CREATOR = new Creator<BeenHere>() {
            @Override
            public BeenHere createFromParcel(Parcel in) {
                return new BeenHere(in);
            }

            @Override
            public BeenHere[] newArray(int size) {
                return new BeenHere[size];
            }
        };

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public boolean isMarked() {
            return marked;
        }

        public void setMarked(boolean marked) {
            this.marked = marked;
        }

        /**
         * @return Time in seconds
         * @deprecated This value is in seconds
         * @see #getLastVisitedAtTyped()
         */
        @Deprecated
        public long getLastVisitedAt() {
            return lastVisitedAt;
        }

        /**
         * @return The last visited time for this venue converted from seconds to milliseconds
         */
        public Date getLastVisitedAtTyped() {
            // Converts seconds to milliseconds before building the Date. For example, 1500 seconds
            // becomes 1,500,000 ms. A value of 0 yields the epoch, not null.
            return new Date(TimeUnit.SECONDS.toMillis(getLastVisitedAt()));
        }

        public void setLastVisitedAt(long lastVisitedAt) {
            this.lastVisitedAt = lastVisitedAt;
        }

        public int getUnconfirmedCount() {
            return unconfirmedCount;
        }

        public void setUnconfirmedCount(int unconfirmedCount) {
            this.unconfirmedCount = unconfirmedCount;
        }

        public long getLastCheckinExpiredAt() {
            return lastCheckinExpiredAt;
        }

        public void setLastCheckinExpiredAt(long lastCheckinExpiredAt) {
            this.lastCheckinExpiredAt = lastCheckinExpiredAt;
        }

        public boolean isCheckedIn() {
            // Divides the current millisecond clock by 1000 to compare in seconds. The check is
            // strict: with now at 1000 s and expiry at 1200 s it is true, and exactly at 1200 s it
            // is false. An unset expiry of 0 always gives false.
            return (System.currentTimeMillis() / 1000) < this.getLastCheckinExpiredAt();
        }
    }

    /**
     * AutoValue rating breakdown: counts and percentages for likes, mehs and dislikes, plus
     * header, explanation and trending text.
     */
    @AutoValue
    public static abstract class RatingDetail implements Parcelable, FoursquareType {

        public static TypeAdapter<RatingDetail> typeAdapter(Gson gson) {
            return new $AutoValue_Venue_RatingDetail.GsonTypeAdapter(gson);
        }

        public abstract String getHeader();

        public abstract int getRatingCount();
        public abstract int getLikes();
        public abstract int getLikePercent();

        public abstract int getMehs();
        public abstract int getMehPercent();

        public abstract int getDislikes();
        public abstract int getDislikePercent();

        public abstract String getExplanation();

        public abstract String getTrendingText();
    }

    /**
     * The address and coordinates of a venue. A lat or lng of 0 means "no coordinate" to isValid,
     * and a fuzzed location is never valid.
     */
    public static class Location implements Parcelable, FoursquareType {

        private String address;
        private String city;
        private String crossStreet;
        private int distance;
        private boolean isFuzzed;
        private float lat;
        private float lng;
        private String postalCode;
        private String contextLine;
        private String neighborhood;
        private String state;
        private String county;
        private String country;
        private String cc;
        private TextEntities formattedAddress;
        private List<LatLng> labeledLatLngs;

        /**
         * Starts both coordinates at 0, which isValid treats as missing. All other fields stay
         * null until set.
         */
        public Location() {
            lat = 0;
            lng = 0;
        }

        /**
         * Helper constructor for creating a Venue.Location from lat/long coordinates.
         */
        public Location(float lat, float lng) {
            this.lat = lat;
            this.lng = lng;
        }

        /**
         * Narrows both doubles to float, which keeps roughly seven significant digits. For
         * example, 40.7127753 is stored as about 40.712776.
         */
        public Location(double lat, double lng) {
            this.lat = (float) lat;
            this.lng = (float) lng;
        }

        protected Location(Parcel in) {
            address = in.readString();
            city = in.readString();
            crossStreet = in.readString();
            distance = in.readInt();
            isFuzzed = in.readByte() != 0;
            lat = in.readFloat();
            lng = in.readFloat();
            postalCode = in.readString();
            contextLine = in.readString();
            neighborhood = in.readString();
            state = in.readString();
            county = in.readString();
            country = in.readString();
            cc = in.readString();
            formattedAddress = in.readParcelable(TextEntities.class.getClassLoader());
            // Always yields a list, possibly empty, after unparceling, even if the sender's list
            // was null.
            labeledLatLngs = new ArrayList<>();
            in.readTypedList(labeledLatLngs, LatLng.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(address);
            dest.writeString(city);
            dest.writeString(crossStreet);
            dest.writeInt(distance);
            dest.writeByte((byte) (isFuzzed ? 1 : 0));
            dest.writeFloat(lat);
            dest.writeFloat(lng);
            dest.writeString(postalCode);
            dest.writeString(contextLine);
            dest.writeString(neighborhood);
            dest.writeString(state);
            dest.writeString(county);
            dest.writeString(country);
            dest.writeString(cc);
            dest.writeParcelable(formattedAddress, flags);
            dest.writeTypedList(labeledLatLngs);
        }

        public static final Creator<Location> CREATOR = new Creator<Location>() {
            @Override
            public Location createFromParcel(Parcel in) {
                return new Location(in);
            }

            @Override
            public Location[] newArray(int size) {
                return new Location[size];
            }
        };

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCrossStreet() {
            return crossStreet;
        }

        public void setCrossStreet(String crossStreet) {
            this.crossStreet = crossStreet;
        }

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public boolean getIsFuzzed() {
            return isFuzzed;
        }

        public void setFuzzed(boolean isFuzzed) {
            this.isFuzzed = isFuzzed;
        }

        public float getLat() {
            return lat;
        }

        public void setLat(float lat) {
            this.lat = lat;
        }

        public float getLng() {
            return lng;
        }

        public void setLng(float lng) {
            this.lng = lng;
        }

        public String getPostalCode() {
            return postalCode;
        }

        public void setPostalCode(String postalCode) {
            this.postalCode = postalCode;
        }

        public void setContextLine(String contextLine) {
            this.contextLine = contextLine;
        }

        public String getContextLine() {
            return contextLine;
        }

        public String getNeighborhood() {
            return neighborhood;
        }

        public void setNeighborhood(String neighborhood) {
            this.neighborhood = neighborhood;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getCc() {
            return cc;
        }

        public void setCc(String cc) {
            this.cc = cc;
        }

        public TextEntities getFormattedAddress() {
            return formattedAddress;
        }

        public void setFormattedAddress(TextEntities formattedAddress) {
            this.formattedAddress = formattedAddress;
        }

        public List<LatLng> getLabeledLatLngs() {
            return labeledLatLngs;
        }

        public void setLabeledLatLngs(List<LatLng> labeledLatLngs) {
            this.labeledLatLngs = labeledLatLngs;
        }

        /**
         * Get the LatLng with the given label from labeledLatLngs, or null if there is none.
         *
         * @param label The unique label the LatLng should have in the labeledLatLng list
         * @return The LatLng with the given label in labeledLatLngs, or null if none was found
         */
        public LatLng getLabeledLatLng(String label) {
            // A null labeledLatLngs is treated as an empty list, so the result is null rather than
            // an exception. The first entry whose label matches wins, so duplicate labels never
            // reach the caller.
            for (LatLng latLng : ObjectUtils.firstNotNull(labeledLatLngs, Collections.<LatLng>emptyList())) {
                if (ObjectUtils.equal(latLng.getLabel(), label)) {
                    return latLng;
                }
            }
            return null;
        }

        /**
         * Convenience method for getting the coordinate that should be used for routed directions.
         *
         * @return The "routing" coordinate if there is one, otherwise the base lat/lng.
         */
        public LatLng getLatLngForDirections() {
            LatLng latLng = getLabeledLatLng(ROUTING_LATLNG_LABEL);
            // Falls back to a new LatLng built from the base coordinates, so the result is never
            // null. It may still be (0, 0) when no coordinates were set.
            return latLng != null ? latLng : new LatLng(getLat(), getLng());
        }

        /**
         * Helper method for determining if this location should be considered
         * valid: a non-0 lat and lng, and not fuzzed.
         *
         * @return Whether the location should be considered valid.
         */
        public boolean isValid() {
            // All three conditions must hold. For example, lat 0 with lng 12.5 is invalid, and so
            // is any fuzzed location, whatever its coordinates.
            return getLat() != 0 && getLng() != 0 && !getIsFuzzed();
        }
    }

}
