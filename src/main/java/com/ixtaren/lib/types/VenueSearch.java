/*
 * Holds the result of a venue search: the venue list, a best geo match, per-venue stickers, a
 * confident flag, titled sections over the list and a header string. Gson builds and writes it
 * through the type adapter factory named in the JsonAdapter annotation. For parcelling, the
 * sticker map is flattened to a list of its values and rebuilt on read, keyed by each sticker's
 * venue id. VenueSearchSection marks a range of positions in the venue list by a start and an end
 * index.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.parsers.gson.VenueSearchTypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
   * Wrapper (and plural) class for the {@link com.ixtaren.lib.types.Venue} class.
   */
@JsonAdapter(
    value = VenueSearchTypeAdapterFactory.class
)
public class VenueSearch implements Parcelable, FoursquareType {

    /**
     * Reads fields in exactly the order writeToParcel writes them: venues, geo venue, stickers,
     * confident flag, sections, header.
     */
    VenueSearch(Parcel in) {
        venues = in.createTypedArrayList(Venue.CREATOR);
        geoVenue = in.readParcelable(Venue.class.getClassLoader());

        // readTypedList fills an existing list, so an empty one is created first and then turned
        // into the map.
        ArrayList<VenueStickerIds> stickerIdList = new ArrayList<VenueStickerIds>();
        in.readTypedList(stickerIdList, VenueStickerIds.CREATOR);

        stickers = getStickerMap(stickerIdList);
        // The flag travels as an int, 1 for true; any other value reads back as false.
        confident = in.readInt() == 1;
        sections = in.createTypedArrayList(VenueSearchSection.CREATOR);
        header = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(venues);
        dest.writeParcelable(geoVenue, flags);
        // The map's values go out as a plain list. The keys are not written; they are rebuilt from
        // each value's venue id on read.
        dest.writeTypedList(getStickerList());
        dest.writeInt(confident ? 1 : 0);
        dest.writeTypedList(sections);
        dest.writeString(header);
    }

    /**
     * Copies the map's values into a new list; their order follows HashMap iteration and is not
     * fixed.
     */
    private ArrayList<VenueStickerIds> getStickerList() {

        ArrayList<VenueStickerIds> stickerList = new ArrayList<VenueStickerIds>();

        for (Map.Entry<String, VenueStickerIds> entry : stickers.entrySet()) {
            stickerList.add(entry.getValue());
        }

        return stickerList;
    }

    /**
     * Keys each sticker by getVenueId; if two stickers share a venue id, the later one in the list
     * replaces the earlier one.
     */
    private HashMap<String, VenueStickerIds> getStickerMap(ArrayList<VenueStickerIds> stickersIds) {
        HashMap<String, VenueStickerIds> map = new HashMap<String, VenueStickerIds>();
        for (VenueStickerIds sticker: stickersIds) {
            map.put(sticker.getVenueId(), sticker);
        }
        return map;
    }

    private List<Venue> venues;

    private Venue geoVenue;

    private HashMap<String, VenueStickerIds> stickers;

    private boolean confident;

    private List<VenueSearchSection> sections;

    private String header;

    public VenueSearch() {
    }

    /**
     * List of venues.
     */
    public List<Venue> getVenues() {
        return venues;
    }

    public void setVenues(List<Venue> venues) {
        this.venues = venues;
    }

    /**
     * A geo-disambiguated venue that best matches the query term.
     */
    public Venue getGeoVenue() {
        return geoVenue;
    }

    public void setGeoVenue(Venue geoVenue) {
        this.geoVenue = geoVenue;
    }

    /**
     * Stickers (reasons for why venues are being returned), keyed by venue id.
     */
    public HashMap<String, VenueStickerIds> getVenueStickers() {
        return stickers;
    }

    public void setVenueStickers(HashMap<String, VenueStickerIds> stickers) {
        this.stickers = stickers;
    }

    /**
     * This field implies this result contains the one and only good match to the query that was given.
     */
    public void setConfident(boolean confident) {
        this.confident = confident;
    }

    public boolean isConfident() {
        return confident;
    }

    /**
     * Titled ranges of the venue list.
     */
    public List<VenueSearchSection> getSections() {
        return this.sections;
    }

    public void setSections(List<VenueSearchSection> sections) {
        this.sections = sections;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VenueSearch> CREATOR = new Creator<VenueSearch>() {
        @Override
        public VenueSearch createFromParcel(Parcel in) {
            return new VenueSearch(in);
        }

        @Override
        public VenueSearch[] newArray(int size) {
            return new VenueSearch[size];
        }
    };

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }


    /**
     * A titled range of the venue list, given by an index array holding the start and the end.
     */
    public static class VenueSearchSection implements Parcelable, FoursquareType {

        private TextEntities title;

        private int[] indices;

        public VenueSearchSection(int[] indices, TextEntities title) {
            this.indices = indices;
            this.title = title;
        }

        protected VenueSearchSection(Parcel in) {
            title = in.readParcelable(TextEntities.class.getClassLoader());
            indices = in.createIntArray();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(title, flags);
            dest.writeIntArray(indices);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<VenueSearchSection> CREATOR = new Creator<VenueSearchSection>() {
            @Override
            public VenueSearchSection createFromParcel(Parcel in) {
                return new VenueSearchSection(in);
            }

            @Override
            public VenueSearchSection[] newArray(int size) {
                return new VenueSearchSection[size];
            }
        };

        /** The start and end indices of the section. */
        public int[] getIndices() {
            return indices;
        }

        public void setIndices(int[] indices) {
            this.indices = indices;
        }

        /**
         * @return The first element in the {@link #getIndices()} field, if present. Otherwise 0
         */
        public int getStartIndex() {
            // With an empty array the start falls back to 0.
            return indices.length > 0 ? indices[0] : 0;
        }

        /**
         * @return The second element in the {@link #getIndices()} field, if present. Otherwise 0
         */
        public int getEndIndex() {
            // Needs at least two elements; with one or none the end is 0, so containsIndex matches
            // nothing for any start of 0 or more.
            return indices.length > 1 ? indices[1] : 0;
        }


        /** A string of text and the corresponding entities for the string. */
        public TextEntities getTitle() {
            return title;
        }

        public void setTitle(TextEntities title) {
            this.title = title;
        }

        /**
         * Hash and equality use only the indices, so two sections with the same range but
         * different titles are equal; hashCode stays consistent with equals.
         */
        @Override
        public int hashCode() {
            return Arrays.hashCode(indices);
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof VenueSearchSection)) {
                return false;
            }
            return Arrays.equals(indices, ((VenueSearchSection) other).indices);
        }

        /**
         * Half-open range: the start is included and the end is not. With indices {2, 5}, indices
         * 2, 3 and 4 match and 5 does not; when the end is not above the start, nothing matches.
         */
        public boolean containsIndex(int index){ return index >= getStartIndex() && index < getEndIndex();}
    }

}
