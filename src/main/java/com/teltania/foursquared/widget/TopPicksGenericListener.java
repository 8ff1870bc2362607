package com.teltania.foursquared.widget;

import com.ixtaren.lib.types.TopPicksUpsell;

/**
 * Told by TopPicksGenericUpsellView when its upsell is shown and when either button is tapped.
 */
public interface TopPicksGenericListener {

    void onUpsellShown(TopPicksUpsell upsell);

    void onConfirm(TopPicksUpsell upsell);

    void onDismiss(TopPicksUpsell upsell);
}
