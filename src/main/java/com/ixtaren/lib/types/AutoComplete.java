package com.ixtaren.lib.types;

import com.ixtaren.lib.parsers.gson.AutoCompleteTypeAdapterFactory;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.JsonAdapter;

/**
 * Unlike its neighbours this type does not implement Parcelable. JSON goes through
 * AutoCompleteTypeAdapterFactory. All lists and the version stay null until set.
 */
@JsonAdapter(AutoCompleteTypeAdapterFactory.class)
public class AutoComplete implements FoursquareType {

    private List<Category> categories;
    private List<VenueChain> venueChains;
    private List<Venue> venues;
    private ArrayList<Suggestion> queries;
    private String version;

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

    /**
     * The query suggestions of the answer, when it carries them.
     */
    public ArrayList<Suggestion> getQueries() {
        return queries;
    }

    public void setQueries(ArrayList<Suggestion> queries) {
        this.queries = queries;
    }

    /**
     * The version of the query suggestions.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
