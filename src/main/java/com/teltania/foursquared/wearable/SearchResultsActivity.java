/*
 * Shows recommended venues as a list plus a map of their markers. Results come from one of three
 * extras, checked in order: a ready list passed by start, a list of venue ids to request, or an
 * explore URI to request. The two request cases send a message on /search/recommendations and fill
 * the screen when onMessageReceived gets the reply. The shared results field feeds both the
 * adapter and the map. updateMap runs from onMapReady and after each reply, so markers appear
 * whether the map or the data arrives last.
 */
package com.teltania.foursquared.wearable;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.lib.GsonHelper;
import com.ixtaren.lib.types.BrowseExplore;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.location.LastKnownLocation;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.wear.support.BaseWearableService.RequestParams;
import com.ixtaren.wear.support.WearableActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.wearable.MessageEvent;
import com.teltania.foursquared.wearable.adapter.SearchResultsAdapter;
import com.teltania.foursquared.wearable.api.ExploreArgs;
import com.teltania.foursquared.wearable.api.RecommendationRequests.RecommendationRequest;
import com.teltania.foursquared.wearable.util.DefaultMarkerIconProvider;
import com.teltania.foursquared.wearable.util.DistanceFormatter;
import com.teltania.foursquared.wearable.util.NotificationIdSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that displays a list of venues and a map with markers of their locations.
 */
public class SearchResultsActivity extends WearableActivity implements OnMapReadyCallback {

    private static final String logTag = SearchResultsActivity.class.getSimpleName();

    /**
     * Extra keys are prefixed with the simple class name, e.g.
     * SearchResultsActivity.EXTRA_RESULTS.
     */
    public static final String extraResults = logTag + ".EXTRA_RESULTS";
    public static final String extraIncludeVenues = logTag + ".EXTRA_INCLUDE_VENUES";
    public static final String extraExploreRequest = logTag + ".EXTRA_EXPLORE_REQUEST";
    public static final String extraSearchTitle = logTag + ".EXTRA_SEARCH_TITLE";

    /**
     * Starts as an empty list and is reassigned by onCreate or onMessageReceived; each value
     * assigned in this class is an ArrayList, which the cast in onHeaderClicked relies on.
     */
    private List<BrowseExploreItem> results = new ArrayList<>();
    private SupportMapFragment mapFragment;

    private GoogleMap map;
    /**
     * Created on the first updateMap call that has results, then reused.
     */
    private DefaultMarkerIconProvider markerManager;

    @BindView(R.id.results_list)
    RecyclerView resultsList;

    @BindView(R.id.root_view)
    View rootView;

    private SearchResultsAdapter adapter;

    /**
     * Read from the extras in onCreate; it is null when start got an empty title.
     */
    private String searchTitle;

    /**
     * @param results list of explore results to show.
     */
    public static void start(Activity source, List<BrowseExploreItem> results, String searchTitle) {
        Intent intent = new Intent(source, SearchResultsActivity.class);
        // The list is copied into an ArrayList because putParcelableArrayListExtra takes an
        // ArrayList, so any List implementation can be passed in.
        intent.putParcelableArrayListExtra(extraResults, new ArrayList<>(results));
        // An empty or null title is left out of the extras, so searchTitle reads back as null.
        if (!TextUtils.isEmpty(searchTitle)) {
            intent.putExtra(extraSearchTitle, searchTitle);
        }
        source.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_results);
        mapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
        ButterKnife.bind(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        resultsList.setLayoutManager(layoutManager);
        resultsList.setItemAnimator(new jp.wasabeef.recyclerview.animators.FadeInAnimator());

        adapter = new SearchResultsAdapter(this, new SearchResultsAdapter.SearchResultsListener() {
            @Override
            public void onHeaderClicked() {
                // Opens the full map with the current results.
                if (results != null) {
                    MapActivity.start(SearchResultsActivity.this, (ArrayList<BrowseExploreItem>)results);
                }
            }

            @Override
            public void onItemClicked(BrowseExploreItem item) {
                VenueActivity.start(SearchResultsActivity.this, item);
            }
        });

        resultsList.setAdapter(adapter);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // Only the first matching extra is used. Ready results are shown at once, while in the
        // other two cases the list stays empty until the reply arrives.
        if (extras.containsKey(extraResults)) {
            results = extras.getParcelableArrayList(extraResults);
            refreshResults();
        } else if (extras.containsKey(extraIncludeVenues)) {
            searchIncludingVenues(extras.getStringArrayList(extraIncludeVenues));
        } else if (extras.containsKey(extraExploreRequest)) {
            searchByUri(extras.getString(extraExploreRequest));
        }

        searchTitle = extras.getString(extraSearchTitle);

        mapFragment.getMapAsync(this);
    }

