/*
 * Shows a list of recommended venues for an optional explore section and search query, fetched in
 * the background with FoursquareApi.explore at the device's current location. Control runs from
 * onCreate, a search intent, a keyword tap, refresh or a settings result into
 * StateHolder.startTask. That starts a TaskExplore, whose onPostExecute calls onTaskComplete to
 * store the results and rebuild the keyword strip, search boxes, list adapter, map button and
 * progress state. StateHolder holds all fetched data and flags and is handed to the next instance
 * on a configuration change, detaching the running task from the old activity and reattaching it
 * to the new one. SearchHelper owns the header search box shown with results, the loading search
 * box shown without them, and the keyword strip.
 */
package com.teltania.foursquared;

import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.SearchRecentSuggestions;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.teltania.foursquare.FoursquareApi;
import com.teltania.foursquare.FoursquareLocation;
import com.teltania.foursquare.error.FoursquareException;
import com.teltania.foursquare.error.FoursquareNoLocationException;
import com.teltania.foursquare.types.Explore;
import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.Groups;
import com.teltania.foursquare.types.Keyword;
import com.teltania.foursquare.types.Recommendation;
import com.teltania.foursquare.types.Recommended;
import com.teltania.foursquare.types.ResponseV2;
import com.teltania.foursquare.types.Special;
import com.teltania.foursquare.types.Tip;
import com.teltania.foursquare.types.User;
import com.teltania.foursquare.types.Venue;
import com.teltania.foursquared.util.ExploreUtil;
import com.teltania.foursquared.util.MenuUtils;
import com.teltania.foursquared.util.NotificationsUtil;
import com.teltania.foursquared.util.RemoteResourceManager;
import com.teltania.foursquared.util.StringFormatters;
import com.teltania.foursquared.util.TipUtils;
import com.teltania.foursquared.util.UiUtil;
import com.teltania.foursquared.widget.RecommendedListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

public class ExploreSectionsActivity extends ExploreBaseActivity {

    /**
     * Intent extra carrying the explore section string; when absent the section stays null, the
     * title falls back to the generic explore label and requests carry a null section.
     */
    public static final String INTENT_EXTRA_EXPLORE_SECTION =
            "com.teltania.foursquared.ExploreSectionActivity.INTENT_EXTRA_EXPLORE_SECTION";
    
    static final String TAG = "ExploreSectionActivity";  
    
    /**
     * Tag of the title-bar radius button, built with the base class's distance click listener.
     */
    public static final String TITLE_BUTTON_RADIUS = "ExploreSectionActivity.title_button_radius";

    /**
     * Tag of the title-bar map button; it starts disabled and is enabled only while at least one
     * recommended venue is held.
     */
    private static final String TITLE_BUTTON_MAP = "ExploreSectionActivity.title_button_map";

    /**
     * Options menu item id; it lives in a different id space from RESULT_CODE_SETTINGS, so both
     * being 0 does not clash.
     */
    private static final int MENU_REFRESH = 0;
    
    /**
     * Request code matched in onActivityResult; a RESULT_OK reply re-runs the stored query.
     */
    private static final int RESULT_CODE_SETTINGS = 0;
    
    /**
     * Length in milliseconds of the fade-in applied to the loading animation image.
     */
    private static final int ANIMATION_FADE_DURATION = 500;
    /**
     * Delay in milliseconds, after the fade is set up, before the frame animation is started
     * through mAnimationRunnable.
     */
    private static final int ANIMATION_START_DELAY = 600;
    
    // Used to cycle through the animation drawables.
    private static final int[] ANIMATION_IDS = {
            R.drawable.explore_animation_1,
            R.drawable.explore_animation_2,
            R.drawable.explore_animation_3,
            R.drawable.explore_animation_4,
    };
    
    /**
     * Key in this activity's private preferences storing the index of the last animation used, so
     * each new lookup moves on to the next drawable.
     */
    private static final String PREFERENCE_EXPLORE_ANIMATION = "preference_explore_animation";
    
    /**
     * Only the first 10 keyword positions are considered for the header strip; later keywords are
     * ignored even when earlier ones are empty and skipped.
     */
    private static final int MAX_KEYWORDS = 10;
    
    /**
     * Holds all results, the query and the running flags; it is kept across configuration changes,
     * so views must be rebuilt from it rather than from fields of this instance.
     */
    private StateHolder mStateHolder;
    private Handler mHandler;
    /**
     * Application-wide image loader; this activity observes it only between onResume and onPause.
     */
    private RemoteResourceManager mRrm;
    private RemoteResourceManagerObserver mRrmObserver;

    private SearchHelper mSearchHelper;

