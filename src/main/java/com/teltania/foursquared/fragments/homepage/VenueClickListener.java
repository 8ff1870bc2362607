/*
 * Opens the venue page for a tapped venue row. The intent carries the venue, its justification and
 * the homepage source, and the row's result id is attached as the suggestion extra. All inputs are
 * fixed when the listener is created, so a row bound to another venue needs a new listener.
 */
package com.teltania.foursquared.fragments.homepage;

import android.app.Activity;
import android.view.View;

import com.ixtaren.lib.types.TopPickItem;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueJustification;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.fragments.simplifiedvenue.VenueFragment;

/**
 * A tapped venue row opens its venue page, with the row's forward justification (if any) and the
 * result id as the suggestion.
 */
final class VenueClickListener implements View.OnClickListener {

    private final TopPickItemAdapter$TopPickItemViewHolder holder;
    private final TopPickItem topPickItem;
    private final Activity activity;
    private final Venue venue;
    private final VenueJustification justification;
    private final String resultId;

    VenueClickListener(TopPickItemAdapter$TopPickItemViewHolder holder, TopPickItem topPickItem, Activity activity,
            Venue venue, VenueJustification justification, String resultId) {
        this.holder = holder;
        this.topPickItem = topPickItem;
        this.activity = activity;
        this.venue = venue;
        this.justification = justification;
        this.resultId = resultId;
    }

    @Override
    public void onClick(View v) {
        // putExtra returns the same intent, so the suggestion id is added before the activity
        // starts. A null resultId still adds the key, with a null value.
        activity.startActivity(VenueActivity.createIntentWithJustification(activity, venue, justification,
                "homepage", null).putExtra(VenueFragment.EXTRA_SUGGESTION_ID, resultId));
    }
}
