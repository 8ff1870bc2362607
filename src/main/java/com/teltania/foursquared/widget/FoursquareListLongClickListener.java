package com.teltania.foursquared.widget;

import android.view.View;

import com.ixtaren.lib.types.TipList;
import com.teltania.foursquared.R;

/**
 * The long-click listener every FoursquareListAdapter row shares: like FoursquareListClickListener
 * it reads the row's tags; the long press is consumed whenever the adapter has a listener.
 */
class FoursquareListLongClickListener implements View.OnLongClickListener {

    private final FoursquareListAdapter adapter;

    FoursquareListLongClickListener(FoursquareListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.listener == null) {
            return false;
        }
        adapter.listener.onListLongClicked((TipList) v.getTag(R.id.model_tag),
                (Integer) v.getTag(R.id.tag_id), (String) v.getTag(R.id.tag_id2));
        return true;
    }
}
