package com.teltania.foursquared.widget;

import android.view.View;

import com.ixtaren.lib.types.TipList;
import com.teltania.foursquared.R;

/**
 * The click listener every FoursquareListAdapter row shares: it reads the row's list, position and
 * user from the tags getView wrote and hands them to the adapter's listener.
 */
class FoursquareListClickListener implements View.OnClickListener {

    private final FoursquareListAdapter adapter;

    FoursquareListClickListener(FoursquareListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onListClicked((TipList) v.getTag(R.id.model_tag),
                    (Integer) v.getTag(R.id.tag_id), (String) v.getTag(R.id.tag_id2));
        }
    }
}
