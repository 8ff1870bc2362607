/*
 * Shows explore results as a pager of items over a Google map, with a search-area button and an
 * empty-state view. Inputs enter through subjects: the hosting params on attach, the item list
 * from the arguments or from setItems, the map once getMapAsync delivers it, marker clicks, item
 * selections and search-button clicks. Final fields combine these through static function objects
 * into observables for the map, the selection, the filtered items and the button state.
 * onCreateView pairs four of those observables with actions. Order matters: onAttach supplies the
 * params, onCreateView injects the views and the map view, and onViewCreated requests the map.
 */
package com.teltania.foursquared.fragments.explore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixtaren.common.app.support.AbsMapFragment;
import com.ixtaren.common.app.support.MapHelper;
import com.ixtaren.common.geo.LocationConverter;
import com.ixtaren.common.global.AppComponent;
import com.ixtaren.common.widget.DragPanelViewPager;
import com.ixtaren.common.widget.MapFrameLayout;
import com.ixtaren.common.widget.ProgressButton;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.FoursquareType;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.VisibleRegion;
import com.teltania.foursquared.R;
import com.teltania.foursquared.settings.AppSettings;
import com.teltania.foursquared.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own drag listener for the map container and as the callback for getMapAsync, and
 * passes itself twice into ExploreMapParams.
 */
