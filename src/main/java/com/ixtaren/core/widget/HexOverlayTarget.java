/*
 * Takes the badge bitmap Glide loads at the size given to the constructor, stores it on the
 * HexImageView and asks that view to redraw so the badge appears.
 */
package com.ixtaren.core.widget;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Receives the badge of a HexImageView, drawn in its bottom-right corner.
 */
class HexOverlayTarget extends SimpleTarget<Bitmap> {

    private final HexImageView view;

    HexOverlayTarget(HexImageView view, int width, int height) {
        super(width, height);
        this.view = view;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        view.badgeBitmap = resource;
        view.invalidate();
    }
}
