/*
 * Declares what an image target exposes: reading and setting its Request, taking placeholder or
 * error drawables, and receiving a resource of type R with an animation. The lifecycle callbacks
 * come from LifecycleListener.
 */
package com.bumptech.glide.g.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.LifecycleListener;

public interface e<R> extends LifecycleListener {
    com.bumptech.glide.request.Request a();

    void a(Drawable placeholder);

    void a(d cb);

    void a(com.bumptech.glide.request.Request request);

    void a(Exception e, Drawable errorDrawable);

    void a(R resource, com.bumptech.glide.request.animation.GlideAnimation<? super R> glideAnimation);

    void b(Drawable placeholder);
}
