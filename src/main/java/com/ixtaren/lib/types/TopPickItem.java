/*
 * Holds one entry of a pick list: a type tag plus optional payloads (venue, photo, guide list,
 * geo, upsell, suggested query, ad data) and flags, all carried across Android parcels. The no-arg
 * constructor leaves every reference null and both flags false. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order, and CREATOR routes unparceling
 * through that constructor. Nothing here ties the type value to which payload field is set, so
 * readers must check for null payloads themselves.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TopPickItem implements Parcelable, FoursquareType {

    /**
     * The TYPE_ constants are the known values for type; this class never compares type against
     * them.
     */
    public static final String TYPE_GEO = "geo";
    public static final String TYPE_VENUE = "venue";
    public static final String TYPE_UPSELL = "upsell";
    public static final String TYPE_GUIDE = "guide";
    public static final String TYPE_HEADLINER_VENUE = "headlinerVenue";
    public static final String TYPE_HEADLINER_GEO = "headlinerGeo";
    public static final String TYPE_HEADLINER_GUIDE = "headlinerGuide";
    public static final String TYPE_HEADLINER_SUGGESTED_QUERY = "headlinerSuggestedQuery";

    /**
     * Android finds this static field by name when unparceling a TopPickItem; it delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<TopPickItem> CREATOR = new TopPickItemCreator();

    private String type;
    private Venue venue;
    private TipList list;
    private Photo photo;
    private String requestId;
    private String resultId;
    private boolean hasSimilarPivotVenues;
    private ArrayList<VenueJustification> justifications;
    private Promoted promoted;
    private ImageAd imageAd;
    private String ribbon;
    private boolean shouldHighlightAsTopPicksUpdate;
    private TopPickGeo geo;
    private TopPicksUpsell upsell;
    private SuggestedQuery suggestedQuery;
    /**
     * Has no setter, so outside of parceling it stays null unless filled by code not in this
     * class.
     */
    private Map<String, List<String>> additionalParams;

    public TopPickItem() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, which is not declaration order
     * (list comes after imageAd). Changing one side without the other shifts every later read onto
     * the wrong bytes.
     */
    public TopPickItem(Parcel in) {
        type = in.readString();
        requestId = in.readString();
        resultId = in.readString();
        venue = in.readParcelable(Venue.class.getClassLoader());
        photo = in.readParcelable(Photo.class.getClassLoader());
        // Pairs with writeTypedList: a null list is written as length -1 and comes back null, and
        // an empty list comes back empty.
        justifications = in.createTypedArrayList(VenueJustification.CREATOR);
        promoted = in.readParcelable(Promoted.class.getClassLoader());
        imageAd = in.readParcelable(ImageAd.class.getClassLoader());
        list = in.readParcelable(TipList.class.getClassLoader());
        ribbon = in.readString();
        // Booleans travel as ints; only 1 reads as true, so any other value becomes false.
        hasSimilarPivotVenues = in.readInt() == 1;
        shouldHighlightAsTopPicksUpdate = in.readInt() == 1;
        geo = in.readParcelable(TopPickGeo.class.getClassLoader());
        upsell = in.readParcelable(TopPicksUpsell.class.getClassLoader());
        suggestedQuery = in.readParcelable(SuggestedQuery.class.getClassLoader());
        // Must stay last on both sides, matching ParcelUtils.writeListMap at the end of
        // writeToParcel.
        additionalParams = ParcelUtils.readListMap(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(requestId);
        dest.writeString(resultId);
        dest.writeParcelable(venue, flags);
        dest.writeParcelable(photo, flags);
        dest.writeTypedList(justifications);
        dest.writeParcelable(promoted, flags);
        dest.writeParcelable(imageAd, flags);
        dest.writeParcelable(list, flags);
        dest.writeString(ribbon);
        dest.writeInt(hasSimilarPivotVenues ? 1 : 0);
        dest.writeInt(shouldHighlightAsTopPicksUpdate ? 1 : 0);
        dest.writeParcelable(geo, flags);
        dest.writeParcelable(upsell, flags);
        dest.writeParcelable(suggestedQuery, flags);
        ParcelUtils.writeListMap(dest, additionalParams);
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are carried in the parcel.
        return 0;
    }

    public boolean hasSimilarPivotVenues() {
        return hasSimilarPivotVenues;
    }

    public String getRibbon() {
        return ribbon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setHasSimilarPivotVenues(boolean hasSimilarPivotVenues) {
        this.hasSimilarPivotVenues = hasSimilarPivotVenues;
    }

    public boolean shouldHighlightAsTopPicksUpdate() {
        return shouldHighlightAsTopPicksUpdate;
    }

    public Venue getVenue() {
        return venue;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    /**
     * Returns the stored list itself, so changes by the caller alter this item and what it will
     * parcel.
     */
    public ArrayList<VenueJustification> getJustifications() {
        return justifications;
    }

    public Promoted getPromoted() {
        return promoted;
    }

    public void setPromoted(Promoted promoted) {
        this.promoted = promoted;
    }

    public ImageAd getImageAd() {
        return imageAd;
    }

    public void setImageAd(ImageAd imageAd) {
        this.imageAd = imageAd;
    }

    public TopPickGeo getGeo() {
        return geo;
    }

    public void setGeo(TopPickGeo geo) {
        this.geo = geo;
    }

    public TopPicksUpsell getUpsell() {
        return upsell;
    }

    public void setUpsell(TopPicksUpsell upsell) {
        this.upsell = upsell;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getResultId() {
        return resultId;
    }

    public void setJustifications(ArrayList<VenueJustification> justifications) {
        this.justifications = justifications;
    }

    public SuggestedQuery getSuggestedQuery() {
        return suggestedQuery;
    }

    public void setList(TipList list) {
        this.list = list;
    }

    public TipList getList() {
        return list;
    }

    public Map<String, List<String>> getAdditionalParams() {
        return additionalParams;
    }

    private static final class TopPickItemCreator implements Parcelable.Creator<TopPickItem> {
        @Override
        public TopPickItem createFromParcel(Parcel in) {
            return new TopPickItem(in);
        }

        @Override
        public TopPickItem[] newArray(int size) {
            // The framework fills this array; a new array holds only nulls.
            return new TopPickItem[size];
        }
    }
}
