/*
 * Runs a two-box search screen, one box for the venue query and one for the place to search near,
 * whose state lives in a SearchViewModel kept across recreation through saved state. Typing feeds
 * each box's text into the view model, which reports back through onPropertyChanged. Those events
 * forward the text to the child autocomplete list being shown or, once explore arguments are
 * ready, open the explore screen and finish. Focusing a box swaps its autocomplete fragment into
 * the inner content area, and the children report picks back through the callback interfaces,
 * which become view-model updates.
 */
package com.teltania.foursquared.fragments;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.ActionBar;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.R;
import com.ixtaren.common.api.ExploreArgs;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.global.ExploreLocation;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.util.KeyboardUtils;
import com.ixtaren.common.widget.SearchBoxView;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.CurrentVenue;
import com.ixtaren.location.LocManager;
import com.ixtaren.location.LocationHistory;
import com.google.android.gms.common.ConnectionResult;
import com.teltania.foursquared.viewmodel.SearchViewModel;

import rx.Subscription;

/**
 * A search fragment that helps users shape their search queries.
 */
public class SearchFragment extends BaseFragment implements AutocompleteFragment.ParentCallbacks,
        LocationAutocompleteFragment.Callbacks {

    /**
     * No-op TextWatcher, so the watchers below override only onTextChanged.
     */
    public static class EmptyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private static final String TAG = SearchFragment.class.getSimpleName();
    /**
     * Bundle key for the parcelled view model; onViewCreated requires it on every restore.
     */
    public static final String SAVED_VIEW_MODEL_STATE = TAG + ".SAVED_INSTANCE_VIEW_MODEL";
    /**
     * Result extra set by finishWithExploreArgs: true when the query or the location text changed.
     */
    public static final String QUERY_OR_LOCATION_CHANGED_EXTRA = TAG + ".EXTRA_QUERY_OR_LOCATION_CHANGED";

    @BindView(R.id.searchBoxes)
    LinearLayout searchBoxes;

    @BindView(R.id.searchContents)
    FrameLayout searchContents;

    @BindView(R.id.exploreSearchView)
    SearchBoxView exploreSearchView;

    @BindView(R.id.locationSearchView)
    SearchBoxView locationSearchView;

    private AutocompleteFragment autocompleteFragment;

    private LocationAutocompleteFragment locationAutocompleteFragment;

    private SearchViewModel viewModel;

    private rx.subscriptions.CompositeSubscription subscription;

    /**
     * animateIn clears the box background for the slide; ending or cancelling puts back the
     * translucent black, so a cancelled slide still ends with a background.
     */
    private final Animator.AnimatorListener boxAnimatorListener =
            new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) { }

        @Override
        public void onAnimationEnd(Animator animation) {
            searchBoxes.setBackgroundResource(R.color.black_alpha55);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            searchBoxes.setBackgroundResource(R.color.black_alpha55);
        }

        @Override
        public void onAnimationRepeat(Animator animation) { }
    };

    /**
     * Map icon on the location box; attached only when Google Play services are available.
     */
    private final View.OnClickListener exploreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            viewModel.updateMapArgs();
        }
    };

    private final TextView.OnEditorActionListener exploreEditorListener =
            new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Accepts the IME search action or Enter. An unspecified action (0, the same
                    // value as KEYCODE_UNKNOWN) counts only on key-down or when no key event is
                    // given, so one press isn't handled twice.
                    boolean searchClicked = actionId == EditorInfo.IME_ACTION_SEARCH;
                    boolean isEnterKey = actionId == KeyEvent.KEYCODE_UNKNOWN
                            && (event == null || event.getAction() == KeyEvent.ACTION_DOWN);

                    if (searchClicked || isEnterKey) {
                        viewModel.updateSuggestionArgs();
                    }
                    // Returns true for every action, so the box consumes them even when no search
                    // starts.
                    return true;
                }
            };

    /**
     * Same key handling as the explore listener, but a changed location text first replaces the
     * explore location with one built from that text as an area name, so the view model holds it
     * when updateSuggestionArgs runs.
     */
    private final TextView.OnEditorActionListener locationEditorListener =
            new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean searchClicked = actionId == EditorInfo.IME_ACTION_SEARCH;
                    boolean isEnterKey = actionId == KeyEvent.KEYCODE_UNKNOWN
                            && (event == null || event.getAction() == KeyEvent.ACTION_DOWN);

                    if (searchClicked || isEnterKey) {
                        // With unchanged text, the current explore location is kept as it is.
                        if (viewModel.hasLocationQueryChanged()) {
                            String locationQuery = viewModel.getLocationQuery();
                            viewModel.getExploreLocation()
                                    .setFromBuilder(new ExploreLocation.ExploreLocationBuilder().setAreaName(locationQuery));
                        }
                        viewModel.updateSuggestionArgs();
                    }
                    return true;
                }
            };

    private final View.OnFocusChangeListener exploreFocusListener =
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Acts only on gaining focus while the activity is alive and not finishing.
                    if (!hasFocus || getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }

                    // Created once, from the view model's values at first focus; later focuses
                    // reuse it, and later query text reaches it through setAutocompleteQuery.
                    if (autocompleteFragment == null) {
                        String currentQuery = viewModel.getQuery();
                        boolean showNearbyVenues = viewModel.isShowNearbyVenues();
                        boolean hasSearched = viewModel.isHasSearched();
                        autocompleteFragment = AutocompleteFragment.newInstance(
                                currentQuery,
                                showNearbyVenues,
                                hasSearched,
                                viewModel.getExploreLocation());
                    }

                    // replace swaps out whatever child holds InnerContent, such as the location
                    // list, so only one autocomplete list shows at a time.
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.InnerContent, autocompleteFragment,
                                    AutocompleteFragment.class.getSimpleName())
                            .commit();
                }
            };

    private final View.OnFocusChangeListener locationFocusListener =
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus || getActivity().isFinishing()) {
                        return;
                    }

                    // Created once and reused, like the venue list; location text reaches it
                    // through setLocationQuery.
                    if (locationAutocompleteFragment == null) {
                        locationAutocompleteFragment = LocationAutocompleteFragment.newInstance();
                    }

                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.InnerContent, locationAutocompleteFragment,
                                    LocationAutocompleteFragment.class.getSimpleName())
                            .commit();
                }
            };

    private final TextWatcher exploreTextWatcher = new EmptyTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each edit sends the box's full text, not the changed span.
            viewModel.setQuery(s.toString());
        }
    };

    private final TextWatcher locationTextWatcher = new EmptyTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            viewModel.setLocationQuery(s.toString());
        }
    };

    /**
     * Plain entry: no query, nearby venues shown, list mode, an empty location, and a box offset
     * of 0, which skips the intro animation.
     */
    public static Intent createIntent(Context c) {
        return createFullIntent(
                c,
                false,
                null,
                true,
                false,
                ExploreArgs.DisplayMode.LIST,
                new ExploreLocation(),
                0);
    }

    /**
     * searchBoxLocation is the starting vertical offset in pixels; the boxes start that far down
     * and slide into place.
     */
    public static Intent createLocationIntent(Context c, int searchBoxLocation,
            ExploreLocation location, boolean showNearbyVenues) {
        return createFullIntent(
                c,
                false,
                null,
                showNearbyVenues,
                false,
                ExploreArgs.DisplayMode.LIST,
                location,
                searchBoxLocation);
    }

    public static Intent createFullIntent(Context c, boolean focusLocation, String query,
            boolean showNearbyVenues, boolean hasSearched, ExploreArgs.DisplayMode mode,
            ExploreLocation exploreLocation, int searchBoxLocation) {

        Intent intent = FragmentShellActivity.createIntent(c, SearchFragment.class,
                2131493314);
        intent.putExtra(FragmentShellActivity.EXTRA_MENU_ITEM_SELECTED, true);
        intent.putExtra(FragmentShellActivity.EXTRA_KEYCODE_BACK, true);
        intent.putExtra(SearchViewModel.EXTRA_FOCUS_LOCATION, focusLocation);
        intent.putExtra(SearchViewModel.EXTRA_SEARCH_QUERY, query);
        intent.putExtra(SearchViewModel.EXTRA_SHOW_NEARBY_VENUES, showNearbyVenues);
        intent.putExtra(SearchViewModel.EXTRA_HAS_SEARCHED, hasSearched);
        // The mode travels as its ordinal, so reading it back depends on the enum's declared
        // order.
        intent.putExtra(SearchViewModel.EXTRA_PREVIOUS_VIEW_MODE, mode.ordinal());
        intent.putExtra(SearchViewModel.EXTRA_EXPLORE_LOCATION, exploreLocation);
        intent.putExtra(SearchViewModel.EXTRA_SEARCH_BOX_LOCATION, searchBoxLocation);
        return intent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search, container, false);
        // Binds the @BindView fields to views in this root before any of them is used below.
        ButterKnife.bind(this, root);

        exploreSearchView.setLeftIcon(
                android.support.graphics.drawable.VectorDrawableCompat.create(getResources(), R.drawable.ic_find, null),
                R.string.search_venues_hint);
        exploreSearchView.setClearIcon(android.support.graphics.drawable.VectorDrawableCompat.create(
                getResources(), R.drawable.ic_clear, null));
        exploreSearchView.setAutomaticallyShowClear(true);
        exploreSearchView.setOnEditorActionListener(exploreEditorListener);
        exploreSearchView.setOnFocusChangeListener(exploreFocusListener);
        exploreSearchView.setHint(getResources().getString(R.string.search_venues_hint));

        locationSearchView.setLeftIcon(android.support.graphics.drawable.VectorDrawableCompat.create(
                getResources(), R.drawable.ic_global_red, null),
                R.string.search_near_hint);
        locationSearchView.setHint(getString(R.string.search_near_hint));
        locationSearchView.setOnEditorActionListener(locationEditorListener);
        locationSearchView.setOnFocusChangeListener(locationFocusListener);

        // The map button is shown only when Google Play services report SUCCESS; otherwise the
        // right icon is hidden.
        int googleAvailability = com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (googleAvailability == ConnectionResult.SUCCESS) {
            locationSearchView.setRightIcon(
                    R.drawable.ic_map,
                    R.string.accessibility_map);
            locationSearchView.setRightIconClickListener(exploreClickListener);
        } else {
            locationSearchView.hideRightIcon();
        }

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        boolean isLocationFocused = false;
        int searchBoxLocation = 0;

        // A restore takes the parcelled view model and ignores the arguments, so focus goes to the
        // venue box and no animation runs after recreation.
        if (savedInstanceState != null) {
            viewModel = savedInstanceState.getParcelable(SAVED_VIEW_MODEL_STATE);
            if (viewModel == null) {
                throw new IllegalStateException("Something bad happened, why wasn't this state persisted?");
            }
        } else {
            viewModel = new SearchViewModel();
            Bundle args = getArguments();
            if (args != null) {
                viewModel.loadFromBundle(args);
                isLocationFocused = args.getBoolean(SearchViewModel.EXTRA_FOCUS_LOCATION, false);
                searchBoxLocation = args.getInt(SearchViewModel.EXTRA_SEARCH_BOX_LOCATION, 0);
            }
        }

        // viewModel is assigned first because focusing can fire the focus listeners, which read
        // it.
        if (isLocationFocused) {
            focusLocationBox();
        } else {
            focusExploreBox();
        }

        // Texts are filled before the watchers and listener are attached, so filling them does not
        // echo back into the view model.
        exploreSearchView.setText(viewModel.getQuery());
        locationSearchView.setText(viewModel.getLocationQuery());

        viewModel.setListener(this);
        exploreSearchView.addTextWatcher(exploreTextWatcher);
        locationSearchView.addTextWatcher(locationTextWatcher);

        // Only a positive offset animates; the 0 from the plain intent leaves the boxes in place.
        if (searchBoxLocation > 0) {
            animateIn(searchBoxLocation);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This screen draws its own search boxes in place of the action bar.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null && !showsActionBar()) {
            actionBar.hide();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onViewCreated can restore it; a missing entry there throws.
        outState.putParcelable(SAVED_VIEW_MODEL_STATE, viewModel);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh subscription for each resume, since onPause unsubscribes and drops it;
        // subscribe() takes no handlers, so no location values are handled here.
        subscription = new rx.subscriptions.CompositeSubscription();
        rx.Subscription s = LocManager.requestLocationUpdatesObservable(getActivity(), false)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe();
        subscription.add(s);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button behaves like back.
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result, so the caller gets the default cancelled result, and
        // with no transition animation.
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public boolean showsActionBar() {
        return false;
    }

    @Override
    public void openExplore(ExploreArgs.ExploreArgsBuilder builder, String placeName,
            String headerText) {
        // Passes a pick from the venue autocomplete list on to the view model.
        viewModel.updateExploreArgs(builder, placeName, headerText);
    }

    @Override
    public void onLocationSelected(FoursquareLocation location, FoursquareLocation searchLocation,
            String placeName, String searchGeo, String searchNear) {
        // updateFilters takes seven values, and each caller here fills only its own slots with
        // null for the rest: the first five for a location, the sixth for onVenueSelected and the
        // seventh for onInVenueSelected.
        viewModel.updateFilters(
                location,
                searchLocation,
                placeName,
                searchGeo,
                searchNear,
                null,
                null);
    }

    @Override
    public void onVenueSelected(CurrentVenue venue) {
        viewModel.updateFilters(
                null,
                null,
                null,
                null,
                null,
                venue,
                null);
    }

    @Override
    public void onInVenueSelected(CurrentVenue venue) {
        viewModel.updateFilters(
                null,
                null,
                null,
                null,
                null,
                null,
                venue);
    }

    @Override
    public void onLocationCleared() {
        // Clearing the location takes the same path as the map icon.
        viewModel.updateMapArgs();
    }

    @Override
    public ExploreLocation getLocation() {
        return viewModel.getExploreLocation();
    }

    /**
     * Does nothing until a first focus has created the venue list.
     */
    public void setAutocompleteQuery(String query) {
        if (autocompleteFragment != null) {
            autocompleteFragment.setQuery(query);
        }
    }

    public void setLocationQuery(String locationQuery) {
        if (locationAutocompleteFragment != null) {
            locationAutocompleteFragment.search(locationQuery);
        }
    }

    public void focusExploreBox() {
        exploreSearchView.focusAndShowKeyboard();
    }

    public void focusLocationBox() {
        locationSearchView.focusAndShowKeyboard();
    }

    /**
     * Hides the keyboard and starts the explore screen, then reuses this activity's own launch
     * intent as the result, so the result carries the original extras plus the changed flag; the
     * finish skips the exit animation.
     */
    public void finishWithExploreArgs(ExploreArgs args) {
        KeyboardUtils.hideKeyboard(getActivity());
        startActivity(ExploreFragment.newIntentWithArgs(getActivity(), args));
        Intent resultIntent = getActivity().getIntent();

        boolean queryChanged = viewModel.hasQueryChanged();
        boolean locationQueryChanged = viewModel.hasLocationQueryChanged();
        resultIntent.putExtra(QUERY_OR_LOCATION_CHANGED_EXTRA,
                queryChanged || locationQueryChanged);
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void onPropertyChanged(String eventType) {
        // Event names come from the view model; unknown ones go to the base class.
        switch (eventType) {
            case "QUERY":
                setAutocompleteQuery(viewModel.getQuery());
                break;
            case "LOCATION_QUERY":
                setLocationQuery(viewModel.getLocationQuery());
                break;
            case "EXPLORE_ARGS":
                finishWithExploreArgs(viewModel.getExploreArgs());
                break;
            default:
                super.onPropertyChanged(eventType);
                break;
        }
    }

    private void animateIn(int searchBoxLocation) {
        // Background removed for the slide and restored by boxAnimatorListener.
        searchBoxes.setBackgroundDrawable(null);
        // With an offset of 300, the boxes start 300 px lower and reach 0 after 500 ms; the
        // contents then fade in over 300 ms and finish at 800 ms.
        searchBoxes.setTranslationY(searchBoxLocation);
        searchBoxes.animate()
                .translationY(0)
                .setDuration(500)
                .setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator())
                .setListener(boxAnimatorListener)
                .start();

        searchContents.setAlpha(0);
        searchContents
                .animate()
                .alpha(1)
                .setStartDelay(500)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .start();

        locationSearchView.setAlpha(0);
        // The location box starts 41 dp higher, fading in and sliding down in the same window as
        // the contents.
        locationSearchView.setTranslationY(-1 * DimensionUtil.dpToPx(41));
        locationSearchView
                .animate()
                .setStartDelay(500)
                .translationY(0)
                .alpha(1)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .start();
    }
}
