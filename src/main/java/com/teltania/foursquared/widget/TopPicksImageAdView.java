/*
 * Shows a single image ad for a top-pick item and reports taps and impressions to an
 * ImageAdListener. bind stores the listener, wires both callbacks to the given item, and loads the
 * ad photo with Glide. When there is no photo, it hides the image instead.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtaren.common.widget.ImpressionFrameLayout;
import com.ixtaren.lib.types.ImageAd;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.TopPickItem;
import com.teltania.foursquared.R;

public class TopPicksImageAdView extends ImpressionFrameLayout {

    public interface ImageAdListener {
        void onImageAdClicked(TopPickItem topPickItem);

        void onImageAdImpression(TopPickItem topPickItem);
    }

    private ImageAdListener listener;

    @BindView(R.id.mAdImageView) ImageView mAdImageView;

    public TopPicksImageAdView(Context context) {
        this(context, null);
    }

    public TopPicksImageAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopPicksImageAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.widget_top_pick_item_promoted_map_ad, this);
        ButterKnife.bind(this);

    }

    /**
     * The item must carry an ImageAd, because getPhoto is called on it without a null check. A
     * missing photo makes the image INVISIBLE rather than GONE, so the card keeps its space.
     */
    public void bind(TopPickItem mTopPickItem, ImageAdListener listener) {
        this.listener = listener;
        setOnClickListener(view -> onClick(mTopPickItem, view));
        setOnImpressionListener(() -> onImpression(mTopPickItem));

        ImageAd imageAd = mTopPickItem.getImageAd();

        Photo photo = imageAd.getPhoto();
        if (photo != null) {
            // The flag is set on the Photo taken from the ad before Glide receives it.
            photo.setConstrainResizerSizes(false);
            mAdImageView.setVisibility(VISIBLE);
            Glide.with(getContext())
                    .load(photo)
                    .placeholder(R.drawable.white)
                    .into(mAdImageView);
        } else {
            mAdImageView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Both handlers call the listener stored by bind without a null check, so bind needs a
     * non-null listener.
     */
    void onClick(TopPickItem mTopPickItem, View v) {
        listener.onImageAdClicked(mTopPickItem);
    }

    void onImpression(TopPickItem mTopPickItem) {
        listener.onImageAdImpression(mTopPickItem);
    }

}
