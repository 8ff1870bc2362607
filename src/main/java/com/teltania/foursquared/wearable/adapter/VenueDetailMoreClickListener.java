/*
 * Forwards a click to the listener's onVenueClicked, and does nothing while the adapter has no
 * listener.
 */
package com.teltania.foursquared.wearable.adapter;

import android.view.View;

class VenueDetailMoreClickListener implements View.OnClickListener {
    final VenueDetailAdapter adapter;

    VenueDetailMoreClickListener(VenueDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) adapter.listener.onVenueClicked();
    }
}
