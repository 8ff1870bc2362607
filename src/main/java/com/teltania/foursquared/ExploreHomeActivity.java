/*
 * Shows a fixed list of eight explore sections under a search box header, and one of the rows,
 * trending, carries the number of trending venues near the current location. On each resume
 * StateHolder starts a TaskTrending if none is running. The task waits the configured geolocation
 * delay and fetches up to 200 trending venues within the explore radius. It reports back through
 * onTaskTrendingComplete, which rebuilds the row titles with the new count. StateHolder and its
 * running task are retained across configuration changes, and setActivity points the task at the
 * new instance, or at null when the activity finishes.
 */
package com.teltania.foursquared;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.teltania.foursquare.FoursquareApi;
import com.teltania.foursquare.FoursquareLocation;
import com.teltania.foursquare.error.FoursquareException;
import com.teltania.foursquare.error.FoursquareNoLocationException;
import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.ResponseV2;
import com.teltania.foursquare.types.Venue;
import com.teltania.foursquared.app.AnalyticsListActivity;
import com.teltania.foursquared.preferences.Preferences;
import com.teltania.foursquared.util.ExploreUtil;
import com.teltania.foursquared.util.NotificationsUtil;
import com.teltania.foursquared.util.ParcelableUtil;
import com.teltania.foursquared.util.StringFormatters;
import com.teltania.foursquared.widget.ExploreAdapter;

import java.util.ArrayList;

/**
 * Lists the explore sections below a search header and keeps the count of
 * trending venues near the user up to date.
 * 
 */
