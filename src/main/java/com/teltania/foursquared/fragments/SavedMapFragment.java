package com.teltania.foursquared.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixtaren.common.api.FoursquareRequestException;
import com.ixtaren.common.api.ListTipsRequest;
import com.ixtaren.common.api.SavedSharesRequest;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.AbsSimpleMapFragment;
import com.ixtaren.common.app.support.Callback;
import com.ixtaren.common.session.UserSession;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.SharesList;
import com.ixtaren.lib.types.TipListResponse;
import com.ixtaren.location.LastKnownLocation;
import com.ixtaren.network.RequestExecutor;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

/**
 * Map with a swipe pager of saved items: a list's tips when listId is set, otherwise the user's
 * saved shares.
 */
public class SavedMapFragment extends BaseSwipeGalleryMapFragment {

    private static final String TAG = SavedMapFragment.class.getName();
    public static final String EXTRA_LIST_ID = TAG + ".EXTRA_LIST_ID";
    public static final String EXTRA_SORT_TYPE = TAG + ".EXTRA_SORT_TYPE";

    private String listId;
    private String sortType;

    private SavedMapPagerAdapter adapter;

    /**
     * A null listId selects the saved-shares mode in every branch below.
     */
    public static Intent createIntent(Context context, String userId, String listId, String sortType) {
        Intent intent = FragmentShellActivity.createIntent(context, SavedMapFragment.class, com.teltania.foursquared.R.style.Theme_App_SavedMap);
        intent.putExtra(AbsSimpleMapFragment.EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_LIST_ID, listId);
        intent.putExtra(EXTRA_SORT_TYPE, sortType);
        return intent;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Read before the super call so that listId and sortType are already set for any
        // overridden method it reaches.
        listId = getArguments().getString(EXTRA_LIST_ID);
        // When no sort type is given, "nearby" is used.
        sortType = getArguments().getString(EXTRA_SORT_TYPE, "nearby");
        super.onActivityCreated(savedInstanceState);

        if (getMarkerOverlay() != null){
            // -1 starts the overlay with no marker selected.
            getMarkerOverlay().setSelectedIndex(-1);
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        setUpAdapter();
    }

    private void setUpAdapter() {
        // forList must agree with the listId checks in loadData and getCallback.
        boolean forList = listId != null;
        adapter = new SavedMapPagerAdapter(getChildFragmentManager(), forList);

        // getItems may be null before any data has loaded; the adapter then stays empty.
        ArrayList types = (ArrayList) getItems();
        if (types != null) {
            adapter.setItems(types);
        }

        if (getPager()!= null){
            getPager().setAdapter(adapter);
        }

    }


    /**
     * ****************LOADING CALLBACKS AND HELPERS**********************
     */


    @Override
    protected void onMapReady() {

    }

    @Override
    protected void onPageSelected(int position) {
        Share share = adapter.getShare(position);
        if (share != null) {
            selectItem(share, true);
            // Tips and shares with non-empty text get a transparent card; all others get an opaque
            // one.
            boolean isTransparent = share.getType() == Share.Type.TIP || !TextUtils.isEmpty(share.getText());
            setCardTransparent(isTransparent);
        }

    }


    @Override
    protected void loadData() {
        // Skips the request while either load is still running, so repeated calls never stack
        // duplicate requests.
        if (!isLoading()) {
            if (listId != null) {
                loadListShares();
            } else {
                loadSavedShares();
            }
        }
    }

    @Override
    protected boolean isLoading() {
        // Both keys are checked because the fragment may have used either request, depending on
        // listId.
        return RequestExecutor.get().isRequestRunning(sharesCallback.getRequestKey())
                || RequestExecutor.get().isRequestRunning(tipsCallback.getRequestKey());
    }

    private void loadListShares() {
        ListTipsRequest tipsRequest = new ListTipsRequest(listId, 500, 0, LastKnownLocation.get(), "", sortType);
        RequestExecutor.get().submit(tipsRequest, tipsCallback);
    }

    private void loadSavedShares() {
        // The timestamp is in seconds: 12,345 ms becomes 12.
        SavedSharesRequest request = SavedSharesRequest.create(UserSession.get().getUserId(), LastKnownLocation.get(), 0, 500,
                System.currentTimeMillis() / 1000, sortType);
        RequestExecutor.get().submit(request, sharesCallback);
    }

    private Callback<SharesList> sharesCallback = new Callback<SharesList>() {

        public void onSuccess(SharesList response) {
            onDataLoaded(response);
        }

        @Override
        protected void failure(FoursquareRequestException exceptions) {
            // Both callbacks report failures to the base class with the same false flag.
            onDataLoadFailed(exceptions.getError(), false);
        }

    };

    private final Callback<TipListResponse> tipsCallback = new Callback<TipListResponse>() {

        public void onSuccess(TipListResponse response) {
            onDataLoaded(response);
        }

        @Override
        protected void failure(FoursquareRequestException exceptions) {
            onDataLoadFailed(exceptions.getError(), false);
        }
    };


    /**
     * *******************MAP MARKER CLICK LISTENERS******************************
     */
    @Override
    protected void onMarkerSelected(Marker marker, FoursquareType data) {
        openItem(data);
    }


    @Override
    protected String getAnalyticsName() {
        return listId != null ? "list-map" : "saves-map";
    }


    /**
     * ***********************Misc. helpers and onclick listeners for swipe pager******************************
     */


    final View.OnClickListener clickListener = new SavedMapClickListener(this);

    @Override
    protected Callback<? extends FoursquareType> getCallback() {
        // Returns the same callback that loadData uses for the current mode.
        return listId != null ? tipsCallback : sharesCallback;
    }
}
