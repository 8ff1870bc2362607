package com.teltania.foursquared.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.types.FoursquareBase;
import com.ixtaren.lib.types.HighlightsSection;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.common.widget.BaseListAdapter;
import com.teltania.foursquared.util.TipClickListener;

/**
 * The sections of a venue's highlights, one row each: a section's tip drawn by a VenueTipView (a
 * section without a tip shows nothing). A tapped tip goes to the click listener, its long-press
 * menu to the more listener, a save to the save listener; each tip shown is logged under the view
 * name. The like and done listeners are kept for the rows' like and done actions.
 */
public class HighlightsSectionAdapter extends BaseListAdapter<HighlightsSection> {

    private final TipClickListener clickListener;
    private final TipSaveListener saveListener;
    private final TipDoneListener doneListener;
    private final TipLikeListener likeListener;
    private final TipMoreListener moreListener;
    private final String viewName;

    private final VenueTipView.ActionListener actionListener = new VenueTipView.ActionListener() {
        @Override
        public void onTipClicked(Tip item) {
            clickListener.onTipClicked(item);
        }

        @Override
        public void onTipImpressed(Tip item) {
            ActionLogger.getInstance().log(ActionFactory.Tips.impression(viewName,
                    item.getVenue() == null ? null : item.getVenue().getId(), null, item.getId()));
        }

        @Override
        public void onItemAction(FoursquareBase item) {
            if (item instanceof Tip) {
                moreListener.onTipMore((Tip) item);
            }
        }

        @Override
        public void onSaveClicked(FoursquareBase item) {
            if (item instanceof Tip) {
                saveListener.onTipSave((Tip) item);
            }
        }
    };

    public HighlightsSectionAdapter(Context context, TipClickListener clickListener, TipSaveListener saveListener,
                                    TipDoneListener doneListener, TipLikeListener likeListener,
                                    TipMoreListener moreListener, String viewName) {
        super(context);
        this.clickListener = clickListener;
        this.saveListener = saveListener;
        this.doneListener = doneListener;
        this.likeListener = likeListener;
        this.moreListener = moreListener;
        this.viewName = viewName;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VenueTipView view = convertView instanceof VenueTipView
                ? (VenueTipView) convertView : new VenueTipView(getContext());
        Tip tip = getItem(position).getTip();
        if (tip == null) {
            view.setVisibility(View.GONE);
            return view;
        }
        view.setVisibility(View.VISIBLE);
        view.bindTip(tip, actionListener);
        return view;
    }
}
