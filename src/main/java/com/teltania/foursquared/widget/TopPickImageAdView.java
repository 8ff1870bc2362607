/*
 * A frame layout that renders one top-pick image ad. The constructor inflates the layout and binds
 * the views. bind stores the item and listener, installs click and impression listeners built from
 * this view and the item, shows the ad photo or hides the image, and sets a bold message.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.ixtaren.common.text.FontManager;
import com.ixtaren.common.widget.ImpressionFrameLayout;
import com.ixtaren.lib.types.ImageAd;
import com.ixtaren.lib.types.TopPickItem;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.SpanUtils;

public class TopPickImageAdView extends ImpressionFrameLayout {

    @BindView(R.id.ivAd)
    ImageView mAdImageView;

    @BindView(R.id.tvAdMessage)
    TextView mAdMessageView;

    /**
     * Replaced on every bind call.
     */
    TopPickListener adListener;

    private TopPickItem topPickItem;

    public TopPickImageAdView(Context context) {
        this(context, null);
    }

    public TopPickImageAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopPickImageAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout must be inflated before ButterKnife.bind, or the ids it looks up would not
        // exist yet.
        inflate(context, R.layout.view_top_pick_image_ad, this);
        ButterKnife.bind(this);
    }

    public void bind(final TopPickItem topPickItem, TopPickListener listener) {
        this.topPickItem = topPickItem;
        adListener = listener;

        setOnClickListener(new TopPickImageAdClickListener(this, topPickItem));

        setOnImpressionListener(new TopPickImageAdImpressionListener(this, topPickItem));

        final ImageAd ad = topPickItem.getImageAd();
        if (ad.getPhoto() != null) {
            mAdImageView.setVisibility(VISIBLE);

            Glide.with(getContext())
                    .load(ad.getPhoto())
                    .error(R.drawable.venue_nophoto_bg)
                    .dontAnimate()
                    .into(mAdImageView);
            // Darkens the loaded photo with a 40%-alpha black filter.
            mAdImageView.setColorFilter(getResources().getColor(R.color.batman_black_alpha40), PorterDuff.Mode.DARKEN);
        } else {
            // INVISIBLE rather than GONE, so the empty image still takes up its layout space.
            mAdImageView.setVisibility(INVISIBLE);
        }

        String message = ad.getSubtitle();
        // The subtitle wins. The title is used only when the subtitle is null or empty.
        if (TextUtils.isEmpty(message)) {
            message = ad.getTitle();
        }
        // The span carries FontManager's bold typeface, and SpanUtils.formatText applies it to the
        // message.
        CustomTypefaceSpan span = new CustomTypefaceSpan("", FontManager.getInstance().getBoldTypeface());
        mAdMessageView.setText(SpanUtils.formatText(getContext(), null, message, span));

    }
}
