/*
 * Runs a search screen that keeps the typed query and rebuilds one merged list adapter from it on
 * each populateList call. While the query is blank or under two trimmed characters, the list shows
 * recent history and suggestions. Once the query is long enough, it shows suggestion items, found
 * places and a find-people row instead. Loader callbacks and a server autocomplete request deliver
 * results through the static accessors, which store them in fields that the section builders read.
 * Rows and more links open the browse screen with request code 200 or the venue screen, and
 * onActivityResult feeds the browse screen's last query back into the search box.
 */
package com.teltania.foursquared.fragments.explore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.LoaderManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.core.fragments.LoaderHandler;
import com.ixtaren.core.logging.SearchClickLogger;
import com.ixtaren.core.network.EventTimer;
import com.ixtaren.core.network.RequestCallback;
import com.ixtaren.core.network.RequestManager;
import com.ixtaren.common.app.support.SessionManager;
import com.ixtaren.core.managers.TipEventFactory;
import com.ixtaren.core.Logger;
import com.ixtaren.core.util.ListAnimations;
import com.ixtaren.core.util.ListHeaders;
import com.ixtaren.lib.RequestContext;
import com.ixtaren.lib.types.AutoComplete;
import com.ixtaren.lib.types.AutoCompleteSuggestion;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.App;
import com.teltania.foursquared.ExploreSession;
import com.teltania.foursquared.R;
import com.teltania.foursquared.VenueActivity;
import com.ixtaren.api.ExploreArgs.BrowseMode;
import com.teltania.foursquared.fragments.ParentBrowseFragment;
import com.teltania.foursquared.fragments.simplifiedvenue.VenueFragment;
import com.teltania.foursquared.fragments.homepage.SearchRecommendationsState;
import com.teltania.foursquared.loaders.LoaderBundles;
import com.teltania.foursquared.services.SearchStartupService;
import com.teltania.foursquared.session.UserSession;
import com.ixtaren.lib.types.Suggestion;
import com.teltania.foursquared.suggestions.SuggestionTypes;
import com.teltania.foursquared.util.VenueCardBinder;
import com.teltania.foursquared.widget.AutoCompleteSuggestionAdapter;
import com.teltania.foursquared.widget.BrowseSearchView;
import com.teltania.foursquared.widget.SuggestionRowAdapter;
import com.teltania.foursquared.widget.VenueSuggestionAdapter;

/**
 * Search screen. Shows recent searches and suggestions while the query is short, and suggestions,
 * places and a people search row once a query is typed.
 */
public class SearchFragment extends BaseListFragment {

    /**
     * Static fields initialize in textual order, so TAG is already set when KEY_PREFIX below is
     * built from it.
     */
    static final String TAG = SearchFragment.class.getSimpleName();

    /**
     * Prefix shared by the argument keys and loader ids, so they carry the package name and this
     * class's name.
     */
    private static final String KEY_PREFIX = App.PACKAGE_NAME + "." + TAG;

    /**
     * Initial query put into the search box.
     */
    public static final String EXTRA_QUERY = KEY_PREFIX + ".EXTRA_QUERY";

    /**
     * Auto complete suggestions shown while the query is short.
     */
    public static final String EXTRA_AUTOCOMPLETE_SUGGESTIONS = KEY_PREFIX + ".EXTRA_AUTOCOMPLETE_SUGGESTIONS";

    /**
     * The location text shown in the action bar title.
     */
    public static final String EXTRA_LOCATION_TEXT = KEY_PREFIX + ".EXTRA_LOCATION_TEXT";

    /**
     * Loader ids are strings handed to the LoaderHandler start and destroy calls rather than int
     * ids.
     */
    private static final String AUTOCOMPLETE_LOADER_ID = KEY_PREFIX + ".LOADER_ID_AUTOCOMPLETE";

    private static final String HISTORY_LOADER_ID = KEY_PREFIX + ".LOADER_ID_HISTORY";

    LoaderManager loaderManager;

    /**
     * Current search text, reset to "" in onActivityCreated; isQueryTooShort and every section
     * builder read it.
     */
    String query;
    String lastQuery;
    int lastIndex;

    /**
     * The title at the top of the nav bar
     */
    TextView actionBarTitle;

