/*
 * Shows a fixed set of venues, given as ids in the arguments, as a big-photo list of top picks
 * under a toolbar titled from the arguments. The fragment is retained, so its view model outlives
 * configuration changes. onActivityCreated either restores results the model already holds or
 * shows a placeholder grid and starts a load. The view model reports back through
 * onPropertyChanged with "TOP_PICKS" or "ERROR", which switches the ViewAnimator to the list or
 * the error state. Two inner listeners handle the similar-venues carousel and the actions on each
 * pick, and log analytics tagged "batman-toppicks-standalone".
 */
package com.teltania.foursquared.fragments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.network.ApiClient;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.core.Logger;
import com.ixtaren.util.TextMatch;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.widget.AutofitRecyclerView;
import com.ixtaren.lib.types.TopPickItem;
import com.ixtaren.lib.types.TopPicks;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.adapter.LoadingPlaceholderAdapter;
import com.teltania.foursquared.adapter.TopPickItemAdapter;
import com.teltania.foursquared.util.FoursquareBaseDialogs;
import com.teltania.foursquared.viewmodel.FixedVenueListBigPhotoViewModel;
import com.teltania.foursquared.widget.GridDividerDecoration;
import com.teltania.foursquared.widget.ListDividerDecoration;
import com.teltania.foursquared.widget.SimilarVenuesView;

import java.util.List;

/**
 * This fragment is used for showing fixed venue lists.
 */
public final class FixedVenueListBigPhotoFragment extends BaseFragment {

    /**
     * Log tag for the debug lines in onVenueSelected.
     */
    private static final String TAG = FixedVenueListBigPhotoFragment.class.getSimpleName();

    private FixedVenueListBigPhotoViewModel viewModel;

    @BindView(R.id.rvBrowseSuggestions) AutofitRecyclerView rvBrowseSuggestions;
    @BindView(R.id.rvTopPicksLoading) AutofitRecyclerView rvTopPicksLoading;
    @BindView(R.id.tbHeader) Toolbar tbHeader;
    @BindView(R.id.viewAnimator) ViewAnimator viewAnimator;

