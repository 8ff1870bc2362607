package com.teltania.foursquared.util;

import com.ixtaren.lib.types.Tip;

/**
 * Posted on the default EventBus when a tip's likes or saves changed; views showing the same tip
 * copy them over.
 */
public class TipUpdateEvent {
    private final Tip tip;

    public TipUpdateEvent(Tip tip) {
        this.tip = tip;
    }

    public Tip getTip() {
        return tip;
    }
}
