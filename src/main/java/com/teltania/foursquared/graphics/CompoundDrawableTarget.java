/*
 * Receives an image from Glide at the requested size and shows it as the text view's left compound
 * drawable.
 */
package com.teltania.foursquared.graphics;

import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads an image into the start (left) compound drawable of a text view, at a fixed size.
 */
public class CompoundDrawableTarget extends SimpleTarget<GlideDrawable> {

    private final TextView textView;
    private final int width;
    private final int height;

    public CompoundDrawableTarget(TextView textView, int width, int height) {
        super(width, height);
        this.textView = textView;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        // setCompoundDrawables uses the drawable's current bounds, so setting them to width by
        // height here is what gives it a visible size; the other three compound drawables are
        // cleared.
        resource.setBounds(0, 0, width, height);
        textView.setCompoundDrawables(resource, null, null, null);
    }
}
