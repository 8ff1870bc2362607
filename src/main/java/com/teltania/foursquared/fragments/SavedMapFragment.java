/*
 * Map screen with a swipe pager of shares. With no listId it shows the signed-in user's saved
 * shares, and with a listId it shows the items of that list. loadItems picks the request from
 * listId. Both callbacks report to onDataLoaded or onDataLoadFailed. A successful result is stored
 * with setItems, and setUpMap then rebuilds the adapter from getItems. Changing page moves the
 * marker to that page's share and recolours its card, and tapping a marker opens the share's
 * venue.
 */
package com.teltania.foursquared.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixtaren.common.api.ListTipsRequest;
import com.ixtaren.common.api.UserRequests;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.SessionManager;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.SharesList;
import com.ixtaren.lib.types.TipListResponse;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.RequestError;
import com.ixtaren.network.request.ApiRequest;
import com.google.android.gms.maps.model.Marker;
import com.teltania.foursquared.R;
import com.teltania.foursquared.VenueActivity;

import java.util.ArrayList;

public class SavedMapFragment extends BaseSwipeGalleryMapFragment {

    private static final String TAG = SavedMapFragment.class.getName();
    public static final String EXTRA_LIST_ID = TAG + ".EXTRA_LIST_ID";
    public static final String EXTRA_SORT_TYPE = TAG + ".EXTRA_SORT_TYPE";
    /** The group a list screen opens the map on: the sort of its shares. */
    public static final String EXTRA_SELECTED_GROUP = EXTRA_SORT_TYPE;
    public static final String EXTRA_USER_ID = TAG + ".EXTRA_USER_ID";

    private String listId;
    private String sortType;

    private SavedMapPagerAdapter adapter;

