package com.ixtaren.lib.factory;

import com.ixtaren.lib.types.TopPickItem;
import com.ixtaren.lib.types.TopPicksUpsell;

/**
 * Top pick rows the app inserts by itself, not sent by the server.
 */
public final class PromoItemFactory {

    private PromoItemFactory() {
    }

    /**
     * The card that invites the user to the app's beta: an upsell row of the beta type, which the
     * list draws with its beta card and which the user can only dismiss by hand.
     */
    public static TopPickItem create() {
        TopPicksUpsell upsell = new TopPicksUpsell();
        upsell.setType(TopPicksUpsell.TYPE_BETA);
        TopPickItem item = new TopPickItem();
        item.setType(TopPickItem.TYPE_UPSELL);
        item.setUpsell(upsell);
        return item;
    }
}