    BrowseSearchView searchView;

    /**
     * Request id of the latest server autocomplete; it is cancelled before a newer request is sent
     * and logged with each list click.
     */
    String autoCompleteRequest;

    /**
     * Expanding a section raises its limits (suggestions 7 to 20, categories 5 to 15, history 8 to
     * 25) and hides its more row.
     */
    boolean showAllSuggestions = false;
    boolean showAllHistory = false;

    /**
     * Query taken from the arguments, applied to the search view once and then cleared.
     */
    private String pendingQuery;
    private final TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);

    private final TextWatcher textWatcher = new SearchTextWatcher(this);

    Handler mainHandler = new SearchHandler(this);

    private final LoaderHandler<SearchLoaderResult> autoCompleteCallbacks = new AutoCompleteLoaderCallbacks(this);

    private final LoaderHandler<SearchLoaderResult> placesCallbacks = new PlacesLoaderCallbacks(this);

    private final LoaderHandler<SearchLoaderResult> historyCallbacks = new HistoryLoaderCallbacks(this);

    /**
     * Together with scrollRunnable, used to run a delayed load 200 ms after the list reaches its
     * end.
     */
    private Handler scrollHandler = new Handler();
    private Runnable scrollRunnable = new ScrollRunnable(this);

    private final View.OnClickListener suggestionMoreClick = new MoreSuggestionsClickListener(this);

    private final View.OnClickListener historyMoreClick = new MoreHistoryClickListener(this);

    private final View.OnClickListener peopleClick = new FindPeopleClickListener(this);

    /**
     * Its request id is read right after execute to remember which request is in flight.
     */
    private RequestCallback<AutoComplete> autoCompleteCallback = new AutoCompleteRequestCallback(this);

    // Accessors used by the listener and loader classes of this package.
    static void callSetSuggestionItems(SearchFragment fragment, Group group) {
        fragment.setSuggestionItems(group);
    }

    /**
     * Passes a Suggestion, so the Suggestion overload of openBrowse is chosen.
     */
    static void callOpenBrowse(SearchFragment fragment, Suggestion suggestion) {
        fragment.openBrowse(suggestion);
    }

    static void callSetVenueResults(SearchFragment fragment, Group group) {
        fragment.setVenueResults(group);
    }

    static void callSetHistoryGroup(SearchFragment fragment, Group group) {
        fragment.setHistoryGroup(group);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventTimer.get().mark("search-v4", "onCreate", 0);

        // Startup service is started with the host activity before any view exists.
        SearchStartupService.start(getActivity());

        // Needed so the home item reaches onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.explore_fragment_search, container, false);

        // Requires the host to be an AppCompatActivity that has a support action bar.
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        // A custom title view replaces the standard title, and its TextView gets its own click
        // listener.
        actionBar.setCustomView(R.layout.action_bar_custom_title);
        View mCustomView = actionBar.getCustomView();
        actionBarTitle = (TextView)mCustomView.findViewById(R.id.action_bar_title);
        actionBarTitle.setOnClickListener(new TitleClickListener(this, mCustomView));

        // Assigned before the bind call below, which uses it.
        blueBackgroundView = view.findViewById(R.id.blueBackground);
        searchView = (BrowseSearchView)view.findViewById(R.id.browse_search_view);
        searchView.setup();

        VenueCardBinder.bind(blueBackgroundView, new BlueBackgroundListener(this));

        // Sets an initial title; onActivityCreated runs later and overrides it when
        // EXTRA_LOCATION_TEXT is non-empty.
        if (!TextUtils.isEmpty(UserSession.get().getLocationName())) {
            actionBarTitle.setText(UserSession.get().getLocationName());
        }

        return view;
    }

    View blueBackgroundView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list is hidden at once, with zero duration, and faded back in over 100 ms after the
        // first rebuild.
        ListAnimations.fadeOut(getListView(), 0, 0, null);

        // The arguments bundle must be set here; it is dereferenced without a null check.
        Bundle extras = getArguments();
        autoCompleteSuggestions = extras.getParcelable(SearchFragment.EXTRA_AUTOCOMPLETE_SUGGESTIONS);

        String locationText = extras.getString(EXTRA_LOCATION_TEXT);
        if (!TextUtils.isEmpty(locationText)) {
            actionBarTitle.setText(locationText);
        }

        // With an empty query, the first populateList takes the short-query branch and shows
        // history and suggestions.
        query = "";
        // Created before any list build, because addPeopleSection applies this span to the query
        // text.
        boldSpan = new StyleSpan(Typeface.BOLD);

        // Loader handlers must be bound to loaderManager before the history loader is restarted
        // below.
        initLoaders();
        setupSearchView();
        populateList();
        // History is loaded after the first build and arrives through callSetHistoryGroup.
        restartHistoryLoader();

        ListAnimations.fadeIn(getListView(), 100, 0, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Session manager is resumed and paused in step with the fragment.
        SessionManager.get().resume(getActivity(), false);
    }

    @Override
    public void onPause() {
        super.onPause();
        SessionManager.get().pause(getActivity());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Leaves the screen with no transition animation, but still returns whatever super
                // reports as handled.
                ListAnimations.fadeOut(getListView(), 100, 0, null);
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
                handled = super.onOptionsItemSelected(item);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onNavigateBack() {
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 200 matches the requests started by openBrowse.
        switch (requestCode) {
            case 200:
                if (resultCode == Activity.RESULT_OK) {
                    // If the browse screen left a non-empty query that differs from ours, it goes
                    // into the search box, e.g. "pi" here and "pizza" there gives
                    // setQuery("pizza").
                    if (ExploreSession.get().getLastState() != null) {
                        String query = ExploreSession.get().getLastState().getQuery();
                        if (!TextUtils.isEmpty(query) && !query.equals(this.query)) {
                            searchView.setQuery(query);
                        }
                    }
                }
                // Title is reloaded from the session and the result is passed up for every result
                // code, not only RESULT_OK.
                actionBarTitle.setText(UserSession.get().getLocationName());
                getActivity().setResult(resultCode);
                break;
            case 201:
                // Code 201 posts ActivityResultRunnable on the main looper with a 200 ms delay.
                new Handler(Looper.getMainLooper()).postDelayed(new ActivityResultRunnable(this), 200);
                getActivity().setResult(resultCode);
                break;
        }
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public boolean isPullToRefreshEnabled() {
        return false;
    }


    /**
     * Rebuilds the list for the current query: history and suggestions while the query is short,
     * suggestions, places and people once it is long enough.
     */
    @Override
    public void populateList() {
        // Each call builds a fresh MergeAdapter; the short-query and long-query sections exclude
        // each other, so one rebuild holds either history and suggestions or suggestion items,
        // places and people.
        super.populateList();
        if (getView() != null) {
            adapter = new com.commonsware.cwac.merge.MergeAdapter();
            addHistorySection();
            addSuggestionsSection();
            addSuggestionItems();
            addPlacesSection();
            addPeopleSection();
            setListAdapter(adapter);
            // Scroll listener is reattached after each adapter swap.
            getListView().setOnScrollListener(scrollListener());

            // Hide the progress view when there is nothing to show
            if (adapter.isEmpty()) {
                View progress = getView().findViewById(R.id.empty_progress);
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
            }
        }
    }

    public void updateProgress() {
        // Progress shows only while the last autocomplete request id is still running.
        showProgress(RequestManager.get().isRunning(getActivity(), autoCompleteCallback.getRequestId()));
    }

    final boolean isQueryTooShort() {
        // Null, empty, whitespace or one trimmed character count as too short, e.g. " a " trims to
        // "a" and gives true, while "ab" gives false.
        return TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim()) || query.trim().length() < 2;
    }

    protected void initLoaders() {
        loaderManager = getLoaderManager();
        // All three handlers share the same loader manager.
        autoCompleteCallbacks.init(loaderManager);
        historyCallbacks.init(loaderManager);
        placesCallbacks.init(loaderManager);
    }

    private void setupSearchView() {
        searchView.setFocusable(true);
        searchView.setFocusableInTouchMode(true);
        searchView.setIconColor(getResources().getColor(R.color.batman_medium_grey));
        searchView.setOnSearchClickListener(searchClick);

        // Query text
        Bundle extras = getArguments();
        // Arguments are checked for null here, while onActivityCreated already required them.
        if (extras != null) {
            pendingQuery = extras.getString(EXTRA_QUERY);
        }
        // The pending query is cleared after use, so a later call does not apply it again.
        if (!TextUtils.isEmpty(pendingQuery)) {
            searchView.setQuery(pendingQuery);
            pendingQuery = null;
        }

        // The clear button shows only when the box already holds text.
        searchView.setClearVisible(!TextUtils.isEmpty(searchView.getQuery()));
        // Listeners are attached after the initial setQuery, so filling in the starting query does
        // not pass through the text watcher.
        searchView.addTextChangedListener(textWatcher);
        searchView.setOnEditorActionListener(editorActionListener);
    }

    final void runSearch() {
        // A short query does nothing here; otherwise both the server request and the local
        // autocomplete loader start for the same query.
        if (!isQueryTooShort()) {
            requestServerAutoComplete();

            restartAutoCompleteLoader();
        }
    }

    final void restartHistoryLoader() {
        // Destroys before starting under the same id, so each call replaces any earlier history
        // loader.
        historyCallbacks.destroy(loaderManager, HISTORY_LOADER_ID);
        historyCallbacks.start(loaderManager, HISTORY_LOADER_ID, null);
    }

    final void restartAutoCompleteLoader() {
        // Bundle captures the query at restart time, so the loader works on that text even if
        // typing continues.
        Bundle bundle = LoaderBundles.forQuery(query);
        autoCompleteCallbacks.destroy(loaderManager, AUTOCOMPLETE_LOADER_ID);
        autoCompleteCallbacks.start(loaderManager, AUTOCOMPLETE_LOADER_ID, bundle);
    }

    /*
     * Requests server auto complete for the current query, or clears the places when the query
     * is too short.
     */
    private void requestServerAutoComplete() {

        // Any running autocomplete is cancelled first, so only the newest query's request stays in
        // flight.
        if (!isQueryTooShort()) {
            // Cancel autocomplete request that is pending, then ask a new one
            cancelRequest(autoCompleteRequest);

            RequestContext requestContext = UserSession.get().getRequestContext(getActivity());
            // Sends the query with the values 5 and "venues,structured".
            SearchAutoCompleteRequest autoCompleteRequest = new SearchAutoCompleteRequest(this,
                    requestContext,
                    query, 5,
                    "venues,structured");
            RequestManager.get().execute(getActivity(), autoCompleteRequest, autoCompleteCallback);
            // The stored id comes from the callback, which is also what updateProgress and
            // cancelRequest check.
            this.autoCompleteRequest = autoCompleteCallback.getRequestId();

            Logger.debug(TAG, "Server auto completing: " + query);
        } else {
            // Short query clears the places, so stale results do not show, then asks for the list
            // to be redrawn.
            setVenueResults(new Group<Venue>());
            invalidateList();
        }
    }

    /**
     * Cancels the named request if it is still running.
     */
    private void cancelRequest(String name) {
        // A null name, as before the first request, is skipped.
        if (name != null && RequestManager.get().isRunning(getActivity(), name)) {
            RequestManager.get().cancel(getActivity(), name);
        }
    }

    View recentHeader;

    /**
     * Adds the recent searches of the user while the query is too short.
     */
    private void addHistorySection() {

        // History shows only while the query is too short and the loaded history is non-empty; it
        // may still be null before the loader returns.
        if (isQueryTooShort()) {
            Group<Suggestion> historyGroup = getHistoryGroup();
            if (historyGroup != null && historyGroup.size() > 0) {
                // Headers are created once and reused on every rebuild.
                if (recentHeader == null) {
                    String text = getString(R.string.recent_searches);
                    recentHeader = ListHeaders.create(getActivity(), text);
                }
                adapter.addView(recentHeader);

                // With 12 history items and the section not expanded, the limit is 8, so h holds 8
                // and a more row is added; once expanded, the limit is 25, all 12 show and no more
                // row is added.
                int maxLimit = showAllHistory ? 25 : 8;
                Group h = new Group<>(historyGroup.subList(0, Math.min(maxLimit, historyGroup.size())));
                boolean showMoreHistory = h.size() < historyGroup.size();
                String moreTitle = getString(R.string.see_more_history);
                addSuggestionRow(h, query, 0, h.size());
                addMoreRow(showMoreHistory, showAllHistory, historyMoreClick, moreTitle);
            }
        }
    }

    View suggestionsHeader;

    /**
     * Adds the suggestions shown while the query is too short: the auto complete suggestions
     * passed in the arguments, or else the fallback suggestions.
     */
    private void addSuggestionsSection() {

        // Arguments are read again if the suggestions are still null; the header is added only
        // when some rows follow.
        if (isQueryTooShort()) {
            addSuggestionsHeader();

            if (autoCompleteSuggestions == null) {
                Bundle extras = getArguments();
                if (extras != null) {
                    autoCompleteSuggestions = extras.getParcelable(SearchFragment.EXTRA_AUTOCOMPLETE_SUGGESTIONS);
                }
            }

            // Autocomplete suggestions from the arguments take priority; fallback suggestions are
            // used only when those are null or empty.
            if (autoCompleteSuggestions != null && autoCompleteSuggestions.size() > 0) {
                adapter.addView(suggestionsHeader);
                // These two adapters are kept and refilled across rebuilds, unlike the per-call
                // adapters of addSuggestionRow.
                if (autoCompleteAdapter == null) {
                    autoCompleteAdapter = new AutoCompleteSuggestionAdapter(getActivity());
                }
                autoCompleteAdapter.setSuggestions(autoCompleteSuggestions);
                adapter.addAdapter(autoCompleteAdapter);
            } else {
                Group<Suggestion> s = getFallbackSuggestions();
                if (s != null && s.size() > 0) {
                    adapter.addView(suggestionsHeader);
                    if (suggestionsAdapter == null) {
                        suggestionsAdapter = new SuggestionRowAdapter(getActivity());
                    }
                    // Fallback rows get an empty query string instead of the current one.
                    suggestionsAdapter.setItems("", s);
                    adapter.addAdapter(suggestionsAdapter);
                }
            }
        }
    }

    private AutoCompleteSuggestionAdapter autoCompleteAdapter;
    private SuggestionRowAdapter suggestionsAdapter;

    // Limits the rows and the category rows shown until the user expands the section
    private void addSuggestionItems() {

        // Category membership is tested after an item is added, and the limit checks happen before
        // the next one.
        if (!isQueryTooShort()) {
            Group<Suggestion> items = getSuggestionItems();

            int maxLimit = showAllSuggestions ? 20 : 7;
            int maxCat = showAllSuggestions ? 15 : 5;
            int catCount = 0;
            int maxCount = 0;
            Group g = new Group();
            for (Suggestion item : items) {
                // The checks use <=, so up to one more than each limit fits; with 10 non-category
                // items and limit 7, counts 0 to 7 pass, 8 items are added, then the loop breaks;
                // six categories likewise make the next item stop the loop.
                if (maxCount <= maxLimit && catCount <= maxCat) {
                    g.add(item);
                    maxCount++;
                    if (SuggestionTypes.CATEGORY_TYPES.contains(item.getType())) {
                        catCount++;
                    }
                } else {
                    break;
                }
            }

            boolean showMoreSuggestions = g.size() < items.size();
            String moreTitle = getString(R.string.see_one_more_suggestion);
            // With 10 items and 8 shown, moreSize is 2 and the formatted plural text is used; with
            // 9 items it is 1 and the single text stays.
            int moreSize = items.size() - g.size();
            if (moreSize > 1) {
                moreTitle = String.format(getString(R.string.see_more_suggestions), moreSize);
            }

            if (g.size() > 0) {

                // The first item stands alone without a header; the header and more row appear
                // only when at least two items are kept.
                addSuggestionRow(g, query, 0, 1);

                // The first item stands alone, the rest go below a suggestions header
                if (g.size() > 1) {

                    addSuggestionsHeader();
                    adapter.addView(suggestionsHeader);

                    addSuggestionRow(g, query, 1, g.size());
                    addMoreRow(showMoreSuggestions, showAllSuggestions, suggestionMoreClick, moreTitle);
                }
            }
        }
    }

    /**
     * Adds the given range of suggestion items into the adapter. Used for both suggestions and
     * history.
     */
    private void addSuggestionRow(Group<Suggestion> items, String query, int start, int end) {
        // Each call makes a new adapter holding only items start to end-1 of the group, together
        // with the query.
        SuggestionRowAdapter adapter = new SuggestionRowAdapter(getActivity());
        adapter.setItems(query, new Group<Suggestion>(items.subList(start, end)));
        this.adapter.addAdapter(adapter);
    }

    private void addMoreRow(boolean ifShow, boolean itIsShowing, View.OnClickListener click, String moreText) {

        // Nothing is added unless more items exist and the section is not already expanded.
        if (ifShow && !itIsShowing) {
            // Draw a divider between section and nested row
            View divider = new View(getActivity());
            // One-pixel-high, full-width divider row.
            AbsListView.LayoutParams absLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
            divider.setLayoutParams(absLayoutParams);
            divider.setBackgroundResource(R.drawable.divider_dip10_padding);
            adapter.addView(divider);

            // Inflated against the list for layout params but not attached; the merge adapter owns
            // the row.
            View view = getLayoutInflater(null).inflate(R.layout.list_item_search, getListView(), false);

            // Change click and text
            view.setOnClickListener(click);
            TextView tv = ((TextView)view.findViewById(R.id.tvTitle));
            tv.setTextColor(getResources().getColor(R.color.text_hint_color));
            tv.setText(moreText);

            adapter.addView(view);
        }
    }

    private void addSuggestionsHeader() {
        if (suggestionsHeader == null) {
            String text = getString(R.string.suggestions);
            suggestionsHeader = ListHeaders.create(getActivity(), text);
        }
    }

    View placesHeader;

    /**
     * Adds the places found for the query into the adapter.
     */
    private void addPlacesSection() {

        // Places show only for a long enough query with at least one venue; a new adapter is built
        // on each rebuild.
        if (!isQueryTooShort()) {
            Group<Venue> places = getVenueResults();
            if (places != null && places.size() > 0) {

                if (placesHeader == null) {
                    String text = getString(R.string.places);
                    placesHeader = ListHeaders.create(getActivity(), text);
                }
                adapter.addView(placesHeader);

                VenueSuggestionAdapter adapter = new VenueSuggestionAdapter(getActivity());
                adapter.setItems(query, places);
                this.adapter.addAdapter(adapter);
            }
        }
    }

    View peopleHeader;
    View findPeopleView;

    /**
     * Adds a row to find people named like the query.
     */
    private void addPeopleSection() {

        // The people row is added for every long enough query, even when no other section has
        // results.
        if (!isQueryTooShort()) {
            if (peopleHeader == null) {
                String text = getResources().getString(R.string.people);
                peopleHeader = ListHeaders.create(getActivity(), text);
            }
            adapter.addView(peopleHeader);

            // The row view and its click listener are created once; only the title text is
            // rebuilt.
            if (findPeopleView == null) {
                findPeopleView = getLayoutInflater(null)
                        .inflate(R.layout.list_item_search, getListView(), false);
                findPeopleView.setOnClickListener(peopleClick);
            }

            TextView tv = (TextView)findPeopleView.findViewById(R.id.tvTitle);
            String title = String.format(getResources().getString(R.string.find_people_named_x), query);
            tv.setText(title, TextView.BufferType.SPANNABLE);

            // Shows the query in bold
            int start = title.contains(query) ? title.lastIndexOf(query) : -1;
            if (start != -1) {
                int end = query.length() + start;
                ((Spannable)tv.getText()).setSpan(boldSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            adapter.addView(findPeopleView);
        }
    }

    private StyleSpan boldSpan;

    /**
     * Both overloads build the same browse state from the item's filters and start the browse
     * screen with code 200, which onActivityResult handles.
     */
    private void openBrowse(Suggestion grequest) {
        SearchRecommendationsState searchState = new SearchRecommendationsState();
        searchState.setSource(BrowseMode.SEARCH);
        searchState.setFilters(grequest.getFilters());
        Intent intent = ParentBrowseFragment.createIntent(getActivity());
        intent.putExtra(ParentBrowseFragment.EXTRA_SEARCH_RECOMMENDATIONS_STATE, searchState);
        startActivityForResult(intent, 200);
        getActivity().overridePendingTransition(0, 0);
    }

    private void openBrowse(AutoCompleteSuggestion selectedSuggestion) {

        SearchRecommendationsState searchState = new SearchRecommendationsState();
        searchState.setSource(BrowseMode.SEARCH);
        searchState.setFilters(selectedSuggestion.getFilters());
        Intent intent = ParentBrowseFragment.createIntent(getActivity());
        intent.putExtra(ParentBrowseFragment.EXTRA_SEARCH_RECOMMENDATIONS_STATE, searchState);
        startActivityForResult(intent, 200);
        getActivity().overridePendingTransition(0, 0);
    }

    private Group<Suggestion> suggestionItems;

    /**
     * Sets suggestion items
     */
    private void setSuggestionItems(Group<Suggestion> suggestionItems) {
        this.suggestionItems = suggestionItems;
    }

    /**
     * Gets suggestion items, never null
     */
    private Group<Suggestion> getSuggestionItems() {
        // Returns a new empty group without storing it.
        if (suggestionItems == null) {
            return new Group<Suggestion>();
        }
        return suggestionItems;
    }

    private Group<Suggestion> historyGroup;

    private void setHistoryGroup(Group<Suggestion> group) {
        this.historyGroup = group;
    }

    /**
     * May be null until the history loader delivers.
     */
    private Group<Suggestion> getHistoryGroup() {
        return historyGroup;
    }

    private Group<Suggestion> fallbackSuggestions;

    /**
     * Gets fallback suggestions
     */
    public Group<Suggestion> getFallbackSuggestions() {
        // May be null; addSuggestionsSection checks before use.
        return fallbackSuggestions;
    }

    /**
     * Sets fallback suggestions
     */
    public void setFallbackSuggestions(Group<Suggestion> fallbackSuggestions) {
        this.fallbackSuggestions = fallbackSuggestions;
    }

    private Group<Venue> venueResults;

    /**
     * Setter and getter synchronize on the fragment, so both use the same lock.
     */
    private synchronized void setVenueResults(Group<Venue> venues) {
        this.venueResults = venues;
    }

    private synchronized Group<Venue> getVenueResults() {
        return venueResults;
    }

    @Override
    protected void onListScrollStateChanged(AbsListView view, int scrollState) {
        // On any scroll state change, if the listener reports the end of the list, a load is
        // scheduled after 200 ms.
        if (scrollListener().isAtEnd()) {
            scheduleScrollLoad();
        }
    }

    private void scheduleScrollLoad() {
        scrollHandler.postDelayed(scrollRunnable, 200);
    }

    /**
     * Suggestions and history open the browse screen, places open the venue screen.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // The item's type from the merged adapter picks the action; any other object gets only the
        // click logging below.
        Object obj = l.getItemAtPosition(position);

        // Logging and the tracker's query run for every click, before the type check.
        SearchClickLogger.logClick(getTrackingContext().getScreenTracker(), null, position, autoCompleteRequest);
        String query = String.valueOf(searchView.getQuery().toString());
        getTrackingContext().getScreenTracker().setQuery(query);

        if (obj instanceof Suggestion) {
            Suggestion suggestion = (Suggestion)obj;
            track(TipEventFactory.clickEvent(position));
            openBrowse(suggestion);
        } else if (obj instanceof Venue) {
            Venue venue = (Venue)obj;
            track(TipEventFactory.venueClickEvent(position, venue.getId()));
            Intent intent = new Intent(getActivity(), VenueActivity.class);
            intent.putExtra(VenueFragment.EXTRA_VENUE_ID, venue.getId());
            startActivity(intent);
        } else if (obj instanceof AutoCompleteSuggestion) {
            track(TipEventFactory.clickEvent(position));
            AutoCompleteSuggestion suggestion = (AutoCompleteSuggestion)obj;
            openBrowse(suggestion);
        }
    }

    /**
     * From the arguments; may be null or empty, which switches the short-query suggestions to the
     * fallback group.
     */
    private Group<AutoCompleteSuggestion> autoCompleteSuggestions;

    private View.OnClickListener searchClick = new SearchClickListener(this);

    /**
     * Replaced by a new instance on every populateList call.
     */
    private com.commonsware.cwac.merge.MergeAdapter adapter;

}
