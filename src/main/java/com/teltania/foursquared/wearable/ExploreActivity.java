/*
 * Shows explore results as a list on the watch, plus a map of markers when a map is available.
 * onCreate binds the views and wires the ExploreLoader's two subjects to ExploreResultsHandler and
 * ExploreErrorHandler on the main thread. It then starts at most one load, chosen from retail mode
 * or the launch extras. The map arrives separately through onMapReady, and updateMap draws markers
 * from loader.results. In retail mode the map fragment is removed and no map is requested.
 */
package com.teltania.foursquared.wearable;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.wearable.activity.ConfirmationActivity;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.lib.types.BrowseExplore;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.ExploreQuickSearch;
import com.ixtaren.location.LocationProvider;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.RequestExecutor;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.wear.support.BaseWearActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLngBounds;
import com.teltania.foursquared.wearable.adapter.SearchResultsAdapter;
import com.teltania.foursquared.wearable.api.ExploreArgs;
import com.teltania.foursquared.wearable.api.RecommendationRequests.RecommendationRequest;
import com.teltania.foursquared.wearable.util.DefaultMarkerIconProvider;
import com.teltania.foursquared.wearable.util.DistanceFormatter;
import com.teltania.foursquared.wearable.util.RetailModeUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class ExploreActivity extends BaseWearActivity implements OnMapReadyCallback {

    private static final String TAG = ExploreActivity.class.getSimpleName();
    /**
     * Each key is prefixed with the class's simple name. onCreate checks the extras in the order
     * results, include venues, explore request, chiclet, and the first one present wins; the
     * search title is read regardless.
     */
    public static final String EXTRA_RESULTS = TAG + ".EXTRA_RESULTS";
    public static final String EXTRA_INCLUDE_VENUES = TAG + ".EXTRA_INCLUDE_VENUES";
    public static final String EXTRA_EXPLORE_REQUEST = TAG + ".EXTRA_EXPLORE_REQUEST";
    public static final String EXTRA_SEARCH_TITLE = TAG + ".EXTRA_SEARCH_TITLE";
    public static final String EXTRA_CHICLET = TAG + ".EXTRA_CHICLET";

    /**
     * Puts only the quick search in the intent, so onCreate runs a chiclet search unless retail
     * mode is on, which overrides every extra.
     */
    public static Intent createIntent(Context context, ExploreQuickSearch chiclet) {
        Intent intent = new Intent(context, ExploreActivity.class);
        intent.putExtra(EXTRA_CHICLET, chiclet);
        return intent;
    }

    ExploreLoader loader;

    @BindView(R.id.results_list)
    RecyclerView resultsList;
    @BindView(R.id.map_container)
    View mapContainer;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.root_view)
    View rootView;

    private String searchTitle;

    private MapFragment mapFragment;
    GoogleMap map;
    DefaultMarkerIconProvider markerHelper;

    private SearchResultsAdapter resultsAdapter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_explore);

        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map_fragment);

        ButterKnife.bind(this);
        if (!isConfigured()) {
            configure();
        }

        // Stays hidden until updateMap runs with a ready map, so in retail mode, where no map is
        // requested, it is never shown.
        mapContainer.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        resultsList.setLayoutManager(layoutManager);

        resultsAdapter = new SearchResultsAdapter(this, new ExploreResultListener(this));
        resultsList.setAdapter(resultsAdapter);

        // Must run before the loads below: finishedSubject is a PublishSubject that does not
        // replay, so a later subscriber would miss the signal. The results BehaviorSubject would
        // still replay its latest list.
        setupLoader();

        // Load results from the intent extras
        Bundle params = getIntent().getExtras();
        searchTitle = params.getString(EXTRA_SEARCH_TITLE);

        // Retail mode overrides all extras; otherwise the first matching extra decides, and if
        // none matches nothing is loaded.
        if (RetailModeUtil.isRetailMode()) {
            // The returned Observable is lazy, so subscribe() is what starts the work. Removing
            // the map fragment here is why getMapAsync below is skipped in this mode.
            loader.fetchNearby(this).subscribe();

            FragmentManager fm = getFragmentManager();
            fm.beginTransaction()
                    .remove(mapFragment)
                    .commit();
        } else if (params.containsKey(EXTRA_RESULTS)) {
            List<BrowseExploreItem> results = params.getParcelableArrayList(EXTRA_RESULTS);
            // Results passed in need no request; setResults emits them at once, and the handler
            // still receives them on the main thread.
            loader.setResults(results);
        } else if (params.containsKey(EXTRA_INCLUDE_VENUES)) {
            List<String> includeVenues = params.getStringArrayList(EXTRA_INCLUDE_VENUES);
            // With venue ids and no chiclet, search asks for exactly those venues; for example,
            // three ids give a limit of 3 and the includeVenuesOnly mode.
            loader.search(includeVenues, null).subscribe();
        } else if (params.containsKey(EXTRA_EXPLORE_REQUEST)) {
            String url = params.getString(EXTRA_EXPLORE_REQUEST);
            loader.loadFromUrl(url).subscribe();
        } else if (params.containsKey(EXTRA_CHICLET)) {
            ExploreQuickSearch quickSearch = params.getParcelable(EXTRA_CHICLET);
            loader.search(null, quickSearch).subscribe();
        }

        if (!RetailModeUtil.isRetailMode()) {
            mapFragment.getMapAsync(this);
        }
    }

    private void setupLoader() {
        loader = new ExploreLoader(this);
        // observeOn is needed because the network loads subscribe on the io scheduler, while the
        // handlers touch views.
        loader.resultsObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ExploreResultsHandler(this));

        loader.finishedObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ExploreErrorHandler(this));
    }

    @Override public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        updateMap();
    }

    /**
     * Returns early until onMapReady has stored the map. The marker provider is created once and
     * reused on later calls, and the camera is fitted to the LatLngBounds that addItems returns.
     */
    final void updateMap() {
        if (map == null) return;
        mapContainer.setVisibility(View.VISIBLE);

        // Take the explore results and display them as markers
        if (loader.results != null && loader.results.size() > 0) {
            if (markerHelper == null) {
                markerHelper = new DefaultMarkerIconProvider(this, map);
            }

            LatLngBounds bounds = markerHelper.addItems(loader.results);
            // newLatLngBounds with 20 px padding throws if the map has not been laid out yet; the
            // fallback moves the camera once the view is laid out.
            try {
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
            } catch (Exception e) {
                DistanceFormatter.retryOnLayout(rootView, new MapCameraFallback(this, bounds));
            }
        }

        map.setOnMarkerClickListener(new MarkerClickHandler(this));
    }

    /**
     * The list reaches the adapter before the emptiness check, so a null or empty list is still
     * set and then also opens the failure confirmation.
     */
    void showResults(List<BrowseExploreItem> items) {
        resultsAdapter.setItems(items);
        if (items == null || items.size() == 0) {
            showConfirmation();
        }
    }

    /**
     * Uses the failure animation. The message says location is disabled when LocationProvider has
     * no last location, and is generic otherwise.
     */
    void showConfirmation() {
        // TODO show some sort of... error
        Intent confirmation = new Intent(this, ConfirmationActivity.class);
        confirmation.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.FAILURE_ANIMATION);
        if (LocationProvider.getLastLocation() == null) {
            confirmation.putExtra(ConfirmationActivity.EXTRA_MESSAGE, getString(R.string.location_disabled_error_desc));
        } else {
            confirmation.putExtra(ConfirmationActivity.EXTRA_MESSAGE, getString(R.string.generic_error_msg));
        }
        startActivity(confirmation);
    }

    /**
     * Holds the current results and the two subjects the activity listens to. Each load method
     * returns a lazy Observable that subscribes on io and hands every response to
     * responseCallback.
     */
    static class ExploreLoader {

        List<BrowseExploreItem> results;
        /**
         * Because this is a BehaviorSubject, a late subscriber still gets the latest list. The
         * finished PublishSubject below reaches only current subscribers.
         */
        BehaviorSubject<List<BrowseExploreItem>> resultsSubject = BehaviorSubject.create();

        PublishSubject<Boolean> finishedSubject = PublishSubject.create();

        private final Action1<ApiResponse<BrowseExplore>> responseCallback = new ResponseCallback(this);

        Context context;

        ExploreLoader(Context context) {
            this.context = context;
        }

        /**
         * The field is set before emitting, so an observer that reads loader.results while
         * handling the emission sees this list.
         */
        void setResults(List<BrowseExploreItem> results) {
            this.results = results;
            resultsSubject.onNext(results);
        }

        Observable<List<BrowseExploreItem>> resultsObservable() {
            return resultsSubject.asObservable();
        }

        Observable<Boolean> finishedObservable() {
            return finishedSubject.asObservable();
        }

        /**
         * Builds a recommendation request from the arguments parsed out of the explore URL,
         * together with the last known location.
         */
        Observable<ApiResponse<BrowseExplore>> loadFromUrl(String url) {
            final ExploreArgs args = ExploreArgs.fromUri(Uri.parse(url), "$");

            ApiRequest apiRequest = new RecommendationRequest()
                    .setLatLng(LocationProvider.getLastLocation())
                    .applyArgs(args)
                    .build();

            // responseCallback runs on whichever thread emits the response; only the subjects'
            // observers are moved to the main thread.
            return RequestExecutor.getInstance().observe(apiRequest)
                    .map(new UrlResponseMapper(this))
                    .subscribeOn(Schedulers.io())
                    .doOnNext(responseCallback);
        }

        /**
         * Without venue ids the limit is 10 and no mode is set; with ids, the limit equals their
         * count and the mode is includeVenuesOnly. search(null, null) therefore asks for 10
         * recommendations near the last location, with no filters.
         */
        Observable<ApiResponse<BrowseExplore>> search(List<String> includeVenueIds, ExploreQuickSearch chiclet) {
            ApiRequest apiRequest = new RecommendationRequest()
                    .setLatLng(LocationProvider.getLastLocation())
                    .setIncludeVenues(includeVenueIds)
                    .setLimit(includeVenueIds == null ? 10 : includeVenueIds.size())
                    .applyFilters(chiclet == null ? null : chiclet.getFilters())
                    .setMode(includeVenueIds != null ? "includeVenuesOnly" : null)
                    .build();

            return RequestExecutor.getInstance().observe(apiRequest)
                    .map(new SearchResponseMapper(this))
                    .subscribeOn(Schedulers.io())
                    .doOnNext(responseCallback);
        }

        /**
         * onErrorReturn turns a failure from the source or NearbyResultsMapper into a response
         * from NearbyErrorMapper. The stream then ends normally and responseCallback still
         * receives a value.
         */
        Observable<ApiResponse<BrowseExplore>> fetchNearby(Context context) {
            return Observable.create(new NearbyLocationSource(this, context))
                    .map(new NearbyResultsMapper(this))
                    .onErrorReturn(new NearbyErrorMapper(this))
                    .subscribeOn(Schedulers.io())
                    .doOnNext(responseCallback);
        }
    }
}
