/*
 * Forwards a tap to the adapter's listener as a more-click, reading that listener fresh on every
 * click.
 */
package com.teltania.foursquared.wearable.adapter;

import android.view.View;

class HomepageMoreClickListener implements View.OnClickListener {
    final HomepageAdapter adapter;

    HomepageMoreClickListener(HomepageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onMoreClicked();
    }
}
