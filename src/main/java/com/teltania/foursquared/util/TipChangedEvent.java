package com.teltania.foursquared.util;

import com.ixtaren.lib.types.Tip;

/**
 * Posted on the event bus when a tip's counts or state changed, so lists showing it redraw.
 */
public class TipChangedEvent {

    private final Tip tip;

    public TipChangedEvent(Tip tip) {
        this.tip = tip;
    }

    public Tip getTip() {
        return tip;
    }
}
