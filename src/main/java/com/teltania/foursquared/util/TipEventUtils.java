package com.teltania.foursquared.util;

import android.text.TextUtils;

import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.TipStream;

/**
 * Matches tip events against the tips a list holds.
 */
public final class TipEventUtils {

    private TipEventUtils() {
    }

    /**
     * True when the changed tip is one of the bucket's tips.
     */
    public static boolean isBucketAffected(TipChangedEvent event, TipStream.TipBucket bucket) {
        return event != null && event.getTip() != null
                && findTipInBucket(event.getTip().getId(), bucket) != null;
    }

    /**
     * True when the event names a tip with an id.
     */
    public static boolean isValid(TipDeletedEvent event) {
        return event != null && event.getTip() != null && !TextUtils.isEmpty(event.getTip().getId());
    }

    public static Tip findTipInGroup(String id, Group<Tip> tips) {
        if (id == null || tips == null) {
            return null;
        }
        for (Tip tip : tips) {
            if (tip != null && id.equals(tip.getId())) {
                return tip;
            }
        }
        return null;
    }

    public static Tip findTipInBucket(String id, TipStream.TipBucket bucket) {
        if (id == null || bucket == null || bucket.getItems() == null) {
            return null;
        }
        for (TipStream.TipBucketItem item : bucket.getItems()) {
            Tip tip = item.getTip();
            if (tip != null && id.equals(tip.getId())) {
                return tip;
            }
        }
        return null;
    }
}
