package com.teltania.foursquared.util;

import com.ixtaren.lib.types.Highlights;
import com.ixtaren.lib.types.HighlightsSection;
import com.ixtaren.lib.types.Tip;

/**
 * Applies an update posted on the event bus to the data a screen holds.
 */
public final class EventUtils {

    private EventUtils() {
    }

    /**
     * Copies the updated tip's likes and saves onto the same tip in the highlights' sections.
     * Returns whether any section tip was updated.
     */
    public static boolean applyToHighlights(TipUpdateEvent event, Highlights highlights) {
        Tip updated = event == null ? null : event.getTip();
        if (updated == null || updated.getId() == null || highlights == null || highlights.getSections() == null) {
            return false;
        }
        boolean changed = false;
        for (HighlightsSection section : highlights.getSections()) {
            Tip tip = section.getTip();
            if (tip != null && updated.getId().equals(tip.getId())) {
                tip.setLikes(updated.getLikes());
                tip.setSaves(updated.getSaves());
                changed = true;
            }
        }
        return changed;
    }
}