    /**
     * Cached lazily on the first call to showAnimation, hideAnimation or startAnimating; only
     * startAnimating assigns its background drawable, and only when it is the one doing the
     * lookup.
     */
    private ImageView mAnimationImage = null;
    private AnimationDrawable mLoadingAnimation = null;
    
    
    /**
     * Opens the map with the current recommended venues, each venue's explore reason, and a header
     * counting the venues.
     */
    private View.OnClickListener mOnMapClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ExploreSectionsActivity.this, NearbyVenuesMapActivity.class);
            // Copies the held venues into an array, because the extra is passed as a Venue array.
            Venue[] venues = new Venue[mStateHolder.getRecommendedVenues().size()];
            int i;
            for (i = 0; i < mStateHolder.getRecommendedVenues().size(); i++) {
                venues[i] = mStateHolder.getRecommendedVenues().get(i);
            }
            
            // Pass the reasons through as well, so the map knows how to label each of the venues. 
            Group<Explore.Reason> reasons = new Group<Explore.Reason>();
            // Reasons come only from the first group, whose rows are the first rows of the
            // flattened venue list; with groups of 3 and 2 rows there are 5 venues but at most 3
            // reasons.
            if (mStateHolder.getResults().getRecommended().getGroups().size() > 0) {
                
                Group<Recommended> recoms = mStateHolder.getResults().getRecommended().getGroups().get(0);
                int j;
                // The loop stops at the shorter of the venue array and the first group, so the
                // reasons array can be shorter than the venues array.
                for (j = 0; j < venues.length && j < recoms.getCount(); j++) {
                    // Only pass a reason when its venue id matches the venue at the same position.
                    if (venues[j].getId().equals(recoms.get(j).getVenue().getId())) {
                        // Only the first reason of each recommendation is passed on.
                        Explore.Reason reason = recoms.get(j).getReasons().get(0);
                        reasons.add(reason);
                    }
                
                }
            }
            
            intent.putExtra("com.teltania.foursquared.NearbyVenuesMapActivity.INTENT_EXTRA_REASONS",
                    reasons.toArray(new Explore.Reason[reasons.size()]));
            
            intent.putExtra("com.teltania.foursquared.NearbyVenuesMapActivity.INTENT_EXTRA_VENUES", venues);
            intent.putExtra("com.teltania.foursquared.NearbyVenuesMapActivity.INTENT_EXTRA_SHOW_EXPLORE_RANKINGS",
                    true);
            intent.putExtra("com.teltania.foursquared.NearbyVenuesMapActivity.INTENT_EXTRA_HEADER_TEXT",
                    StringFormatters.getRecommendedWithinRadiusString(ExploreSectionsActivity.this, venues.length));
            startActivity(intent);
        }
    };

    private ListView mListView;
    private MergeAdapter mListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Typing on the keyboard with no focused field opens a local search, which comes back
        // through onNewIntent.
        setDefaultKeyMode(DEFAULT_KEYS_SEARCH_LOCAL);

        mHandler = new Handler();
        mRrmObserver = new RemoteResourceManagerObserver();
        mRrm = ((App)  getApplication()).getRemoteResourceManager();

        // Restored after a configuration change: views are rebuilt from the retained results and
        // no new fetch starts; setActivity lets a running task deliver to this instance.
        if (getLastNonConfigurationInstance() != null) {
            mStateHolder = (StateHolder) getLastNonConfigurationInstance();
            mStateHolder.setActivity(this);

            ensureUi();
            ensureUiTitlebarButtons();
            ensureTitleButtonsRecommended();

        } else {
            mStateHolder = new StateHolder();
            // The section may be null, which means no section filter.
            String section = getIntent().getStringExtra(INTENT_EXTRA_EXPLORE_SECTION);
            mStateHolder.setSection(section);

            ensureUi();
            ensureUiTitlebarButtons();
            ensureTitleButtonsRecommended();

            // A search launch starts its own query fetch through onNewIntent; any other launch
            // fetches the plain section.
            if (!handleExploreSearch(getIntent())) {
                startTask();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.explore_sections_activity;
    }

    /**
     * Order matters: the list view and SearchHelper must exist before the header is attached and
     * before setLoadingView, which uses SearchHelper for visibility changes; ensureUiListView also
     * calls setLoadingView.
     */
    private void ensureUi() {
        mListView = getListView();
        ensureSearchHelper();
        ensureTitleButtons();
        ensureListViewHeader();
        ensureUiListView();
        setLoadingView();
    }

    /**
     * The map button is added disabled here; ensureTitleButtonsRecommended enables it once venues
     * exist.
     */
    private void ensureUiTitlebarButtons() {
        setTitle(getUiTitle());
        addButtonTextToTitlebar(setDialogButtonDistance(setDialogButtonIndex()), TITLE_BUTTON_RADIUS,
                super.getDistanceClickListener());
        addButtonToTitlebar(R.drawable.explore_map_button_white, TITLE_BUTTON_MAP, getString(R.string.map_label),
                mOnMapClickListener);
        setButtonEnabled(TITLE_BUTTON_MAP, false);
    }

    /**
     * A new SearchHelper is built each time the UI is rebuilt and registered for search dialog
     * cancel and dismiss, so the search boxes reappear after the dialog closes.
     */
    private void ensureSearchHelper() {
        
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        mSearchHelper = new SearchHelper();
        mSearchHelper.ensureSearchBoxesOnCreate();
        
        searchManager.setOnCancelListener(mSearchHelper);
        searchManager.setOnDismissListener(mSearchHelper);
    }

    /**
     * Search button on search box and z-button default search button.
     */
    @Override
    public boolean onSearchRequested() {
        // mSearchHelper is nulled in onPause when finishing, so in that state the key press is not
        // consumed.
        if (mSearchHelper != null && mStateHolder != null) {

            // Popup the assist layer with the current query.
            mSearchHelper.startSearch(mStateHolder.getQuery());
            return true;
        }
        return false;
    }

    /**
     * If the intent is a search intent, start an explore search from its query.
     */
    private boolean handleExploreSearch(Intent intent) {
        // Only ACTION_SEARCH is handled. It returns true even when the query extra is empty;
        // onNewIntent then starts nothing, and onCreate does not start a plain fetch either.
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_SEARCH)) {
            onNewIntent(intent);
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((App)  getApplication()).getLocationManager().register(this);
        MainActivity.handleLoginState(this);
        mSearchHelper.ensureSearchBoxesOnResume();
        ensureUiProgressBar();
        // The observer is removed before it is added, so repeated resumes never register it twice.
        mRrm.deleteObserver(mRrmObserver);
        mRrm.addObserver(mRrmObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((App)  getApplication()).getLocationManager().unregister(this);
        stopAnimating();

        // Save the text from the current search box, which will be the same as the
        // loading search box.
        EditText searchBox = mSearchHelper.getSearchBox();
        if (searchBox != null) {
            // The trimmed box text becomes the stored query, which refresh and the settings result
            // reuse.
            String searchText = searchBox.getText().toString().trim();
            mStateHolder.setQuery(searchText);
        }

        mRrm.deleteObserver(mRrmObserver);

        // Only a finishing activity cancels the fetch; on a configuration change the task keeps
        // running and passes to the next instance through StateHolder.
        if (isFinishing()) {
            mStateHolder.cancelAllTasks();
            mSearchHelper = null;
            // Removes any pending frame-animation start so it does not run after the activity is
            // gone.
            mHandler.removeCallbacks(mAnimationRunnable);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String query = intent.getStringExtra(SearchManager.QUERY);
        // An empty or missing query leaves the screen unchanged.
        if (!TextUtils.isEmpty(query)) {
            // Before the fetch, the query is recorded for ExploreUtil and as a recent suggestion,
            // stored in state, shown in both boxes, and the old results are cleared.
            ExploreUtil.saveSearchQuery(this, query);
            saveQueryAsSuggestion(query);

            mStateHolder.setQuery(query);
            mSearchHelper.setSearchBoxesState(query);
            clearUiOnRefresh();
            startTask(getGeolocationSearchDelay(), query);
        }
    }

    /**
     * Asynchronously saves the provided string as a suggestion.
     * 
     * @param query The query to save as a suggestion.
     */
    private void saveQueryAsSuggestion(final String query) {
        // Writes the suggestion on a background thread so the provider write stays off the UI
        // thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
                        ExploreSectionsActivity.this,
                        "com.teltania.foursquared.providers.ExploreSectionsSearchSuggestionProvider",
                        1);
                suggestions.saveRecentQuery(query, null);
                return null;
            }
        }.execute();
    }
    
    /**
     * Asynchronously replaces the stored suggestions with the keywords returned from the search.
     */
    private void ensureSearchHistory(final Group<Keyword> keywords) {
        
        // Replaces the whole suggestion history with this result's keywords, on a background
        // thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
                        ExploreSectionsActivity.this,
                        "com.teltania.foursquared.providers.ExploreSectionsSearchSuggestionProvider",
                        1);
                
                suggestions.clearHistory();

                // Collect the non-empty keyword display names.
                ArrayList<String> keywordList = new ArrayList<String>();
                // Empty display names are dropped, so they never become suggestions.
                for (int i = 0; i < keywords.size(); i++) {
                    String query = keywords.get(i).getDisplayName();
                    if (!TextUtils.isEmpty(query)) {
                        keywordList.add(query);
                    }
                }
                
                // Sort alphabetically and save in reverse order, since the history is
                // shown newest first.
                Collections.sort(keywordList);
                int i = keywordList.size()-1;
                while (i >= 0) {
                    String query = keywordList.get(i);
                    suggestions.saveRecentQuery(query, null);
                    i--;
                }
                
                return null;
            }
        }.execute();
    }

    private void ensureTitleButtonsRecommended() {
        // The map needs at least one venue to show.
        setButtonEnabled(TITLE_BUTTON_MAP, (mStateHolder.getRecommendedVenues().size() > 0));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

        case RESULT_CODE_SETTINGS: {

            // Cancelled or failed results leave the current list unchanged.
            if (resultCode == RESULT_OK) {
                clearUiOnRefresh();
                startTask(getGeolocationSearchDelay(), mStateHolder.getQuery());
            }
            break;
        }
        }
    }

    private void ensureUiProgressBar() {
        // The title-bar spinner mirrors StateHolder's running flag, so it is correct after a
        // rotation too.
        if (mStateHolder.getIsRunningTask()) {
            _setProgressBarIndeterminateVisibility(true);
        } else {
            _setProgressBarIndeterminateVisibility(false);
        }
    }

    private String getUiTitle() {
        String exploreHeaderTitle = getString(R.string.tab_main_nav_explore);
        // With a section the title is the section format string filled with that section's title;
        // otherwise it is the generic explore label.
        if (mStateHolder.getSection() != null) {
            exploreHeaderTitle = getString(R.string.explore_section_title,
                    StringFormatters.getExploreTitleForSection(this, mStateHolder.getSection()));
        }
        return exploreHeaderTitle;
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Detaches the running task from this dying instance before handing the holder over;
        // onPostExecute skips delivery while no activity is attached.
        mStateHolder.setActivity(null);
        return mStateHolder;
    }

    private long getGeolocationSearchDelay() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        long time = 0;

        // When the preference is on (it defaults to true), the current location is cleared and a
        // fresh update requested, and 2000 ms is returned; otherwise 0.
        if (prefs.getBoolean("cache_geolocation_for_searches", true)) {

            // Clear current location and get a one-time update.
            App foursquared = (App)  getApplication();
            foursquared.getLocationManager().clearCurrentLocationAndReregister(this);
            time = 2000;
        }
        return time;
    }

    @Override
    protected void startTask() {
        // Base-class entry point: fetches the plain section with no query.
        startTask(getGeolocationSearchDelay());
    }

    private void startTask(long geoLocDelayTimeInMs) {
        startTask(geoLocDelayTimeInMs, null);
    }

    private void startTask(long geoLocDelayTimeInMs, String query) {
        // A non-null query uses the query form, which also stores the query in StateHolder; null
        // fetches by section only.
        if (query != null) {
            mStateHolder.startTask(this, query);
        } else {
            mStateHolder.startTask(this);
        }
        // Runs after the start so the loading views follow the running flag; if no location was
        // available the flag stays false and the non-loading views remain.
        setLoadingView();
    }

    private void ensureListViewHeader() {
        // Make sure that the search box header is attached to the list view. 
        if (mListView.getHeaderViewsCount() == 0) {
            mListView.addHeaderView(mSearchHelper.getListViewHeader());
        }

        // The keyword strip is rebuilt from scratch whenever the results carry a keyword group.
        if (mStateHolder.getResults().getKeywords() != null) {

            LinearLayout scrollView = mSearchHelper.getScrollView();
            if (scrollView.getChildCount() > 0) {
                scrollView.removeAllViews();
            }

            Group<Keyword> keywords = mStateHolder.getResults().getKeywords();
            if (keywords.size() > 0) {

                for (int i = 0; i < keywords.size(); i++) {

                    // The limit counts positions, not shown keywords: with 12 keywords where the
                    // second is empty, at most 9 are shown.
                    if (i < MAX_KEYWORDS) {
                        String keyword = keywords.get(i).getDisplayName();

                        if (!TextUtils.isEmpty(keyword)) {
                            // Each keyword gets a click listener that searches for it, followed by
                            // a spacer view.
                            View view = UiUtil.getKeywordTextView(this, keyword);
                            view.setOnClickListener(new OnKeywordClickListener(keyword));
                            scrollView.addView(view);

                            View buffer = UiUtil.getKeywordBufferView(this);
                            scrollView.addView(buffer);
                        }
                    }
                }

                ((HorizontalScrollView) scrollView.getParent()).fullScroll(HorizontalScrollView.FOCUS_LEFT);
            }
        }
    }

    private void onTaskComplete(Recommendation result, Exception ex) {
        
        // A null result, as on failure, is replaced by an empty Recommendation so later UI code
        // can read results without null checks on the object itself.
        if (result != null) {

            mStateHolder.setResults(result);
            mStateHolder.setWarning(result.getWarning());
        } else {

            mStateHolder.setResults(new Recommendation());
            mStateHolder.setWarning(null);
        }

        if (ex != null) {

            // The failure reason is shown as a toast; any result already stored is still
            // displayed.
            NotificationsUtil.ToastReasonForFailure(this, ex);
        }

        // Flags are updated before the UI is rebuilt, because each ensure method reads them;
        // setRanOnce lets portrait mode hide the animation from now on.
        mStateHolder.setRanOnce(true);
        mStateHolder.setIsRunningTask(false);
        // The task has already finished, so this only drops the holder's reference to it.
        mStateHolder.cancelAllTasks();

        mSearchHelper.setSearchBoxHint();
        stopAnimating();

        
        // The suggestion history, keyword strip, search boxes, list, map button and spinner are
        // all refreshed from the newly stored results.
        ensureSearchHistory(mStateHolder.getResults().getKeywords());
        ensureListViewHeader();
        mSearchHelper.setSearchBoxesState();
        ensureUiListView();
        ensureTitleButtonsRecommended();
        ensureUiProgressBar();
    }

    /**
     * Hides the animation container without touching the frame animation or the running flag.
     */
    public void hideAnimation() {
        LinearLayout parent = (LinearLayout) findViewById(R.id.animContainer);
        if (mAnimationImage == null) {
            mAnimationImage = (ImageView) parent.findViewById(R.id.animImage);
        }
        parent.setVisibility(View.GONE);
    }

    /**
     * Shows the animation container; startAnimating calls this when an animation begins.
     */
    public void showAnimation() {
        LinearLayout parent = (LinearLayout) findViewById(R.id.animContainer);
        if (mAnimationImage == null) {
            mAnimationImage = (ImageView) parent.findViewById(R.id.animImage);
        }
        parent.setVisibility(View.VISIBLE);
    }
    
    /**
     * @return the resource id for the next animation. 
     */
    private int getAnimationLayoutId() {
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        int index = prefs.getInt(PREFERENCE_EXPLORE_ANIMATION, 0) + 1;
        if (index == ANIMATION_IDS.length) {
            index = 0;
        }
        prefs.edit().putInt(PREFERENCE_EXPLORE_ANIMATION, index).commit();
        
        return ANIMATION_IDS[index];
    }

    /**
     * The background drawable is chosen only when the image is first looked up here, so one
     * activity instance keeps the same animation.
     */
    private void startAnimating() {
        LinearLayout parent = (LinearLayout) findViewById(R.id.animContainer);
        if (mAnimationImage == null) {
            mAnimationImage = (ImageView) parent.findViewById(R.id.animImage);
            mAnimationImage.setBackgroundResource(getAnimationLayoutId());
        }
        parent.setVisibility(View.VISIBLE);

        if (mLoadingAnimation == null) {
            mLoadingAnimation = (AnimationDrawable) mAnimationImage.getBackground();
        }

        // The running flag stops a second delayed start and fade from being scheduled while an
        // animation is already on.
        if (!mStateHolder.getIsRunningAnimation()) {
            showAnimation();

            mHandler.postDelayed(mAnimationRunnable, ANIMATION_START_DELAY);
            fadeInLoadingAnimation(mAnimationImage);
            mStateHolder.setIsRunningAnimation(true);
        }
    }

    /**
     * Stops the frames, hides the container and clears any view animation, but only when the
     * running flag is set.
     */
    public void stopAnimating() {
        if (mStateHolder.getIsRunningAnimation()) {
            if (mLoadingAnimation != null) {
                mLoadingAnimation.stop();
            }

            ((LinearLayout) findViewById(R.id.animContainer)).setVisibility(View.GONE);
            mStateHolder.setIsRunningAnimation(false);
            mAnimationImage.clearAnimation();
        }
    }

    /**
     * Started through the handler after ANIMATION_START_DELAY, so the frames begin only after the
     * fade has been scheduled.
     */
    private Runnable mAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            if (mLoadingAnimation != null) {
                mLoadingAnimation.start();
            }
        }
    };

    /**
     * Sets every loading-related view from the running flag and ranOnce, and fills the results
     * text from the held warning when one exists.
     */
    public void setLoadingView() {
        
        if (mStateHolder.getWarning() != null) {
            TextView tv = (TextView) findViewById(R.id.resultsText);
            tv.setText(mStateHolder.getWarning());
        }
        
        boolean isLoading = mStateHolder.getIsRunningTask();
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        int orientation = getResources().getConfiguration().orientation;

        // In portrait or square orientation the progress container shows while loading, and the
        // animation container is hidden once any run has finished; in landscape a load starts the
        // frame animation instead.
        if (orientation == Configuration.ORIENTATION_PORTRAIT
                || orientation == Configuration.ORIENTATION_SQUARE) {

            if (mStateHolder.getRanOnce()) {
                hideAnimation();
            }

            showProgress(isLoading);
        } else {

            if (isLoading) {
                startAnimating();
            }
        }

        // The loading search box and the empty-results container take opposite states: the box
        // shows only while loading and the container only when not loading.
        showLoadingSearchBox(isLoading);

        LinearLayout emptyContainer = (LinearLayout) findViewById(R.id.emptyContainer);

        boolean show = !isLoading;
        
        mSearchHelper.setViewParentVisibility(emptyContainer, show);
    }


    private void showLoadingSearchBox(boolean show) {
        LinearLayout progressContainer = (LinearLayout) findViewById(R.id.loadingSearchBox);
        mSearchHelper.setViewParentVisibility(progressContainer, show);
    }

    private void showProgress(boolean show) {
        LinearLayout progressContainer = (LinearLayout) findViewById(R.id.progressContainer);
        mSearchHelper.setViewParentVisibility(progressContainer, show);
    }

    @Override
    protected void clearUiOnRefresh() {
        mStateHolder.setResults(new Recommendation());
        mStateHolder.setRecommendedVenues(new Group<Venue>());
        ensureUiListView();
        ensureTitleButtonsRecommended();
    }

    private void fadeInLoadingAnimation(ImageView image) {
        // Builds a fade-in set and applies it as a layout animation to the image's parent, so it
        // runs when that container is next laid out.
        AnimationSet set = new AnimationSet(true);

        Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        animation.setDuration(ANIMATION_FADE_DURATION);
        set.addAnimation(animation);

        // Each child of the container starts a quarter of the animation duration after the one
        // before.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.25f);
        LinearLayout panel = (LinearLayout)image.getParent();
        panel.setLayoutAnimation(controller);
    }

    /**
     * Runs a query search for the tapped keyword; unlike onNewIntent it does not save the query to
     * ExploreUtil or the suggestions.
     */
    private class OnKeywordClickListener implements View.OnClickListener {
        private String mKeyword;

        public OnKeywordClickListener(String keyword) {
            mKeyword = keyword;
        }

        @Override
        public void onClick(View v) {
            mSearchHelper.setSearchBoxesState(mKeyword);
            clearUiOnRefresh();
            startTask(getGeolocationSearchDelay(), mKeyword);
        }
    }

    /**
     * Tapping either search box opens the search dialog instead of editing the field inline.
     */
    private View.OnClickListener mOnSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onSearchRequested();
        }
    };

    /**
     * Redraws the list so images that have finished loading appear; the adapter may already have
     * been replaced, so the current one is used.
     */
    private Runnable mRunnableRefreshFromRrm = new Runnable() {
        @Override
        public void run() {

            if (mListAdapter != null) {
                mListAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Builds a fresh MergeAdapter on every call. All recommendation groups are flattened in order
     * into a single adapter, and the venue list built alongside it matches its rows by index.
     */
    private void ensureUiListView() {
        mListAdapter = new MergeAdapter();
        if (mStateHolder.getResults().getRecommended() != null) {

            Groups<Recommended> recommended = mStateHolder.getResults().getRecommended();
            
            // Only the specials section tells the adapter to render its rows in specials mode.
            boolean isSpecials = "specials".equals(mStateHolder.getSection());
            
            if (recommended.getGroups().size() > 0) {

                Group<Venue> venues = new Group<Venue>();
                RecommendedListAdapter groupAdapter = new RecommendedListAdapter(this,
                        ((App)  getApplication()).getRemoteResourceManager(), isSpecials);
                Group<Recommended> recomGroup = new Group<Recommended>();

                // If there is more than one group, merge them all into one large ordered list. 

                for (int i = 0; i < recommended.getGroups().size(); i++) {
                    Group<Recommended> eachGroup = recommended.getGroups().get(i);
                    for (int j = 0; j < eachGroup.size(); j++) {
                        Recommended recom = eachGroup.get(j);
                        Venue venue = recom.getVenue();
                        venues.add(venue);
                        recomGroup.add(recom);
                    }
                }

                groupAdapter.setGroup(recomGroup);
                groupAdapter.setOnRecommendedClickListener(mOnRecommendedClickListener);

                mListAdapter.addAdapter(groupAdapter);
                // The held venues are replaced only when at least one group exists; otherwise the
                // previous list stays, and clearUiOnRefresh resets it before each fetch.
                mStateHolder.setRecommendedVenues(venues);
            }
        }

        setLoadingView();
        mListView.setAdapter(mListAdapter);
    }

    /**
     * Opens the matching detail screen for a tapped venue, user, tip or special, passing the
     * object through a parcel extra.
     */
    private RecommendedListAdapter.OnRecommendedClickListener mOnRecommendedClickListener = new RecommendedListAdapter.OnRecommendedClickListener() {
        @Override
        public void onClickVenue(Venue venue) {

            Intent intent = new Intent(ExploreSectionsActivity.this, VenueActivity.class);
            intent.putExtra("com.teltania.foursquared.VenueActivity.INTENT_EXTRA_VENUE_PARTIAL", venue);
            startActivity(intent);
        }

        @Override
        public void onClickUser(User user) {

            Intent intent = new Intent(ExploreSectionsActivity.this, UserDetailsActivity.class);
            intent.putExtra("com.teltania.foursquared.UserDetailsActivity.EXTRA_USER_PARCEL", user);
            intent.putExtra("com.teltania.foursquared.UserDetailsActivity.EXTRA_SHOW_ADD_FRIEND_OPTIONS", true);
            startActivity(intent);
        }

        @Override
        public void onClickTip(Tip tip) {

            Intent intent = new Intent(ExploreSectionsActivity.this, ListItemActivity.class);
            // The tip is first converted to a list item, because the target screen takes list
            // items.
            intent.putExtra("com.teltania.foursquaredListItemActivity.EXTRA_LIST_ITEM_PARCEL", TipUtils
                    .convertToListItem(tip));
            startActivity(intent);
        }

        @Override
        public void onClickSpecial(Special special) {

            Intent intent = new Intent(ExploreSectionsActivity.this, SpecialActivity.class);
            intent.putExtra("com.teltania.foursquared.SpecialActivity.EXTRA_SPECIAL_PARCEL", special);
            startActivity(intent);
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Adds refresh, then the shared preferences entries.
        menu.add(0, MENU_REFRESH, 0, R.string.refresh).setIcon(R.drawable.ic_menu_refresh);
        MenuUtils.addPreferencesToMenu(this, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

        case MENU_REFRESH: {
            // Refresh is ignored while a fetch runs but the selection is still consumed; otherwise
            // it clears the list and re-runs the stored query, or the plain section when that
            // query is null.
            if (!mStateHolder.getIsRunningTask()) {
                clearUiOnRefresh();
                startTask(getGeolocationSearchDelay(), mStateHolder.getQuery());
            }
            return true;
        }

        default: {
            return super.onOptionsItemSelected(item);
        }
        }
    }

    /**
     * Posts the refresh to the handler, which was created on the UI thread in onCreate, so the
     * adapter is always updated on that thread.
     */
    private class RemoteResourceManagerObserver implements Observer {
        @Override
        public void update(Observable observable, Object data) {
            mHandler.post(mRunnableRefreshFromRrm);
        }
    }

    /**
     * Keeps the initialization and state handling of the search views
     * wrapped inside this private inner class. This way they are easily separate, but
     * still remain in the same file.
     * 
     */
    private class SearchHelper implements SearchManager.OnDismissListener, SearchManager.OnCancelListener {
        
        /**
         * The keyword LinearLayout inside the header's HorizontalScrollView; visibility is toggled
         * on that scroll view parent.
         */
        private LinearLayout mScrollView;
        /**
         * Inflated lazily with the header search box and attached to the list view by
         * ensureListViewHeader.
         */
        private LinearLayout mListViewHeader;
        
        private EditText mSearchBox;
        /**
         * The search box in the activity layout shown while no results exist; the header box is
         * shown once results exist.
         */
        private EditText mLoadingSearchBox;
        
        /**
         * Should be called when the search button is pressed and the assist layer
         * is supposed to pop up. 
         */
        public void startSearch(String query) {
            // Both boxes are hidden while the dialog is up; onDismiss and onCancel restore them.
            // The query opens preselected and the search stays local to this app.
            setSearchBoxesVisibility(false);
            ExploreSectionsActivity.this.startSearch(query, true, null, false);
        }
        
        public void ensureSearchBoxesOnCreate() {
            // ensureSearchBox must come before ensureKeywordsContainer, because it inflates the
            // header that holds the keyword container.
            ensureSearchBox();
            ensureLoadingSearchBox();
            ensureKeywordsContainer();
            
            // Bind the search hint and the current query at creation.
            String hint = StringFormatters.getExploreSearchHintForSection(ExploreSectionsActivity.this, 
                    mStateHolder.getSection());
            String query = mStateHolder.getQuery();
            setSearchBoxesState(query, hint);
        }
        
        public void ensureSearchBoxesOnResume() {
            setSearchBoxesState();
            setSearchBoxHint();
        }
        
        public void ensureSearchBox() {
            // Only the first call inflates, so repeated calls keep the same header and listeners.
            if (mSearchBox == null) {
                mListViewHeader = (LinearLayout)LayoutInflater.from(ExploreSectionsActivity.this)
                        .inflate(R.layout.explore_sections_header, null);
                mSearchBox = (EditText)mListViewHeader.findViewById(R.id.exploreSearchBox);
                mSearchBox.setOnClickListener(mOnSearchClickListener);
            }
        }

        /**
         * Make sure we keep the reference to the keyword container and unpack it.
         */
        private void ensureKeywordsContainer() {

            if (mScrollView == null) {
                HorizontalScrollView scrollView = (HorizontalScrollView) mListViewHeader
                        .findViewById(R.id.exploreKeywordsContainer);
                mScrollView = (LinearLayout) scrollView.findViewById(R.id.keywordsContainer);
            }
        }
        
        private void ensureLoadingSearchBox() {
            // Looked up once from the activity layout and cached.
            if (mLoadingSearchBox == null) {
                LinearLayout searchBoxContainer = (LinearLayout)findViewById(R.id.loadingSearchBox);
                mLoadingSearchBox = (EditText)searchBoxContainer.findViewById(R.id.exploreSearchBox);
                mLoadingSearchBox.setOnClickListener(mOnSearchClickListener);
            }
        }
        
        
        /**
         * Updates the search boxes' visibility from the current results.
         */
        public void setSearchBoxesState() {
            // A null query leaves both boxes' text unchanged.
            setSearchBoxesState(null);
        }
        
        /**
         * Updates the search boxes' visibility from the current results and shows the
         * given query in them, if it is not empty.
         */
        public void setSearchBoxesState(String query) {
            setSearchBoxesState(query, null);
        }
        
        /**
         * Only need to update the hint.
         */
        private void setSearchBoxHint() {
            String hint = StringFormatters.getExploreSearchHintForSection(ExploreSectionsActivity.this, 
                    mStateHolder.getSection());
            
           if (mSearchBox != null) {
               mSearchBox.setHint(hint);
           }
           if (mLoadingSearchBox != null) {
               mLoadingSearchBox.setHint(hint);
           }
        }
        
        private void setSearchBoxesState(String query, String hint) {
            
            // withResult == true > mSearchBox visible
            // withResult == false > mLoadingSearchBox visible
            boolean withResult = false;
            
            // Results count as present when the recommended groups hold any entries; this decides
            // which of the two boxes is visible.
            if (mStateHolder.getResults().getRecommended().getCount() > 0) {
                withResult = true;
            }
            
            if (mSearchBox != null) {
                LinearLayout parent = (LinearLayout)mSearchBox.getParent();
                setViewParentVisibility(parent, withResult);
                
                setSearchBoxText(mSearchBox, query);
            }
            if (mLoadingSearchBox != null) {
                LinearLayout parent = (LinearLayout)mLoadingSearchBox.getParent();
                setViewParentVisibility(parent, !withResult);
                
                setSearchBoxText(mLoadingSearchBox, query);
            }
            if (mScrollView != null) {
                HorizontalScrollView hsv = (HorizontalScrollView) mScrollView.getParent();
                // The keyword strip shows only when there are results and the keyword group is not
                // empty.
                if (withResult && mStateHolder.getResults().getKeywords().getCount() > 0) {
                    hsv.setVisibility(View.VISIBLE);
                } else {
                    hsv.setVisibility(View.GONE);
                }
            }
        }
        
        private void setSearchBoxText(EditText searchBox, String query) {
            // An empty query keeps whatever text the box already holds.
            if (!TextUtils.isEmpty(query)) {
                searchBox.setText(query);
            }
        }
        
        /**
         * Invoke before launching onSearchRequested.
         */
        private void setSearchBoxesVisibility(boolean visible) {
            // Both boxes must already have been created by ensureSearchBoxesOnCreate before this
            // runs.
            LinearLayout searchBox = (LinearLayout)mSearchBox.getParent();
            LinearLayout loadingSearchBox = (LinearLayout)mLoadingSearchBox.getParent();
            
            setViewParentVisibility(searchBox, visible);
            setViewParentVisibility(loadingSearchBox, visible);
        }
        
        public LinearLayout getListViewHeader() {
            return mListViewHeader;
        }
        
        public EditText getSearchBox() {
            return mSearchBox;
        }
        
        private LinearLayout getScrollView() {
            return mScrollView;
        }
        
        /**
         * Uses GONE rather than INVISIBLE, so hidden containers take no layout space.
         */
        private void setViewParentVisibility(LinearLayout parent, boolean visible) {
            if (visible) {
                parent.setVisibility(View.VISIBLE);
            } else {
                parent.setVisibility(View.GONE);
            }
        }
        
        
        ///////////////////////////////////////////////////////////////////////
        // Implement the SearchManager dismiss and cancel listeners.
        ///////////////////////////////////////////////////////////////////////
        
        @Override
        public void onDismiss() {
            // Restores box visibility from the current results after the dialog closes.
            setSearchBoxesState();
        }
        
        @Override
        public void onCancel() {
            // Cancel is handled the same way as dismiss.
            onDismiss();
        }
    }

    /**
     * A static holder with no implicit activity reference, so it can safely outlive one instance;
     * the activity reaches the task only through setActivity.
     */
    private static class StateHolder {
        private Recommendation mResults;
        private String mWarning;
        
        // Explore arguments. 
        private String mSection;
        private String mQuery;

        private TaskExplore mTaskExplore = null;
        private Set<String> mFullyLoadedVenueIds = null;

        /**
         * Set after the first completed fetch or a missing-location failure; in portrait it hides
         * the animation.
         */
        private boolean mRanOnce = false;
        /**
         * Guards against starting a second fetch while one is in flight.
         */
        private boolean mIsRunningTaskExplore = false;
        private boolean mIsRunningAnimation = false;

        /**
         * Venues in the same order as the flattened list rows, used by the map button.
         */
        private Group<Venue> mVenues;

        public StateHolder() {
            mResults = new Recommendation();
            mFullyLoadedVenueIds = new HashSet<String>();
            mVenues = new Group<Venue>();
        }
        
        public void setIsRunningAnimation(boolean isRunningAnimiation) {
            mIsRunningAnimation = isRunningAnimiation;
        }

        public boolean getIsRunningAnimation() {
            return mIsRunningAnimation;
        }

        
        public void setWarning(String warning) {
            mWarning = warning;
        }
        
        public String getWarning() {
            return mWarning;
        }

        public void setRecommendedVenues(Group<Venue> venues) {
            mVenues = venues;
        }

        public Group<Venue> getRecommendedVenues() {
            return mVenues;
        }

        public void setQuery(String query) {
            mQuery = query;
        }

        public String getQuery() {
            return mQuery;
        }

        public void setSection(String section) {
            mSection = section;
        }

        public String getSection() {
            return mSection;
        }

        public Recommendation getResults() {
            return mResults;
        }

        public void setResults(Recommendation results) {
            mResults = results;
            mFullyLoadedVenueIds.clear();
        }
        
        public void startTask(ExploreSectionsActivity activity) {
            Explore explore = ExploreUtil.createExplore(activity);
            explore.setSection(mSection);
            startTask(activity, explore);
        }
        
        /**
         * Records the query so later refreshes and settings results repeat it.
         */
        public void startTask(ExploreSectionsActivity activity, String query) {
            Explore explore = ExploreUtil.createExplore(activity, query);
            mQuery = query;
            explore.setSection(mSection);
            startTask(activity, explore);
        }
        
        private void startTask(ExploreSectionsActivity activity, Explore explore) {
            // Does nothing while a fetch is running, so repeated triggers cannot overlap.
            if (!mIsRunningTaskExplore) {
                FoursquareLocation location = ((App)  activity.getApplication())
                        .getLocationManager().getCurrentLocation();
                if (location != null) {
                    // The flag is set before ensureUiProgressBar so the spinner turns on.
                    mIsRunningTaskExplore = true;
                    activity.ensureUiProgressBar();
                    activity.setTitle(activity.getUiTitle());
                    
                    mTaskExplore = new TaskExplore(activity, explore, location);
                    mTaskExplore.execute();

                } else {
                    // Tell the user we require their location.
                    mRanOnce = true;
                    NotificationsUtil.ToastReasonForFailure(activity,
                            new FoursquareNoLocationException());
                    activity.ensureUi();
                }
            }
        }

        public boolean getIsRunningTask() {
            return mIsRunningTaskExplore;
        }

        public void setIsRunningTask(boolean isRunningTaskExplore) {
            mIsRunningTaskExplore = isRunningTaskExplore;
        }

        public boolean getRanOnce() {
            return mRanOnce;
        }

        public void setRanOnce(boolean ranOnce) {
            mRanOnce = ranOnce;
        }

        public void cancelAllTasks() {
            if (mTaskExplore != null) {
                // Cancelling with interruption stops the pending background call, and a cancelled
                // task never reaches onPostExecute.
                mTaskExplore.cancel(true);
                mTaskExplore = null;
            }
        }

        public void setActivity(ExploreSectionsActivity activity) {
            if (mTaskExplore != null) {
                // Swaps the activity that the running task reports to; null detaches it.
                mTaskExplore.setActivity(activity);
            }
        }
    }

    /**
     * A static task, so it holds the activity only through mActivity, which the holder swaps
     * across configuration changes.
     */
    public static class TaskExplore extends AsyncTask<Void, Void, Recommendation> {
        
        private FoursquareLocation mLocation;
        private Explore mExplore;
        private ExploreSectionsActivity mActivity;
        private Exception mReason = null;

        public TaskExplore(ExploreSectionsActivity activity, Explore explore,
                FoursquareLocation location) {
            mActivity = activity;
            mExplore = explore;
            mLocation = location;
        }

        @Override
        public Recommendation doInBackground(Void... params) {
            Recommendation response = null;
            // Every failure, including a non-200 meta code, is caught and kept in mReason, and a
            // null response is returned in that case.
            try {
                // Scan for nearby venues.
                ResponseV2<Recommendation> result = FoursquareApi
                        .explore(App.httpInstance(), mLocation, mExplore);

                // A response with no meta is accepted as is; a meta with any code other than 200
                // becomes a FoursquareException carrying the best error message.
                if (result.getMeta() != null) {
                    if (result.getMeta().getCode() != 200) {
                        throw new FoursquareException(StringFormatters
                                .getBestErrorMessage(result.getMeta()));
                    }
                }
                response = result.getResponse();

            } catch (Exception e) {
                mReason = e;
            }

            return response;
        }

        @Override
        public void onPostExecute(Recommendation groups) {
            // If no activity is attached, the result is dropped.
            if (mActivity != null) {
                mActivity.onTaskComplete(groups, mReason);
                // The reference is cleared after delivery so the task does not keep the activity
                // alive.
                mActivity = null;
            }
        }

        public void setActivity(ExploreSectionsActivity activity) {
            mActivity = activity;
        }
    }
}
