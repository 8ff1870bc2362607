package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Animates a view's layout width from one value to another, setting the width on its layout
 * params and laying it out again on every frame. An end action, when given, runs once the
 * animation has finished.
 */
public final class WidthAnimator {

    private final ValueAnimator animator;

    private Runnable endAction;

    private WidthAnimator(int fromWidth, int toWidth, final View view) {
        animator = ValueAnimator.ofInt(fromWidth, toWidth);
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = (Integer) animation.getAnimatedValue();
            view.setLayoutParams(params);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endAction != null) {
                    endAction.run();
                }
            }
        });
    }

    public static WidthAnimator animate(int fromWidth, int toWidth, View view) {
        return new WidthAnimator(fromWidth, toWidth, view);
    }

    public WidthAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public WidthAnimator withEndAction(Runnable action) {
        endAction = action;
        return this;
    }

    public void start() {
        animator.start();
    }
}
