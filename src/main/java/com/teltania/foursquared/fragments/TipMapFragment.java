/*
 * Shows a user's tips on a map with a swipeable pager of tip cards beneath it. The arguments carry
 * the user, expertise id and sort order from the tip list, and loadItems sends one request for up
 * to 500 tips. tipsCallback either hands the tips to the base class or shows an error card with a
 * retry button, then rebuilds the pager. Each page is a TipMapCardFragment that calls bindCard
 * with its view, and page changes and marker taps keep the pager and markers in step.
 */
package com.teltania.foursquared.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.RequestError;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.common.api.ApiRequests2;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.lib.types.BrowseExplorePivot;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.TipsResponse;
import com.ixtaren.lib.types.User;
import com.ixtaren.location.LocationHistory;
import com.google.android.gms.maps.model.Marker;
import com.teltania.foursquared.R;
import com.teltania.foursquared.explore.map.ExploreMapCallbacks;

import java.util.ArrayList;

public class TipMapFragment extends BaseSwipeGalleryMapFragment implements ExploreMapCallbacks {

    private static final String TAG = TipMapFragment.class.getName();
    /**
     * Argument key for the sort order; a missing value means "nearby".
     */
    public static final String EXTRA_SORT_ORDER = TAG + ".EXTRA_SORT_ORDER";

    private TipPagerAdapter pagerAdapter;

    private User user;
    private String expertiseId;
    private String sortOrder;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The arguments are read before the superclass call, so any override it reaches, such as
        // buildRequest, already sees these fields set.
        user = getArguments().getParcelable(TipListFragment.EXTRA_USER);
        expertiseId = getArguments().getString(TipListFragment.EXTRA_EXPERTISE_ID);
        sortOrder = getArguments().getString(EXTRA_SORT_ORDER, "nearby");

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void setUpMap() {
        // Also called after every successful response, so the pager is rebuilt from the current
        // items each time.
        super.setUpMap();

        setupPager();

        updateLoadingState();
    }

    private void setupPager() {
        // A new adapter is made on each call and filled from the base class's items; with no items
        // the pager gets an empty adapter, and without a pager the adapter is kept but not
        // attached.
        pagerAdapter = new TipPagerAdapter(getChildFragmentManager(), getActivity(), getEntityType());

        ArrayList items = (ArrayList) getItems();
        if (items != null) {
            pagerAdapter.addTips(items);
        }

        if (getPager() != null) {
            getPager().setAdapter(pagerAdapter);
        }
    }

    @Override
    protected void onPageChanged(int position) {
        // The page position indexes the adapter's tips, and the selected tip's marker is updated
        // to match.
        Tip tip = pagerAdapter.getTip(position);
        if (tip != null) {
            updateMarker(tip, true);
        }
    }

    @Override
    protected void onMarkerItemClick(Marker marker, FoursquareType item) {
        // A tapped marker scrolls the pager to its item.
        scrollToItem(item);
    }

    @Override
    protected void onMapLayoutReady() { }

    private final ApiCallback<TipsResponse> tipsCallback = new ApiCallback<TipsResponse>() {
        @Override
        public void onRequestStarted(String requestId) {
            updateLoadingState();
        }

        @Override
        public void onError(String requestId) {
            updateLoadingState();
        }

        @Override
        public void onSuccess(TipsResponse response) {
            // A response without a tips group shows the error card instead of items; both paths
            // then rebuild the pager.
            Group<Tip> newTips = response != null ? response.getTips() : null;
            if (newTips != null) {
                for(Tip tip : newTips) {
                    // Attach the profile's user to every tip.
                    tip.setUser(user);
                }

                setItems(newTips);
            } else {
                showEmptyCard(R.string.tip_map_error, 0, R.string.retry_button_label, retryClickListener);
            }

            setUpMap();
        }

        @Override
        public Context getContext() {
            return getActivity();
        }

        @Override
        public void onFail(String requestId, ApiError error, String errorMessage, ResponseV2<TipsResponse> rawResponse, RequestError requestError) {
            super.onFail(requestId, error, errorMessage, rawResponse, requestError);
            // A missing connection gets its own message and any other failure the generic one;
            // both offer retry, and reset() runs afterwards.
            if (error == ApiError.NETWORK_UNAVAILABLE) {
                showEmptyCard(R.string.noconnectivity, 0, R.string.retry_button_label, retryClickListener);
            } else {
                showEmptyCard(R.string.tip_map_error, 0, R.string.retry_button_label, retryClickListener);
            }

            reset();
        }
    };

