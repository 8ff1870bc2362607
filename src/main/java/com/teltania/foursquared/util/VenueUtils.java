package com.teltania.foursquared.util;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import com.ixtaren.common.api.request.SaveVenueRequest;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.Share;
import com.ixtaren.network.ApiClient;
import com.teltania.foursquare.types.Category;
import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.Special;
import com.teltania.foursquare.types.Venue;

/**
 * Venue helpers: categories, specials and copies for the old API venues; the saved state for the
 * current ones.
 */
public class VenueUtils {

    private VenueUtils() {
    }

    /** The category flagged primary, else the first one; null when the venue has none. */
    public static Category getPrimaryCategory(Venue venue) {
        if (venue == null) {
            return null;
        }
        return getPrimaryCategory(venue.getCategories());
    }

    public static Category getPrimaryCategory(Group<Category> categories) {
        if (categories == null || categories.isEmpty()) {
            return null;
        }
        for (Category category : categories) {
            if (category.getPrimary()) {
                return category;
            }
        }
        return categories.get(0);
    }

    /** True when one of the venue's specials is at the venue itself (not at one nearby). */
    public static boolean getSpecialHere(Venue venue) {
        Group<Special> specials = venue.getSpecials();
        if (specials == null) {
            return false;
        }
        for (Special special : specials) {
            if (special.getVenue() == null || special.getVenue().getId() == null
                    || special.getVenue().getId().equals(venue.getId())) {
                return true;
            }
        }
        return false;
    }

    /** A deep copy made through the venue's parcel form. */
    public static Venue cloneVenue(Venue venue) {
        Parcel parcel = Parcel.obtain();
        try {
            venue.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Venue.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    public static boolean isSaved(com.ixtaren.lib.types.Venue venue) {
        return isSelfSaved(venue.getSaves());
    }

    /** Saves or unsaves the venue for the current user on the server, and in its saves when loaded. */
    public static void markSaved(com.ixtaren.lib.types.Venue venue, boolean saved) {
        Groups<Share> saves = venue.getSaves();
        if (saves != null) {
            Share share = new Share();
            share.setType(Share.Type.VENUE);
            share.setVenue(venue);
            setSelfSaved(saves, share, saved);
        }
        ApiClient.get().submit(new SaveVenueRequest(venue, saved));
    }

    /** True when the saves hold the current user's own ("self") group. */
    static boolean isSelfSaved(Groups<Share> saves) {
        return saves != null && saves.getGroupByType("self") != null;
    }

    /** Adds or removes the "self" group of the saves, keeping the total count in step. */
    static void setSelfSaved(Groups<Share> saves, Share share, boolean saved) {
        if (saves.getGroups() == null) {
            saves.setGroups(new ArrayList<com.ixtaren.lib.types.Group<Share>>());
        }
        List<com.ixtaren.lib.types.Group<Share>> groups = saves.getGroups();
        com.ixtaren.lib.types.Group<Share> self = saves.getGroupByType("self");
        if (saved && self == null) {
            if (CurrentUserHolder.isInitialized()) {
                share.setUser(CurrentUserHolder.get().getUser());
            }
            self = new com.ixtaren.lib.types.Group<Share>();
            self.setType("self");
            self.add(share);
            self.setCount(1);
            groups.add(self);
            saves.setCount(saves.getCount() + 1);
        } else if (!saved && self != null) {
            groups.remove(self);
            saves.setCount(Math.max(0, saves.getCount() - 1));
        }
    }
}
