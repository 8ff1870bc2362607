// Stand-in for com.google.android.gms:play-services-maps: the served 17.x maps need androidx fragments and
// the Google Play services app, neither of which the app (support library 25.3.1) can use here.
// A marker icon: a drawable resource, a bitmap, or the default pin in a hue.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class BitmapDescriptor {
    private final int resId;
    private final float hue;
    private final Bitmap bitmap;

    BitmapDescriptor(int resId, float hue) {
        this.resId = resId;
        this.hue = hue;
        this.bitmap = null;
    }

    BitmapDescriptor(Bitmap bitmap) {
        this.resId = 0;
        this.hue = 0;
        this.bitmap = bitmap;
    }

    public Drawable getDrawable(Context context) {
        if (bitmap != null) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        return resId != 0 ? context.getResources().getDrawable(resId, context.getTheme()) : null;
    }

    public int getColor() {
        return Color.HSVToColor(new float[]{hue, 0.9f, 0.9f});
    }
}
