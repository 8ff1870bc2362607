package com.teltania.foursquared.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * The taste wall's animations: tastes pop in one after another.
 */
public final class TasteAnimations {
    public static final long DURATION = 300L;
    private static final long STAGGER = 40L;

    private TasteAnimations() {
    }

    /**
     * The index-th new taste starts STAGGER ms after the one before it.
     */
    public static Animation createEntryAnimation(int index) {
        AnimationSet set = new AnimationSet(false);
        ScaleAnimation scale = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        scale.setInterpolator(new OvershootInterpolator());
        set.addAnimation(scale);
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(DURATION);
        set.setStartOffset(index * STAGGER);
        set.setFillBefore(true);
        return set;
    }
}
