/*
 * Lists the detailed justifications for one venue. onActivityCreated creates the adapter, draws
 * once from an empty group, and fetches unless the callback reports it has loaded. The response
 * replaces the group, can override the venue name with the server title, and triggers a redraw.
 * updateUi passes venue id, name and justifications to the adapter and reattaches it to the list
 * with fixed divider and click settings.
 */
package com.teltania.foursquared.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.VenueDetailJustificationsResponse;
import com.ixtaren.lib.types.VenueDetailedJustification;
import com.ixtaren.network.ApiClient;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.VenueJustificationAdapter;

public class VenueJustificationDetailListFragment extends BaseListFragment {
    static final String TAG = VenueJustificationDetailListFragment.class.getSimpleName();

    /**
     * String holding the venueId we'll check justifications for.
     */
    public static final String EXTRA_VENUE_ID = "com.example.app." + VenueJustificationDetailListFragment.TAG
            + ".EXTRA_VENUE_ID";

    /**
     * <b>Optional</b> String holding the venueName whose justifications we're viewing.
     */
    public static final String EXTRA_VENUE_NAME = "com.example.app." + VenueJustificationDetailListFragment.TAG
            + ".EXTRA_VENUE_NAME";

    /**
     * The venueId we are viewing justifications for.
     */
    private String venueId;

    /**
     * The venueName we are viewing justifications for.
     */
    private String venueName;

    /**
     * The container object for the justifications for the above venue id.
     */
    private Group<VenueDetailedJustification> justifications;

    /**
     * The adapter for the venue justifications list.
     */
    private VenueJustificationAdapter justificationAdapter;

    /**
     * A null response is ignored; a response without justifications can still update the title and
     * redraw.
     */
    private ApiCallback<VenueDetailJustificationsResponse> justificationsCallback =
            new ApiCallback<VenueDetailJustificationsResponse>() {
                @Override
                public void onRequestStarted(String requestId) {
                    updateLoadingState();
                }

                @Override
                public void onRequestFinished(String requestId) {
                    updateLoadingState();
                }

                @Override
                public void onSuccess(VenueDetailJustificationsResponse obj) {
                    if (obj != null) {
                        if (obj.getJustifications() != null) {
                            justifications = obj.getJustifications();
                            // The adapter receives the new group in updateUi, called below.
                            justificationAdapter.notifyDataSetChanged();
                        }

                        // While the venueName is passed in as an extra, use server value if provided
                        if (!TextUtils.isEmpty(obj.getTitle())) {
                            // A non-empty server title replaces the name passed in as an argument.
                            venueName = obj.getTitle();
                        }

                        updateUi();
                    }
                }

                @Override
                public Context getContext() {
                    return getActivity();
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getArguments();
        if (extras != null && extras.containsKey(EXTRA_VENUE_ID)) {
            venueId = extras.getString(EXTRA_VENUE_ID);
        }

        if (extras != null && extras.containsKey(EXTRA_VENUE_NAME)) {
            venueName = extras.getString(EXTRA_VENUE_NAME);
        } else {
            venueName = null;
        }

        // Starts as an empty group so the first updateUi hands the adapter a non-null value.
        justifications = new Group<>();

        track(ActionFactory.viewVenueJustifications());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created here, before updateUi, because updateUi and the success callback both use the
        // adapter.
        justificationAdapter = new VenueJustificationAdapter(getActivity());
        updateUi();

        if (!justificationsCallback.hasLoaded()) {
            fetchData();
        }
    }

    public void updateLoadingState() {
        // The loading indicator follows only the justifications request.
        setLoading(ApiClient.getInstance().isRunning(justificationsCallback.getRequestId()));
    }

    @Override
    public void fetchData() {
        if (!ApiClient.getInstance().isRunning(justificationsCallback.getRequestId())) {
            // When no venue id argument was given, the current user's id is sent as the venue id.
            if (TextUtils.isEmpty(venueId)) {
                venueId = CurrentUserHolder.getInstance().getUserId();
            }
            ApiClient.getInstance().submit(
                ApiRequests.venueJustifications(venueId),
                justificationsCallback);
        }
    }

    @Override
    public void updateUi() {
        super.updateUi();

        // The title is null when no name was passed and the server returned no title.
        getActivity().setTitle(venueName);

        justificationAdapter.setVenueId(venueId);
        justificationAdapter.setVenueName(venueName);
        justificationAdapter.setJustifications(justifications);
        // The adapter is reattached on every redraw; the list is made non-clickable and given the
        // dark holo divider.
        getListView().setAdapter(justificationAdapter);
        getListView().setDrawSelectorOnTop(false);
        getListView().setClickable(false);

        Drawable d = getResources().getDrawable(R.drawable.list_divider_holo_dark);
        getListView().setDivider(d);
    }
}