public class ExploreMapFragment extends AbsMapFragment
        implements com.ixtaren.common.widget.MapDragListener, GoogleMap.OnCameraChangeListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback,
                   ExploreCallbacks {

    /**
     * These fields are filled by ButterKnife.inject in onCreateView, so they are null until the
     * view exists. setSearchLoading and onItemViewAttached use them and need the view first.
     */
    @InjectView(R.id.mapContainer)
    MapFrameLayout mflContainer;
    @InjectView(R.id.pbSearch)
    ProgressButton pbSearch;
    @InjectView(R.id.dpvpPager)
    DragPanelViewPager dpvpExploreItemPager;
    @InjectView(R.id.llEmptyView)
    LinearLayout llEmpty;
    @InjectView(R.id.tvEmptyHeader)
    TextView tvEmptyHeader;
    @InjectView(R.id.tvEmptyBody)
    TextView tvEmptyBody;
    @InjectView(R.id.btnExpandSearch)
    Button btnExpandSearch;

    ItemPagerAdapter itemPagerAdapter;
    ExploreMapListener listener;
    int currentItemIndex;
    boolean isMapDragging;
    boolean searchEnabled;
    /**
     * Set when an area search is requested. The next camera change fades the search button in once
     * and clears the flag. setSearchLoading(false) also clears it, so a later move does not bring
     * the button back.
     */
    private boolean cameraMovePending;
    /**
     * Item views keyed by pager position, filled by onItemViewAttached. A reattached position
     * replaces its entry, and nothing here removes entries.
     */
    private final SparseArray<View> viewCache = new SparseArray<>();

    final e.i.a_2<ProgressButton> searchClickSubject = e.i.a_2.j();
    private final rx.subjects.PublishSubject<ExploreMapParams> mapStateSubject = rx.subjects.PublishSubject.j();
    private final rx.subjects.PublishSubject<GoogleMap> mapSubject = rx.subjects.PublishSubject.j();
    /**
     * Instance initializers run in declaration order, so each observable can only use ones
     * declared above it. The static function fields declared further down are already set, because
     * static initialization finishes before any instance is built. The map is derived from the
     * params and the map subject through mapStateWithMap and then mapStateFromMap.
     */
    private final rx.Observable<GoogleMap> mapObservable =
            rx.Observable.b(mapStateSubject, mapSubject, mapStateWithMap).a(mapStateFromMap);
    /**
     * Pairs the params with mapObservable through mapStateAndMap. In this class it is used only by
     * searchButtonObservable.
     */
    private final rx.Observable<android.support.v4.f.n<ExploreMapParams, GoogleMap>> mapStateObservable =
            rx.Observable.a(mapStateSubject, mapObservable, mapStateAndMap);
    /**
     * Selection state is derived from the params and the map through selectionFromMapState. The
     * item-selection, marker-selection and search-state observables all take it as an input.
     */
    private final rx.Observable<SelectedItem> selectionObservable = rx.Observable.b(mapStateSubject, mapObservable, selectionFromMapState).e();
    private final rx.subjects.PublishSubject<ExploreResults> itemsSubject = rx.subjects.PublishSubject.j();
    final e.i.a_2<BrowseExploreItem> itemSelectSubject = e.i.a_2.j();
    private final e.i.a_2<Marker> markerClickSubject = e.i.a_2.j();

    /**
     * Results from onCreate's arguments and from setItems both pass through itemsFilter before
     * reaching the search state.
     */
    private final rx.Observable<ExploreResults> itemsObservable = itemsSubject.a(itemsFilter);
    /**
     * Derives the button state from searchClickSubject and mapStateObservable through
     * searchButtonFunc. onCreateView applies it with searchButtonAction.
     */
    private final rx.Observable<SearchButtonState> searchButtonObservable =
            searchClickSubject.a(mapStateObservable, searchButtonFunc);
    private final rx.Observable<android.support.v4.f.n<SelectedItem, BrowseExploreItem>> itemSelectionObservable =
            itemSelectSubject.a(selectionObservable, itemToSelection);
    private final rx.Observable<android.support.v4.f.n<SelectedItem, Marker>> markerSelectionObservable =
            markerClickSubject.a(selectionObservable, markerToSelection);
    /**
     * The filtered items meet the map and the current selection here. onCreateView pairs this with
     * searchStateSubscriber.
     */
    private final rx.Observable<SearchState> searchStateObservable =
            rx.Observable.a(mapObservable, selectionObservable, itemsObservable, mapStateToSearch);

    /**
     * Stores the empty state as its ordinal, with -1 for null, and onCreate turns it back with
     * values()[ordinal]. For example, the third constant is saved as 2 and read back as
     * values()[2]. Reordering EmptyStateType's constants therefore changes what restored arguments
     * mean.
     */
    public static ExploreMapFragment newInstance(ArrayList<BrowseExploreItem> items, EmptyStateType emptyViewType) {
        ExploreMapFragment fragment = new ExploreMapFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("VENUES", items);
        int type = emptyViewType == null ? -1 : emptyViewType.ordinal();
        args.putInt("EMPTY_STATE", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A parent fragment implementing ExploreMapListener wins over the activity. If neither
        // implements it, listener stays null, and onSearchAreaRequested calls it directly, so a
        // host has to provide one.
        if (getParentFragment() != null && getParentFragment() instanceof ExploreMapListener) {
            listener = (ExploreMapListener)getParentFragment();
        } else {
            if (activity instanceof ExploreMapListener) {
                listener = (ExploreMapListener)activity;
            }
        }

        // Built on each attach and passed to mapStateSubject, from which mapObservable,
        // mapStateObservable and selectionObservable read the params.
        ExploreMapParams input = new ExploreMapParams(activity.getApplicationContext(), listener, this, this);
        mapStateSubject.a_(input);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();

        // Arguments are absent when the fragment is created without newInstance. In that case no
        // items are passed until setItems is called.
        if (extras != null) {
            ArrayList<BrowseExploreItem> items = extras.getParcelableArrayList("VENUES");
            int emptyState = extras.getInt("EMPTY_STATE", -1);
            // An EMPTY_STATE of -1, whether missing or stored for null, gives a null type. A
            // stored index past the enum's size would throw ArrayIndexOutOfBoundsException.
            EmptyStateType emptyStateType = emptyState == -1 ? null : EmptyStateType.values()[emptyState];
            ExploreResults input = new ExploreResults(items, emptyStateType);
            itemsSubject.a_(input);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        //AbsMapFragment provides the map view
        View mapView = super.onCreateView(inflater, container, savedState);

        //This is our content view and contains the wrapper the map view is added to
        View content = inflater.inflate(R.layout.fragment_explore_map, container, false);
        // Injection has to come before any use of mflContainer or the pager below, because it
        // fills those fields.
        ButterKnife.inject(this, content);
        // Index 0 puts the map view under the container's other children, so the pager, button and
        // empty view draw on top of it.
        mflContainer.addView(mapView, 0);
        mflContainer.setMapDragListener(this);

        dpvpExploreItemPager.setOnPageChangeListener(pageChangeListener);
        dpvpExploreItemPager.setPageTransformer(true, pageTransformer);
        // Up to four pages on each side of the current one stay attached, so overlapping
        // neighbours already exist when they come into view.
        dpvpExploreItemPager.setOffscreenPageLimit(4);
        // A negative margin makes neighbouring pages overlap the current one instead of leaving a
        // gap between them.
        dpvpExploreItemPager.setPageMargin(DisplayUtils.dpToPx(-38));

        pbSearch.setOnClickListener(searchClickListener);

        // Binds the search button state to this fragment
        e.a.a.a_2.a(this, searchButtonObservable).a(searchButtonAction);
        // Binds the selection->marker observable (user clicks on a map marker)
        e.a.a.a_2.a(this, markerSelectionObservable).a(markerSelectionSubscriber);
        // Binds the selection->item observable
        e.a.a.a_2.a(this, itemSelectionObservable).a(itemSelectionSubscriber);
        // Binds changes in search state (map, list of items, selection)
        e.a.a.a_2.a(this, searchStateObservable).a(searchStateSubscriber);

        return mflContainer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map reaches mapSubject only after this request completes, through onMapReady.
        getMapAsync(this);
    }

    @Override
    protected boolean isMyLocationEnabled() {
        // Keeps the my-location layer of the base map fragment turned off.
        return false;
    }

    @Override
    protected MapHelper createMapHelper() {
        return new MapHelper();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mapSubject.a_(googleMap);
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        // Only the first camera change after an area search request shows the button again; later
        // changes leave it as it is.
        if (cameraMovePending) {
            cameraMovePending = false;
            com.teltania.foursquared.util.ViewAnimations.fadeIn(pbSearch, 100, 0, null);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        markerClickSubject.a_(marker);
        // Returning true consumes the click, so the map skips its default of centering on the
        // marker and opening its info window.
        return true;
    }

    @Override
    public void onSearchAreaRequested() {
        // The flag is set before the search goes out, so the camera change that follows shows the
        // button. getMap needs the map to be ready at this point.
        cameraMovePending = true;
        GoogleMap map = getMap();
        // The center plus the north-east and south-west corners of what is on screen define the
        // area passed to the listener.
        SearchRegion region = getVisibleRegionLocations(map);
        listener.searchArea(region.center, region.northEast, region.southWest);
    }

    /**
     * Built with this fragment during construction and attached to pbSearch in onCreateView.
     */
    private final View.OnClickListener searchClickListener = new SearchClickListener(this);

    @Override
    public void onSearchEnabledChanged(boolean enabled) {}

    @Override
    public void onItemViewAttached(int position, View view) {
        cacheItemView(position, view);
        // The first page becomes the drag view as soon as it attaches, provided the pager is still
        // on page 0. Pages at other positions are only cached.
        if (position == 0 && dpvpExploreItemPager.getCurrentItem() == 0) {
            dpvpExploreItemPager.setSelectedDragView(view);
        }
    }

    private void selectItemOfType(FoursquareType type) {
        if (type != null) {
            // PagerAdapter's default getItemPosition returns POSITION_UNCHANGED or POSITION_NONE,
            // both negative, so a type the adapter does not place is ignored. A match at the
            // current page also causes no jump.
            int position = dpvpExploreItemPager.getAdapter().getItemPosition(type);

            if (position >= 0 && position != dpvpExploreItemPager.getCurrentItem()) {
                dpvpExploreItemPager.setCurrentItem(position);
            }
        }
    }

    /**
     * Installed on the pager in onCreateView, together with the page transformer.
     */
    final ViewPager.OnPageChangeListener pageChangeListener = new ExplorePageChangeListener(this);

    /**
     * Unlike newInstance, this does not write the results to the arguments. After recreation,
     * onCreate brings back only the list given to newInstance.
     */
    public void setItems(List<BrowseExploreItem> items, EmptyStateType emptyViewType) {
        ExploreResults input = new ExploreResults(items, emptyViewType);
        itemsSubject.a_(input);
    }

    public void setSearchLoading(boolean loading) {
        // Loading marks the button busy and fades it in. Ending it fades the button out and clears
        // cameraMovePending, so a camera move left over from the request no longer brings the
        // button back.
        if (loading) {
            pbSearch.setLoading(true);
            com.teltania.foursquared.util.ViewAnimations.fadeIn(pbSearch, 100, 0, null);
        } else {
            com.teltania.foursquared.util.ViewAnimations
                    .fadeOut(pbSearch, 100, 0, new SearchButtonHiddenListener(this));
            cameraMovePending = false;
        }
    }

    private void cacheItemView(int position, View view) {
        viewCache.put(position, view);
    }

    /**
     * Returns null for a position whose view was never attached.
     */
    private View getCachedItemView(int position) {
        return viewCache.get(position);
    }

    /**
     * Keeps only items with a venue and carries the empty state over. For example, items [a with
     * venue, b without, c with] give [a, c], and a null list gives an empty list rather than null.
     */
    private static ExploreResults filterVenueItems(ExploreResults source) {
        List<BrowseExploreItem> filteredItems = new ArrayList<>();
        List<BrowseExploreItem> items = source.items;

        if (items != null) {
            for (BrowseExploreItem item : items) {
                if (item.getVenue() != null) {
                    filteredItems.add(item);
                }
            }
        }
        return new ExploreResults(filteredItems, source.emptyStateType);
    }

    /**
     * Prefers the location saved in AppSettings, falls back to AppComponent's default when none is
     * saved, then converts the result to a LatLng.
     */
    private static LatLng getDefaultLocation(Context context) {
        AppSettings settings = AppSettings.getInstance();
        FoursquareLocation defaultLocation = settings.getLocation(context);

        if (defaultLocation == null) {
            AppComponent appComponent = AppComponent.getInstance();
            defaultLocation = appComponent.getDefaultLocation(context);
        }
        return LocationConverter.toLatLng(defaultLocation);
    }

    /**
     * Works from the bounds of the visible region, so a tilted or rotated camera yields the
     * bounding box around what is shown. All three points are converted to FoursquareLocation for
     * the listener.
     */
    private static SearchRegion getVisibleRegionLocations(GoogleMap map) {
        Projection regionProjection = map.getProjection();
        VisibleRegion region = regionProjection.getVisibleRegion();
        LatLng northEast = region.latLngBounds.northeast;
        LatLng southWest = region.latLngBounds.southwest;
        LatLng center = region.latLngBounds.getCenter();

        FoursquareLocation neLoc = LocationConverter.toFoursquareLocation(northEast);
        FoursquareLocation swLoc = LocationConverter.toFoursquareLocation(southWest);
        FoursquareLocation cLoc = LocationConverter.toFoursquareLocation(center);

        return new SearchRegion(cLoc, neLoc, swLoc);
    }

    // Maps a map params/map pair to the map
    private static final e.c.g<android.support.v4.f.n<ExploreMapParams, GoogleMap>, GoogleMap> mapStateFromMap = new PairToMapFunc();

    // Filters the items in the result set
    private static final e.c.g<ExploreResults, ExploreResults> itemsFilter = new VenueItemsFilterFunc();

    //Pairs a clicked map marker with the selected item
    private static final e.c.h<Marker, SelectedItem, android.support.v4.f.n<SelectedItem, Marker>> markerToSelection =
            new MarkerSelectionFunc();

    //Combines the map, the selected item and the current explore results into the search state
    private static final e.c.i<GoogleMap, SelectedItem, ExploreResults, SearchState> mapStateToSearch =
            new SearchStateFunc();

    //Pairs an explore item with the selected item
    private static final e.c.h<BrowseExploreItem, SelectedItem, android.support.v4.f.n<SelectedItem, BrowseExploreItem>> itemToSelection =
            new ItemSelectionFunc();

    // Pairs map state with the map instance
    private static final e.c.h<ExploreMapParams, GoogleMap, android.support.v4.f.n<ExploreMapParams, GoogleMap>> mapStateWithMap =
            new MapStatePairFunc();

    // Creates selection state from map and map state
    private static final e.c.h<ExploreMapParams, GoogleMap, SelectedItem> selectionFromMapState =
            new SelectionFunc();

    // Pairs map state with the map instance
    private static final e.c.h<ExploreMapParams, GoogleMap, android.support.v4.f.n<ExploreMapParams, GoogleMap>> mapStateAndMap =
            new MapStateAndMapFunc();

    // Produces the search button state from the button and the map state
    private static final e.c.h<ProgressButton, android.support.v4.f.n<ExploreMapParams, GoogleMap>, SearchButtonState> searchButtonFunc =
            new SearchButtonStateFunc();

    // Applies the search button state
    private static final rx.functions.Action1<SearchButtonState> searchButtonAction = new SearchButtonAction();

    /**
     * Unlike the static functions above, these actions take this fragment, so they are instance
     * fields. onCreateView pairs each with its observable.
     */
    private final rx.functions.Action1<android.support.v4.f.n<SelectedItem, Marker>> markerSelectionSubscriber =
            new MarkerSelectionAction(this);
    private final rx.functions.Action1<android.support.v4.f.n<SelectedItem, BrowseExploreItem>> itemSelectionSubscriber =
            new ItemSelectionAction(this);

    private final rx.functions.Action1<SearchState> searchStateSubscriber =
            new SearchStateAction(this);

    /**
     * Holds no fragment reference, so one static instance serves every fragment. onCreateView
     * installs it with reversed page drawing order.
     */
    private static final ViewPager.PageTransformer pageTransformer =
            new ExplorePageTransformer();

}