    /**
     * A null listId puts the screen in saved-shares mode. sortType is passed on unchanged to
     * whichever request runs.
     */
    public static Intent createIntent(Context context, String userId, String listId, String sortType) {
        Intent intent = FragmentShellActivity.createIntent(context, SavedMapFragment.class, com.teltania.foursquared.R.style.Theme_App_SavedMap);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_LIST_ID, listId);
        intent.putExtra(EXTRA_SORT_TYPE, sortType);
        return intent;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Both fields are read before super.onActivityCreated runs, so they are already set for
        // anything the base class does during that call.
        listId = getArguments().getString(EXTRA_LIST_ID);
        // Uses "nearby" when no sort type was given. The value goes into both the list request and
        // the saves request.
        sortType = getArguments().getString(EXTRA_SORT_TYPE, "nearby");
        // The map starts with no marker selected.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void setUpMap() {
        super.setUpMap();
        // setUpMap builds a fresh adapter each time it runs, including after every load, so the
        // pager always reflects the latest items.
        setUpAdapter();
    }

    private void setUpAdapter() {
        boolean forList = listId != null;
        adapter = new SavedMapPagerAdapter(getChildFragmentManager(), forList);

        // Raw cast of the base class items. When getItems is null, the adapter is left empty.
        ArrayList types = (ArrayList) getItems();
        if (types != null) {
            adapter.setItems(types);
        }

        // If the pager does not exist yet, the adapter is built but not attached.
        if (getPager()!= null){
            getPager().setAdapter(adapter);
        }

    }


    /**
     * ****************LOADING CALLBACKS AND HELPERS**********************
     */


    @Override
    protected void onMapLayoutReady() {

    }

    @Override
    protected void onPageChanged(int position) {
        // A null share, for example an index the adapter has no share for, leaves the marker and
        // card as they are.
        Share share = adapter.getShare(position);
        if (share != null) {
            updateMarker(share, true);
            // A tip share, or any share with text, gets a transparent card. A plain save with
            // empty text gets a white one.
            boolean isTransparent = share.getType() == Share.Type.TIP || !TextUtils.isEmpty(share.getText());
            setCardTransparent(position, isTransparent);
        }

    }

    private void setCardTransparent(int position, boolean transparent) {
        // getPageView returns the view that the card registered with setPageView. It is null if
        // that card's view has not been created yet, and then nothing is recoloured.
        View card = getPageView(position);
        if (card != null) {
            card.setBackgroundColor(transparent ? Color.TRANSPARENT : Color.WHITE);
        }
    }


    @Override
    protected void loadItems() {
        // A request is started only when neither request is already running, so calls made during
        // a load do nothing.
        if (!isMapFetchEnabled()) {
            if (listId != null) {
                loadListShares();
            } else {
                loadSavedShares();
            }
        }
    }

    @Override
    protected boolean isMapFetchEnabled() {
        return ApiClient.get().isRunning(sharesCallback.getRequestKey())
                || ApiClient.get().isRunning(tipsCallback.getRequestKey());
    }

    private void loadListShares() {
        // Fetches up to 500 list items from offset 0, sorted by sortType around the last known
        // location.
        ListTipsRequest tipsRequest = new ListTipsRequest(listId, 500, 0, LocationHistory.getLastLocation(), "", sortType);
        ApiClient.get().execute(tipsRequest, tipsCallback);
    }

    private void loadSavedShares() {
        // The current time is given in seconds; for example, 1234567 ms becomes 1234 after integer
        // division by 1000. The request asks for up to 500 saves from offset 0.
        ApiRequest request = UserRequests.savedShares(SessionManager.getInstance().getUserId(), LocationHistory.getLastLocation(), 0, 500,
                System.currentTimeMillis() / 1000, sortType);
        ApiClient.get().execute(request, sharesCallback);
    }

    private ApiCallback<SharesList> sharesCallback = new ApiCallback<SharesList>() {

        public void onSuccess(SharesList response) {
            // A null response turns into null shares, which onDataLoaded shows as the error card.
            onDataLoaded(response != null ? response.getShares() : null);
        }

        @Override
        public void onFail(String requestId, ApiError error, String errorMessage, ResponseV2<SharesList> rawResponse, RequestError requestError) {
            super.onFail(requestId, error, errorMessage, rawResponse, requestError);
            // Both callbacks report failures the same way.
            onDataLoadFailed(error);
        }

    };

    private final ApiCallback<TipListResponse> tipsCallback = new ApiCallback<TipListResponse>() {

        public void onSuccess(TipListResponse response) {
            // The response is unwrapped to the list's items. A null at either level passes null
            // on, so an empty response is handled the same way as in the saves callback.
            onDataLoaded(response != null && response.getList() != null ? response.getList().getListItems() : null);
        }

        @Override
        public void onFail(String requestId, ApiError error, String errorMessage, ResponseV2<TipListResponse> rawResponse, RequestError requestError) {
            super.onFail(requestId, error, errorMessage, rawResponse, requestError);
            onDataLoadFailed(error);
        }
    };

    private void onDataLoaded(Group<Share> shares) {
        // A null result shows the error card with a retry button. setUpMap runs in both cases, so
        // the pager is rebuilt either way.
        if (shares != null) {
            setItems(shares);
        } else {
            showEmptyCard(R.string.tip_map_error, 0, R.string.retry_button_label, clickListener);
        }
        setUpMap();
    }

    private void onDataLoadFailed(ApiError error) {
        // Only NETWORK_UNAVAILABLE shows the no-connectivity text; every other error shows the
        // generic map error. Both offer retry before reset().
        showEmptyCard(error == ApiError.NETWORK_UNAVAILABLE ? R.string.noconnectivity : R.string.tip_map_error,
                0, R.string.retry_button_label, clickListener);
        reset();
    }


    /**
     * *******************MAP MARKER CLICK LISTENERS******************************
     */
    @Override
    protected void onMarkerItemClick(Marker marker, FoursquareType data) {
        openItem(data);
    }

    private void openItem(FoursquareType data) {
        // Only a share that has a venue opens anything. Other data types and shares without a
        // venue are ignored.
        if (data instanceof Share && ((Share) data).getVenue() != null) {
            startActivity(VenueActivity.createIntentForVenue(getActivity(), ((Share) data).getVenue(), null));
        }
    }


    @Override
    protected String getEntityType() {
        // The entity type follows the same listId mode switch as loadItems.
        return listId != null ? "list-map" : "saves-map";
    }


    /**
     * ***********************Misc. helpers and onclick listeners for swipe pager******************************
     */


    final View.OnClickListener clickListener = new SavedMapClickListener(this);

    @Override
    protected ApiCallback<? extends FoursquareType> getDataSource() {
        // Returns the callback that matches the current mode, the same one loadItems would use.
        return listId != null ? tipsCallback : sharesCallback;
    }
}