public class ExploreHomeActivity extends AnalyticsListActivity implements SearchManager.OnDismissListener,
        SearchManager.OnCancelListener {

    /**
     * Passed as the limit on the trending call.
     */
    private static final int MAX_TRENDING_VENUES = 200;
    private ExploreAdapter mListAdapter;
    /**
     * These three arrays are parallel by row, and getExploreListItems walks them by the length of
     * mIconIds, so they must stay the same length and in the same order.
     */
    private String[] mTitles;
    private String[] mCategories;
    private int[] mIconIds;
    private StateHolder mStateHolder;
    private EditText mSearchBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.explore_home_activity);

        Object retained = getLastNonConfigurationInstance();
        // On a fresh start the state is new. After rotation it is reused and the running task is
        // pointed at this instance, so its result reaches the live activity rather than the
        // destroyed one.
        if (retained == null) {
            mStateHolder = new StateHolder();
        } else {
            mStateHolder = (StateHolder)retained;
            mStateHolder.setActivity(this);
        }
        // Must run before ensureUi, because getExploreListItems reads these arrays; the trending
        // title uses the retained count, so the count survives rotation.
        ensureExploreListItems();
        ensureUi();
    }

    private void startTask() {

        mStateHolder.startTask(this, ExploreUtil.getExploreRadiusInMetres(this),
                Preferences.getGeolocationSearchDelay(this, (App) getApplication()));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Called on every resume; StateHolder ignores the call while a fetch is running, so the
        // count is refreshed each time the screen returns otherwise.
        startTask();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // If we are finishing, then clear the state holder as we won't need it.
        if (isFinishing()) {
            mStateHolder.setActivity(null);
            mStateHolder.cancelTasks();
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {

        return mStateHolder;
    }

    private void ensureUi() {
        ListView listView = getListView();
        // The header is added before setAdapter and is not selectable. It takes position 0, so the
        // click listener resolves rows through the adapter it receives, which counts the header,
        // rather than through mListAdapter.
        listView.addHeaderView(getSearchHeader(), null, false);
        mListAdapter = new ExploreAdapter(this);
        mListAdapter.setExploreListItems(getExploreListItems());
        listView.setAdapter(mListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                ExploreAdapter.ExploreListItem exploreListItem = (ExploreAdapter.ExploreListItem)adapter.getItemAtPosition(position);
                Intent intent = null;

                if ("trending".equals(exploreListItem.getExploreCategory())) {
                    intent = new Intent(ExploreHomeActivity.this, TrendingVenuesActivity.class);
                    // Before the first fetch completes this is the empty group created by
                    // StateHolder, so an empty array is sent.
                    Venue[] venues = ParcelableUtil.createVenueArrayFromGroup(mStateHolder.getTrendingVenues());
                    intent.putExtra("com.teltania.foursquaredTrendingVenuesActivity.INTENT_EXTRA_VENUES", venues);
                } else {
                    intent = new Intent(ExploreHomeActivity.this, ExploreSectionsActivity.class);
                    intent.putExtra("com.teltania.foursquared.ExploreSectionActivity.INTENT_EXTRA_EXPLORE_SECTION",
                            exploreListItem.getExploreCategory());
                }
                startActivity(intent);
            }
        });
    }

    private View getSearchHeader() {
        LinearLayout header = (LinearLayout)LayoutInflater.from(this).inflate(
                R.layout.explore_header_search, null);
        mSearchBox = (EditText)header.findViewById(R.id.exploreSearchBox);
        mSearchBox.setHint(StringFormatters.getExploreSearchHint(this));
        mSearchBox.setOnClickListener(new OnSearchBoxClickListener(this));
        SearchManager mSearchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
        // These listeners make the search box visible again when the system search UI is cancelled
        // or dismissed.
        mSearchManager.setOnCancelListener(this);
        mSearchManager.setOnDismissListener(this);

        return header;
    }

    private static class OnSearchBoxClickListener implements View.OnClickListener {

        private ExploreHomeActivity mActivity;

        public OnSearchBoxClickListener(ExploreHomeActivity activity) {
            mActivity = activity;
        }

        @Override
        public void onClick(View v) {
            mActivity.onSearchRequested();
        }
    }

    @Override
    public boolean onSearchRequested() {
        // The box is hidden while the system search UI is shown; onCancel and onDismiss restore
        // it.
        mSearchBox.setVisibility(View.GONE);
        startSearch(null, true, null, false);
        return true;
    }

    private ArrayList<ExploreAdapter.ExploreListItem> getExploreListItems() {
        ArrayList<ExploreAdapter.ExploreListItem> items = new ArrayList<ExploreAdapter.ExploreListItem>();
        int numRows = mIconIds.length;
        for (int i = 0; i < numRows; i++) {
            ExploreAdapter.ExploreListItem item = new ExploreAdapter.ExploreListItem(mIconIds[i], mTitles[i],
                    mCategories[i]);
            items.add(item);
        }
        return items;
    }

    private void ensureExploreListItems() {

        mIconIds = new int[] {
                R.drawable.explore_section_icon_special,
                R.drawable.explore_section_icon_special,
                R.drawable.explore_section_icon_food,
                R.drawable.explore_section_icon_coffee,
                R.drawable.explore_section_icon_nightlife,
                R.drawable.explore_section_icon_shopping, 
                R.drawable.explore_section_icon_ae,
                R.drawable.explore_section_icon_outdoors 
        };
        
        // The trending title is formatted with the current count, which is 0 until the first
        // successful fetch.
        mTitles = new String[] {
                getString(R.string.explore_section_specials_lowercase),
                getString(R.string.explore_section_trending_lowercase, mStateHolder.getTrendingVenuesCount()),
                getString(R.string.explore_section_food_lowercase),
                getString(R.string.explore_section_coffee_lowercase),
                getString(R.string.explore_section_nightlife_lowercase),
                getString(R.string.explore_section_shops_lowercase),
                getString(R.string.explore_section_art_lowercase),
                getString(R.string.explore_section_outdoors_lowercase) 
        };

        // These category strings are passed to ExploreSectionsActivity, except "trending", which
        // the click listener routes to TrendingVenuesActivity instead.
        mCategories = new String[] {
                "specials", 
                "trending", 
                "food", 
                "coffee",
                "drinks",
                "shops", 
                "arts", 
                "outdoors"
        };
    }

    private void onTaskTrendingComplete(Group<Venue> trendingVenues, Exception reason) {

        // A null group means the task failed, and the stored exception is shown to the user.
        if (trendingVenues == null) {
            // If there was a reason for failure then present it to the user.
            NotificationsUtil.ToastReasonForFailure(this, reason);

        } else {
            // The arrays are rebuilt so the trending title carries the new count, and then they
            // are pushed to the adapter.
            mStateHolder.setTrendingVenues(this, trendingVenues);
            ensureExploreListItems();
            mListAdapter.setExploreListItems(getExploreListItems());
            mListAdapter.notifyDataSetChanged();

        }

        // Cleared on success and failure alike, so the next resume can start a new fetch.
        mStateHolder.setIsRunningTask(false);
        ensureUiProgressBar();
    }

    public void ensureUiProgressBar() {
        _setProgressBarIndeterminateVisibility(mStateHolder.getIsRunningTask());
    }

    /**
     * Encapsulates important state so that when an activity is killed and
     * restarted it can maintain the same state.
     * 
     */
    private static class StateHolder {

        private Group<Venue> mTrendingVenues;
        private boolean mIsRunningTask;
        private TaskTrending mTaskTrending;
        /**
         * Kept as an Integer and passed as a format argument to getString.
         */
        private Integer mTrendingVenuesCount;

        public StateHolder() {
            mTrendingVenues = new Group<Venue>();
            mIsRunningTask = false;
            mTrendingVenuesCount = 0;
        }

        public void cancelTasks() {
            if (mTaskTrending != null) {
                // cancel(true) may interrupt the sleep or the network call; after a cancel,
                // AsyncTask does not call onPostExecute.
                mTaskTrending.cancel(true);
            }
        }

        public void setActivity(ExploreHomeActivity activity) {
            // No task exists until startTask has run once.
            if (mTaskTrending != null) {
                mTaskTrending.setActivity(activity);
            }
        }

        public void setTrendingVenues(Context context, Group<Venue> trendingVenues) {
            mTrendingVenues = trendingVenues;
            mTrendingVenuesCount = mTrendingVenues.getCount();
        }

        public Group<Venue> getTrendingVenues() {
            return mTrendingVenues;
        }

        public Integer getTrendingVenuesCount() {
            return mTrendingVenuesCount;
        }

        public boolean getIsRunningTask() {
            return mIsRunningTask;
        }

        public void setIsRunningTask(boolean isRunningTask) {
            mIsRunningTask = isRunningTask;
        }

        public void startTask(ExploreHomeActivity activity, int exploreRadiusInMetres,
                long geolocationSearchSleepDelay) {

            // Only create a task if no task is currently running.
            if (mIsRunningTask == false) {
                // The location is read on the UI thread when the task starts; if it is null the
                // task reports a no-location failure.
                FoursquareLocation loc = ((App) activity.getApplication()).getLocationManager()
                        .getCurrentLocation();
                // The flag is set before execute because onPreExecute runs inside execute and
                // reads it to show the progress bar.
                mIsRunningTask = true;
                mTaskTrending = new TaskTrending(activity, loc, geolocationSearchSleepDelay,
                        exploreRadiusInMetres);
                mTaskTrending.execute();
            }
        }
    }

    private static class TaskTrending extends AsyncTask<Void, Void, Group<Venue>> {
        private ExploreHomeActivity mActivity;
        private FoursquareLocation mLocation;
        private Exception mReason;
        private int mRadius;
        private long mSleepTimeInMs;

        public TaskTrending(ExploreHomeActivity activity, FoursquareLocation location,
                long sleepTimeInMs, int radius) {
            mReason = null;
            mActivity = activity;
            mLocation = location;
            mSleepTimeInMs = sleepTimeInMs;
            mRadius = radius;
        }

        @Override
        public void onPreExecute() {
            mActivity.ensureUiProgressBar();
        }

        /**
         * Any exception, including an interrupted sleep, is stored in mReason and null is
         * returned, and onPostExecute passes both on.
         */
        @Override
        public Group<Venue> doInBackground(Void... params) {
            try {
                // Without a location there is nothing to search around.
                if (mLocation == null) {
                    throw new FoursquareNoLocationException();
                }

                // Wait for the configured geolocation delay.
                Thread.sleep(mSleepTimeInMs);

                // Do the API call to get the trending locations.
                ResponseV2<Group<Venue>> response = FoursquareApi.trendingvenues(
                        App.httpInstance(), mLocation, mRadius, MAX_TRENDING_VENUES);

                // Raise an exception if the API call reported an error.
                if (response.getMeta() != null && response.getMeta().getCode() != 200) {
                    throw new FoursquareException(StringFormatters.getBestErrorMessage(response
                            .getMeta()));
                }

                // We were good, return the trending locations.
                return response.getResponse();

            } catch (Exception e) {
                mReason = e;
            }
            return null;
        }

        @Override
        public void onPostExecute(Group<Venue> trendingVenues) {
            // A result that arrives while the task is detached is dropped. After delivery the
            // reference is cleared, so the finished task no longer holds the activity.
            if (mActivity != null) {
                mActivity.onTaskTrendingComplete(trendingVenues, mReason);
                mActivity = null;
            }
        }

        public void setActivity(ExploreHomeActivity activity) {
            mActivity = activity;
        }
    }

    @Override
    public void onCancel() {
        mSearchBox.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDismiss() {
        onCancel();
    }
}
