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

import com.ixtaren.api.ExploreApi;
import com.ixtaren.api.ExploreArgs;
import com.ixtaren.lib.types.BrowseExplore;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.ExploreQuickSearch;
import com.ixtaren.location.LocationProvider;
import com.ixtaren.network.ApiResult;
import com.ixtaren.network.RequestExecutor;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.wear.support.BaseWearActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLngBounds;
import com.teltania.foursquared.wearable.adapter.SearchResultsAdapter;
import com.teltania.foursquared.wearable.util.ErrorSnackbarHelper;
import com.teltania.foursquared.wearable.util.MapBoundsHelper;
import com.teltania.foursquared.wearable.util.RetailModeUtil;

import java.util.List;

/**
 * Wear screen that lists explore results and, outside retail mode, also shows them as markers on a
 * map.
 */
public class ExploreActivity extends BaseWearActivity implements OnMapReadyCallback {

    private static final String TAG = ExploreActivity.class.getSimpleName();
    /**
     * onCreate checks these keys in a fixed order (results, include venues, explore request URL,
     * chiclet) and uses only the first one present.
     */
    public static final String EXTRA_RESULTS = TAG + ".EXTRA_RESULTS";
    public static final String EXTRA_INCLUDE_VENUES = TAG + ".EXTRA_INCLUDE_VENUES";
    public static final String EXTRA_EXPLORE_REQUEST = TAG + ".EXTRA_EXPLORE_REQUEST";
    public static final String EXTRA_SEARCH_TITLE = TAG + ".EXTRA_SEARCH_TITLE";
    public static final String EXTRA_CHICLET = TAG + ".EXTRA_CHICLET";

    /**
     * Sets only the chiclet extra, so the screen runs a quick search with that chiclet's filters
     * and a limit of 10.
     */
    public static Intent createIntent(Context context, ExploreQuickSearch chiclet) {
        Intent intent = new Intent(context, ExploreActivity.class);
        intent.putExtra(EXTRA_CHICLET, chiclet);
        return intent;
    }

    ExploreLoader loader;

    @BindView
    RecyclerView resultsList;
    @BindView
    View mapContainer;
    @BindView
    ProgressBar progressBar;
    @BindView
    View rootView;

    private String searchTitle;

    private MapFragment mapFragment;
    GoogleMap map;
    private MapBoundsHelper markerHelper;

