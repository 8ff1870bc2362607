package com.teltania.foursquared.util;

import android.support.v4.app.Fragment;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.core.ResponseCallback;
import com.ixtaren.core.network.RequestManager;
import com.ixtaren.core.widget.ImpressionLogger;
import com.ixtaren.lib.types.Tip;

import de.greenrobot.event.EventBus;

/**
 * Saving a tip to the user's saved places from a screen, and telling the other screens.
 */
public final class TipHelper {

    private TipHelper() {
    }

    /**
     * Flips the user's save of the tip at once and sends the change; the answer goes to callback.
     */
    public static void toggleSaved(Tip tip, Fragment fragment, ResponseCallback<Tip> callback,
                                   ImpressionLogger logger) {
        boolean saved = FoursquareBaseDialogs.toggleSaved(tip);
        RequestManager.getInstance().execute(fragment.getActivity(),
                new FoursquareApi.ShareSaveRequest(tip, saved), callback);
    }

    /** Posts a TipChangedEvent for the tip, so lists showing it redraw. */
    public static void notifyTipChanged(Tip tip) {
        EventBus.getDefault().post(new TipChangedEvent(tip));
    }
}