    /**
     * Asks for exactly the given venues near the last known location, with mode includeVenuesOnly
     * and a limit equal to the number of ids; for example, three ids give setLimit(3).
     */
    private void searchIncludingVenues(List<String> includeVenues) {
        ApiRequest request = new RecommendationRequest()
                .setLatLng(LastKnownLocation.get())
                .setIncludeVenues(includeVenues)
                .setLimit(includeVenues.size())
                .setMode("includeVenuesOnly")
                .build();

        sendRequest("/search/recommendations", new RequestParams(request));
    }

    private void searchByUri(String uri) {
        // The URI string is parsed into ExploreArgs, with "$" passed as the second argument, and
        // those args alone define the request.
        ExploreArgs args = ExploreArgs.fromUri(Uri.parse(uri), "$");
        ApiRequest request = new RecommendationRequest().applyArgs(args).build();
        sendRequest("/search/recommendations", new RequestParams(request));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        updateMap();
    }

    /**
     * Does nothing until the map exists; markers are added and the camera fitted only when there
     * is at least one result.
     */
    private void updateMap() {
        if (map != null) {
            if (results != null && results.size() > 0) {

                if (markerManager == null) {
                    markerManager = new DefaultMarkerIconProvider(this, map);
                }

                final LatLngBounds bounds = markerManager.addItems(results);
                // Same fallback as in MapActivity: if fitting the bounds with 20 px padding throws
                // before layout, the move is retried through retryOnLayout on rootView.
                try {
                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
                } catch (Exception e) {
                    DistanceFormatter.retryOnLayout(rootView, new DistanceFormatter.RetryCallback() {
                        @Override
                        public void onRetry(View v) {
                            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
                        }
                    });
                }
            }

            // Returning false lets the map run its default marker tap behavior; no venue is opened
            // from the map here.
            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    return false;
                }
            });
        }
    }

    /**
     * Pushes the current list into the adapter; the branch for an empty list takes no action.
     */
    private void refreshResults() {
        adapter.setItems(results);
        if (results != null && results.size() == 0) {
            // Nothing is shown yet for an empty result list.
        }
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // Messages on other paths, or with a request id already in NotificationIdSet, are ignored
        // here and not forwarded to the superclass.
        if ("/search/recommendations".equals(messageEvent.getPath()) &&
                !NotificationIdSet.contains(messageEvent.getRequestId())) {

            BrowseExplore exploreResults = GsonHelper.fromJsonBytes(messageEvent.getData(), BrowseExplore.class);

            if (exploreResults != null && exploreResults.getGroup() != null && exploreResults.getGroup().getItems() != null) {

                // The id is recorded as soon as the reply has an item list, even an empty one, so
                // the same reply is not applied twice.
                NotificationIdSet.add(messageEvent.getRequestId());

                // Keeps only items that have a venue. For example, 5 items of which 2 lack a venue
                // give 3 results, and the list and map show those 3.
                List<BrowseExploreItem> venueResults = new ArrayList<>();
                if (exploreResults.getGroup().getItems() != null) {
                    for (BrowseExploreItem i : exploreResults.getGroup().getItems()) {
                        if (i.getVenue() != null) {
                            venueResults.add(i);
                        }
                    }
                    results = venueResults;
                }

                // Both the adapter and the map must be updated on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshResults();
                        updateMap();
                    }
                });
            }
        }
    }
}
