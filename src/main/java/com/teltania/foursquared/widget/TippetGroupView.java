/*
 * Builds one TippetView per item of a Group, stacks them vertically, and reports impressions at
 * most once per position per setItems call. Impressions are sent either right away in setItems
 * when the group is already shown or from onAttachedToWindow, and reportedPositions keeps the two
 * paths and repeated attaches from reporting a position twice.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Tippet;

import java.util.HashSet;
import java.util.Set;

/**
 * A group of tippets (short tip summaries), one TippetView per tippet, stacked. Each tippet is
 * reported to the listener once when the group is shown, and on each tap.
 */
public class TippetGroupView extends LinearLayout {

    public interface Listener {
        void onTippetImpression(int position, Tippet tippet);

        void onTippetClick(int position, Tippet tippet);
    }

    private final Listener listener;
    private final TippetView.TippetStyle style;
    /**
     * Positions already reported since the last setItems; Set.add returning false skips repeats.
     */
    private final Set<Integer> reportedPositions = new HashSet<>();
    private Group<Tippet> tippets;

    public TippetGroupView(Context context, Listener listener, TippetView.TippetStyle style) {
        super(context);
        this.listener = listener;
        this.style = style;
        setOrientation(VERTICAL);
    }

    public void setItems(Group<Tippet> tippets) {
        this.tippets = tippets;
        // A new item set starts unreported, even at positions reported for the old one.
        reportedPositions.clear();
        removeAllViews();
        if (tippets == null) {
            return;
        }
        for (int i = 0; i < tippets.size(); i++) {
            final int position = i;
            final Tippet tippet = tippets.get(i);
            TippetView view = new TippetView(getContext());
            view.bindTippet(tippet, style);
            if (listener != null) {
                view.setOnClickListener(v -> listener.onTippetClick(position, tippet));
            }
            addView(view);
        }
        // When not yet shown, onAttachedToWindow reports instead. Example with a listener and
        // three tippets: attach reports 0, 1, 2; detach and reattach reports nothing; setItems
        // again while shown reports all three anew.
        if (isShown()) {
            reportImpressions();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportImpressions();
    }

    private void reportImpressions() {
        if (listener == null || tippets == null) {
            return;
        }
        for (int i = 0; i < tippets.size(); i++) {
            if (reportedPositions.add(i)) {
                listener.onTippetImpression(i, tippets.get(i));
            }
        }
    }
}
