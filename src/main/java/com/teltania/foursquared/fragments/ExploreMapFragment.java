/*
 * Shows explore results as map markers with a swipeable pager of item cards beneath. Rx subjects
 * tie everything together: onCreateView pushes a MapConfig and onMapReady pushes the GoogleMap,
 * and the two combine into a configured map and a MarkerController. These combine with the
 * filtered explore data into a MapState, which rebuilds the pager, the markers and the empty
 * panel. Clicks on the search button, draw button or markers, and pager selections, are paired
 * with the latest map or controller by withLatestFrom, so any that arrive before those exist are
 * dropped. The order of calls matters: onCreateView subscribes and emits the config, then
 * onViewCreated creates mapViewModel, emits the arguments and requests the map.
 */
package com.teltania.foursquared.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.R;
import com.ixtaren.common.api.ExploreArgs;
import com.ixtaren.common.app.support.AbsMapFragment;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.global.ExploreLocation;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.util.LatLngConverter;
import com.ixtaren.common.util.AnimUtils;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.widget.DragPanelViewPager;
import com.ixtaren.common.widget.MapFrameLayout;
import com.ixtaren.common.widget.ProgressButton;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.ActivityNavigation;
import com.ixtaren.lib.types.BrowseExploreContext;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseExplorePivot;
import com.ixtaren.lib.types.BrowseSuggestionsLocations.BrowseSuggestionsGeoBounds;
import com.ixtaren.lib.types.ExploreItemDisplayType;
import com.ixtaren.lib.types.CurrentVenue;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.SuggestedModifications;
import com.ixtaren.location.LocationHistory;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.VisibleRegion;
import com.teltania.foursquared.adapter.ExploreItemAdapter;
import com.teltania.foursquared.explore.map.ExploreMapCallbacks;
import com.teltania.foursquared.explore.map.MarkerController;
import com.teltania.foursquared.util.ExploreLocationHelper;
import com.teltania.foursquared.util.NavigationHelper;
import com.teltania.foursquared.viewmodel.ExploreMapViewModel;
import com.teltania.foursquared.viewmodel.ExploreViewCallbacks;
import com.teltania.foursquared.viewmodel.ExploreViewModel.EmptyState;
import com.teltania.foursquared.widget.MapDrawPolygonView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExploreMapFragment extends AbsMapFragment implements MapFrameLayout.MapDragListener, GoogleMap.OnCameraChangeListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback, ExploreMapCallbacks {

    private static final String TAG = ExploreMapFragment.class.getSimpleName();
    private static final String ARG_VENUES = TAG + ".VENUES";
    private static final String ARG_EMPTY_STATE = TAG + ".EMPTY_STATE";
    private static final String ARG_VIEWMODEL = TAG + ".EXTRA_VIEWMODEL";
    private static final String ARG_NEAR_VENUE = TAG + ".EXTRA_NEAR_VENUE";

    private static final ViewPager.PageTransformer ALPHA_PAGE_TRANSFORMER = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            final float alpha;
            if (position <= 1 && position >= -1) {
                // Alpha is 1 until a page is 0.6 of a page off centre, then falls linearly. For
                // example, position 0.5 gives 1.1, capped to 1; position -0.8 gives 0.8; and
                // position ±1 gives 0.6.
                alpha = Math.min(1 - Math.abs(position) + 0.6f, 1);
            } else {
                // Pages more than one position away are fully transparent.
                alpha = 0;
            }
            page.setAlpha(alpha);
        }
    };

    /**
     * Runs setUpMap on each (config, map) pair and passes the configured map on.
     */
    private static final rx.functions.Func1<Pair<MapConfig, GoogleMap>, GoogleMap> MAP_SELECTOR =
            ExploreMapFragment::setUpMap;

    /**
     * Builds a new MarkerController each time the config or the map changes.
     */
    private static final rx.functions.Func2<MapConfig, GoogleMap, MarkerController> MAP_STATE_FACTORY =
            (config, map) -> new MarkerController(config.context, map);

    /**
     * Pairs the clicked button with the configured map and the host callbacks taken from the
     * config.
     */
    private static final rx.functions.Func2<ProgressButton, Pair<MapConfig, GoogleMap>, SearchParams> SEARCH_ACTION =
            (button, data) -> new SearchParams(button, data.second, data.first.viewModel);

    /**
     * Ignores the map pair entirely; combining with it only holds back draw clicks until a
     * configured map exists.
     */
    private static final rx.functions.Func2<Pair<MapDrawPolygonView, ViewPager>, Pair<MapConfig, GoogleMap>, DrawState> DRAW_ACTION =
            (data, other) -> new DrawState(data.first, data.second);

    private static final rx.functions.Action1<SearchParams> onSearchSuccess =
            params -> {
                // Puts the button into its loading state, then reports the visible region's centre
                // and corners to the host as the new search area.
                params.progressButton.setLoading(true);
                VisibleBounds visibleBounds = getVisibleRegionLocations(params.map);
                params.viewModel.onLocationSelected(visibleBounds.center, visibleBounds.northeast, visibleBounds.southwest);
            };

    // Toggles draw mode and hides the pager while drawing
    private static final rx.functions.Action1<DrawState> onDrawSuccess =
            drawState -> {
                boolean drawMode = !drawState.drawView.getIsInDrawMode();
                drawState.drawView.setIsInDrawMode(drawMode);
                drawState.pager.setVisibility(drawMode ? View.GONE : View.VISIBLE);
            };

    @Override
    protected boolean shouldRetainInstance() {
        return false;
    }

    static class MapState {

        /**
         * Snapshot that stateAction renders, built by combineLatest from the map, the marker
         * controller and the filtered explore data.
         */
        final GoogleMap map;
        final MarkerController markerController;
        final List<BrowseExploreItem> items;
        final EmptyState viewModelState;
        final CurrentVenue venue;

        MapState(GoogleMap map, MarkerController markerController, ExploreData data) {
            this.map = map;
            this.markerController = markerController;
            this.items = data.items;
            this.viewModelState = data.viewModelState;
            this.venue = data.venue;
        }

    }

    /**
     * Views and listeners that setUpMap needs. It is built once per onCreateView, and its context
     * is the application context, not the activity.
     */
    static class MapConfig {
        final Context context;
        final ExploreViewCallbacks viewModel;
        final GoogleMap.OnCameraChangeListener cameraChangeListener;
        final GoogleMap.OnMarkerClickListener markerClickListener;
        final MapDrawPolygonView drawView;
        final ViewPager pager;

        MapConfig(Context context, ExploreViewCallbacks viewModel,
                  GoogleMap.OnCameraChangeListener cameraChangeListener,
                  GoogleMap.OnMarkerClickListener markerClickListener,
                  MapDrawPolygonView drawView,
                  ViewPager pager) {
            this.context = context;
            this.viewModel = viewModel;
            this.cameraChangeListener = cameraChangeListener;
            this.markerClickListener = markerClickListener;
            this.drawView = drawView;
            this.pager = pager;
        }
    }

    /**
     * Everything onSearchSuccess needs to read the visible region and report it.
     */
    static class SearchParams {
        final ProgressButton progressButton;
        final GoogleMap map;
        final ExploreViewCallbacks viewModel;

        SearchParams(ProgressButton progressButton, GoogleMap map, ExploreViewCallbacks viewModel) {
            this.progressButton = progressButton;
            this.map = map;
            this.viewModel = viewModel;
        }
    }

    /**
     * The two views onDrawSuccess toggles.
     */
    static class DrawState {
        final MapDrawPolygonView drawView;
        final ViewPager pager;

        DrawState(MapDrawPolygonView drawView, ViewPager pager) {
            this.drawView = drawView;
            this.pager = pager;
        }
    }

    /**
     * Explore items, empty state and near venue, as passed to newInstance or setExploreItems.
     */
    static class ExploreData {
        final List<BrowseExploreItem> items;
        final EmptyState viewModelState;
        final CurrentVenue venue;

        ExploreData(List<BrowseExploreItem> items, EmptyState viewModelState, CurrentVenue venue) {
            this.items = items;
            this.viewModelState = viewModelState;
            this.venue = venue;
        }
    }

    /**
     * Visible map region converted to FoursquareLocation values; center is the centre of the
     * bounds box.
     */
    private static class VisibleBounds {
        final FoursquareLocation center;
        final FoursquareLocation northeast;
        final FoursquareLocation southwest;

        VisibleBounds(FoursquareLocation center, FoursquareLocation northeast, FoursquareLocation southwest) {
            this.center = center;
            this.northeast = northeast;
            this.southwest = southwest;
        }
    }

    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;

    @BindView(R.id.tvEmptyHeader)
    TextView tvEmptyHeader;

    @BindView(R.id.tvEmptyBody)
    TextView tvEmptyBody;

    @BindView(R.id.btnExpandSearch)
    Button btnExpandSearch;

    @BindView(R.id.pbSearch)
    ProgressButton pbSearch;

    @BindView(R.id.btnDraw)
    Button btnDraw;

    @BindView(R.id.dpvpExploreItemPager)
    DragPanelViewPager dpvpExploreItemPager;

    @BindView(R.id.mdpvDrawPolygonView)
    MapDrawPolygonView mdpvDrawPolygonView;

    @BindView(R.id.mflContainer)
    MapFrameLayout mflContainer;

    /**
     * Page views registered through setPageView, keyed by pager position, so a selected page's
     * view can be handed to the drag pager.
     */
    private final SparseArray<View> pageViews = new SparseArray<>();

    /**
     * Set in onAttach and dereferenced without null checks, so the parent fragment or activity
     * must implement ExploreViewCallbacks.
     */
    private ExploreViewCallbacks host;
    /**
     * Holds trafficEnabled, zoomLevel (used here as the last selected page index) and mapReady. It
     * survives recreation through the arguments bundle.
     */
    private ExploreMapViewModel mapViewModel;
    /**
     * Replaced on every rendered MapState; it stays null until the first one.
     */
    private ExploreItemAdapter pagerAdapter;

    private final rx.subjects.BehaviorSubject<ProgressButton> progressButtonSubject = rx.subjects.BehaviorSubject.create();
    private final rx.subjects.BehaviorSubject<Pair<MapDrawPolygonView, ViewPager>> drawViewSubject = rx.subjects.BehaviorSubject.create();
    /**
     * Receives one MapConfig per onCreateView; BehaviorSubject replays it to chains that subscribe
     * later.
     */
    private final rx.subjects.BehaviorSubject<MapConfig> viewModelSubject = rx.subjects.BehaviorSubject.create();
    /**
     * Receives the map from onMapReady.
     */
    private final rx.subjects.BehaviorSubject<GoogleMap> mapSubject = rx.subjects.BehaviorSubject.create();
    /**
     * Re-emits a configured map whenever either the config or the map changes.
     */
    private final rx.Observable<GoogleMap> mapObservable = rx.Observable.combineLatest(viewModelSubject, mapSubject, Pair::new)
            .map(MAP_SELECTOR);
    /**
     * zip pairs the nth config with the nth configured map, in emission order.
     */
    private final rx.Observable<Pair<MapConfig, GoogleMap>> mapWithConfigObservable = rx.Observable.zip(viewModelSubject, mapObservable, Pair::new);
    /**
     * share() lets the state, marker-click and item-click chains subscribe to one upstream, so
     * they use the same MarkerController.
     */
    private final rx.Observable<MarkerController> exploreStateObservable = rx.Observable.combineLatest(viewModelSubject, mapObservable, MAP_STATE_FACTORY).share();

    private final rx.subjects.BehaviorSubject<ExploreData> argsSubject = rx.subjects.BehaviorSubject.create();
    private final rx.subjects.BehaviorSubject<BrowseExploreItem> itemSubject = rx.subjects.BehaviorSubject.create();
    private final rx.subjects.BehaviorSubject<Marker> markerSubject = rx.subjects.BehaviorSubject.create();

    /**
     * Every data update passes through filterVenueItems before it reaches the state.
     */
    private final rx.Observable<ExploreData> argsObservable = argsSubject.map(ExploreMapFragment::filterVenueItems);
    /**
     * A search click emits only if a configured map already exists; earlier clicks are lost.
     */
    private final rx.Observable<SearchParams> searchObservable = progressButtonSubject.withLatestFrom(mapWithConfigObservable, SEARCH_ACTION);
    private final rx.Observable<DrawState> drawObservable = drawViewSubject.withLatestFrom(mapWithConfigObservable, DRAW_ACTION);
    private final rx.Observable<Pair<BrowseExploreItem, MarkerController>> itemPairObservable = itemSubject.withLatestFrom(exploreStateObservable, Pair::new);
    private final rx.Observable<Pair<Marker, MarkerController>> markerPairObservable = markerSubject.withLatestFrom(exploreStateObservable, Pair::new);

    /**
     * Fires whenever the map, the controller or the data changes. A new setExploreItems call
     * therefore re-renders with the current controller.
     */
    private final rx.Observable<MapState> stateObservable = rx.Observable.combineLatest(mapObservable, exploreStateObservable, argsObservable, MapState::new);

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            // A drag marks the next selection as user-made. Selections from scrollToItem, or the
            // direct call in onState, leave the flag false and are not logged.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                mapViewModel.trafficEnabled = true;
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Returns early before the first state has built an adapter.
            if (pagerAdapter == null || pagerAdapter.getCount() < position) return;
            BrowseExploreItem item = pagerAdapter.getExploreItem(position);
            // Feeds itemClickAction, which highlights the marker for this item.
            itemSubject.onNext(item);

            // The page view may still be null if setPageView has not yet registered that position;
            // setPageView covers page 0 in that case.
            if (position == dpvpExploreItemPager.getCurrentItem()) {
                View pageView = getPageView(position);
                dpvpExploreItemPager.setSelectedDragView(pageView);
            }

            if (mapViewModel.trafficEnabled) {
                // Compares with the previously selected page stored in zoomLevel. Moving from 2 to
                // 3 logs swipeForward with 3, moving from 3 to 1 logs swipeBackward with 1, and an
                // equal position logs nothing.
                if (position > mapViewModel.zoomLevel) {
                    ActionLogger.getInstance().log(ActionFactory.Pager.swipeForward("batman-discovery-map", position));
                } else if (position < mapViewModel.zoomLevel) {
                    ActionLogger.getInstance().log(ActionFactory.Pager.swipeBackward("batman-discovery-map", position));
                }

                // Records this page as the new reference and clears the flag until the next drag.
                mapViewModel.zoomLevel = position;
                mapViewModel.trafficEnabled = false;
            }
        }
    };

    private final rx.functions.Action1<Pair<Marker, MarkerController>> markerClickAction = data -> {
        Marker marker = data.first;
        MarkerController markers = data.second;
        // The controller is told about the marker first, then the pager scrolls to the marker's
        // item. The scroll fires onPageSelected, which sends the item through itemClickAction and
        // calls clonedMarkerClicked again with that item's marker.
        markers.clonedMarkerClicked(marker);
        scrollToItem(markers.getItemForMarkerId(marker.getId()));
    };
    private final rx.functions.Action1<Pair<BrowseExploreItem, MarkerController>> itemClickAction = data -> {
        BrowseExploreItem item = data.first;
        // Looks up the item's marker and treats it as clicked, keeping the map highlight in step
        // with the pager.
        data.second.clonedMarkerClicked(data.second.getMarkerForItem(item));
    };
    private final rx.functions.Action1<MapState> stateAction = new rx.functions.Action1<MapState>() {

        @Override
        public void call(MapState data) {
            onState(data);
        }

        public void onState(MapState data) {
            List<BrowseExploreItem> items = data.items;
            EmptyState emptyState = data.viewModelState;
            CurrentVenue venue = data.venue;
            MarkerController markers = data.markerController;
            GoogleMap map = data.map;

            // Markers are cleared first so repeated states do not stack old markers on the map.
            markers.clearMarkers();

            // A fresh adapter is built for each state because the item list may differ from the
            // last one.
            pagerAdapter = new ExploreItemAdapter(getChildFragmentManager(), "batman-discovery-map");
            pagerAdapter.setItems(items);
            dpvpExploreItemPager.setAdapter(pagerAdapter);

            // The empty panel appears only when there are no items and a state is given. With no
            // items and a null state, neither branch runs, so llEmpty keeps its previous
            // visibility and no markers are added.
            if (items.isEmpty() && emptyState != null) {
                llEmpty.setVisibility(View.VISIBLE);

                if (emptyState == EmptyState.EMPTY_NO_SAVES_LIKES) {
                    tvEmptyHeader.setText(R.string.view_empty_body_no_likes_saves);
                    tvEmptyBody.setText(R.string.view_empty_search_text);
                } else if (emptyState == EmptyState.EMPTY_NO_LIKES) {
                    tvEmptyHeader.setText(R.string.filter_no_likes);
                    tvEmptyBody.setText(R.string.view_empty_likes_body_text);
                } else if (emptyState == EmptyState.EMPTY_NO_SAVES) {
                    tvEmptyHeader.setText(R.string.filter_no_saves);
                    tvEmptyBody.setText(R.string.view_empty_saves_body_text);
                } else {
                    // Any other empty state falls back to the generic no-results text.
                    tvEmptyHeader.setText(R.string.search_no_results);
                    tvEmptyBody.setText(R.string.view_empty_search_text);
                }

                SuggestedModifications suggested = host.getSuggestedModifications();
                BrowseSuggestionsGeoBounds expandedBounds = suggested == null ? null : suggested.getBoundsExpansion();

                // The expand button appears only when the suggestions carry a bounds expansion
                // with a box; clicking it reloads explore with true.
                if (expandedBounds == null || expandedBounds.getBox() == null) {
                    btnExpandSearch.setVisibility(View.GONE);
                } else {
                    btnExpandSearch.setVisibility(View.VISIBLE);
                    btnExpandSearch.setOnClickListener(view -> {
                        host.reloadExplore(true);
                    });
                }
            } else if (!items.isEmpty()) {
                llEmpty.setVisibility(View.GONE);

                // addMarkers returns the bounds around the markers it placed, which are used for
                // the camera below.
                LatLngBounds bounds = markers.addMarkers(ExploreMapFragment.this, items, venue);
                ExploreLocation location = host.getExploreLocation();
                // For a polygon search, the stored polygon is drawn again over the new results.
                boolean showPolygon = location.getLocationType() == ExploreLocation.LocationType.POLYGON;
                if (showPolygon) {
                    mdpvDrawPolygonView.setPolygon(location.getPolygon());
                }

                // When both near and search locations are set, setUpMap has already fitted the
                // camera to them. Otherwise the camera fits the markers with 30 px padding.
                if (location.getNearLocation() == null || location.getSearchLocation() == null) {
                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 30));
                }

                // Selects the first page by hand so its marker is highlighted and its drag view is
                // set. With trafficEnabled normally false here, no swipe is logged.
                pageChangeListener.onPageSelected(0);
            }
        }
    };

    public static ExploreMapFragment newInstance(List<BrowseExploreItem> exploreItems, EmptyState exploreState, CurrentVenue nearVenue) {
        ExploreMapFragment instance = new ExploreMapFragment();
        Bundle args = new Bundle();

        // Items are copied into an ArrayList for the bundle; a null list is stored as null.
        ArrayList<BrowseExploreItem> buffer = exploreItems == null ? null : new ArrayList<>(exploreItems);
        args.putParcelableArrayList(ARG_VENUES, buffer);

        // The empty state is stored as its ordinal, or -1 for null. onViewCreated decodes it with
        // values()[index], so reordering EmptyState changes what restored instances read.
        int stateIndex = exploreState == null ? -1 : exploreState.ordinal();
        args.putInt(ARG_EMPTY_STATE, stateIndex);

        if (nearVenue != null) {
            args.putParcelable(ARG_NEAR_VENUE, nearVenue);
        }

        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onAttach(Activity host) {
        super.onAttach(host);
        // A parent fragment implementing the callbacks takes precedence over the activity.
        if (getParentFragment() != null && getParentFragment() instanceof ExploreViewCallbacks) {
            this.host = (ExploreViewCallbacks) getParentFragment();

        } else if (host instanceof ExploreViewCallbacks) {
            this.host = (ExploreViewCallbacks) host;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // The base class creates the map view, which is inserted at index 0 so it draws beneath
        // the overlays inflated from the layout.
        View mapView = super.onCreateView(inflater, container, state);

        View view = inflater.inflate(R.layout.fragment_explore_map_new, container, false);
        ButterKnife.bind(this, view);

        mflContainer.addView(mapView, 0);
        mflContainer.setMapDragListener(this);

        dpvpExploreItemPager.setOnPageChangeListener(pageChangeListener);
        dpvpExploreItemPager.setPageTransformer(true, ALPHA_PAGE_TRANSFORMER);
        // Keeps up to four pages on each side alive. The negative margin overlaps neighbouring
        // pages by 38 dp.
        dpvpExploreItemPager.setOffscreenPageLimit(4);
        dpvpExploreItemPager.setPageMargin(DimensionUtil.dpToPx(-38));

        pbSearch.setOnClickListener(this::onProgressButtonClicked);
        btnDraw.setOnClickListener(this::onDrawButtonClicked);

        MapConfig config = new MapConfig(getActivity().getApplicationContext(), host, ExploreMapFragment.this,
                ExploreMapFragment.this, mdpvDrawPolygonView, dpvpExploreItemPager);

        // Emitting before the subscriptions below is fine, because BehaviorSubject replays the
        // latest config to them.
        viewModelSubject.onNext(config);

        // Each chain is bound to the fragment lifecycle and delivers on the main thread, since all
        // of them touch views or the map.
        searchObservable.compose(bindToLifecycle())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(onSearchSuccess);

        drawObservable.compose(bindToLifecycle())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(onDrawSuccess);

        markerPairObservable.compose(bindToLifecycle())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(markerClickAction);

        itemPairObservable.compose(bindToLifecycle())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(itemClickAction);

        stateObservable.compose(bindToLifecycle())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(stateAction);

        return mflContainer;
    }

    void onProgressButtonClicked(View view) {
        progressButtonSubject.onNext((ProgressButton) view);
    }

    void onDrawButtonClicked(View view) {
        drawViewSubject.onNext(new Pair<>(mdpvDrawPolygonView, dpvpExploreItemPager));
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);

        Bundle args = getArguments();
        // On restore, the model is read from the arguments, where onSaveInstanceState put it, not
        // from the saved-state bundle.
        if (state != null) {
            mapViewModel = args.getParcelable(ARG_VIEWMODEL);

        } else {
            mapViewModel = new ExploreMapViewModel();
        }

        if (args != null) {
            ArrayList<BrowseExploreItem> exploreItems = args.getParcelableArrayList(ARG_VENUES);
            int stateIndex = args.getInt(ARG_EMPTY_STATE, -1);

            // Reverses the ordinal encoding from newInstance; -1 means no empty state.
            EmptyState exploreState = stateIndex == -1 ? null : EmptyState.values()[stateIndex];
            CurrentVenue nearVenue = args.getParcelable(ARG_NEAR_VENUE);

            ExploreData data = new ExploreData(exploreItems, exploreState, nearVenue);
            // Nothing renders yet; stateObservable also waits for the map from getMapAsync.
            argsSubject.onNext(data);
        }

        // The map arrives in onMapReady, which completes the map chain.
        getMapAsync(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The draw button is shown only when Google Play services report SUCCESS.
        if (com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) {
            btnDraw.setVisibility(View.VISIBLE);
        } else {
            btnDraw.setVisibility(View.GONE);
        }

        // Reattaches the adapter detached in onSaveInstanceState and restores the last selected
        // page without animation. Before the first state, pagerAdapter is still null.
        dpvpExploreItemPager.setAdapter(pagerAdapter);
        dpvpExploreItemPager.setCurrentItem(mapViewModel.zoomLevel, false);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Detaches the adapter before the state is saved. The model goes into the arguments so
        // that onViewCreated can read it back after recreation.
        dpvpExploreItemPager.setAdapter(null);
        getArguments().putParcelable(ARG_VIEWMODEL, mapViewModel);
    }

    @Override
    public void onDestroy() {
        if (getMap() != null) {
            // Turns off the my-location layer before the base class tears down the map.
            getMap().setMyLocationEnabled(false);
        }

        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        mapSubject.onNext(map);
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        // mapReady is set by onSearchAreaRequested. The first camera change after that shows the
        // search button and clears the flag, so later camera moves do not animate it again.
        if (mapViewModel.mapReady) {
            mapViewModel.mapReady = false;
            AnimUtils.animateIn(pbSearch, 100, 0, null);
        }
    }

    @Override
    public void onMapDragFinished() {
        onSearchAreaRequested();
    }

    @Override
    public void onSearchAreaRequested() {
        // Arms onCameraChange to reveal the search button on the next camera move.
        mapViewModel.mapReady = true;

        // Only the visible corners go to the host here; the centre is used by the search button
        // path.
        VisibleBounds visibleBounds = getVisibleRegionLocations(getMap());
        host.onNearLocationChanged(visibleBounds.northeast, visibleBounds.southwest);
    }

    @Override
    public void setPageView(int position, View view) {
        putPageView(position, view);

        // Covers page 0 when its view is registered after onPageSelected(0) has already run with
        // no view available.
        if (position == 0 && dpvpExploreItemPager.getCurrentItem() == 0) {
            dpvpExploreItemPager.setSelectedDragView(view);
        }
    }

    @Override
    public void onPivotSelected(int index, BrowseExplorePivot pivot) {
        ActivityNavigation.Target target = pivot.getTarget();

        // Three cases: a navigation target opens directly, a push-view pivot starts a new explore
        // screen, and anything else is delegated to the host.
        if (target != null) {
            NavigationHelper.openTarget(this, target);

        } else if (pivot.isPushView()) {
            String query = pivot.getId();
            BrowseExploreFilters filters = pivot.getActiveFilters();
            BrowseExploreContext searchContext = pivot.getContext();
            List<Map<String, List<String>>> additionalParams = pivot.getAdditionalParams();

            ExploreArgs.ExploreArgsBuilder builder = new ExploreArgs.ExploreArgsBuilder()
                    .setSearchTag(query)
                    .setFilters(filters)
                    .setDisplayMode(ExploreArgs.DisplayMode.MAP)
                    .setExtraParamsFromList(additionalParams);

            ExploreLocation sourceLocation = host.getExploreLocation();
            // The new explore screen gets its own ExploreLocation instance, filled by copyFrom
            // from the host location with the pivot context applied.
            ExploreLocation copyLocation = new ExploreLocation();

            copyLocation.copyFrom(ExploreLocationHelper.applyContext(sourceLocation, searchContext));
            builder.setLocation(copyLocation);

            ExploreArgs args = builder.build();
            startActivity(ExploreFragment.newIntentWithArgs(getActivity(), args));

        } else {
            host.onPivotSelected(pivot);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The marker is handled later through markerSubject, once a MarkerController exists.
        markerSubject.onNext(marker);
        // Returning true consumes the click, so the map skips its default marker behaviour.
        return true;
    }

    private void scrollToItem(FoursquareType item) {
        if (item != null) {
            // Negative positions, meaning the item is not found, and the page already shown are
            // ignored, so no redundant page change fires.
            int position = dpvpExploreItemPager.getAdapter().getItemPosition(item);
            if (position >= 0 && position != dpvpExploreItemPager.getCurrentItem()) {
                dpvpExploreItemPager.setCurrentItem(position);
            }
        }
    }

    public void setExploreItems(List<BrowseExploreItem> items, EmptyState exploreState, CurrentVenue nearVenue) {
        // External data updates go through the same filter-and-render path as the initial
        // arguments.
        ExploreData data = new ExploreData(items, exploreState, nearVenue);
        argsSubject.onNext(data);
    }

    public void setSearchLoading(boolean isLoading) {
        // Loading shows the button and animates it in. When loading ends, it fades out and only
        // then leaves the loading state.
        if (isLoading) {
            pbSearch.setLoading(true);
            AnimUtils.animateIn(pbSearch, 100, 0, null);

        } else {
            AnimUtils.animateOut(pbSearch, 100, 0, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator anim) {
                    // The check runs because this callback fires after the animation, when the
                    // view binding may no longer hold the button.
                    if (pbSearch != null) {
                        pbSearch.setLoading(false);
                    }
                }
            });

            // Disarms onCameraChange, so the button stays hidden until the next drag or
            // search-area request.
            mapViewModel.mapReady = false;
        }
    }

    private void putPageView(int position, View view) {
        pageViews.put(position, view);
    }

    private View getPageView(int position) {
        return pageViews.get(position);
    }

    /**
     * Keeps only items with the four card display types the map pager shows. For example, a list
     * of three items of which two have VENUE or SLIM_PATH_TARGET yields two items. A null list
     * becomes an empty list, so onState can call isEmpty safely.
     */
    private static ExploreData filterVenueItems(ExploreData origin) {
        List<BrowseExploreItem> items = new ArrayList<>();
        List<BrowseExploreItem> sourceItems = origin.items;

        if (sourceItems != null) {
            for (BrowseExploreItem item : sourceItems) {
                ExploreItemDisplayType displayType = item.getDisplayType();
                if (displayType == ExploreItemDisplayType.VENUE || displayType == ExploreItemDisplayType.SLIM_SINGLE_TAP_TARGET ||
                        displayType == ExploreItemDisplayType.SLIM_PATH_TARGET || displayType == ExploreItemDisplayType.ESCAPE_HATCH_TAP_TARGET) {
                    items.add(item);
                }
            }
        }

        return new ExploreData(items, origin.viewModelState, origin.venue);
    }

    private static LatLng locationToLatLng(ExploreLocation location) {
        // Falls back to the last known device location when the explore location has no current
        // location.
        FoursquareLocation value = location.getCurrentLocation();
        if (value == null) {
            value = LocationHistory.getLastKnownLocation();
        }
        return LatLngConverter.toLatLng(value);
    }

    private static VisibleBounds getVisibleRegionLocations(GoogleMap map) {
        VisibleRegion visibleRegion = map.getProjection().getVisibleRegion();
        LatLng northeast = visibleRegion.latLngBounds.northeast;
        LatLng southwest = visibleRegion.latLngBounds.southwest;
        LatLng center = visibleRegion.latLngBounds.getCenter();

        FoursquareLocation northeastLocation = LatLngConverter.toLocation(northeast);
        FoursquareLocation southwestLocation = LatLngConverter.toLocation(southwest);
        FoursquareLocation centerLocation = LatLngConverter.toLocation(center);

        return new VisibleBounds(centerLocation, northeastLocation, southwestLocation);
    }

    private static GoogleMap setUpMap(Pair<MapConfig, GoogleMap> data) {
        MapConfig config = data.first;
        GoogleMap map = data.second;
        Context context = config.context;
        GoogleMap.OnCameraChangeListener cameraChangeListener = config.cameraChangeListener;
        GoogleMap.OnMarkerClickListener markerClickListener = config.markerClickListener;

        // Bottom padding keeps map controls and camera fits clear of the card pager area.
        map.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.explore_map_padding_bottom));
        map.setOnCameraChangeListener(cameraChangeListener);
        map.setOnMarkerClickListener(markerClickListener);
        map.setIndoorEnabled(true);
        map.setMyLocationEnabled(true);

        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setAllGesturesEnabled(true);
        uiSettings.setCompassEnabled(true);
        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setZoomControlsEnabled(false);

        // The near location is used as the north-east corner and the search location as the
        // south-west corner. The camera fits them with 30 px padding when both exist; otherwise it
        // zooms to level 14 on the current location.
        ExploreLocation location = config.viewModel.getExploreLocation();
        FoursquareLocation northeast = location.getNearLocation();
        FoursquareLocation southwest = location.getSearchLocation();
        CameraUpdate update;
        if (northeast != null && southwest != null) {
            update = CameraUpdateFactory.newLatLngBounds(new LatLngBounds(
                    new LatLng(southwest.getLatitude(), southwest.getLongitude()),
                    new LatLng(northeast.getLatitude(), northeast.getLongitude())), 30);
        } else {
            update = CameraUpdateFactory.newLatLngZoom(locationToLatLng(config.viewModel.getExploreLocation()), 14f);
        }

        try {
            map.moveCamera(update);
        } catch (IllegalStateException ex) {
            // The map has no size yet; move once it has loaded
            map.setOnMapLoadedCallback(() -> map.moveCamera(update));
        }

        MapDrawPolygonView drawView = config.drawView;
        drawView.setMap(map);
        // When a polygon is finished, draw mode ends, and the polygon is reported with the visible
        // corners. The pager is then shown again, undoing what onDrawSuccess hid.
        drawView.setListener(polygon -> {
            drawView.setIsInDrawMode(false);
            VisibleBounds visibleBounds = getVisibleRegionLocations(map);
            config.viewModel.onPolygonSelected(polygon, visibleBounds.northeast, visibleBounds.southwest);
            config.pager.setVisibility(View.VISIBLE);
        });
        return map;
    }
}
