package com.teltania.foursquared.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.CookieManager;

import com.ixtaren.common.util.DimensionUtil;

/**
 * Screen sizes and unit conversions, and small view helpers that wait for layout or fade views.
 */
public final class DisplayUtils {

    private static final long FADE_DURATION_MS = 200L;

    public interface AnimationFinishedListener {
        void onAnimationFinished();
    }

    private DisplayUtils() {
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int spToPx(int sp) {
        return Math.round(sp * Resources.getSystem().getDisplayMetrics().scaledDensity);
    }

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dipToPx(Context context, int dip) {
        return dpToPx(dip, context);
    }

    /**
     * The size of the default display in pixels.
     */
    public static Point getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }

    public static Point getDisplaySize(Context context) {
        return getScreenSize(context);
    }

    /**
     * Runs the action once the view has been laid out, so its size is known.
     */
    public static void runAfterLayout(final View view, final Runnable action) {
        runAfterLayout(view, false, action);
    }

    /**
     * Like {@link #runAfterLayout(View, Runnable)}; with waitForLayout the action waits for the next
     * layout even when the view already has a size (e.g. after its height was reset).
     */
    public static void runAfterLayout(final View view, boolean waitForLayout, final Runnable action) {
        if (!waitForLayout && view.getWidth() > 0 && view.getHeight() > 0) {
            action.run();
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                action.run();
            }
        });
    }

    public static View createSectionHeader(Context context, String title) {
        return DimensionUtil.createSectionHeader(context, title);
    }

    /**
     * Expires one cookie of the url's site.
     */
    public static void removeCookie(CookieManager cookieManager, String url, String name) {
        cookieManager.setCookie(url, name + "=; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
    }

    public static void fadeIn(View view) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(FADE_DURATION_MS).setListener(null).start();
    }

    /**
     * Fades the view out and hides it, then tells the listener.
     */
    public static void fadeOut(final View view, final AnimationFinishedListener listener) {
        view.animate().alpha(0f).setDuration(FADE_DURATION_MS).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.animate().setListener(null);
                if (listener != null) {
                    listener.onAnimationFinished();
                }
            }
        }).start();
    }

    /**
     * Makes each entity of the text (by its start and end indices) a tappable span of the builder,
     * whose taps go to the listener; entities outside the builder's text are skipped.
     */
    public static void applyEntitySpans(android.text.SpannableStringBuilder builder, String text,
            java.util.List<com.ixtaren.lib.types.Entity> entities, Context context,
            com.ixtaren.common.widget.ClickableEntitySpan.EntityClickListener listener) {
        if (entities == null || text == null) {
            return;
        }
        for (com.ixtaren.lib.types.Entity entity : entities) {
            int[] indices = entity.getIndices();
            if (indices == null || indices.length != 2 || indices[0] < 0 || indices[1] <= indices[0]
                    || indices[1] > builder.length()) {
                continue;
            }
            com.ixtaren.common.widget.ClickableEntitySpan span = new com.ixtaren.common.widget.ClickableEntitySpan(
                    new com.ixtaren.common.widget.ClickableEntitySpan.SpanStyle.SpanStyleBuilder()
                            .setUnderlined(true).build(), listener);
            span.setEntity(entity);
            builder.setSpan(span, indices[0], indices[1], android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
