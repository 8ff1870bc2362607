/*
 * Routes a click on any of four action views to the matching callback on the adapter's listener,
 * choosing the callback by the clicked view's id.
 */
package com.teltania.foursquared.wearable.adapter;

import android.view.View;

import com.teltania.foursquared.wearable.R;

class VenueDetailActionClickListener implements View.OnClickListener {
    final VenueDetailAdapter adapter;

    VenueDetailActionClickListener(VenueDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Ids outside the four cases match nothing and are ignored, and each case skips the call
        // while the adapter has no listener, so clicks before one is assigned do nothing.
        switch (view.getId()) {
            case R.id.ivPin:
                if (adapter.listener != null) adapter.listener.onPinClicked();
                break;
            case R.id.ivSave:
                if (adapter.listener != null) adapter.listener.onSaveClicked();
                break;
            case R.id.ivOpenPhone:
                if (adapter.listener != null) adapter.listener.onCallClicked();
                break;
            case R.id.ivOpen:
                if (adapter.listener != null) adapter.listener.onOpenClicked();
                break;
        }
    }
}
