/*
 * Runs the watch home screen: a list of quick searches, with a header that starts voice input.
 * Either choice becomes a recommendations request, sent as a message on the path
 * /search/recommendations. Both search starters show the loading view, remember a title for the
 * results screen and start a 15-second timer. The reply arrives in onMessageReceived, which
 * cancels the timer, opens SearchResultsActivity or a failure confirmation, and hides the loading
 * view. If no reply comes, the timer hides the loading view and shows a generic error toast; the
 * loading view's visibility is what tells the timer whether a search is still pending.
 */
package com.teltania.foursquared.wearable;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.wearable.activity.ConfirmationActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.lib.GsonHelper;
import com.ixtaren.lib.types.BrowseExplore;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.ExploreQuickSearch;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.core.Logger;
import com.ixtaren.wear.support.BaseWearableService.RequestParams;
import com.ixtaren.wear.support.WearableActivity;
import com.google.android.gms.wearable.MessageEvent;
import com.teltania.foursquared.wearable.adapter.HomepageAdapter;
import com.teltania.foursquared.wearable.api.RecommendationRequests.RecommendationRequest;
import com.teltania.foursquared.wearable.util.NotificationIdSet;
import com.teltania.foursquared.wearable.util.QuickSearchUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Homepage for the app. Contains a list of quick searches to explore around the user's location.
 * This activity also allows for dictated text searches.
 */
public class MainActivity extends WearableActivity {

    /**
     * Tag for Logger calls; it equals the simple class name, MainActivity.
     */
    private static final String logTag = MainActivity.class.getSimpleName();

    /**
     * Bound by ButterKnife.bind in onCreate, as is loadingView, so both are null before that call.
     */
    @BindView(R.id.main_list)
    RecyclerView mainListView;

    /**
     * Shown while a search is pending and hidden on reply or timeout; the timeout task reads its
     * visibility to decide whether to report an error.
     */
    @BindView(R.id.loading_view)
    RelativeLayout loadingView;

    private HomepageAdapter adapter;

    // This is set when the user initiates a search request so that we can set the title of the results view.
    private String searchTitle;

