/*
 * Turns a radar update result into HereFragment state, and both outcomes first stop the refresh
 * spinner. On success the update is stored. On failure the state becomes NoNetwork or Error, by
 * the flag. Views are redrawn only while the fragment still has a view, because the answer may
 * arrive after that view is gone.
 */
package com.teltania.foursquared.fragments;

import com.ixtaren.lib.types.RadarUpdateResponseWrapper;
import com.teltania.foursquared.util.RadarUpdateListener;

/**
 * A radar update for the here screen: its highlights are shown; a failure shows the network or
 * error state.
 */
class HereRadarUpdateListener implements RadarUpdateListener {
    private final HereFragment fragment;

    HereRadarUpdateListener(HereFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRadarUpdate(RadarUpdateResponseWrapper update) {
        fragment.setRefreshing(false);
        fragment.setRadarUpdate(update);
        if (fragment.getView() != null) {
            fragment.updateViews();
        }
    }

    @Override
    public void onRadarUpdateFailed(boolean networkError) {
        fragment.setRefreshing(false);
        fragment.state = networkError ? HereState.NoNetwork : HereState.Error;
        if (fragment.getView() != null) {
            fragment.reloadHighlights();
            fragment.updateViews();
        }
    }
}
