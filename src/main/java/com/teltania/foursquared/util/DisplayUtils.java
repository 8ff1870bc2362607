package com.teltania.foursquared.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowInsets;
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

    /**
     * Told the size of a container once it is laid out.
     */
    public interface OnContentSizeCallback {
        void onContentSizeCalculated(ViewGroup container, int width, int height);
    }

    /**
     * Told when a container's circular hide, around (cx, cy), has ended; true when handled.
     */
    public interface ContentSizeCalculatedCallback {
        boolean onContentSizeCalculated(ViewGroup container, int cx, int cy, int width, int height);
    }

    /**
     * Told the insets of the system windows (status and navigation bars) the view lies under.
     */
    public interface OnSystemInsetsCallback {
        void onInsetsAvailable(Rect insets);
    }

    /**
     * Tells the callback the container's size once it has been laid out.
     */
    public static void runAfterLayout(final ViewGroup container, final OnContentSizeCallback callback) {
        runAfterLayout(container, new Runnable() {
            @Override
            public void run() {
                callback.onContentSizeCalculated(container, container.getWidth(), container.getHeight());
            }
        });
    }

    /**
     * Tells the callback the system window insets once the view is given them (none before
     * KitKat Watch: the callback then hears zero insets at once).
     */
    public static void requestSystemInsets(View view, final OnSystemInsetsCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            callback.onInsetsAvailable(new Rect());
            return;
        }
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                callback.onInsetsAvailable(new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                        insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom()));
                return insets;
            }
        });
        view.requestApplyInsets();
    }

    /**
     * Shows the view growing as a circle from (cx, cy) (a plain show before Lollipop).
     */
    public static void circularReveal(View view, int cx, int cy) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && view.isAttachedToWindow()) {
            float radius = (float) Math.hypot(Math.max(cx, view.getWidth() - cx), Math.max(cy, view.getHeight() - cy));
            ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, radius).start();
        }
    }

    /**
     * Shrinks the container as a circle into (cx, cy), then tells the callback (at once before
     * Lollipop).
     */
    public static void circularHide(final ViewGroup container, final int cx, final int cy,
            final ContentSizeCalculatedCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !container.isAttachedToWindow()) {
            callback.onContentSizeCalculated(container, cx, cy, container.getWidth(), container.getHeight());
            return;
        }
        float radius = (float) Math.hypot(Math.max(cx, container.getWidth() - cx), Math.max(cy, container.getHeight() - cy));
        Animator hide = ViewAnimationUtils.createCircularReveal(container, cx, cy, radius, 0);
        hide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                callback.onContentSizeCalculated(container, cx, cy, container.getWidth(), container.getHeight());
            }
        });
        hide.start();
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
