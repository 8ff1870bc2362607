/*
 * Shows the follow-up prompt after a net promoter score is given. setNpsScore displays the score
 * and picks a title according to whether the score counts as positive (7 or more). The two buttons
 * log a click event, then notify an optional Listener. Impressions reported by the parent layout
 * are logged through onImpression. Score -1 means no score has been set, and it suppresses both
 * kinds of analytics. Child views are looked up through a lazily filled id cache.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixtaren.common.analytics.AnalyticsEvents;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.widget.ImpressionFrameLayout;
import com.teltania.foursquared.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UpsellNetPromoterScoreFeedbackView extends ImpressionFrameLayout implements ImpressionFrameLayout.OnImpressionListener {

    public static final Companion Companion = new Companion(null);
    /**
     * -1 marks "no score yet"; logFeedback and onImpression log nothing while it stays -1.
     */
    private int score = -1;
    private Listener listener;

    public final Listener getListener() {
        return this.listener;
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final int getScore() {
        return this.score;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    /**
     * Score 8 shows the positive "leave rating" title; score 6 shows the negative "leave feedback"
     * title.
     */
    public final void setNpsScore(int score) {
        TextView tvRatingValue = (TextView) getViewById(R.id.tvRatingValue);
        Intrinsics.checkExpressionValueIsNotNull((Object) tvRatingValue, "tvRatingValue");
        tvRatingValue.setText(String.valueOf(score));
        this.score = score;
        TextView tvTitle = (TextView) getViewById(R.id.tvTitle);
        Intrinsics.checkExpressionValueIsNotNull((Object) tvTitle, "tvTitle");
        tvTitle.setText(isPositive() ? getContext().getString(com.ixtaren.common.R.string.post_nps_positive_leave_rating) : getContext().getString(com.ixtaren.common.R.string.post_nps_negative_leave_feedback));
    }

    public final boolean isPositive() {
        // Any score below 7 counts as negative, including the unset value -1.
        return this.score >= 7;
    }

    public UpsellNetPromoterScoreFeedbackView(Context context) {
        // Mask 6 sets both bits, so this delegates with a null attribute set and style 0.
        this(context, null, 0, 6, null);
    }

    public UpsellNetPromoterScoreFeedbackView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attribute set and only defaults the style to 0.
        this(context, attributeSet, 0, 4, null);
    }

    public UpsellNetPromoterScoreFeedbackView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "ctx");
        // The layout must be inflated before the button lookups below, otherwise getViewById
        // cannot find them.
        View.inflate(context, R.layout.upsell_net_promoter_score_feedback_view, this);
        // Registers this view so that its own onImpression receives the impression callbacks.
        setOnImpressionListener(this);
        ((Button) getViewById(R.id.btnNotNow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Logs first, then notifies the listener only if one is set.
                logFeedback(false);
                UpsellNetPromoterScoreFeedbackView.Listener listener = getListener();
                if (listener != null) {
                    listener.onNotNow();
                }
            }
        });
        ((Button) getViewById(R.id.btnYes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                logFeedback(true);
                UpsellNetPromoterScoreFeedbackView.Listener listener = getListener();
                if (listener != null) {
                    // Passes the positivity of the current score so the listener can react to it.
                    listener.onYes(isPositive());
                }
            }
        });
    }

    /**
     * forward is true for the Yes button and false for Not now; the event also carries whether the
     * score is positive.
     */
    public final void logFeedback(boolean forward) {
        if (this.score != -1) {
            ActionLogger.getInstance().log(AnalyticsEvents.NpsUpsell.click(forward, isPositive()));
        }
    }

    @Override
    public void onImpression() {
        if (this.score != -1) {
            ActionLogger.getInstance().log(AnalyticsEvents.NpsUpsell.impression(isPositive()));
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public interface Listener {
        void onNotNow();

        void onYes(boolean positive);
    }

    public UpsellNetPromoterScoreFeedbackView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 replaces the attribute set with null and bit 4 replaces defStyleAttr with 0; with
        // neither bit set the arguments pass through unchanged.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    private HashMap viewCache;

    /**
     * Creates the cache on first use and stores each found view under its id. A lookup that
     * returns null is stored too, but it reads back as a miss, so findViewById runs again next
     * time.
     */
    public View getViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
