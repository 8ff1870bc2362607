package com.teltania.foursquared.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtaren.common.widget.ImpressionFrameLayout;

import com.ixtaren.lib.types.ImageAd;

/**
 * What the app does with a server-sent image ad (a promoted picture with a target).
 */
public final class ImageAdHelper {

    /**
     * Hears when a bound ad is first seen on screen and when it is tapped.
     */
    public interface ImpressionListener {
        void onImpression(ImageAd imageAd, String searchId, int position, String href);

        void onClick(ImageAd imageAd, String searchId, int position, String href);
    }

    private ImageAdHelper() {
    }

    /**
     * Shows the ad (its photo, and its subtitle or else its title) in the container, which reports
     * the ad's first impression and its taps to the listener; a given click listener takes the taps
     * instead.
     */
    public static void bindImageAd(Context context, ImpressionFrameLayout container, final ImageAd imageAd,
                                   final String searchId, final ImpressionListener listener, final int position,
                                   final String href, View.OnClickListener clickListener) {
        container.removeAllViews();
        if (imageAd == null) {
            return;
        }
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        if (imageAd.getPhoto() != null) {
            ImageView photo = new ImageView(context);
            photo.setAdjustViewBounds(true);
            content.addView(photo);
            Glide.with(context).load(imageAd.getPhoto()).dontAnimate().into(photo);
        }
        String message = !TextUtils.isEmpty(imageAd.getSubtitle()) ? imageAd.getSubtitle() : imageAd.getTitle();
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            content.addView(text);
        }
        container.addView(content);
        if (listener != null) {
            container.setOnImpressionListener(() -> listener.onImpression(imageAd, searchId, position, href));
        }
        if (clickListener != null) {
            container.setOnClickListener(clickListener);
        } else if (listener != null) {
            container.setOnClickListener(v -> listener.onClick(imageAd, searchId, position, href));
        }
    }

    /**
     * Like bindImageAd with the listener taking the taps, and the ad's text drawn in the style.
     */
    public static void bindImageAd(Context context, ImpressionFrameLayout container, final ImageAd imageAd,
                                   final String searchId, final ImpressionListener listener, final int position,
                                   final String href, android.text.style.CharacterStyle textStyle) {
        bindImageAd(context, container, imageAd, searchId, listener, position, href, (View.OnClickListener) null);
        if (textStyle == null || container.getChildCount() == 0) {
            return;
        }
        LinearLayout content = (LinearLayout) container.getChildAt(0);
        View last = content.getChildAt(content.getChildCount() - 1);
        if (last instanceof TextView) {
            android.text.SpannableString styled = new android.text.SpannableString(((TextView) last).getText());
            styled.setSpan(textStyle, 0, styled.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) last).setText(styled);
        }
    }

    /**
     * Opens what a tapped ad points at: the object of its target. An ad without a target opens
     * nothing.
     */
    public static void openImageAd(Fragment fragment, ImageAd imageAd) {
        if (imageAd == null || imageAd.getTarget() == null) {
            return;
        }
        Navigation.navigate(fragment, imageAd.getTarget().getObject());
    }
}