    private final View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRetryClicked(v);
        }
    };

    void onRetryClicked(View v) {
        // Hides the error card before asking again.
        hideEmptyCard();
        loadItems();
    }

    @Override
    protected void loadItems() {
        // isMapFetchEnabled is true while the tips request runs, so a load is sent only when none
        // is in flight, and only when buildRequest has a user.
        if (!isMapFetchEnabled()) {
            final ApiRequest request = buildRequest();
            if (request != null) {
                ApiClient.get().execute(request, tipsCallback);
            }
        }
    }

    @Override
    protected boolean isMapFetchEnabled() {
        return ApiClient.get().isRunning(tipsCallback.getRequestKey());
    }

    private ApiRequest buildRequest() {
        // One request for up to 500 tips at offset 0 with no later pages; returns null without a
        // user.
        return user != null ? ApiRequests2.userTips(user.getId(), LocationHistory.getLastLocation(), sortOrder, 500, 0, expertiseId) : null;
    }

    @Override
    protected ApiCallback<? extends FoursquareType> getDataSource() {
        return tipsCallback;
    }

    @Override
    protected String getEntityType() {
        return "expertise-tips";
    }

    /**
     * Called by each card fragment once its view is built. The first card also becomes the
     * selected drag view, but only while the pager is still on page 0.
     */
    @Override
    public void bindCard(int position, View v) {
        setPageView(position, v);

        if (position == 0 && getPager().getCurrentItem() == 0) {
            getPager().setSelectedDragView(v);
        }
    }

    @Override
    public void onPivotChanged(int itemPosition, BrowseExplorePivot item) {
    }

    // Private PagerAdapter

    private static class TipPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Context for screen metrics, the tips shown one per page, and the source passed to each
         * card for logging.
         */
        private final Context context;
        private final ArrayList<Tip> tips;
        private final String sourceId;

        public TipPagerAdapter(FragmentManager fm, Context context, String sourceId) {
            super(fm);
            this.context = context;
            this.sourceId = sourceId;
            tips = new Group<>();
        }

        /**
         * Example: on a screen 1080 pixels wide, each page is 1 - 1/1080 ≈ 0.99907 of the pager's
         * width.
         */
        @Override
        public float getPageWidth(int position) {
            // Leave a one pixel gap so the neighbouring page stays attached
            return 1f - 1f / this.context.getResources().getDisplayMetrics().widthPixels;
        }

        public void addTips(ArrayList<Tip> newItems) {
            // Appends to the held tips and has the pager refresh its pages.
            tips.addAll(newItems);
            notifyDataSetChanged();
        }

        /**
         * A Tip maps to its index in tips; any other object gets POSITION_NONE, which makes the
         * pager drop that page and build it again after a data change.
         */
        @Override
        public int getItemPosition(Object object) {
            if (object != null && object instanceof Tip) {
                return tips.indexOf(object);
            }
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a new TipMapCardFragment carrying the tip, its position and sourceId.
            return TipMapCardFragment.newInstance(getTip(position), position, sourceId);
        }

        @Override
        public int getCount() {
            return tips.size();
        }

        public Tip getTip(int position) {
            // Positions must lie within 0 to getCount() - 1, as ArrayList.get throws otherwise.
            return tips.get(position);
        }
    }
}
