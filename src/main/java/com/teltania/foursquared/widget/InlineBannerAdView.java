/*
 * Shows an image ad as an inline banner with a centre-cropped photo, a title and a subtitle, and
 * reports impressions of the bound ad. Its constructor inflates the banner layout, binds the child
 * views and registers itself for impression callbacks. bind stores the ad and listener that
 * onImpression later forwards to.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtaren.common.R;
import com.ixtaren.common.widget.ImpressionFrameLayout;
import com.ixtaren.lib.types.ImageAd;

public class InlineBannerAdView extends com.ixtaren.common.widget.ImpressionFrameLayout
        implements ImpressionFrameLayout.OnImpressionListener {

    public interface Listener {

        void onAdImpression(ImageAd imageAd);
    }

    @BindView(R.id.ivAd)
    ImageView ivAd;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSubtitle)
    TextView tvSubtitle;

    private ImageAd imageAd;
    private Listener listener;

    public InlineBannerAdView(Context context) {
        this(context, null);
    }

    public InlineBannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InlineBannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.featured_ad_post_checkin, this);
        ButterKnife.bind(this);
        setOnImpressionListener(this);
    }

    /**
     * Crops the photo to fill ivAd and shows a grey placeholder until it loads; calling bind again
     * swaps the ad that the next impression reports.
     */
    public void bind(ImageAd imageAd, Listener listener) {
        this.imageAd = imageAd;
        this.listener = listener;
        Glide.with(getContext())
                .load(imageAd.getPhoto())
                .centerCrop()
                .placeholder(R.color.batman_light_grey)
                .into(ivAd);
        tvTitle.setText(imageAd.getTitle());
        tvSubtitle.setText(imageAd.getSubtitle());
    }

    @Override
    public void onImpression() {
        // Impressions that arrive before bind are ignored.
        if (listener != null) {
            listener.onAdImpression(imageAd);
        }
    }
}