    private SearchResultsAdapter resultsAdapter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_explore);

        // Looked up before binding so that retail mode can remove this fragment further down.
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map_fragment);

        ButterKnife.a(this);
        if (!isConfigured()) {
            configure();
        }

        // Stays hidden until updateMap runs with a ready map; in retail mode it never shows.
        mapContainer.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        resultsList.setLayoutManager(layoutManager);

        resultsAdapter = new SearchResultsAdapter(this, new ExploreResultListener(this));
        resultsList.setAdapter(resultsAdapter);

        // The loader must exist and have its handlers before any of the loads below start.
        setupLoader();

        // Load results from the intent extras
        Bundle params = getIntent().getExtras();
        searchTitle = params.getString(EXTRA_SEARCH_TITLE);

        // Retail mode ignores the extras, loads nearby results and drops the map fragment; the map
        // request below is skipped to match.
        if (RetailModeUtil.isRetailMode()) {
            loader.fetchNearby(this).d();

            FragmentManager fm = getFragmentManager();
            fm.beginTransaction()
                    .remove(mapFragment)
                    .commit();
        } else if (params.containsKey(EXTRA_RESULTS)) {
            List<BrowseExploreItem> results = params.getParcelableArrayList(EXTRA_RESULTS);
            // Results that come with the intent are used as they are, with no request.
            loader.setResults(results);
        } else if (params.containsKey(EXTRA_INCLUDE_VENUES)) {
            List<String> includeVenues = params.getStringArrayList(EXTRA_INCLUDE_VENUES);
            // Passing a null chiclet gives a search limited to the given venue ids.
            loader.search(includeVenues, null).d();
        } else if (params.containsKey(EXTRA_EXPLORE_REQUEST)) {
            String url = params.getString(EXTRA_EXPLORE_REQUEST);
            loader.loadFromUrl(url).d();
        } else if (params.containsKey(EXTRA_CHICLET)) {
            ExploreQuickSearch quickSearch = params.getParcelable(EXTRA_CHICLET);
            loader.search(null, quickSearch).d();
        }

        // Only asked for when the fragment was not removed above.
        if (!RetailModeUtil.isRetailMode()) {
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * Subscribes before onCreate starts any load, so results and the finished signal have a
     * handler when they arrive.
     */
    private void setupLoader() {
        loader = new ExploreLoader(this);
        loader.resultsObservable()
                .a(c.a.b.a_2.a())
                .b(new ExploreResultsHandler(this));

        loader.finishedObservable()
                .a(c.a.b.a_2.a())
                .b(new ExploreErrorHandler(this));
    }

    @Override public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        updateMap();
    }

    /**
     * May run before results exist and may run again later. Markers are drawn only for a non-empty
     * result list, and the bounds helper is created once and reused.
     */
    final void updateMap() {
        if (map == null) return;
        mapContainer.setVisibility(View.VISIBLE);

        // Take the explore results and display them as markers
        if (loader.results != null && loader.results.size() > 0) {
            if (markerHelper == null) {
                markerHelper = new MapBoundsHelper(this, map);
            }

            LatLngBounds bounds = markerHelper.addMarkers(loader.results);
            // newLatLngBounds with 20 px padding throws if the map has not been laid out yet; the
            // fallback moves the camera later from the snackbar.
            try {
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
            } catch (Exception e) {
                ErrorSnackbarHelper.show(rootView, new MapCameraFallback(this, bounds));
            }
        }

        // Set even when there are no markers yet.
        map.setOnMarkerClickListener(new MarkerClickHandler(this));
    }

    /**
     * The adapter is updated first; a null or empty list also opens the failure confirmation.
     */
    private void showResults(List<BrowseExploreItem> items) {
        resultsAdapter.setItems(items);
        if (items == null || items.size() == 0) {
            showConfirmation();
        }
    }

    private void showConfirmation() {
        // TODO show some sort of... error
        Intent confirmation = new Intent(this, ConfirmationActivity.class);
        confirmation.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.FAILURE_ANIMATION);
        // With no last known location the message points to disabled location; otherwise a generic
        // error is shown.
        if (LocationProvider.getLastLocation() == null) {
            confirmation.putExtra(ConfirmationActivity.EXTRA_MESSAGE, getString(R.string.location_disabled_error_desc));
        } else {
            confirmation.putExtra(ConfirmationActivity.EXTRA_MESSAGE, getString(R.string.generic_error_msg));
        }
        startActivity(confirmation);
    }

    /**
     * Keeps the latest results and exposes a results stream and a finished stream; all three load
     * methods share one response callback.
     */
    static class ExploreLoader {

        List<BrowseExploreItem> results;
        c.h.a_2<List<BrowseExploreItem>> resultsSubject = c.h.a_2.f();

        c.h.c_2<Boolean> finishedSubject = c.h.c_2.f();

        private final c.c.b_2<ApiResult<BrowseExplore>> responseCallback = new ResponseCallback(this);

        Context context;

        ExploreLoader(Context context) {
            this.context = context;
        }

        void setResults(List<BrowseExploreItem> results) {
            this.results = results;
            resultsSubject.a_(results);
        }

        c.a_2<List<BrowseExploreItem>> resultsObservable() {
            return resultsSubject.c();
        }

        c.a_2<Boolean> finishedObservable() {
            return finishedSubject.c();
        }

        c.a_2 loadFromUrl(String url) {
            final ExploreArgs args = ExploreArgs.fromUri(Uri.parse(url), "$");

            ApiRequest apiRequest = new ExploreApi.Builder()
                    .setLocation(LocationProvider.getLastLocation())
                    .setExploreArgs(args)
                    .build();

            return RequestExecutor.getInstance().observe(apiRequest)
                    .a(new UrlResponseMapper(this))
                    .b(c.g.e.c())
                    .a(responseCallback);
        }

        /**
         * With venue ids, the limit equals their count (3 ids give a limit of 3) and the mode is
         * includeVenuesOnly. Without ids, the limit is 10 and the chiclet's filters apply when a
         * chiclet is given.
         */
        c.a_2 search(List<String> includeVenueIds, ExploreQuickSearch chiclet) {
            ApiRequest apiRequest = new ExploreApi.Builder()
                    .setLocation(LocationProvider.getLastLocation())
                    .setIncludeVenues(includeVenueIds)
                    .setLimit(includeVenueIds == null ? 10 : includeVenueIds.size())
                    .setFilters(chiclet == null ? null : chiclet.getFilters())
                    .setMode(includeVenueIds != null ? "includeVenuesOnly" : null)
                    .build();

            return RequestExecutor.getInstance().observe(apiRequest)
                    .a(new SearchResponseMapper(this))
                    .b(c.g.e.c())
                    .a(responseCallback);
        }

        /**
         * Used in retail mode; both the results step and the error step map into the shared
         * callback.
         */
        c.a_2 fetchNearby(Context context) {
            return c.a_2.a(new NearbyLocationSource(this, context))
                    .a(new NearbyResultsMapper(this))
                    .a(new NearbyErrorMapper(this))
                    .b(c.g.e.c())
                    .a(responseCallback);
        }
    }
}
