package com.bumptech.glide.g.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.h;

/**
 * R is the resource type handed to a(R, ...) together with its animation.
 */
public interface e<R> extends h {
    com.bumptech.glide.g.c_2 a();

    void a(Drawable placeholder);

    void a(d cb);

    void a(com.bumptech.glide.g.c_2 request);

    void a(Exception e, Drawable errorDrawable);

    void a(R resource, com.bumptech.glide.g.a.c_2<? super R> glideAnimation);

    void b(Drawable placeholder);
}
