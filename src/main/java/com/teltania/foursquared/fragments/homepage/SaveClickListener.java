/*
 * Toggles a venue's saved state from its row and then rebinds itself. Each tap saves through
 * VenueSaveHelper, updates the holder with the returned state, and replaces the view's listener
 * with a new one that carries that state.
 */
package com.teltania.foursquared.fragments.homepage;

import android.app.Activity;
import android.view.View;

import com.ixtaren.lib.types.TopPickItem;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.util.VenueSaveHelper;

/**
 * A venue row's save button: toggles the venue's saved state and shows the new one.
 */
final class SaveClickListener implements View.OnClickListener {

    private final TopPickItemAdapter$TopPickItemViewHolder holder;
    private final boolean isSaved;
    private final TopPickItem topPickItem;
    private final Activity activity;
    private final Venue venue;

    SaveClickListener(TopPickItemAdapter$TopPickItemViewHolder holder, boolean isSaved, TopPickItem topPickItem,
            Activity activity, Venue venue) {
        this.holder = holder;
        this.isSaved = isSaved;
        this.topPickItem = topPickItem;
        this.activity = activity;
        this.venue = venue;
    }

    @Override
    public void onClick(View v) {
        // saveVenue returns the state after the toggle, and that state drives both the row's
        // display and the next listener.
        boolean saved = VenueSaveHelper.saveVenue(activity, venue);
        holder.updateSaved(saved);
        // The fields are final, so a new listener is installed to carry the new state into the
        // next tap.
        v.setOnClickListener(new SaveClickListener(holder, saved, topPickItem, activity, venue));
    }
}
