package com.teltania.foursquared.util;

import com.ixtaren.lib.types.Tip;

/**
 * Posted on the event bus when a tip was deleted, so lists showing it drop it.
 */
public class TipDeletedEvent {

    private final Tip tip;

    public TipDeletedEvent(Tip tip) {
        this.tip = tip;
    }

    public Tip getTip() {
        return tip;
    }
}
