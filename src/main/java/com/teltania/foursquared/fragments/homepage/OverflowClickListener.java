/*
 * Opens the venue options dialog for a top-pick row when its overflow icon is tapped.
 */
package com.teltania.foursquared.fragments.homepage;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixtaren.lib.types.TopPickItem;
import com.teltania.foursquared.util.FoursquareBaseDialogs;

/**
 * A venue row's overflow icon: the venue's options (share, save, add to list).
 */
final class OverflowClickListener implements View.OnClickListener {

    private final TopPickItemAdapter$TopPickItemViewHolder holder;
    private final Activity activity;
    private final TopPicksListener listener;
    private final TopPickItem topPickItem;

    OverflowClickListener(TopPickItemAdapter$TopPickItemViewHolder holder, Activity activity, TopPicksListener listener,
            TopPickItem topPickItem) {
        this.holder = holder;
        this.activity = activity;
        this.listener = listener;
        this.topPickItem = topPickItem;
    }

    @Override
    public void onClick(View v) {
        // The activity must be a FragmentActivity, or this cast throws on tap. The dialog is shown
        // through its support fragment manager with the row's venue and the string "homepage".
        FoursquareBaseDialogs.showVenueOptions(((FragmentActivity) activity).getSupportFragmentManager(),
                topPickItem.getVenue(), "homepage");
    }
}
