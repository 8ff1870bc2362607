/*
 * Holds the Request passed to a(Request) and returns it from a(), while every other overridden
 * callback is empty. A concrete subclass still has to supply e's a(d) and a(R, GlideAnimation).
 */
package com.bumptech.glide.g.b;

import android.graphics.drawable.Drawable;

/**
 * Convenience base class that stores its request and leaves every callback empty.
 */
public abstract class a_2<Z> implements e<Z> {
    /**
     * Null until a(Request) is first called.
     */
    private com.bumptech.glide.request.Request a;

    @Override
    public void a(com.bumptech.glide.request.Request request) {
        a = request;
    }

    @Override
    public com.bumptech.glide.request.Request a() {
        return a;
    }

    @Override
    public void a(Drawable drawable) {
    }

    @Override
    public void b(Drawable drawable) {
    }

    @Override
    public void a(Exception e, Drawable drawable) {
    }

    @Override
    public void d() {
    }

    @Override
    public void e() {
    }

    @Override
    public void f() {
    }
}
