package com.teltania.foursquared.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.widget.ImpressionFrameLayout;
import com.ixtaren.lib.types.BrowseExplorePivot;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import com.teltania.foursquared.R;

/**
 * Rating card built on a discrete seek bar. The shown number and its color follow the bar, and
 * submit reports the bar's position at tap time.
 */
public class UpsellNetPromoterScoreView
        extends ImpressionFrameLayout
        implements ImpressionFrameLayout.OnImpressionListener, DiscreteSeekBar.OnProgressChangeListener {

    public interface NpsListener {
        void onSubmit(int rating);
        void onSkip();
    }

    private NpsListener listener;

    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.sbNpsbar) DiscreteSeekBar sbNpsbar;
    @BindView(R.id.tvRatingValue) TextView tvRatingValue;
    @BindView(R.id.tvRatingText) TextView tvRatingText;

    public UpsellNetPromoterScoreView(Context context) {
        this(context, null);
    }

    public UpsellNetPromoterScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpsellNetPromoterScoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(context, 2130903524, this);
        ButterKnife.bind(this);
        setOnImpressionListener(this);
        // Draws the initial bar value before the listener is attached, so the number is right even
        // if the bar never moves.
        updateRatingDisplay(sbNpsbar.getProgress());
        sbNpsbar.setOnProgressChangeListener(this);
    }

    /**
     * Only the title comes from the pivot. An empty title keeps the layout's own text.
     */
    public void bind(BrowseExplorePivot pivot, NpsListener listener) {
        this.listener = listener;

        String title = pivot.getText();
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    @Override
    public void onImpression() {
        logImpression();
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        updateRatingDisplay(value);
    }

    /**
     * Required by the seek bar listener interface and left empty.
     */
    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
        // Not using
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        // Not using
    }

    @OnClick(R.id.vSubmit)
    void onSubmitClick() {
        // The rating is read from the bar at tap time, not from the last progress callback.
        int progress = sbNpsbar.getProgress();

        logSubmit(progress);
        // The listener is only set by bind, so submit and skip need bind to have run first.
        listener.onSubmit(progress);
    }

    @OnClick(R.id.vSkip)
    void onSkipClick() {
        logSkip();
        listener.onSkip();
    }

    private void updateRatingDisplay(int rating) {
        final int color = getRatingColor(getContext(), rating);
        tvRatingValue.setTextColor(color);
        tvRatingValue.setText(String.valueOf(rating));
    }

    private static void logImpression() {
        ActionLogger.getInstance().log(ActionFactory.Upsell.npsImpression());
    }

    private static void logSubmit(int value) {
        ActionLogger.getInstance().log(ActionFactory.Upsell.npsSubmit(value));
    }

    private static void logSkip() {
        ActionLogger.getInstance().log(ActionFactory.Upsell.npsSkip());
    }

    /**
     * Buckets by whole-number thresholds: below 4 gets one color, each step from 4 up to 9 gets
     * its own, and 9 or more share the last. For example, 7 falls in the 7-to-8 bucket, the fifth
     * color.
     */
    private static int getRatingColor(Context context, double venueRating) {
        final int color;

        if (Double.compare(venueRating, 4d) < 0) {
            color = 2131689521;
        } else if (Double.compare(venueRating, 5d) < 0) {
            color = 2131689511;
        } else if (Double.compare(venueRating, 6d) < 0) {
            color = 2131689519;
        } else if (Double.compare(venueRating, 7d) < 0) {
            color = 2131689537;
        } else if (Double.compare(venueRating, 8d) < 0) {
            color = 2131689513;
        } else if (Double.compare(venueRating, 9d) < 0) {
            color = 2131689512;
        } else {
            color = 2131689508;
        }
        return ContextCompat.getColor(context, color);
    }
}
