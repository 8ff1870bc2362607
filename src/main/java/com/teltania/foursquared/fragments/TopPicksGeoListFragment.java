/*
 * Shows a vertical list of top-pick items for a geo id, driven by a TopPicksGeoViewModel that is
 * either restored from saved state or built from the fragment arguments. The view model reports
 * changes through onPropertyChanged, which sets the activity title, installs a new
 * TopPickItemAdapter when picks arrive, and toggles the progress bar. Item callbacks from the
 * adapter reach itemListener, which records analytics events and tracks the deepest item seen, so
 * onStop can report scroll depth. The view model and geo id are saved in onSaveInstanceState, so a
 * recreated fragment skips the reload once the view model reports it is loaded.
 */
package com.teltania.foursquared.fragments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.network.ApiClient;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.common.util.Schedulers;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.lib.types.TopPickItem;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;
import com.teltania.foursquared.adapter.TopPickItemAdapter;
import com.teltania.foursquared.util.FoursquareBaseDialogs;
import com.teltania.foursquared.viewmodel.TopPicksGeoViewModel;

public class TopPicksGeoListFragment
        extends BaseFragment
        implements BaseViewModel.ViewModelListener
{
    private static final String TAG = TopPicksGeoListFragment.class.getSimpleName();
    /**
     * Argument keys built from the class simple name. Callers must set these arguments before the
     * view is created, because onViewCreated throws when there are no arguments and no saved
     * state.
     */
    public static final String EXTRA_TITLE = TAG + ".EXTRA_TITLE";
    public static final String EXTRA_GEO_ID = TAG + ".EXTRA_GEO_ID";
    /**
     * Used only as a key in the saved-state bundle, never as an argument.
     */
    private static final String EXTRA_VIEW_MODEL = TAG + ".EXTRA_VIEW_MODEL";

    /**
     * Filled by ButterKnife.bind in onCreateView, so these views are null before then.
     */
    @BindView(R.id.tbHeader_toplevel_actionbar)
    Toolbar tbHeader;
    @BindView(R.id.rvVenues_toppicksgeolist_fragment)
    RecyclerView rvVenues;
    @BindView(R.id.pb_loading_list)
    ProgressBar pbProgress;

    private TopPicksGeoViewModel viewModel;
    private TopPickItemAdapter adapter;

    /**
     * Highest adapter position reported by onItemViewed. The value -1 means nothing has been
     * viewed yet, and onStop uses it to skip the scroll-depth event.
     */
    private int lastPosition = -1;
    /**
     * Result id of the item at lastPosition, sent with the scroll-depth event.
     */
    private String resultId;
    private String geoId;

    /**
     * Receives the adapter callbacks and is attached to each adapter created in onPropertyChanged.
     * The handlers with empty bodies give those actions no effect in this fragment.
     */
    private TopPickItemAdapter.TopPickActionListener itemListener = new TopPickItemAdapter.TopPickActionListener() {
        @Override public void onAllGuidesClicked()
        {

        }

        @Override public void onSeeMoreClicked()
        {

        }

        @Override public void onSimilarVenuesRequested(int position)
        {
            trackEvent(ActionFactory.VenueActions.similarVenuesClick("batman-toppicks", position));
        }

        @Override public void onVenueOverflowAction(Venue venue, int position)
        {
            EditListDialogFragment.newInstance(venue).show(getFragmentManager(), "dialog");
            trackEvent(ActionFactory.VenueActions.saveToListClick("batman-toppicks", position));
        }

        @Override public void onItemOverflowAction(TopPickItem topPickItem, int position)
        {
            trackEvent(ActionFactory.TopPickActions.overflowClick(position, null, topPickItem.getResultId(),
                    "batman-toppicks"));
            FoursquareBaseDialogs.showVenueOptions(getFragmentManager(), topPickItem.getVenue(), "batman-toppicks");
        }

        @Override public void onItemShared(TopPickItem topPickItem, int position, String shareUrl)
        {
            // Submits the venue request through the shared ApiClient, then drops the row. The
            // position must still be valid in the adapter when this runs.
            ApiRequest request = ApiRequests.forVenue(topPickItem.getVenue());
            ApiClient.getInstance().submit(request);
            adapter.removeItem(position);
            trackEvent(ActionFactory.TopPickActions.itemShared(position, shareUrl, topPickItem.getResultId(),
                    "batman-toppicks"));
        }

        @Override public void onItemClicked(TopPickItem topPickItem) {
        }

        @Override
        public void onItemViewed(TopPickItem topPickItem, int position) {
            // Only forward movement counts. Viewing position 5 and then position 3 leaves
            // lastPosition at 5, so the reported depth is the furthest item reached.
            if (topPickItem != null && position > lastPosition)
            {
                lastPosition = position;
                resultId = topPickItem.getResultId();
            }
        }

        @Override
        public void onItemBound(TopPickItem topPickItem, int position) {
            if (topPickItem != null) {
                TipList list = topPickItem.getList();
                if (list != null) {
                    // This local shadows the field of the same name. It carries the list id into
                    // the impression event and does not touch the field used for scroll depth.
                    String resultId = list.getId();
                    trackEvent(ActionFactory.TopPickActions.listImpression(position, resultId));
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_top_picks_geo_list, container, false);
        ButterKnife.bind(this, v);
        // The cast requires the host to be an AppCompatActivity; any other host throws
        // ClassCastException.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(tbHeader);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is blanked here and is filled in later, when the view model publishes TITLE.
        activity.setTitle("");
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rvVenues.setLayoutManager(llm);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // On the restore path, the saved view model already holds the title and any loaded picks,
        // so the arguments are not read again.
        if (savedInstanceState != null)
        {
            viewModel = savedInstanceState.getParcelable(EXTRA_VIEW_MODEL);
            geoId = savedInstanceState.getString(EXTRA_GEO_ID);
        } else
        {
            Bundle args = getArguments();
            if (args == null)
            {
                throw new IllegalArgumentException("Fragment must be created with args");
            }
            viewModel = new TopPicksGeoViewModel();
            viewModel.setTitle(args.getString(EXTRA_TITLE));
            geoId = args.getString(EXTRA_GEO_ID);
        }
        // Context and listener are attached on both paths before publishAll, so published
        // properties reach onPropertyChanged after the views have been bound.
        viewModel.setContext(getActivity());
        viewModel.setListener(this);
        viewModel.publishAll();
        // The load runs only when the view model is not yet loaded, so a restored view model with
        // picks avoids a second request. The subscription is tied to this fragment through
        // Schedulers.bindToLifecycle.
        if (!viewModel.isLoaded())
        {
            Schedulers.bindToLifecycle(this, viewModel.loadTopPicks(geoId)).subscribe();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        onViewReady();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_VIEW_MODEL, viewModel);
        outState.putString(EXTRA_GEO_ID, geoId);
    }

    @Override public void onStop()
    {
        super.onStop();
        // Scroll depth is reported on every stop once any item has been viewed. The values are not
        // reset, so a later stop reports again with the same or a deeper position.
        if (lastPosition > -1) {
            trackEvent(ActionFactory.TopPickActions.scrollDepth(viewModel.getRequestId(), resultId,
                    lastPosition));
        }
    }

    private void setActivityTitle(String title)
    {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setTitle(title);
    }

    @Override
    public void onPropertyChanged(String propertyId) {
        // Property ids are matched as plain strings; any other id is ignored.
        switch (propertyId) {
            case "TITLE":
                setActivityTitle(viewModel.getTitle());
                break;
            case "TOP_PICKS":
                // Each TOP_PICKS event with a non-null list replaces the whole adapter, so the
                // item listener has to be attached again each time.
                if (viewModel.getTopPicks() != null) {
                    adapter = TopPickItemAdapter.create(this, viewModel.getTopPicks(), viewModel.getRequestId());
                    adapter.setActionListener(itemListener);
                    rvVenues.setAdapter(adapter);
                }
                break;
            case "IS_LOADING":
                pbProgress.setVisibility((viewModel.isLoading() ? View.VISIBLE : View.GONE));
                break;
        }
    }
}
