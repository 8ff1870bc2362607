/*
 * Shows the generic upsell card with confirm and dismiss buttons, whose labels can come from the
 * upsell. Clicks go to the UpsellListener set through setListener. Confirm calls onConfirm, and
 * dismiss calls onDismissed with manual set to false. Without a listener, a click does nothing.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.lib.types.TopPicksUpsell;
import com.teltania.foursquared.R;

public class TopPicksUpsellGenericView extends LinearLayout {

    private TopPicksUpsellContainerView.UpsellListener listener;
    @BindView(R.id.btnConfirm) Button btnConfirm;
    @BindView(R.id.btnDismiss) Button btnDismiss;

    public TopPicksUpsellGenericView(Context context) {
        this(context, null);
    }

    public TopPicksUpsellGenericView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopPicksUpsellGenericView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.signup_upsell_item, this);
        ButterKnife.bind(this);
    }

    /**
     * The container shows this icon for the card through setUpsellIcon.
     */
    public int getIconId() {
        return R.drawable.warning_icon_circle;
    }

    public void setListener(TopPicksUpsellContainerView.UpsellListener listener) {
        this.listener = listener;
    }

    /**
     * The click handlers capture this upsell. Button labels are replaced only when the upsell
     * defines those buttons; otherwise the layout's labels stay.
     */
    public void setUpsell(TopPicksUpsell upsell) {
        btnConfirm.setOnClickListener(view -> onConfirmClicked(upsell, view));
        btnDismiss.setOnClickListener(view -> onDismissClicked(upsell, view));

        if (upsell.getConfirmButton() != null) {
            btnConfirm.setText(upsell.getConfirmButton().getTitle());
        }

        if (upsell.getDismissButton() != null) {
            btnDismiss.setText(upsell.getDismissButton().getTitle());
        }
    }

    void onConfirmClicked(TopPicksUpsell upsell, View v) {
        if (listener != null) {
            listener.onConfirm(upsell);
        }
    }

    void onDismissClicked(TopPicksUpsell upsell, View v) {
        if (listener != null) {
            listener.onDismissed(upsell,false);
        }
    }
}
