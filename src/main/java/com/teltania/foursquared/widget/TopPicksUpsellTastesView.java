/*
 * Shows an upsell's tastes on a taste wall. It reports each chip that is selected or dismissed,
 * and each click on the more-tastes link, to the listener together with the upsell.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.lib.types.Taste;
import com.ixtaren.lib.types.TopPicksUpsell;
import com.teltania.foursquared.R;

public class TopPicksUpsellTastesView extends LinearLayout {
    @BindView(R.id.tasteWall)
    TasteWallLayout tasteWall;

    @BindView(R.id.tvMoreTastes)
    TextView tvMoreTastes;

    private TopPicksUpsellContainerView.UpsellListener listener;

    public TopPicksUpsellTastesView(Context context) {
        this(context, null);
    }

    public TopPicksUpsellTastesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopPicksUpsellTastesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, 2130903519, this);
        ButterKnife.bind(this);
    }

    public int getIconId() {
        return 2130838419;
    }

    public void setListener(TopPicksUpsellContainerView.UpsellListener listener) {
        this.listener = listener;
    }

    public void setUpsell(final TopPicksUpsell upsell) {
        // Attached before the empty check, so the more-tastes link works even when the upsell has
        // no tastes.
        tvMoreTastes.setOnClickListener(view -> onMoreTastesClick(upsell, view));
        // With null or no tastes, the wall keeps its previous tastes and no chip handler is
        // installed.
        if (upsell.getTastes() == null || upsell.getTastes().isEmpty()) {
            return;
        }
        tasteWall.setTastes(upsell.getTastes());

        tasteWall.setTasteChipHandler(new TasteChip.TasteChipHandler<Taste>() {

            @Override
            public void onTasteDismissed(Taste taste) {
                // Without a listener, the chip's default handling in super is skipped as well, not
                // only the report to the listener.
                if (listener != null) {
                    super.onTasteDismissed(taste);
                    listener.onTasteDismissed(upsell, taste);
                }
            }

            @Override
            public void onTasteSelected(Taste taste) {
                if (listener != null) {
                    super.onTasteSelected(taste);
                    listener.onTasteSelected(upsell, taste);
                }
            }
        });
    }

    void onMoreTastesClick(TopPicksUpsell upsell, View view) {
        if (listener != null) {
            listener.onUpsellClicked(upsell);
        }
    }
}
