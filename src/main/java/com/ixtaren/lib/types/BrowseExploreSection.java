/*
 * Holds one section of an explore answer and copies it through a Parcel. A section carries its
 * items, active filters, photo, icon, promotion, ad, extra request parameters, result total,
 * annotated name, geographic bounds and display type. Items are parceled with BrowseExploreItem's
 * CREATOR, which does not carry an item's parent, so items of a rebuilt section return null from
 * getParent until it is set again. Equality and hash code depend only on activeFilters.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BrowseExploreSection implements FoursquareType, Parcelable {

    private String id;
    private List<BrowseExploreItem> results;
    private BrowseExploreFilters activeFilters;
    private Photo photo;
    private Promoted promoted;
    private String icon;
    private List<Map<String, List<String>>> additionalParams;
    private String listId;
    private ImageAd imageAd;
    private int totalResults;
    private TextEntities annotatedGroupName;
    private BrowseSuggestionsLocations.BrowseSuggestionsGeoBounds geoBounds;
    private String displayType;

    public BrowseExploreSection() {
        // A new section starts with an empty, modifiable items list, so getItems returns non-null
        // until setItems is passed null.
        results = new ArrayList<>();
    }

    protected BrowseExploreSection(Parcel in) {
        id = in.readString();
        // Builds each item with BrowseExploreItem.CREATOR from what writeTypedList wrote. Every
        // read in this constructor must match writeToParcel field for field and in the same order.
        results = in.createTypedArrayList(BrowseExploreItem.CREATOR);
        activeFilters = in.readParcelable(BrowseExploreFilters.class.getClassLoader());
        photo = in.readParcelable(Photo.class.getClassLoader());
        promoted = in.readParcelable(Promoted.class.getClassLoader());
        icon = in.readString();
        // Must sit between icon and listId, matching where ParcelUtils.writeListOfMaps is called
        // in writeToParcel.
        additionalParams = ParcelUtils.readListOfMaps(in);
        listId = in.readString();
        imageAd = in.readParcelable(ImageAd.class.getClassLoader());
        // A section made with the no-argument constructor has no setter for this, so it reports 0
        // until rebuilt from a Parcel.
        totalResults = in.readInt();
        annotatedGroupName = in.readParcelable(TextEntities.class.getClassLoader());
        geoBounds = in.readParcelable(BrowseSuggestionsLocations.BrowseSuggestionsGeoBounds.class.getClassLoader());
        displayType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeTypedList(results);
        dest.writeParcelable(activeFilters, flags);
        dest.writeParcelable(photo, flags);
        dest.writeParcelable(promoted, flags);
        dest.writeString(icon);
        ParcelUtils.writeListOfMaps(dest, additionalParams);
        dest.writeString(listId);
        dest.writeParcelable(imageAd, flags);
        dest.writeInt(totalResults);
        dest.writeParcelable(annotatedGroupName, flags);
        dest.writeParcelable(geoBounds, flags);
        dest.writeString(displayType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return The id of the section
     */
    public String getId() {
        return id;
    }

    /**
     * @return The list of items of this section
     */
    public List<BrowseExploreItem> getItems() {
        return results;
    }

    /**
     * Stores the passed reference without copying it, so later changes to that list show through
     * getItems.
     */
    public void setItems(List<BrowseExploreItem> items) {
        this.results = items;
    }

    /**
     * @return The currently active filters for the section
     */
    public BrowseExploreFilters getActiveFilters() {
        return activeFilters;
    }

    public void setActiveFilters(BrowseExploreFilters activeFilters) {
        this.activeFilters = activeFilters;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo image) {
        this.photo = image;
    }

    public Promoted getPromoted() { return promoted; }

    public void setPromoted(Promoted promoted) { this.promoted = promoted; }

    /**
     * @return the icon for the section
     */
    @SuppressWarnings("WeakerAccess")
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isPromoted() {
        // True exactly when a Promoted object is present. Its content is not inspected.
        return promoted != null;
    }

    public String getListId() {
        return listId;
    }

    public ImageAd getImageAd() {
        return imageAd;
    }

    public void setImageAd(ImageAd ad) {
        imageAd = ad;
    }

    public List<Map<String, List<String>>> getAdditionalParams() {
        return this.additionalParams;
    }

    public int getTotalResults() {
        return totalResults;
    }

    /**
     * The section's name with its text entities, as the server sends it; null when it sends none.
     */
    /** The area the section's places are in, or null. */
    public BrowseSuggestionsLocations.BrowseSuggestionsGeoBounds getGeoBounds() {
        return geoBounds;
    }

    /** How the server asks the section to be shown, e.g. "venues" or "list". */
    public String getDisplayType() {
        return displayType;
    }

    public TextEntities getAnnotatedGroupName() {
        return annotatedGroupName;
    }

    /**
     * Two BrowseExploreSections with the same activeFilters are equal.
     *
     * @param other The object against which we are comparing.
     * @return Determines if the other object is logically equivalent to 'this'
     */
    @Override
    @SuppressWarnings("SimplifiableIfStatement")
    public boolean equals(Object other) {
        boolean result = false;
        if (other instanceof BrowseExploreSection) {
            BrowseExploreSection section = (BrowseExploreSection) other;
            // Two null filters count as equal. id, items and every other field play no part in the
            // comparison.
            if (activeFilters == null) {
                result = section.activeFilters == null;
            } else {
                result = activeFilters.equals(section.activeFilters);
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Returns 0 for null filters, which matches equals treating two null filters as equal.
        return activeFilters == null ? 0 : activeFilters.hashCode();
    }

    public static final Creator<BrowseExploreSection> CREATOR = new Creator<BrowseExploreSection>() {
        @Override
        public BrowseExploreSection createFromParcel(Parcel in) {
            return new BrowseExploreSection(in);
        }

        @Override
        public BrowseExploreSection[] newArray(int size) {
            return new BrowseExploreSection[size];
        }
    };
}
