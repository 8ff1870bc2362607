/*
 * Shows a taste upsell built from an explore pivot: a title, a text, a wall of tastes that can be
 * liked or disliked, and a link to add more tastes on the web. Impressions, like and dislike taps
 * and more-tastes clicks are each logged through ActionLogger. The chip handler is one static
 * instance shared by every view, so a tap updates TagColors and logs the taste without touching
 * any single view.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.util.ListUtils;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.widget.ImpressionFrameLayout;
import com.ixtaren.lib.types.BrowseExplorePivot;
import com.ixtaren.lib.types.Taste;
import com.teltania.foursquared.BrowsableActivity;
import com.teltania.foursquared.util.TagColors;

import java.util.List;
import com.teltania.foursquared.R;

public class UpsellAddTastesView extends ImpressionFrameLayout implements ImpressionFrameLayout.OnImpressionListener {

    @BindView(R.id.tvTasteUpsellTitle)
    TextView tvTasteUpsellTitle;

    @BindView(R.id.tvTasteUpsellText)
    TextView tvTasteUpsellText;

    @BindView(R.id.twTasteWall)
    TasteWallLayout twTasteWall;

    private static final TasteChip.TasteChipHandler<Taste> tasteChipHandler = new TasteChip.TasteChipHandler<Taste>() {
        @Override
        public void onTasteDismissed(Taste taste) {
            TagColors.dislikeTaste(taste, null);
            logTasteDisliked(taste.getId());
        }

        @Override
        public void onTasteSelected(Taste taste) {
            TagColors.likeTaste(taste, null);
            logTasteLiked(taste.getId());
        }
    };

    public UpsellAddTastesView(Context context) {
        this(context, null);
    }

    public UpsellAddTastesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpsellAddTastesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, 2130903521, this);
        ButterKnife.bind(this);
        // The view is its own impression listener, so each impression reported by
        // ImpressionFrameLayout is logged through onImpression.
        setOnImpressionListener(this);
        twTasteWall.setTasteChipHandler(tasteChipHandler);
    }

    public void setPivot(BrowseExplorePivot pivot) {
        String title = pivot.getText();
        // Empty values leave the title, text and wall as they were, so layout defaults or earlier
        // pivot content stay in place.
        if (!TextUtils.isEmpty(title)) {
            tvTasteUpsellTitle.setText(title);
        }

        String additionalText = pivot.getAdditionalText();
        if (!TextUtils.isEmpty(additionalText)) {
            tvTasteUpsellText.setText(additionalText);
        }

        List<Taste> tastes = pivot.getTastes();
        if (!ListUtils.isEmpty(tastes)) {
            twTasteWall.setTastes(tastes);
        }
    }

    @Override
    public void onImpression() {
        logImpression();
    }

    @OnClick(R.id.vMoreTastes)
    void onMoreTastesClick() {
        logMoreTastesClick();
        // Opens a fixed web address for adding tastes in BrowsableActivity; the click is logged
        // before the activity starts.
        Uri uri = Uri.parse("https://ixtaren.com/tastes/add");
        Intent intent = BrowsableActivity.createIntent(getContext(), uri, false);
        getContext().startActivity(intent);
    }

    private static void logImpression() {
        ActionLogger.getInstance().log(ActionFactory.TasteUpsell.impression());
    }

    private static void logTasteLiked(String tasteId) {
        ActionLogger.getInstance().log(ActionFactory.TasteUpsell.tasteLiked(tasteId));
    }

    private static void logTasteDisliked(String tasteId) {
        ActionLogger.getInstance().log(ActionFactory.TasteUpsell.tasteDisliked(tasteId));
    }

    private static void logMoreTastesClick() {
        ActionLogger.getInstance().log(ActionFactory.TasteUpsell.moreTastesClicked());
    }
}
