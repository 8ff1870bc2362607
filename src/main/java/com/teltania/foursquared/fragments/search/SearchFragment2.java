/*
 * Runs the search screen: it builds a SearchController when attached, registers itself as the
 * controller's observer, and redraws the result list whenever the controller reports a change by
 * action name. Lifecycle calls are passed on to the controller, while edits, title taps, editor
 * actions, scrolling and result taps go to listener objects built with this fragment. A browse
 * item or the location picker opens in another activity for a result, and on return the UI is
 * restored by a task posted 200 ms later. The toolbar container is sized from the theme's action
 * bar height, which the layout and every slide animation share.
 */
package com.teltania.foursquared.fragments.search;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.core.controller.ControllerObserver;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.core.tracking.EventTracker;
import com.ixtaren.common.util.KeyboardUtils;
import com.ixtaren.lib.types.RadarUpdateResponseWrapper;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.locationpicker.LocationPickerFragment;
import com.teltania.foursquared.fragments.parentbrowseresults.BrowseResultsItem;
import com.teltania.foursquared.fragments.parentbrowseresults.ParentBrowseResultsFragment;
import com.teltania.foursquared.managers.AccountManager;
import com.teltania.foursquared.services.SearchStartupService;
import com.teltania.foursquared.util.ActivityUtils;
import com.teltania.foursquared.util.DisplayUtils;
import com.teltania.foursquared.widget.ExploreSearchView;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

public class SearchFragment2 extends BaseFragment implements ControllerObserver {

    /**
     * Request codes that let onActivityResult tell which launched screen has returned; any other
     * code is ignored.
     */
    private static final int REQ_BROWSE_RESULTS = 9001;
    private static final int REQ_LOCATION_PICKER = 9002;

    ExploreSearchView searchView;

    private TextView actionBarTitle;

    LinearLayout toolbarContainer;
    /**
     * Action bar height in pixels, read from the theme in onCreateView; it sets the container
     * height, its upward offset, the list's top padding and the slide distance in assertUiReady.
     */
    int toolbarHeight;
    Toolbar toolbar;

    private RecyclerView resultsView;

    SearchController searchController;

    SearchResultsModel resultsModel;

    SearchRecyclerAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The controller is created here, before onCreate and onCreateView, so later lifecycle
        // steps can rely on it; the prefilled query is stored with a false flag and stored again
        // with true in onActivityCreated.
        searchController = new SearchController(getActivity(), getLoaderManager());
        if (getArguments() != null) {
            String preFilledText = getArguments().getString("EXTRA_SEARCH_QUERY");
            searchController.setQuery(preFilledText, false);
        }
        // The observer is registered after the prefilled query, and the views that
        // handleSearchUpdate writes to exist only once onCreateView has run.
        searchController.setObserver(this);
    }

    private View.OnClickListener titleClickListener = new TitleClickListener(this);

    private TextView.OnEditorActionListener editorActionListener = new EditorActionListener(this);

    private TextWatcher queryWatcher = new QueryTextWatcher(this);


    @Override
    public void onUiReady() {
        // Finishes the host activity with no exit animation; the home/up menu item also ends up
        // here.
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not read; both known request codes schedule a restore task on
        // the main looper with a 200 ms delay.
        switch(requestCode) {
            case REQ_BROWSE_RESULTS:
                new Handler(Looper.getMainLooper()).postDelayed(new ReturnFromBrowseTask(this), 200);
                break;
            case REQ_LOCATION_PICKER:
                // The picker may have changed the app location, so the title text is read again
                // from AccountManager before the restore runs.
                searchController.setLocationText(AccountManager.getInstance().getLocationText());
                new Handler(Looper.getMainLooper()).postDelayed(new ReturnFromLocationTask(this), 200);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts the startup service and logs a tracking event on every creation of the fragment,
        // including re-creation.
        SearchStartupService.start(getActivity());
        EventTracker.getInstance().track("search-v4", "onCreate", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search2, container, false);

        toolbarContainer = (LinearLayout) root.findViewById(R.id.vToolbarContainer);

        toolbar = (Toolbar) root.findViewById(R.id.toolbar);

        actionBarTitle = (TextView)root.findViewById(R.id.action_bar_title);

        searchView = (ExploreSearchView)root.findViewById(R.id.exploreSearchView);

        resultsView = ((RecyclerView) root.findViewById(R.id.rvSearchResults));

        ViewCompat.setElevation(toolbarContainer, getResources().getDimensionPixelSize(R.dimen.dip10));

        // The host must be an AppCompatActivity, or this cast throws ClassCastException.
        AppCompatActivity activity = (AppCompatActivity)getActivity();
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        actionBarTitle.setOnClickListener(titleClickListener);
        searchView.addTextWatcher(queryWatcher);
        searchView.setOnEditorActionListener(editorActionListener);

        LinearLayoutManager lm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        lm.setSmoothScrollbarEnabled(true);
        resultsView.setLayoutManager(lm);

        RecyclerView.ItemAnimator animator = new FadeInAnimator();
        animator.setAddDuration(300);
        resultsView.setItemAnimator(animator);

        resultsView.setOnScrollListener(scrollListener);

        // If the theme has no actionBarSize the default of 0 is used, and the container then
        // collapses to zero height with no list padding.
        TypedArray actionbarSizeTypedArray = getActivity().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        toolbarHeight = (int) actionbarSizeTypedArray.getDimension(0, 0);
        actionbarSizeTypedArray.recycle();

        // With a 168 px action bar, the container becomes 504 px tall and is shifted up by 168 px,
        // so 336 px remain visible, which matches the list's top padding.
        toolbarContainer.getLayoutParams().height = toolbarHeight *3;
        toolbarContainer.requestLayout();

        toolbarContainer.setTranslationY(-toolbarHeight);
        resultsView.setPadding(0, toolbarHeight * 2, 0, 0);
        // Without clipping to padding, rows can scroll up into the padded band beneath the toolbar
        // container.
        resultsView.setClipToPadding(false);

        ActivityUtils.configureToolbar(toolbar, 0, 0, null);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter and results model must be created before any controller call below that can
        // report a list update, because handleSearchUpdate writes to both.
        initialize();

        searchController.setLocationText(AccountManager.getInstance().getLocationText());

        adapter = new SearchRecyclerAdapter(getActivity());
        adapter.setSearchListener(resultSelectionListener);

        resultsView.setAdapter(adapter);

        resultsModel = new SearchResultsModel();

        // Location text and autocomplete suggestions from the arguments take the place of the
        // account values; an empty location string leaves the account location in place.
        Bundle args = getArguments();
        if (args != null) {
            final String location = args.getString("EXTRA_LOCATION_TEXT");
            if (!TextUtils.isEmpty(location)) {
                searchController.setLocationText(location);
            }
            // The list is read as a raw ArrayList, so its element type is not checked here.
            ArrayList suggestions = args.getParcelableArrayList("EXTRA_AUTOCOMPLETE_SUGGESTIONS");
            if (suggestions != null) {
                searchController.setAutocompleteSuggestions(suggestions);
            }
        }
        if (!TextUtils.isEmpty(searchController.getQuery())) {
            // Stores the same query again, this time with true, then focuses the box and puts the
            // cursor after the last character.
            searchController.setQuery(searchController.getQuery(), true);

            searchView.focusAndShowKeyboard();
            searchView.setSelection(searchController.getQuery().length());
        }

        searchController.loadInitialData();


        // ReadyCallback runs only after the root view has been laid out.
        DisplayUtils.runAfterLayout(getView(), new ReadyCallback(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        searchController.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        searchController.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

        searchController.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onUiReady();
                // Returns true so that the home press is not handled again by the activity.
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;

        }
        return handled;
    }

    private RecyclerView.OnScrollListener scrollListener = new ScrollListener(this);

    private SearchListener resultSelectionListener = new ResultSelectionListener(this);

    @Override
    public void handleSearchUpdate(String action) {
        // Each list action replaces one section of resultsModel and then gives the adapter the
        // model's full item list; unknown action names are ignored.
        switch (action) {
            case "LOCATION_TEXT":
                actionBarTitle.setText(searchController.getLocationText());
                break;
            case "QUERY":

                String newQueryText = searchController.getQuery();
                // The watcher is detached while the text is set, so that a query coming from the
                // controller is not reported back through queryWatcher as if the user had typed
                // it.
                searchView.removeTextWatcher(queryWatcher);
                searchView.setText(newQueryText);
                searchView.addTextWatcher(queryWatcher);

                break;
            case "RADAR_RESPONSE":
                RadarUpdateResponseWrapper radar = searchController.getRadarResponse();
                // The radar venue is cleared whenever any step from the wrapper down to the
                // highlighted venue is null.
                if (radar != null && radar.getRadarUpdateResponse() != null && radar.getRadarUpdateResponse().getHighlights() != null
                        && radar.getRadarUpdateResponse().getHighlights().getVenue() != null) {
                    resultsModel.setRadarVenue(radar.getRadarUpdateResponse().getHighlights().getVenue());
                } else {
                    resultsModel.setRadarVenue((Venue) null);
                }
                adapter.setItems(resultsModel.getItems());
                break;
            case "HISTORY":
                resultsModel.setHistory(searchController.getHistory());
                adapter.setItems(resultsModel.getItems());
                break;
            case "AUTO_COMPLETE_SUGGESTIONS":
                resultsModel.setAutocompleteSuggestions(searchController.getAutocompleteSuggestions());
                adapter.setItems(resultsModel.getItems());
                break;
            case "SUGGESTIONS":
                resultsModel.setSuggestions(searchController.getSuggestions());
                adapter.setItems(resultsModel.getItems());
                break;
            case "VENUES":
                resultsModel.setVenues(searchController.getVenues());
                adapter.setItems(resultsModel.getItems());
                break;
            default:
                break;
        }
    }

    void assertUiReady() {
        // Slides the container back up by one action bar height and fades the search box and list
        // in over 100 ms. Passing null clears any listener left on each view's shared
        // ViewPropertyAnimator by an earlier animation.
        toolbarContainer.animate().translationY(-toolbarHeight).setDuration(100).setListener(new AnimateOutListener(this)).start();
        searchView.animate().translationY(0).alpha(1f).setDuration(100).setListener(null).start();
        resultsView.animate().alpha(1f).setDuration(100).setListener(null).start();
    }

    void assertEnsureUi() {
        // Fades the toolbar and list out over 100 ms; only the toolbar fade carries a listener.
        toolbar.animate().alpha(0).setDuration(100).setListener(new AnimateInListener(this)).start();
        resultsView.animate().alpha(0).setDuration(100).setListener(null).start();
    }

    void animateOutToBrowseResults(BrowseResultsItem item) {
        // Same fade as assertEnsureUi, but the listener on the toolbar fade carries the chosen
        // item.
        toolbar.animate().alpha(0).setDuration(100).setListener(new BrowseItemAnimListener(this, item)).start();
        resultsView.animate().alpha(0).setDuration(100).setListener(null).start();
    }

    void launchLocationPicker() {
        // Opens the picker with no transition, and the extra flag asks the picker to update the
        // app location.
        Intent pickLocation = FragmentShellActivity.createIntent(getActivity(), LocationPickerFragment.class, R.style.Theme_Batman_Toolbar);
        pickLocation.putExtra(FragmentShellActivity.EXTRA_CUSTOM_TOOLBAR, true);
        pickLocation.putExtra(FragmentShellActivity.EXTRA_NO_ANIMATION, true);
        pickLocation.putExtra(LocationPickerFragment.EXTRA_SHOULD_UPDATE_APP_LOCATION, true);
        startActivityForResult(pickLocation, REQ_LOCATION_PICKER);
        getActivity().overridePendingTransition(0, 0);
    }

    void launchBrowseResults(BrowseResultsItem item) {
        // Hides the keyboard before leaving; the item's args are passed under EXTRA_ARGS, and the
        // result comes back with REQ_BROWSE_RESULTS.
        KeyboardUtils.hideKeyboard(getActivity());
        Intent browseResults = FragmentShellActivity.createIntent(getActivity(), ParentBrowseResultsFragment.class, R.style.Theme_Batman_Toolbar);
        browseResults.putExtra(FragmentShellActivity.EXTRA_CUSTOM_TOOLBAR, true);
        browseResults.putExtra(FragmentShellActivity.EXTRA_NO_ANIMATION, true);
        browseResults.putExtra("EXTRA_ARGS", item.getArgs());
        startActivityForResult(browseResults, REQ_BROWSE_RESULTS);
        getActivity().overridePendingTransition(0, 0);
    }
}
