package com.ixtaren.common.widget.animation;

import android.view.animation.Animation;

/**
 * An Animation.AnimationListener that does nothing; subclasses override the callbacks they need.
 */
public class SimpleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
