package com.teltania.foursquared.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.common.widget.BaseListAdapter;
import com.ixtaren.lib.types.Tip;

/**
 * Rows of tips, each drawn by a VenueTipView with its venue. The listener hears the rows' clicks,
 * and each tip as its row is shown.
 */
public class TipListAdapter extends BaseListAdapter<Tip> {

    private final VenueTipView.ActionListener listener;

    public TipListAdapter(Context context, VenueTipView.ActionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VenueTipView view = convertView instanceof VenueTipView
                ? (VenueTipView) convertView : new VenueTipView(getContext());
        Tip tip = getItem(position);
        view.bindTip(tip, listener);
        listener.onTipShown(tip);
        return view;
    }
}
