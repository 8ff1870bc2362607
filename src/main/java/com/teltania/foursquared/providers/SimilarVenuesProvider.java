/*
 * Adds similar-venue rows to a recycler adapter and fills them. insertItemAt puts a similar-venues
 * item into the adapter's list, and view type 101 marks such rows. SimilarVenuesHolder either
 * fetches similar venues for a venue (bindVenue, then requestSimilarVenues, with results delivered
 * on the main thread) or shows items the caller already has (showSimilarVenues). The holder keeps
 * one Subscription, and a new request or a direct show cancels the pending one. Outcomes go to
 * both the view and the holder's Callbacks.
 */
package com.teltania.foursquared.providers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.common.widget.BaseRecyclerAdapter;
import com.ixtaren.lib.types.BrowseExplore;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.location.LocationProvider;
import com.ixtaren.core.Logger;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.RequestExecutor;
import com.ixtaren.network.request.ApiRequest2;
import com.teltania.foursquared.R;
import com.teltania.foursquared.adapter.TopPickItemAdapter;
import com.teltania.foursquared.widget.SimilarVenuesView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.List;

public class SimilarVenuesProvider {

    private static final String LOG_TAG = SimilarVenuesProvider.class.getSimpleName();

    // Inserts a similar-venues row unless the row at pos already is one.
    public void insertItemAt(BaseRecyclerAdapter adapter, Venue venue, int pos) {
        // Inserts when pos is at or past the last index, where the type is not checked, or when
        // the row at pos is not type 101. For example, with 5 items, pos 4 always inserts, while
        // pos 2 inserts only if row 2 is not a similar-venues row.
        if (pos >= adapter.getItemCount() - 1 || adapter.getItemViewType(pos) != 101) {
            adapter.getItems().add(pos, TopPickItemAdapter.TopPickListItem.forSimilarVenues(venue));
            // Notifies after the list change so the recycler shifts the rows that follow pos.
            adapter.notifyItemInserted(pos);
        }
    }

    /**
     * Same constant that insertItemAt compares against.
     */
    public boolean isSimilarVenuesViewType(int viewType) {
        return viewType == 101;
    }

    public static class SimilarVenuesHolder extends RecyclerView.ViewHolder {

        /**
         * Used only to build the pager adapter in showSimilarVenues.
         */
        private final Context context;
        @BindView(R.id.vwSimilarVenues)
        SimilarVenuesView vwSimilarVenues;
        Callbacks callbacks;
        Venue venue;
        /**
         * The in-flight similar-venues request, if any; it is unsubscribed before each new request
         * and before a direct show.
         */
        Subscription subscription;

        public SimilarVenuesHolder(Context context, View itemView, Callbacks callbacks) {
            super(itemView);
            this.context = context;
            this.callbacks = callbacks;
            ButterKnife.bind(this, itemView);
        }

        public void bindVenue(Venue venue, String source, String sourceId, int startingIndex, boolean isTopPick, SimilarVenuesView.SimilarVenuesListener callbacks) {
            this.venue = venue;
            // Loading state comes first; the response or error callback later replaces it with
            // venues or an error view.
            vwSimilarVenues.showLoadingView();
            vwSimilarVenues.setShouldShowDistanceAndPrice(isTopPick);
            vwSimilarVenues.setCallbacks(callbacks);
            vwSimilarVenues.setVisibility(View.VISIBLE);
            vwSimilarVenues.setVenue(venue);

            // The callback reads the venue field when the response arrives. Rebinding before then
            // cancels the earlier request.
            requestSimilarVenues(venue, source, sourceId, startingIndex);
        }

        /**
         * Shows items the caller already holds, so it sends no request and skips the loading view;
         * the given requestId goes to the pager adapter.
         */
        public void showSimilarVenues(Venue venue, List<BrowseExploreItem> venues, String requestId, boolean isTopPick, SimilarVenuesView.SimilarVenuesListener callbacks) {
            // A request still running from an earlier bind would replace these items.
            if (subscription != null) {
                subscription.unsubscribe();
            }
            vwSimilarVenues.setShouldShowDistanceAndPrice(isTopPick);
            vwSimilarVenues.setCallbacks(callbacks);
            vwSimilarVenues.setVisibility(View.VISIBLE);
            vwSimilarVenues.setVenue(venue);

            SimilarVenuesView.VenuePagerAdapter adapter = new SimilarVenuesView.VenuePagerAdapter(context, venues, callbacks, true, requestId);
            vwSimilarVenues.setAdapter(adapter);
        }

        void requestSimilarVenues(Venue venue, String source, String sourceId, int startingIndex) {
            // Uses the venue id, the last known location, sourceId, source and startingIndex, in
            // that order.
            ApiRequest2 request = FoursquareApi.getSimilarVenuesRequest(venue.getId(), LocationProvider.getLastLocation(), sourceId, source, startingIndex);
            if (subscription != null) {
                subscription.unsubscribe();
            }
            // Work runs on the io scheduler, and results are observed on the main thread, so both
            // callbacks touch vwSimilarVenues there.
            subscription = RequestExecutor.getInstance().<BrowseExplore>observe(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(similarVenuesCallback, errorCallback);
        }

        /**
         * Created with the holder and reused for every request. It reads the holder's venue,
         * callbacks and vwSimilarVenues when it runs, so it reports against whichever venue was
         * bound most recently.
         */
        final Action1<ApiResponse<BrowseExplore>> similarVenuesCallback = new Action1<ApiResponse<BrowseExplore>>() {
            @Override
            public void call(ApiResponse<BrowseExplore> venueDetailsV2ResponseApiResponse) {
                handleResponse(venueDetailsV2ResponseApiResponse);
            }

            public void handleResponse(ApiResponse<BrowseExplore> response) {
                // A null or empty item list shows the error view and, unlike the error path, does
                // not call onCleared.
                if (response.getResult().getGroup().getItems() != null && response.getResult().getGroup().getItems().size() != 0) {
                    String requestId = response.getMeta().getRequestId();
                    vwSimilarVenues.setRequestId(requestId);

                    List<BrowseExploreItem> items = response.getResult().getGroup().getItems();
                    // Reports to the holder's Callbacks from the constructor, not the listener
                    // passed to bindVenue, keyed by the bound venue's id.
                    callbacks.onItemsLoaded(venue.getId(), items);

                    if (items.size() > 0) {
                        vwSimilarVenues.showVenues(items, false);
                    }
                } else {
                    vwSimilarVenues.showError();
                }
            }
        };
        final Action1<Throwable> errorCallback = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            // Logs the failure, shows the error view and then calls onCleared; only this path
            // calls onCleared.
            public void handleError(Throwable throwable) {
                Logger.exception(LOG_TAG, "Exception", throwable);

                vwSimilarVenues.showError();
                callbacks.onCleared();
            }
        };

        /**
         * onItemsLoaded fires only for a non-empty result and onCleared only when the request
         * errors; neither is called from showSimilarVenues.
         */
        public interface Callbacks {
            void onItemsLoaded(String venueId, List<BrowseExploreItem> items);

            void onCleared();
        }
    }
}
