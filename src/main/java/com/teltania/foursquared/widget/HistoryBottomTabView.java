/*
 * Adds a small counter badge to a bottom tab. setCount clamps the value, caps its text at "9+" and
 * hides the badge without removing it when the count is zero. Activating the tab clears the count
 * before the parent animation runs.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.teltania.foursquared.R;

/**
 * Overrides the default tab view to add a counter
 * 
 */
public class HistoryBottomTabView extends BottomTabView {
    @BindView(R.id.tvCount) TextView tvCount;
    @BindView(R.id.flIcon) FrameLayout flIcon;

    private int count = 0;

    public HistoryBottomTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // tvCount must already be bound when the super constructor returns, because setCount
        // writes to it right away.
        setCount(0);
    }

    public HistoryBottomTabView(Context context) {
        this(context, null);
    }

    public HistoryBottomTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setCount(int count) {
        // Negative input is clamped to zero; for example -3 becomes 0, and 12 is shown as "9+".
        this.count = Math.max(0, count);
        String countStr = this.count > 9 ? "9+" : String.valueOf(this.count);

        if (this.count > 0) {
            tvCount.setVisibility(View.VISIBLE);
        } else {
            // set to invisible to keep same spacing
            tvCount.setVisibility(View.INVISIBLE);
        }
        tvCount.setText(countStr);
    }

    @Override
    protected int getLayoutId() {
        return 2130903465;
    }

    /**
     * The icon frame is handed to the parent as the icon view, so it can act on the frame that
     * holds the badge.
     */
    @Override
    protected View getIconView() {
        return flIcon;
    }

    @Override
    public void animateActive() {
        // The count is cleared first, so the badge is already hidden when the tab animates to
        // active.
        setCount(0);
        super.animateActive();
    }
}
