package com.teltania.foursquared.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.common.widget.BaseListAdapter;
import com.ixtaren.common.widget.ScreenTag;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.widget.TipView;

/**
 * The tips of one tip group of a venue page, each as a TipView bound to the venue.
 */
public class VenueTipsAdapter extends BaseListAdapter<Tip> {

    private final Venue venue;
    private final ScreenTag screenTag;
    private final TipView.TipActionListener listener;

    public VenueTipsAdapter(Context context, Venue venue, ScreenTag screenTag, TipView.TipActionListener listener) {
        super(context);
        this.venue = venue;
        this.screenTag = screenTag;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TipView view = convertView instanceof TipView ? (TipView) convertView : new TipView(getContext());
        view.bind(getListItem(position), venue, screenTag, listener);
        return view;
    }
}
