/*
 * Searches the user's check-in history and lets them edit it. Typed text is sent to the view model
 * for grouped suggestions. Choosing a suggestion, or opening the screen with a venue name, loads
 * the matching recent venues into a list, and each row can be checked in, corrected through an
 * edit dialog, or deleted. The fields query, queryParams and skipNextSearch link the search box to
 * the history fetch. The view model survives configuration changes through the saved-state bundle.
 * Any change sets the shared SessionState history flag and RESULT_OK on the host activity, so the
 * caller and onResume know to refresh.
 */
package com.teltania.foursquared.fragments.history;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.Space;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.core.Logger;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.SnackbarHelper;
import com.ixtaren.common.util.KeyboardUtils;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.widget.SearchBoxView;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.MultiCheckinNotifications;
import com.ixtaren.lib.types.RecentVenue;
import com.ixtaren.lib.types.RecentVenues;
import com.ixtaren.lib.types.TextEntitiesWithObject;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueSearch;
import com.teltania.foursquared.R;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.prefs.AppPreferences;
import com.teltania.foursquared.prefs.SessionState;
import com.teltania.foursquared.widget.HistoryVenueView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs inside FragmentShellActivity through createIntent and reads its inputs from the host
 * activity's intent, not from fragment arguments.
 */
public class HistorySearchFragment extends BaseFragment {

    static final String TAG = HistorySearchFragment.class.getSimpleName();
    /**
     * Bundle key under which onSaveInstanceState stores the view model and onCreate reads it back.
     */
    private static final String VIEW_MODEL_KEY = TAG + ".VIEW_MODEL";

    public static final String EXTRA_VENUE_NAME = TAG + ".EXTRA_VENUE_NAME";
    public static final String EXTRA_VENUE_ID = TAG + ".EXTRA_VENUE_ID";
    /**
     * Passed to fetchRecentVenues on every search; when true, createIntent never asks for the
     * delete education.
     */
    public static final String EXTRA_PASSIVE_ONLY = TAG + ".EXTRA_PASSIVE_ONLY";
    /**
     * Decided once in createIntent; showRecentVenues reads it after every load and shows a
     * snackbar while it is true.
     */
    public static final String EXTRA_SHOW_DELETE_EDU = TAG + ".EXTRA_SHOW_DELETE_EDU";

    @BindView(R.id.tb_toolbar)
    Toolbar tbToolbar;

    @BindView(R.id.sbv_query)
    SearchBoxView sbvQuery;

    @BindView(R.id.spacer_toolbar)
    Space spacerToolbar;

    @BindView(R.id.view_animator)
    ViewAnimator viewAnimator;

    @BindView(R.id.rv_results)
    RecyclerView rvResults;

    @BindView(R.id.rv_recent_venues)
    RecyclerView rvRecentVenues;

    @BindView(R.id.tv_no_results)
    TextView tvNoResults;

    @BindView(R.id.vw_thief)
    View vwFocusThief;

    HistoryAutocompleteAdapter autocompleteAdapter;
    HistoryRecyclerAdapter recentVenuesAdapter;
    /**
     * Edit-venue dialog from EditVenueDialogFactory, kept so dismissDialog can close it; null when
     * no dialog is tracked.
     */
    AlertDialog dialog;

    boolean passiveOnly;
    /**
     * Text written into the search box by runSearch.
     */
    String query;
    /**
     * Parameters sent to fetchRecentVenues; onResume re-runs the search only when this map is
     * non-empty, i.e. after a suggestion was chosen or a venue was passed in.
     */
    Map<String, List<String>> queryParams;
    /**
     * Set by runSearch just before it writes the query into the search box, so the next text
     * change yields a null item instead of a suggestion request; fetchSuggestions clears it.
     */
    boolean skipNextSearch = false;
    private HistorySearchViewModel viewModel;

    /**
     * Receives each suggestion response on the main thread; a null item from fetchSuggestions
     * clears the suggestion list.
     */
    private final rx.functions.Action1<ApiResponse<Groups<TextEntitiesWithObject>>> resultsSubscriber =
            new rx.functions.Action1<ApiResponse<Groups<TextEntitiesWithObject>>>() {
                @Override
                public void call(final ApiResponse<Groups<TextEntitiesWithObject>> result) {
                    showResults(result);
                }
            };

    /**
     * A chosen suggestion supplies both the display text and the params, which setQuery stores
     * before searching.
     */
    HistoryAutocompleteAdapter.OnSuggestionSelectedListener suggestionListener = this::setQuery;

