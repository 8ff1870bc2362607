package com.teltania.foursquared.fragments;

import android.view.View;
import android.widget.Toast;

import com.ixtaren.lib.types.RecentVenue;

/**
 * A long press on a venue row shows the venue's full name, which the row may cut short.
 */
class TipComposeVenueLongClickListener implements View.OnLongClickListener {
    private final TipComposePickerFragment fragment;

    TipComposeVenueLongClickListener(TipComposePickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        RecentVenue venue = fragment.adapter.getVenue((Integer) v.getTag());
        if (venue == null || venue.getVenue() == null) {
            return false;
        }
        Toast.makeText(fragment.getActivity(), venue.getVenue().getName(), Toast.LENGTH_SHORT).show();
        return true;
    }
}
