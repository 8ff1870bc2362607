package com.ixtaren.core.widget;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Receives the picture of a HexImageView, which draws it clipped to its hexagon.
 */
class HexImageTarget extends SimpleTarget<Bitmap> {

    private final HexImageView view;

    HexImageTarget(HexImageView view, int width, int height) {
        super(width, height);
        this.view = view;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        view.contentBitmap = resource;
        view.invalidate();
    }
}
