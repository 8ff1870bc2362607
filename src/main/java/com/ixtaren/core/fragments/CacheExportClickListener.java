package com.ixtaren.core.fragments;

import android.view.View;

import com.ixtaren.common.util.VenueIntents;

/**
 * The export button of {@link CacheLogListFragment}: sends the cache log's text by email.
 */
class CacheExportClickListener implements View.OnClickListener {

    private final CacheLogListFragment fragment;

    CacheExportClickListener(CacheLogListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        VenueIntents.sendEmail(fragment.getActivity(), null, "Cache log", null, fragment.getCacheLogText());
    }
}
