package com.ixtaren.lib.types;

import com.ixtaren.lib.parsers.gson.AutoCompleteTypeAdapterFactory;

import java.util.List;

import com.google.gson.annotations.JsonAdapter;

/**
 * Unlike its neighbours this type does not implement Parcelable. JSON goes through
 * AutoCompleteTypeAdapterFactory. All three lists stay null until set.
 */
@JsonAdapter(AutoCompleteTypeAdapterFactory.class)
public class AutoComplete implements FoursquareType {

    private List<Category> categories;
    private List<VenueChain> venueChains;
    private List<Venue> venues;

    public List<Category> getCategories() {
        return categories;
    }

    public List<VenueChain> getVenueChains() {
        return venueChains;
    }

    public List<Venue> getVenues() {
        return venues;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setVenueChains(List<VenueChain> venueChains) {
        this.venueChains = venueChains;
    }

    public void setVenues(List<Venue> venues) {
        this.venues = venues;
    }
}