    HistoryRecyclerAdapter.Listener recentVenuesListener = new HistoryRecyclerAdapter.Listener() {
        @Override
        public void onPrimaryAction() {
        }

        @Override
        public void onSecondaryAction() {
        }

        @Override
        public void onTertiaryAction() {
        }
    };

    HistoryVenueView.Callbacks venueCallbacks = new HistoryVenueView.Callbacks() {
        @Override
        public void onConfirm(final RecentVenue returnValue) {
            // The check-in runs on the io scheduler and its result is delivered on the main
            // thread; bindToLifecycle drops the result once the fragment's lifecycle ends.
            trackAction(ActionFactory.History.checkInTap(true));

            rx.functions.Action1<ApiResponse<MultiCheckinNotifications>> subscribe = (v) -> {
                handleCheckinResult(returnValue, v);
            };
            viewModel.checkInVenue(returnValue)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .compose(bindToLifecycle())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(subscribe);

            // Flag and result are set right away, before the request finishes, so the caller sees
            // a change even if the screen closes first.
            SessionState.getInstance().setHistoryChanged(true);
            getActivity().setResult(Activity.RESULT_OK);
        }

        // Attaches the returned check-in to the row and redraws the whole list; a null response,
        // result or check-in leaves the row unchanged.
        void handleCheckinResult(RecentVenue returnValue, ApiResponse<MultiCheckinNotifications> v) {
            if (v != null && v.getResult() != null) {
                MultiCheckinNotifications r = v.getResult();
                if (r != null && r.getCheckin() != null) {
                    returnValue.setCheckin(r.getCheckin());
                    recentVenuesAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onVenueClick(RecentVenue returnValue) {
            startActivity(VenueActivity.createIntentForVenue((Context) getActivity(), returnValue.getVenue(), "history"));
        }

        @Override
        public void onDeny(View view, RecentVenue venue) {
            onRemoveClick(venue);
        }

        // Only the Yes button goes on to remove the venue; No has no listener and just closes the
        // dialog.
        void onRemoveClick(final RecentVenue returnValue) {
            trackAction(ActionFactory.History.denyDialogShown(true));

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.history_venue_deny_dialog_title);
            builder.setMessage(getContext().getString(R.string.history_venue_deny_dialog_msg));
            builder.setPositiveButton(R.string.yes, (dialog, which) -> onDenyConfirmed(returnValue, dialog, which));
            builder.setNegativeButton(com.ixtaren.common.R.string.no, null);
            builder.show();
        }

        void onDenyConfirmed(RecentVenue returnValue, DialogInterface dialog, int which) {
            trackAction(ActionFactory.History.denyConfirmed(true));

            removeVenue(returnValue);
        }


        @Override
        public void onTip(View v, RecentVenue recentVenue) {
            trackAction(ActionFactory.History.optionsTap(true));

            // Confirmed rows get a popup with a delete option; unconfirmed rows start a venue
            // search so the user can choose the right place, with results arriving in
            // searchCallbacks.
            if (recentVenue.isConfirmed()) {
                PopupMenu menu = new PopupMenu(getContext(), v);
                menu.inflate(R.menu.venue_item_options);
                menu.show();
                menu.setOnMenuItemClickListener((item) -> onMenuItemClick(recentVenue, item));
            } else {
                VenueSearchActions.searchVenues(
                        HistorySearchFragment.this,
                        searchCallbacks,
                        recentVenue
                );
            }
        }

        // Returns true only for the delete item, marking the click as handled.
        boolean onMenuItemClick(RecentVenue returnValue, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.delete_venue:
                    onRemoveClick(returnValue);
                    return true;
                default:
            }
            return false;
        }

    };

    private final VenueSearchActions.Callback searchCallbacks =
            new VenueSearchActions.Callback() {
                @Override
                public void onVenuesFound(VenueSearch s, RecentVenue venue) {
                    // A null or empty search result opens no dialog; otherwise the dialog is kept
                    // in the dialog field so later actions can dismiss it.
                    if (s != null && s.getVenues() != null && !s.getVenues().isEmpty()) {
                        HistoryEditVenueDialog.RecentVenueData data = new HistoryEditVenueDialog.RecentVenueData(venue, s.getVenues());
                        dialog = EditVenueDialogFactory.create(getContext(), data, editVenueCallbacks);
                    }
                }
            };

    private final HistoryEditVenueDialog.OnVenueActionListener editVenueCallbacks = new HistoryEditVenueDialog.OnVenueActionListener() {

        @Override
        public void onVenueOptionSelected(int option,
                                  final RecentVenue recentVenue,
                                  final Venue venue) {
            // Marked as changed even when either argument is null; the dialog is dismissed in
            // every case.
            SessionState.getInstance().setHistoryChanged(true);

            if (recentVenue != null && venue != null) {
                trackAction(ActionFactory.History.editVenueOptionSelected(option));

                // The row takes the chosen venue before the check-in, and the check-in uses the
                // same threading and lifecycle binding as onConfirm.
                recentVenue.setVenue(venue);
                rx.functions.Action1<ApiResponse<MultiCheckinNotifications>> subscribe = new rx.functions.Action1<ApiResponse<MultiCheckinNotifications>>() {
                    @Override
                    public void call(final ApiResponse<MultiCheckinNotifications> v) {
                        onCheckinResult(v);
                    }

                    public void onCheckinResult(ApiResponse<MultiCheckinNotifications> v) {
                        if (v != null && v.getResult() != null) {
                            MultiCheckinNotifications r = v.getResult();
                            if (r != null && r.getCheckin() != null) {
                                recentVenue.setCheckin(r.getCheckin());
                                recentVenuesAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                        ;
                viewModel.checkInVenue(recentVenue)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .compose(bindToLifecycle())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(subscribe);
            }

            dismissDialog();
            // The caller learns that the history was changed.
            getActivity().setResult(Activity.RESULT_OK);
        }

        @Override
        public void onSearchRequested(RecentVenue recentVenue, List<Venue> venues) {
            trackAction(ActionFactory.History.selectAnotherVenueTap());

            // Passes the candidate venues on to the alternate-venue screen, then closes the edit
            // dialog.
            Intent i = HistorySearchAlternateVenueFragment.createIntent(getContext(), recentVenue, venues);
            startActivity(i);
            dismissDialog();
        }

        @Override
        public void onVenueDeleted(RecentVenue recentVenue) {
            // Removes the row locally and on the server, then closes the dialog.
            removeVenue(recentVenue);
            dismissDialog();
        }
    };

    public static Intent createIntent(Context context, Venue venue, boolean showPassiveOnly) {
        // resource id handed to the shell activity
        Intent i = FragmentShellActivity.createIntent(context, HistorySearchFragment.class, 2131493314);
        i.putExtra(EXTRA_VENUE_NAME, venue.getName());
        i.putExtra(EXTRA_VENUE_ID, venue.getId());
        i.putExtra(EXTRA_PASSIVE_ONLY, showPassiveOnly);
        i.putExtra(FragmentShellActivity.EXTRA_KEYCODE_BACK, true);

        // True only when not passive-only and the education was never shown; the preference is
        // written here, so only the first such intent built carries true, even if it is never
        // started. Example: passive false and preference false gives true and sets the preference,
        // so the next call gives false.
        boolean showDeleteEdu = !(showPassiveOnly || AppPreferences.hasShownDeleteVenueEdu(context));
        if (showDeleteEdu) {
            AppPreferences.setShownDeleteVenueEdu(context, showDeleteEdu);
        }
        i.putExtra(EXTRA_SHOW_DELETE_EDU, showDeleteEdu);

        return i;
    }

    public static Intent createIntent(Context context, Venue venue) {
        return createIntent(context, venue, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment restores its view model from the bundle; a new one starts empty.
        if (savedInstanceState != null) {
            viewModel = savedInstanceState.getParcelable(VIEW_MODEL_KEY);
        } else {
            viewModel = new HistorySearchViewModel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ac_history_search, container, false);
        ButterKnife.bind(this, root);

        setupRecyclerViews();
        // Child 0 is the starting screen, before any loading or results.
        viewAnimator.setDisplayedChild(0);
        passiveOnly = getActivity().getIntent().getBooleanExtra(EXTRA_PASSIVE_ONLY, false);

        String venueName = getActivity().getIntent().getStringExtra(EXTRA_VENUE_NAME);
        // With a venue name, the screen shows a title instead of the search box and filters
        // history to that single venue id under "venueIds", searching at once.
        if (!TextUtils.isEmpty(venueName)) {
            setToolbarTitle(venueName);

            query = venueName;
            queryParams = new ArrayMap<>();
            List<String> venueIds = new ArrayList<>();
            venueIds.add(getActivity().getIntent().getStringExtra(EXTRA_VENUE_ID));
            queryParams.put("venueIds", venueIds);
            runSearch();
        } else {
            setupSearchBox();
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.reset();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(VIEW_MODEL_KEY, viewModel);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity) getActivity()).setSupportActionBar(tbToolbar);
        setupToolbar();
    }

    @Override
    public void onBackPressed() {
        // Zero enter and exit animations make the host close without a transition.
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
    }

    void setupRecyclerViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        rvResults.setLayoutManager(linearLayoutManager);
        autocompleteAdapter = new HistoryAutocompleteAdapter(getContext());
        autocompleteAdapter.setClickListener(suggestionListener);
        rvResults.setAdapter(autocompleteAdapter);
        rvResults.setScrollContainer(true);
        // The suggestion list stays hidden until showResults has something to show.
        rvResults.setVisibility(View.GONE);

        rvRecentVenues.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recentVenuesAdapter = new HistoryRecyclerAdapter(getContext(), recentVenuesListener, venueCallbacks);
        rvRecentVenues.setAdapter(recentVenuesAdapter);
    }

    void setupSearchBox() {
        showSearchBox();
        sbvQuery.setLeftIcon(VectorDrawableCompat.create(getResources(), R.drawable.ic_search_back, null), com.ixtaren.common.R.string.accessibility_back);
        sbvQuery.setClearIcon(VectorDrawableCompat.create(getResources(), R.drawable.ic_clear_field, null));
        sbvQuery.setAutomaticallyShowClear(true);
        sbvQuery.setTextColorResource(android.R.color.black);
        sbvQuery.focusAndShowKeyboard();
        // Text changes move to the io scheduler, and switchMap drops the previous suggestion
        // request when new text arrives, so only the latest query's results reach showResults.
        sbvQuery.getTextChanges()
                .observeOn(rx.schedulers.Schedulers.io())
                .compose(bindToLifecycle())
                .switchMap(HistorySearchFragment.this::fetchSuggestions)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(resultsSubscriber);

        sbvQuery.setOnFocusChangeListener(HistorySearchFragment.this::onFocusChanged);
        sbvQuery.setLeftIconClickListener(HistorySearchFragment.this::onClickBack);
        sbvQuery.setImeOptionsNone();
    }

    /**
     * Returns a single null item when the skip flag is set or the text is shorter than two
     * characters, which clears the suggestions. Example: "a" gives null and "ab" calls
     * fetchGroups("ab").
     */
    rx.Observable fetchSuggestions(CharSequence query) {
        rx.Observable suggestions;
        if (skipNextSearch) {
            skipNextSearch = false;
            suggestions = rx.Observable.just((Object) null);
        } else {
            if (query.length() > 1) {
                suggestions = viewModel.fetchGroups(query.toString()).compose(bindToLifecycle());
            } else {
                suggestions = rx.Observable.just((Object) null);
            }
        }
        return suggestions;
    }

    void onFocusChanged(View v, boolean hasFocus) {
        // On regaining focus with text present, shows the clear icon and puts the cursor after the
        // existing text.
        if (hasFocus && sbvQuery.hasText()) {
            sbvQuery.showClearIcon();
            sbvQuery.moveCursorToEnd();
        }
    }

    void onClickBack(View v) {
        onBackPressed();
    }

    private void showSearchBox() {
        sbvQuery.setVisibility(View.VISIBLE);
        // The spacer shrinks from the full display width to 0, for example 1080 to 0 pixels, with
        // ease-in-out timing, so the search box appears to slide in as the spacer collapses.
        int startingValue = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        ValueAnimator va = ValueAnimator.ofInt(startingValue, 0);
        va.addUpdateListener(animation -> onSpacerAnimated(va, animation));
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.start();
    }

    void onSpacerAnimated(ValueAnimator a, ValueAnimator animation) {
        int val = (int) a.getAnimatedValue();
        spacerToolbar.getLayoutParams().width = val;
        spacerToolbar.requestLayout();
    }

    private void setToolbarTitle(String venueName) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The action bar is set just before use, so getSupportActionBar below returns it; hiding
        // the spacer and search box leaves only the title and the up arrow.
        activity.setSupportActionBar(tbToolbar);
        activity.setTitle(venueName);
        sbvQuery.setVisibility(View.GONE);
        spacerToolbar.setVisibility(View.GONE);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    void showResults(ApiResponse<Groups<TextEntitiesWithObject>> result) {
        // A null item clears and hides the list; a non-null response must carry a non-null result,
        // and zero elements switches to the no-results screen.
        if (result == null) {
            autocompleteAdapter.setResults(new Groups<>());
            rvResults.setVisibility(View.GONE);
        } else {
            autocompleteAdapter.setResults(result.getResult());
            if (result.getResult().getElementsCount() == 0) {
                showNoResults();
            } else {
                showResultsList();
            }
        }
    }

    void setQuery(String query, Map params) {
        this.query = query;
        this.queryParams = params;
        runSearch();
    }

    void runSearch() {
        // The skip flag must be set before setText, or writing the query would start a suggestion
        // request.
        skipNextSearch = true;
        sbvQuery.setText(query);
        KeyboardUtils.hideKeyboard(getActivity());
        sbvQuery.restoreLeftIcon();
        rx.functions.Action1<ApiResponse<RecentVenues>> onSuccess = this::onRecentVenuesLoaded;
        // On failure the error is logged and the no-results screen is shown in place of loading.
        rx.functions.Action1<Throwable> onError = throwable -> {
            Logger.log(TAG, "error: " + throwable.getMessage());
            showNoResults();
        };
        viewModel.fetchRecentVenues(queryParams, passiveOnly)
                .compose(bindToLifecycle())
                .subscribe(onSuccess, onError);
        // The loading screen is shown after subscribing and stays until the success or error
        // handler switches the screen.
        showLoading();
    }

    void onRecentVenuesLoaded(ApiResponse<RecentVenues> response) {
        // Stored in the view model so removeVenue and later rebuilds work on the same lists.
        viewModel.setRecentVenues(response.getResult());
        showRecentVenues();
    }

    void showRecentVenues() {
        HistoryData beenHereItems = HistoryData.from(viewModel.getRecentVenues()).build();
        recentVenuesAdapter.setItems(beenHereItems);
        // Notifies a range the size of the newly built items, then switches to the list screen and
        // scrolls to the top.
        recentVenuesAdapter.notifyItemRangeChanged(0, beenHereItems.items.size());
        showRecentContent();
        rvRecentVenues.scrollToPosition(0);

        Intent intent = getActivity().getIntent();
        if (intent.getBooleanExtra(EXTRA_SHOW_DELETE_EDU, false)) {
            SnackbarHelper.getInstance().show(R.string.delete_venue_edu);
        }
    }

    /**
     * ViewAnimator children: 0 start, 1 loading, 2 no results, 3 suggestions, 4 recent venues.
     */
    void showLoading() {
        viewAnimator.setDisplayedChild(1);
    }

    void showResultsList() {
        viewAnimator.setDisplayedChild(3);
    }

    void showNoResults() {
        // The message includes whatever text is in the search box at that moment.
        tvNoResults.setText(getString(R.string.history_search_no_results, sbvQuery.getText().toString()));
        viewAnimator.setDisplayedChild(2);
    }

    void showRecentContent() {
        viewAnimator.setDisplayedChild(4);
    }

    /**
     * Three cases: a confirmed row is dropped from items and its check-in deleted; otherwise a
     * venue marked as visited is dropped from the been-here items and the flag is cleared on the
     * server; otherwise the passive check-in is dropped and deleted. Local lists change before the
     * request, whose result is not observed.
     */
    void removeVenue(RecentVenue whichVenue) {
        Venue venue = whichVenue.getVenue();

        if (whichVenue.isConfirmed()) {
            viewModel.getRecentVenues().getItems().remove(whichVenue);
            ApiClient.getInstance().submit(ApiRequests.deleteCheckin(whichVenue.getCheckin().getId()));
        } else if (venue != null && venue.hasBeenHere()) {
            viewModel.getRecentVenues().getBeenHereItems().remove(whichVenue);
            ApiClient.getInstance().submit(ApiRequests.setBeenHere(venue.getId(), false));
        } else {
            viewModel.getRecentVenues().getItems().remove(whichVenue);
            ApiClient.getInstance().submit(ApiRequests.deletePassiveCheckin(whichVenue.getPCheckin().getId()));
        }

        SessionState.getInstance().setHistoryChanged(true);

        // The adapter gets items rebuilt from the view model's lists, which no longer hold the
        // removed row.
        HistoryData beenHereItems = HistoryData.from(viewModel.getRecentVenues()).build();
        recentVenuesAdapter.setItems(beenHereItems);
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs the search and clears the flag only when query params exist; without them the
        // flag stays set for the caller to see.
        if (SessionState.getInstance().isHistoryChanged()) {
            if (queryParams != null && queryParams.size() > 0) {
                runSearch();
                SessionState.getInstance().setHistoryChanged(false);
            }
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the reference makes a second call do nothing.
            dialog = null;
        }
    }

}
