package com.ixtaren.core.fragments;

import android.view.View;
import android.widget.Toast;

import com.ixtaren.core.Logger;

/**
 * The log button of {@link CacheLogListFragment}: writes the cache log's text to the system log.
 */
class CacheLogClickListener implements View.OnClickListener {

    private final CacheLogListFragment fragment;

    CacheLogClickListener(CacheLogListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Logger.info(CacheLogListFragment.class.getSimpleName(), fragment.getCacheLogText());
        Toast.makeText(v.getContext(), "Cache log written to the system log", Toast.LENGTH_SHORT).show();
    }
}