    private TopPickItemAdapter topPickAdapter;
    private GridLayoutManager gridLayoutManager;
    private String venueIds;
    private String listId;
    private int spanCount;
    /**
     * -1 means no limit argument was supplied. It is passed to the view model as is.
     */
    private int initialPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the instance across rotation preserves viewModel, so hasTopPicks can be true and
        // the results are restored instead of fetched again.
        setRetainInstance(true);
        setHasOptionsMenu(false);
        viewModel = new FixedVenueListBigPhotoViewModel();
        // The context is set again in onActivityCreated because a retained fragment outlives the
        // activity it was created with.
        viewModel.setContext(getActivity());
        viewModel.setFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fixed_venue_list_big_photo, container, false);
        ButterKnife.bind(this, view);
        List<String> includeVenues = getArguments().getStringArrayList(FixedVenueListFragment.EXTRA_INCLUDE_VENUES);
        // The list of ids is joined with a comma separator into the single string the load request
        // takes.
        venueIds = TextMatch.join(includeVenues, ",");
        // Bundle.getInt returns the default of -1 when EXTRA_LIMIT is absent.
        initialPosition = getArguments().getInt(FixedVenueListFragment.EXTRA_LIMIT, -1);
        listId = getArguments().getString(FixedVenueListFragment.EXTRA_MODE);
        String displayText = getArguments().getString(FixedVenueListFragment.EXTRA_DISPLAY_TEXT);
        // The host must be an AppCompatActivity, or this cast fails before the toolbar is
        // installed.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(tbHeader);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.setTitle(displayText);

        // getDimension returns pixels, and dividing by density converts them to dp. For example, a
        // 180dp tile on a 600dp-wide screen passes 600 > 360, giving list dividers and 12 spans. A
        // 320dp-wide phone gets grid dividers and 4 spans.
        float gridSizeDp = getResources().getDimension(R.dimen.browse_tile_big_photo_size) / getResources().getDisplayMetrics().density;
        if (getResources().getConfiguration().screenWidthDp > gridSizeDp * 2.0F) {
            rvBrowseSuggestions.addItemDecoration(new ListDividerDecoration(getActivity()));
            rvTopPicksLoading.addItemDecoration(new ListDividerDecoration(getActivity()));
            // spanCount only sizes the loading placeholder. The result grid uses its own layout
            // manager.
            spanCount = 12;
        } else {
            rvBrowseSuggestions.addItemDecoration(new GridDividerDecoration(getActivity()));
            rvTopPicksLoading.addItemDecoration(new GridDividerDecoration(getActivity()));
            spanCount = 4;
        }
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onActivityReady();
        viewModel.setContext(getActivity());
        // After a configuration change the retained model still holds results, so restore runs. A
        // fresh fragment marks itself loading and fetches.
        if (viewModel.hasTopPicks()) {
            viewModel.restore();
        } else {
            viewModel.setLoading(true);
            loadTopPicks();
        }
        // The adapter exists only if showTopPicks ran on this retained instance, and it is pointed
        // at the fragment again after the activity is re-created.
        if (topPickAdapter != null) {
            topPickAdapter.setFragment(this);
        }
    }

    @Override
    public void onPropertyChanged(String key) {
        // Changes that arrive while there is no view, for example between view destruction and
        // re-creation, are dropped. viewAnimator would not be usable then.
        View view = getView();
        if (view == null) {
            return;
        }

        switch (key) {
            case "TOP_PICKS":
                showTopPicks(viewModel.getTopPicks());
                break;
            case "ERROR":
                // The ordinal of HomepageFragment.ViewState is used as the child index, so the
                // ViewAnimator's children must be ordered like that enum.
                viewAnimator.setDisplayedChild(HomepageFragment.ViewState.ERROR.ordinal());
                break;
            default:
                break;
        }
    }

    private void showTopPicks(TopPicks topPicks) {
        // A null result leaves the currently displayed child, such as the loading state, in place.
        if (topPicks != null) {
            topPickAdapter = TopPickItemAdapter.create(this, topPicks, viewModel.getTabKey());
            topPickAdapter.setTrackingTag("batman-toppicks-standalone");
            // The grid has a single span, so every row is already full width. The lookup keeps
            // header rows at the full span count if that number changes.
            gridLayoutManager = new GridLayoutManager(getActivity(), 1);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return topPickAdapter.isHeaderPosition(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
            rvBrowseSuggestions.setLayoutManager(gridLayoutManager);
            rvBrowseSuggestions.setAdapter(topPickAdapter);

            // New listener instances are attached to each adapter that showTopPicks builds.
            TopPickListener topPickListener = new TopPickListener();
            topPickAdapter.setActionListener(topPickListener);
            SimilarVenuesHandler similarVenuesHandler = new SimilarVenuesHandler();
            topPickAdapter.setSimilarVenuesListener(similarVenuesHandler);
            viewAnimator.setDisplayedChild(HomepageFragment.ViewState.NORMAL.ordinal());
        }
    }

    private void showLoadingAdapter() {
        // Relies on the spanCount chosen in onCreateView, so loading must not start before the
        // view exists.
        LoadingPlaceholderAdapter loadingPlaceholderAdapter = new LoadingPlaceholderAdapter(getActivity(), spanCount);
        rvTopPicksLoading.setAdapter(loadingPlaceholderAdapter);
    }

    void loadTopPicks() {
        showLoadingAdapter();
        // The result arrives later through onPropertyChanged rather than as a return value.
        viewModel.loadTopPicks(this, venueIds, listId, initialPosition);
    }

    /**
     * Handles the similar-venues carousel: logging taps, scrolls and displays, narrowing the
     * carousel to a chosen venue and removing a dismissed one.
     */
    private class SimilarVenuesHandler implements SimilarVenuesView.SimilarVenuesListener {
        @Override
        public void onVenueTipTapped(Venue venue, int position, String filter) {
            // The venue screen opens with the "homepage-similarvenues" source before the tap is
            // logged.
            getActivity().startActivity(VenueActivity.createIntentForVenue(getActivity(), venue, "homepage-similarvenues"));
            ActionLogger.getInstance().log(ActionFactory.Item.tipTapped(venue.getId(), position, filter, "batman-toppicks-standalone"));
        }

        @Override
        public void onVenueScrolled(Venue venue, String filter) {
            ActionLogger.getInstance().log(ActionFactory.Item.scrolled(venue.getId(), filter, "batman-toppicks-standalone"));
        }

        @Override
        public void onVenueDisplayed(Venue venue, String filter) {
            ActionLogger.getInstance().log(ActionFactory.Item.displayed(venue.getId(), filter, "batman-toppicks-standalone"));
        }

        @Override
        public void onVenueSelected(Venue venue) {
            // step through the similar venues and remove anything that is not the same as the venue provided
            int itemPosition = -1;
            // getItemCount is read again on each pass because rows are removed during the loop.
            // After a removal, i-- rechecks the row that moved into slot i. For example, with
            // similar rows at 3, 4 and 5 and the match at 4: row 3 is removed, the match slides to
            // 3 and is recorded as 3, then the old row 5, now at 4, is removed.
            for (int i = 0; i < topPickAdapter.getItemCount(); i++) {
                if (topPickAdapter.isSimilarVenueType(i)) {
                    if (topPickAdapter.getVenueAt(i).getId().equals(venue.getId())) {
                        Logger.debug(TAG, "itemPosition set: " + i);
                        itemPosition = i;
                    } else {
                        topPickAdapter.removeItem(i);
                        Logger.debug(TAG, "removed: " + i);
                        i--;
                    }
                }
            }
            Logger.debug(TAG, "itemPosition: " + itemPosition);
            // The grid scrolls only when the chosen venue was found among the similar rows.
            // Otherwise -1 leaves the scroll position unchanged.
            if (itemPosition > -1) {
                gridLayoutManager.scrollToPosition(itemPosition);
            }
        }

        @Override
        public void onVenueDismissed(Venue venue) {
            int itemPosition = -1;
            // Only the first similar row with a matching id is removed. The break stops the search
            // there.
            for (int i = 0; i < topPickAdapter.getItemCount(); i++) {
                if (topPickAdapter.isSimilarVenueType(i)) {
                    if (topPickAdapter.getVenueAt(i).getId().equals(venue.getId())) {
                        itemPosition = i;
                        break;
                    }
                }
            }

            if (itemPosition > -1) {
                topPickAdapter.removeItem(itemPosition);
            }
        }
    }

    /**
     * Handles actions on each top pick. Every logged event carries the
     * "batman-toppicks-standalone" tag.
     */
    private class TopPickListener implements TopPickItemAdapter.TopPickActionListener {

        @Override
        public void onSimilarVenuesRequested(int position) {
            logAction(ActionFactory.Carousel.requested("batman-toppicks-standalone", position));
        }

        @Override
        public void onVenueOverflowAction(Venue venue, int position) {
            // The list editor opens first, and then the overflow tap is logged with the carousel
            // position.
            EditListDialogFragment.newInstance(venue).show(getFragmentManager(), "dialog");
            logAction(ActionFactory.Carousel.overflow("batman-toppicks-standalone", position));
        }

        /**
         * The adapter does not report the row of a clicked pick, so it is logged as -1.
         */
        @Override
        public void onItemClicked(TopPickItem topPick) {
            onItemClicked(topPick, -1);
        }

        void onItemClicked(TopPickItem topPick, int position) {
            // The click is logged with a null second argument and the pick's result id.
            logAction(ActionFactory.Item.clicked(position, null, topPick.getResultId(), "batman-toppicks-standalone"));
            // A click opens the more-actions dialog for the pick's venue rather than the venue
            // screen.
            FoursquareBaseDialogs.show(getFragmentManager(), topPick.getVenue(), "batman-toppicks-standalone");
        }

        @Override
        public void onSeeMoreClicked() {
        }

        @Override
        public void onAllGuidesClicked() {
        }

        @Override
        public void onItemBound(TopPickItem topPick, int position) {
        }

        @Override
        public void onItemOverflowAction(TopPickItem topPick, int actionIndex) {
        }

        @Override
        public void onItemShared(TopPickItem topPick, int position, String action) {
            // The venue request is built from the pick and handed to the shared ApiClient.
            ApiRequest request = ApiRequests.forVenue(topPick.getVenue());
            ApiClient.getInstance().execute(request);
            // The row is removed at the position the adapter reported, and that same position is
            // then logged with the share action.
            topPickAdapter.removeItem(position);
            logAction(ActionFactory.Item.shared(position, action, topPick.getResultId(), "batman-toppicks-standalone"));
        }

        @Override
        public void onItemViewed(TopPickItem topPick, int position) {
        }
    }
}
