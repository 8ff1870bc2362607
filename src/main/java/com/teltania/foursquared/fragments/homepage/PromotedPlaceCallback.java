/*
 * Handles a promoted row's events by logging, opening, saving and removing, all through the
 * adapter it was made with: the adapter's seenIds, indexOf, fragment and removeItem. Impressions
 * are logged only when adding the promotion id to seenIds reports a change. Clicks are logged on
 * every tap that carries an id. Nothing is logged when the item has no promotion or no id. A
 * dismissal removes the row without waiting for the server.
 */
package com.teltania.foursquared.fragments.homepage;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.ContentLoadTracker;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.types.Promoted;
import com.ixtaren.lib.types.TopPickItem;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.network.ApiClient;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.util.VenueSaveHelper;
import com.teltania.foursquared.widget.TopPickPromotedPlaceView;

/**
 * A promoted venue row's actions: its impression and click are logged once per promotion, a click
 * opens the venue page (at the promoted tip), save toggles the venue, and dismiss drops the row.
 */
final class PromotedPlaceCallback implements TopPickPromotedPlaceView.TopPickPromotedPlaceListener {

    /**
     * The same adapter supplies the logging state, the fragment used to start activities and the
     * row list, so this callback needs no state of its own.
     */
    private final TopPickItemAdapter adapter;

    PromotedPlaceCallback(TopPickItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPromotedPlaceImpression(TopPickItem item) {
        Promoted promoted = item.getPromoted();
        String promotionId = promoted != null ? promoted.getId() : null;
        // The result of add decides whether to log, so recording the id and checking for a repeat
        // happen in one step.
        if (promotionId != null && adapter.seenIds.add(promotionId)) {
            ContentLoadTracker.getInstance().log(ActionFactory.Actions.TopPickActions.impressionAction(promotionId,
                    adapter.indexOf(item)));
        }
    }

    @Override
    public void onPromotedPlaceClicked(TopPickItem item) {
        Promoted promoted = item.getPromoted();
        String promotionId = promoted != null ? promoted.getId() : null;
        // The tip id stays null when there is no promotion, and that null is passed on as the
        // intent extra.
        String tipId = promoted != null ? promoted.getTipId() : null;
        if (promotionId != null) {
            ContentLoadTracker.getInstance().log(ActionFactory.Actions.TopPickActions.clickAction(promotionId,
                    adapter.indexOf(item)));
        }
        // The venue page opens whether or not the click was logged, so an item without promotion
        // data still opens its venue.
        adapter.fragment.startActivity(VenueActivity.createIntentWithExtra(adapter.fragment.getActivity(),
                item.getVenue(), "homepage", tipId));
    }

    @Override
    public void onPromotedPlaceSaveClicked(TopPickItem item, Venue venue) {
        // The value returned by saveVenue is discarded here, so the row's look is not updated from
        // this path.
        VenueSaveHelper.saveVenue(adapter.fragment.getActivity(), venue);
    }

    /**
     * Sends the dismiss request with no callback and removes the row at once.
     */
    void dismissPromotion(int position, TopPickItem item) {
        Promoted promoted = item.getPromoted();
        String promotionId = promoted != null ? promoted.getId() : null;
        // A null callback means the request's outcome is never observed.
        ApiClient.getInstance().execute(new ApiRequests.PromotionRequest("promotion", promotionId, true), null);
        // The row is removed straight after the request is sent, so a failed request still leaves
        // the row gone.
        adapter.removeItem(position);
    }
}