    /**
     * Timer and task for the current search's timeout. startTimeout replaces both, and a matching
     * reply in onMessageReceived cancels the timer. Each new search cancels the previous timeout,
     * so only one is pending at a time.
     */
    private Timer timer;
    private TimerTask timerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wear_activity_main);
        ButterKnife.bind(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        mainListView.setLayoutManager(layoutManager);
        mainListView.setItemAnimator(new jp.wasabeef.recyclerview.animators.FadeInAnimator());

        ArrayList<ExploreQuickSearch> searches = QuickSearchUtil.getMainQuickSearches(this);
        // The explore quick searches follow the main ones in the list.
        searches.addAll(QuickSearchUtil.getExploreQuickSearches(this));

        // Header clicks start voice input; quick search clicks send that search's filters as a
        // request.
        adapter = new HomepageAdapter(this, searches, new HomepageAdapter.HomepageListener() {
            @Override
            public void onHeaderClicked() {
                startVoiceSearch();
            }

            @SuppressWarnings("ChainedMethodCall")
            @Override
            public void onQuickSearchClicked(ExploreQuickSearch quickSearch) {
                startQuickSearch(quickSearch);
            }
        });

        mainListView.setAdapter(adapter);
    }

    /**
     * Bring up the voice prompt overlay and wait for the user to speak.
     */
    private void startVoiceSearch() {
        Intent voiceIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Request code 0 is the value onActivityResult checks to recognize this voice result.
        startActivityForResult(voiceIntent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed recognition (resultCode other than RESULT_OK) starts no search here;
        // the result is still forwarded to the superclass below.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // Fire off a search request with the most likely recognized text.
            String textSearch = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0);
            Logger.log(logTag, "Got some spoken text: " + textSearch);
            startTextSearch(textSearch);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the dictated text as the query filter. Like startQuickSearch it uses mode "watch", a
     * limit of 10 and addLocation; the two differ only in where the filters and the title come
     * from.
     */
    private void startTextSearch(String textSearch) {
        loadingView.setVisibility(View.VISIBLE);
        searchTitle = textSearch;

        BrowseExploreFilters filters = new BrowseExploreFilters();
        filters.setQuery(textSearch);

        ApiRequest request = new RecommendationRequest()
                .setMode("watch")
                .applyFilters(filters)
                .setLimit(10)
                .build();

        RequestParams params = new RequestParams(request);
        // The location is requested through the params flag rather than set on the request. By
        // contrast, searchIncludingVenues in SearchResultsActivity puts LastKnownLocation on the
        // request itself.
        params.addLocation = true;
        sendMessage("/search/recommendations", params.toBytes());

        // The timeout starts after the message is sent. The search's reply cancels it.
        startTimeout();
    }

    /**
     * Same request as startTextSearch, but the filters come from the chosen quick search and its
     * name becomes the results title.
     */
    private void startQuickSearch(ExploreQuickSearch quickSearch) {
        loadingView.setVisibility(View.VISIBLE);
        searchTitle = quickSearch.getName();

        ApiRequest request = new RecommendationRequest()
                .applyFilters(quickSearch.getFilters())
                .setMode("watch")
                .setLimit(10)
                .build();

        RequestParams params = new RequestParams(request);
        params.addLocation = true;
        sendMessage("/search/recommendations", params.toBytes());

        startTimeout();
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        Logger.log(logTag, "Got a message from " + messageEvent.getPath() + " " + messageEvent.getSourceNodeId());

        // Replies whose request id is already in NotificationIdSet are passed to the superclass,
        // like messages on other paths.
        if ("/search/recommendations".equals(messageEvent.getPath()) &&
            !NotificationIdSet.contains(messageEvent.getRequestId())) {
            // Only the search's reply cancels the timeout; other messages leave it running.
            if (timer != null) {
                timer.cancel();
            }

            // The parsed result may be null, so every nested level is checked before use; a group
            // with zero items counts as no results.
            BrowseExplore exploreResults = GsonHelper.fromJsonBytes(messageEvent.getData(), BrowseExplore.class);
            if (exploreResults != null && exploreResults.getGroup() != null && exploreResults.getGroup().getItems() != null && exploreResults.getGroup().getItems().size() > 0) {

                // The id is recorded only when there are results, so a repeat of this reply is not
                // turned into a second results screen; an empty reply is not recorded.
                NotificationIdSet.add(messageEvent.getRequestId());

                // If we've got results back, open SearchResultsActivity and pop up the UI.
                SearchResultsActivity.start(MainActivity.this, exploreResults.getGroup().getItems(), searchTitle);
            } else {
                // No results: show the watch's failure confirmation with the no_results message
                // instead of a results screen.
                Intent confirmationIntent = new Intent(this, ConfirmationActivity.class);
                confirmationIntent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.FAILURE_ANIMATION);
                confirmationIntent.putExtra(ConfirmationActivity.EXTRA_MESSAGE, getString(R.string.no_results));
                startActivity(confirmationIntent);
            }

            // Runs for both outcomes, so the loading view is gone before the timeout task could
            // find it visible.
            hideLoading();
        } else {
            super.onMessageReceived(messageEvent);
        }
    }

    /**
     * Posts to the UI thread so that both onMessageReceived and the timer's background thread can
     * call it.
     */
    private void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Set a 15-second timeout on the request attempt.
     */
    private void startTimeout() {
        // Cancel the previous timer and task so an older search's timeout cannot fire during the
        // new search.
        if (timer != null) {
            timer.cancel();
        }

        if (timerTask != null) {
            timerTask.cancel();
        }

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // If the reply already hid the loading view, the timeout ends quietly.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    hideLoading();
                    // The toast must be shown on the UI thread, because TimerTask.run executes on
                    // the Timer's own thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //noinspection ResourceType
                            Toast.makeText(MainActivity.this, R.string.error_generic, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        };

        // A one-shot delay of 15000 ms, from TimeUnit.SECONDS.toMillis(15).
        timer.schedule(timerTask, TimeUnit.SECONDS.toMillis(15));
    }
}
