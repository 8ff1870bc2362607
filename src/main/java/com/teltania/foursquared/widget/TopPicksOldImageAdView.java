/*
 * Renders one image ad entry from a TopPickItem inside a frame layout that reports impressions.
 * The constructor inflates the layout and binds the two child views. setItem then stores the
 * listener, installs click and impression listeners built with the item, loads the ad photo, and
 * sets the message text with an emphasis typeface span.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtaren.common.text.FontManager;
import com.ixtaren.common.widget.ImpressionFrameLayout;
import com.ixtaren.lib.types.ImageAd;
import com.ixtaren.lib.types.TopPickItem;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.SpanUtils;

public class TopPicksOldImageAdView extends ImpressionFrameLayout {

	@BindView(R.id.ivAdImage)
	ImageView mAdImageView;
	@BindView(R.id.tvAdMessage)
	TextView mAdMessageView;

	TopPicksOldImageListener listener;

	public TopPicksOldImageAdView(Context context) {
		this(context, null);
	}

	public TopPicksOldImageAdView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopPicksOldImageAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, 2130903459, this);
		ButterKnife.bind(this);
	}

	/**
	 * The item's image ad must be non-null, since its photo, subtitle and title are read without
	 * checks.
	 */
	public void setItem(TopPickItem topPickItem, TopPicksOldImageListener listener) {
		this.listener = listener;
		setOnClickListener(new ImageAdClickListener(this, topPickItem));
		setOnImpressionListener(new ImageAdImpressionListener(this, topPickItem));

		final ImageAd imageAd = topPickItem.getImageAd();

		if (imageAd.getPhoto() != null) {
			mAdImageView.setVisibility(View.VISIBLE);
			// The error drawable replaces the image if loading fails, and dontAnimate shows the
			// result without a transition.
			Glide.with(getContext())
				.load(imageAd.getPhoto())
				.error(2130838312)
				.dontAnimate()
				.into(mAdImageView);

			mAdImageView.setColorFilter(getResources().getColor(R.color.batman_black_alpha40), PorterDuff.Mode.DARKEN);

		} else {
			// INVISIBLE rather than GONE keeps the image's space in the layout.
			mAdImageView.setVisibility(View.INVISIBLE);
		}

		String content = imageAd.getSubtitle();
		// A null or empty subtitle falls back to the title, and the title is then used without a
		// check of its own.
		if (TextUtils.isEmpty(content)) {
			content = imageAd.getTitle();
		}

		CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", FontManager.getInstance().getEmphasisTypeface());
		mAdMessageView.setText(SpanUtils.formatText(getContext(), null, content, typefaceSpan));
	}

}
