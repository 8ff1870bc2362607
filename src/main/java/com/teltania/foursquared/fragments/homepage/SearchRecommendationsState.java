/*
 * Holds the state of a browse search screen (query, filters, results, paging and the area
 * searched) and saves part of it to an Android Parcel. writeToParcel writes the saved fields and
 * the Parcel constructor reads them back in one fixed order, so the two must change together. The
 * searched area is a box of two corners, a circle or a cursor. Setting any of them goes through
 * reset, which clears the other two and the ready flag. listener, geoBounded and the fields
 * declared after enabled live only in memory and return to their defaults after a restore.
 */
package com.teltania.foursquared.fragments.homepage;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.types.BrowseExploreFilterSection;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseExploreSection;
import com.ixtaren.lib.types.BrowseSuggestionsLocations;
import com.ixtaren.api.ExploreArgs.BrowseMode;
import com.ixtaren.core.api.Request;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchRecommendationsState implements Parcelable {

    private ArrayList<BrowseExploreFilterSection> filterSections;
    private BrowseExploreFilters filters;

    private BrowseMode source;
    private String query;
    private ArrayList<BrowseExploreItem> items;
    private List<String> keywords;

    private BrowseExploreSection section;
    /**
     * Neither written nor read by the parcel code, so a restored state has a null listener until
     * setListener is called again.
     */
    private com.ixtaren.core.callbacks.StateListener listener;
    private String title;
    private int pageIndex;
    private boolean hasMore;

    private boolean autoLocate = false;
    private BrowseSuggestionsLocations.GeoCircle geoCircle;
    private com.ixtaren.lib.GeoPoint firstCorner;
    private com.ixtaren.lib.GeoPoint secondCorner;
    /**
     * reset leaves this flag alone, so it can stay true after the corners, circle and cursor have
     * been cleared.
     */
    private boolean areaSet = false;

    private String sectionId;
    private Map<String, ArrayList<String>> extraParams;
    /**
     * Not parcelled: a restored state always starts with false here.
     */
    private boolean geoBounded;

    public SearchRecommendationsState() {}

    /**
     * Package-private, so only code in this package can rebuild a state from a parcel. Every read
     * must follow the exact order of writeToParcel. Booleans come back from ints, where only 1
     * means true.
     */
    SearchRecommendationsState(Parcel parcel){
        filterSections = com.ixtaren.lib.util.ParcelUtils.readTypedArrayList(parcel, BrowseExploreFilterSection.CREATOR);
        filters = parcel.readParcelable(BrowseExploreFilters.class.getClassLoader());
        source = (BrowseMode)parcel.readSerializable();
        query = parcel.readString();
        items = com.ixtaren.lib.util.ParcelUtils.readTypedArrayList(parcel, BrowseExploreItem.CREATOR);
        keywords = com.ixtaren.lib.util.ParcelUtils.readStringList(parcel);
        section = parcel.readParcelable(BrowseExploreSection.class.getClassLoader());
        title = parcel.readString();
        hasMore = parcel.readInt() == 1;
        autoLocate = parcel.readInt() == 1;
        pageIndex = parcel.readInt();
        geoCircle = parcel.readParcelable(BrowseSuggestionsLocations.GeoCircle.class.getClassLoader());
        areaSet = parcel.readInt() == 1;
        firstCorner = (com.ixtaren.lib.GeoPoint) parcel.readSerializable();
        secondCorner = (com.ixtaren.lib.GeoPoint) parcel.readSerializable();
        sectionId = parcel.readString();

        // The extra params map is parcelled as a list of maps; merge them back into one map.
        extraParams = new HashMap<String, ArrayList<String>>();
        // If readMapList gives null the map stays empty. When several maps arrive, a key seen
        // later overwrites the earlier value.
        List<Map<String,ArrayList<String>>> exParams = com.ixtaren.lib.util.ParcelUtils.readMapList(parcel);
        if (exParams!=null) {
            for (Map<String,ArrayList<String>> item : exParams) {
                for (Map.Entry<String,ArrayList<String>> entry : item.entrySet()) {
                    extraParams.put(entry.getKey(), entry.getValue());
                }
            }
        }

        // These three come last because writeToParcel writes them last. A field added to one
        // method must go at the same position in the other.
        cursor = parcel.readString();
        ready = parcel.readInt() == 1;
        enabled = parcel.readInt() == 1;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(filterSections);
        parcel.writeParcelable(filters, i);
        parcel.writeSerializable(source);
        parcel.writeString(query);
        parcel.writeTypedList(items);
        com.ixtaren.lib.util.ParcelUtils.writeStringList(parcel, keywords);
        parcel.writeParcelable(section, i);
        parcel.writeString(title);
        // Booleans are written as 1 or 0, matching the == 1 checks on read.
        parcel.writeInt(hasMore ? 1 : 0);
        parcel.writeInt(autoLocate ? 1 : 0);
        parcel.writeInt(pageIndex);
        parcel.writeParcelable(geoCircle, i);
        parcel.writeInt(areaSet?1:0);
        parcel.writeSerializable(firstCorner);
        parcel.writeSerializable(secondCorner);
        parcel.writeString(sectionId);

        // A non-null map goes out as a one-item list and a null map as an empty list. In both
        // cases the reader ends with a HashMap, so null does not survive a round trip and comes
        // back as an empty map.
        List<Map<String,ArrayList<String>>> exParams = new ArrayList<Map<String,ArrayList<String>>>();
        if (extraParams != null) {
            exParams.add(extraParams);
        }
        com.ixtaren.lib.util.ParcelUtils.writeMapList(parcel, exParams);

        parcel.writeString(cursor);
        parcel.writeInt(ready?1:0);
        parcel.writeInt(enabled?1:0);
    }



    /**
     * Parcel looks up this static field to rebuild instances, which is why it must be public,
     * static and named CREATOR.
     */
    public static final Creator<SearchRecommendationsState> CREATOR = new SearchRecommendationsStateCreator();

    @Override
    public int describeContents() {
        // 0 means the written content holds no special objects such as file descriptors.
        return 0;
    }

    public void setSectionId(String sectionId){
        this.sectionId = sectionId;
    }

    public String getSectionId(){
        return this.sectionId;
    }

    public void setExtraParams(Map<String,ArrayList<String>> extraParams){
        this.extraParams = extraParams;
    }

    public Map<String, ArrayList<String>> getExtraParams(){
        return extraParams;
    }


    public void setFilterSections(ArrayList<BrowseExploreFilterSection> filterSections){
        this.filterSections = filterSections;
    }

    public ArrayList<BrowseExploreFilterSection> getFilterSections(){
        return this.filterSections;
    }


    public void setFilters(BrowseExploreFilters filters){
        this.filters = filters;
    }


    public BrowseExploreFilters getFilters(){
        return filters;
    }


    public void setSource(BrowseMode source){
        this.source = source;
    }

    public BrowseMode getSource(){
        return source;
    }

    public void setQuery(String query){
        this.query = query;
    }

    public String getQuery(){
        return this.query;
    }

    public void setItems(ArrayList<BrowseExploreItem> items){
        this.items = items;
    }

    public ArrayList<BrowseExploreItem> getItems(){
        return this.items;
    }

    public void setKeywords(List<String> keywords){
        this.keywords = keywords;
    }

    public List<String> getKeywords(){
        return this.keywords;
    }


    public void setSection(BrowseExploreSection section){
        this.section = section;
    }

    public BrowseExploreSection getSection(){
        return this.section;
    }


    public void setListener(com.ixtaren.core.callbacks.StateListener listener){
        this.listener = listener;
    }

    public com.ixtaren.core.callbacks.StateListener getListener(){
        return this.listener;
    }


    public void setTitle(String title){
        this.title = title;
    }

    public String getTitle(){
        return this.title;
    }

    /**
     * Adds one to the same index that getPage, getPageIndex and clearResults share, e.g. 2 becomes
     * 3.
     */
    public void advancePage(){
        this.pageIndex++;
    }

    public void setPageIndex(int index){
        this.pageIndex = index;
    }

    public int getPageIndex(){
        return this.pageIndex;
    }

    public void setHasMore(boolean hasMore){this.hasMore = hasMore;}
    public boolean getHasMore(){return this.hasMore;}

    public void setAutoLocate(boolean autoLocate){
        this.autoLocate = autoLocate;
    }

    public boolean getAutoLocate(){
        return autoLocate;
    }

    public void setGeoCircle(BrowseSuggestionsLocations.GeoCircle geoCircle){
        // reset runs before the assignment. In the other order it would wipe the circle just set.
        // It also drops any corners, cursor and ready flag.
        reset();
        this.geoCircle = geoCircle;
    }

    public BrowseSuggestionsLocations.GeoCircle getGeoCircle() {
        return geoCircle;
    }

    public int getRadius() {
        // With no circle the radius reads as 0 rather than failing.
        return geoCircle == null ? 0 : geoCircle.getRadius();
    }

    public com.ixtaren.lib.GeoPoint getCircleCenter() {
        // Returns null when there is no circle or the circle has no center. Otherwise the center
        // is converted through toPoint.
        return (geoCircle != null && geoCircle.getCenter() != null) ? toPoint(geoCircle.getCenter()) : null;
    }


    public boolean getAreaSet(){
        return areaSet;
    }

    public void setAreaSet(boolean areaSet){
        this.areaSet = areaSet;
    }


    public com.ixtaren.lib.GeoPoint toPoint(com.ixtaren.lib.types.LatLng latLng) {
        // latLng must not be null; its getters are called directly.
        return new com.ixtaren.lib.GeoPoint(latLng.getLat(), latLng.getLng());
    }

    public com.ixtaren.lib.GeoPoint getFirstCorner() {
        return firstCorner;
    }

    public com.ixtaren.lib.GeoPoint getSecondCorner() {
        return secondCorner;
    }


    public void setCornersFromLatLng(com.ixtaren.lib.types.LatLng first, com.ixtaren.lib.types.LatLng second) {
        // Both points are converted first, then setCorners clears the old area before storing
        // them.
        setCorners(toPoint(first), toPoint(second));
    }

    public void setCorners(com.ixtaren.lib.GeoPoint firstCorner, com.ixtaren.lib.GeoPoint secondCorner) {
        // Clearing first matters for the same reason as in setGeoCircle: the new corners must
        // outlive reset.
        reset();
        this.firstCorner = firstCorner;
        this.secondCorner = secondCorner;
    }

    // Clears the current search area (corners, cursor, circle) and the ready flag.
    public void reset() {
        // Only the area fields and ready change here. pageIndex, items, query and areaSet keep
        // their values.
        this.secondCorner = null;
        this.firstCorner = null;
        this.cursor = null;
        this.geoCircle = null;
        this.ready = false;
    }


    private boolean ready;

    public void setReady(boolean ready){
        this.ready = ready;
    }

    public boolean getReady(){
        return ready;
    }


    private String cursor;

    public String getCursor(){
        return cursor;
    }

    public void setCursor(String cursor){
        // A cursor replaces any circle or box. As with the other area setters, reset must come
        // before the assignment.
        reset();
        this.cursor = cursor;
    }


    /**
     * Parcelled last.
     */
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // What a browse screen keeps while it runs; none of it is parcelled, so a restored screen
    // fetches again.
    private List<String> filterIds;
    private Request request;
    private boolean useLocation = true;
    private boolean mapVisible;
    private boolean refreshing;
    private boolean searchComplete;
    private boolean loadedResults;
    private boolean fetchFromCache;
    private boolean fetchSuspended;
    private FoursquareLocation searchLocation;
    private FoursquareLocation lastGeoLocation;
    private String nearGeoId;

    /**
     * Same field as getSource.
     */
    public BrowseMode getBrowseMode() {
        return source;
    }

    /**
     * The value of the intent the filters browse, or null.
     */
    public String getIntentValue() {
        // Gives null when filters is null or has no intent, so callers need no checks of their
        // own.
        return filters != null && filters.getIntent() != null ? filters.getIntent().getValue() : null;
    }

    public List<String> getFilterIds() {
        return filterIds;
    }

    public void setFilterIds(List<String> filterIds) {
        this.filterIds = filterIds;
    }

    /**
     * The parameters sent as they are with the results request.
     */
    public Map<String, ArrayList<String>> getParams() {
        // Same map as getExtraParams, so params set here are the ones parcelled.
        return extraParams;
    }

    public void setParams(Map<String, ArrayList<String>> params) {
        this.extraParams = params;
    }

    public int getPage() {
        // Same index as getPageIndex.
        return pageIndex;
    }

    public void setPage(int page) {
        this.pageIndex = page;
    }

    public void setItems(Group<BrowseExploreItem> items) {
        // This compiles only because Group is assignable to the ArrayList field. Both setItems
        // overloads write the same list.
        this.items = items;
    }

    /**
     * A page of results was shown: the next fetch asks for the page after it.
     */
    public void clearResults() {
        // Only the page index moves, e.g. page 0 becomes 1. Items, cursor and area stay as they
        // are.
        advancePage();
    }

    /**
     * The results request last sent; it stays while its answer is awaited or shown.
     */
    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    /**
     * A results request was sent and its search has not finished.
     */
    public boolean hasPendingRequest() {
        // Becomes true after setRequest with a non-null request and stays so until
        // setSearchComplete(true) is called.
        return request != null && !searchComplete;
    }

    public void setUseLocation(boolean useLocation) {
        this.useLocation = useLocation;
    }

    /**
     * Whether results are searched around the device rather than a chosen place.
     */
    public boolean usesCurrentLocation() {
        // useLocation starts true, so a fresh state reports true. After setLocations with a
        // non-null place it reports false even while useLocation is still true.
        return useLocation && searchLocation == null;
    }

    public boolean isMapVisible() {
        return mapVisible;
    }

    public void setMapVisible(boolean mapVisible) {
        this.mapVisible = mapVisible;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isSearchComplete() {
        return searchComplete;
    }

    public void setSearchComplete(boolean searchComplete) {
        this.searchComplete = searchComplete;
    }

    public boolean hasLoadedResults() {
        return loadedResults;
    }

    public void setLoadedResults(boolean loadedResults) {
        this.loadedResults = loadedResults;
    }

    public boolean isFetchFromCache() {
        return fetchFromCache;
    }

    public void setFetchFromCache(boolean fetchFromCache) {
        this.fetchFromCache = fetchFromCache;
    }

    public boolean isFetchSuspended() {
        return fetchSuspended;
    }

    public void setFetchSuspended(boolean fetchSuspended) {
        this.fetchSuspended = fetchSuspended;
    }

    /**
     * The place searched and the last geocoded place; a place searched replaces the device's.
     */
    public void setLocations(FoursquareLocation searchLocation, FoursquareLocation lastGeoLocation) {
        this.searchLocation = searchLocation;
        this.lastGeoLocation = lastGeoLocation;
    }

    public FoursquareLocation getSearchLocation() {
        return searchLocation;
    }

    public FoursquareLocation getLastGeoLocation() {
        return lastGeoLocation;
    }

    public String getNearGeoId() {
        return nearGeoId;
    }

    public void setNearGeoId(String nearGeoId) {
        this.nearGeoId = nearGeoId;
    }

    /**
     * The first corner of the map area searched, or null.
     */
    public FoursquareLocation getBoundsFirst() {
        // Converts on each call from the corner stored by setCorners or setCornersFromLatLng. It
        // gives null after reset.
        return firstCorner != null ? firstCorner.toLocation() : null;
    }

    public FoursquareLocation getBoundsSecond() {
        return secondCorner != null ? secondCorner.toLocation() : null;
    }

    /**
     * Whether the search is held to a section's own bounds (box, circle or geo id); not kept
     * across a parcel.
     */
    public boolean isGeoBounded() {
        // Defaults to false and is not restored from a parcel, so a restored screen must set it
        // again.
        return geoBounded;
    }

    public void setGeoBounded(boolean geoBounded) {
        this.geoBounded = geoBounded;
    }
}
