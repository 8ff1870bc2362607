/*
 * Shows an image ad as a card with a photo, title, subtitle and action button, and reports
 * impressions and learn-more taps for the bound ad. The constructor inflates the card layout into
 * this view, binds the child views and registers the view as its own impression listener. bind
 * then fills the views and stores the ad and listener that both callbacks forward to.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixtaren.common.R;
import com.ixtaren.common.widget.ImpressionFrameLayout;
import com.ixtaren.lib.types.ImageAd;

public final class BigImageAdView extends com.ixtaren.common.widget.ImpressionFrameLayout
        implements ImpressionFrameLayout.OnImpressionListener {

    public interface Listener {

        void onImpression(ImageAd imageAd);

        void onLearnMore(ImageAd imageAd);
    }

    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSubtitle)
    TextView tvSubtitle;
    @BindView(R.id.btnAction)
    Button btnAction;
    @BindView(R.id.tvPromoted)
    TextView tvPromoted;

    private ImageAd imageAd;
    private Listener listener;

    public BigImageAdView(Context context) {
        this(context, null);
    }

    public BigImageAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Binding has to follow inflation, since the annotated views exist only once the layout has
     * been added to this view.
     */
    public BigImageAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.featured_ad_card, this);
        ButterKnife.bind(this);
        setOnImpressionListener(this);
    }

    /**
     * Replaces any earlier ad and listener, so later impressions and clicks report the newest ad.
     */
    public void bind(ImageAd imageAd, Listener listener) {
        this.imageAd = imageAd;
        this.listener = listener;
        Glide.with(getContext())
                .load(imageAd.getPhoto())
                .placeholder(R.color.batman_light_grey)
                .into(ivImage);
        tvTitle.setText(imageAd.getTitle());
        tvSubtitle.setText(imageAd.getSubtitle());
        btnAction.setText(imageAd.getButtonTextOverride());
    }

    @Override
    public void onImpression() {
        // Before bind is called the listener is null and impressions are dropped.
        if (listener != null) {
            listener.onImpression(imageAd);
        }
    }

    @OnClick(R.id.vLearnMore)
    void learnMoreClick() {
        // Taps that come before bind are ignored in the same way.
        if (listener != null) {
            listener.onLearnMore(imageAd);
        }
    }
}
