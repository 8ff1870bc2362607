package com.ixtaren.common.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtaren.lib.types.Photo;

import rx.Observable;
import rx.functions.Action1;

/**
 * Screen-size conversions, drawable look-ups and small view helpers (layout callbacks, slide and
 * fade animations, simple list headers and footers).
 */
public final class DimensionUtil {

    private DimensionUtil() {
    }

    /**
     * dp to whole pixels for the device's display density, rounded to the nearest pixel.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static float dpFloatToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * A drawable that shows selectedResId while its view is selected and resId otherwise.
     */
    public static Drawable getDrawable(Context context, int resId, int selectedResId) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, getDrawable(context, selectedResId));
        drawable.addState(new int[]{}, getDrawable(context, resId));
        return drawable;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getActionBarHeight(Context context) {
        TypedArray attrs = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        try {
            return attrs.getDimensionPixelSize(0, 0);
        } finally {
            attrs.recycle();
        }
    }

    /**
     * Grows the view's touch area by extraDp on every side, through a TouchDelegate on its parent.
     */
    public static void expandTouchArea(final View view, final int extraDp) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(() -> {
            Rect bounds = new Rect();
            view.getHitRect(bounds);
            int extra = dpToPx(extraDp);
            bounds.top -= extra;
            bounds.bottom += extra;
            bounds.left -= extra;
            bounds.right += extra;
            parent.setTouchDelegate(new TouchDelegate(bounds, view));
        });
    }

    /**
     * Emits the view once, after its next layout pass, then completes.
     */
    public static Observable<View> observeLayout(final View view) {
        return Observable.create(subscriber ->
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        removeOnGlobalLayoutListener(view, this);
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(view);
                            subscriber.onCompleted();
                        }
                    }
                }));
    }

    public static Observable<View> layoutObservable(View view) {
        return observeLayout(view);
    }

    public static Observable<View> onLayout(View view) {
        return observeLayout(view);
    }

    /**
     * Runs the action once, after the view's next layout pass.
     */
    public static void doOnLayout(View view, Action1<View> action) {
        observeLayout(view).subscribe(action);
    }

    public static void runOnLayout(View view, Action1<View> action) {
        doOnLayout(view, action);
    }

    public static void runAfterLayout(View view, Action1<View> action) {
        doOnLayout(view, action);
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    /**
     * Path clipping needs a software layer before API 18.
     */
    public static boolean requiresSoftwareLayer() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * A circle filling a width x height box.
     */
    public static Path createShapePath(int width, int height) {
        Path path = new Path();
        path.addOval(new RectF(0, 0, width, height), Path.Direction.CW);
        return path;
    }

    /**
     * A squircle (superellipse, |x|^4 + |y|^4 = 1) filling a width x height box.
     */
    public static Path createSquirclePath(int width, int height) {
        Path path = new Path();
        float halfWidth = width / 2f;
        float halfHeight = height / 2f;
        int steps = 72;
        for (int i = 0; i <= steps; i++) {
            double angle = 2 * Math.PI * i / steps;
            double cos = Math.cos(angle);
            double sin = Math.sin(angle);
            float x = (float) (halfWidth + halfWidth * Math.signum(cos) * Math.sqrt(Math.abs(cos)));
            float y = (float) (halfHeight + halfHeight * Math.signum(sin) * Math.sqrt(Math.abs(sin)));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }

    public static void fadeIn(View view, long durationMs) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(durationMs).start();
    }

    public static void slideTo(View view, int x, int y) {
        slideTo(view, x, y, null);
    }

    /**
     * Animates the view's translation to (x, y); the listener, if any, hears the animation.
     */
    public static void slideTo(View view, int x, int y, Animator.AnimatorListener listener) {
        view.animate().translationX(x).translationY(y).setListener(listener).start();
    }

    /**
     * Slides the view in from the right to its resting place and emits it when the slide ends.
     */
    public static Observable<View> animateOpen(final View view) {
        return Observable.create(subscriber -> {
            int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
            view.setTranslationX(width);
            view.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.animate().setListener(null);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(view);
                        subscriber.onCompleted();
                    }
                }
            }).start();
        });
    }

    public static void animateOpen(View view, Action1<View> onOpened) {
        animateOpen(view).subscribe(onOpened);
    }

    /**
     * Sets the swipe-to-refresh spinner's resting offset, in pixels from the top.
     */
    public static void setProgressOffset(Context context, SwipeRefreshLayout layout, int offsetPx) {
        layout.setProgressViewOffset(false, 0, offsetPx);
    }

    public static void applyTypeface(TextView[] views) {
        Typeface medium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        for (TextView view : views) {
            view.setTypeface(medium);
        }
    }

    /**
     * Uses a copy of the bitmap as the view's background (the source may be a recycled cache).
     */
    public static void applyBitmapBackground(Activity activity, Bitmap bitmap, View view) {
        if (bitmap == null) {
            return;
        }
        Bitmap copy = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
        view.setBackground(new BitmapDrawable(activity.getResources(), copy));
    }

    /**
     * The photo's URL at width x height, or null without a photo.
     */
    public static String getSizedUrl(Photo photo, int width, int height) {
        if (photo == null) {
            return null;
        }
        return photo.getPrefix() + width + "x" + height + photo.getSuffix();
    }

    /**
     * A centred, padded hint text for the top of a list.
     */
    public static TextView createHintView(Context context, String text) {
        TextView view = new TextView(context);
        int padding = dpToPx(16);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    /**
     * A list section header: the title in bold, padded.
     */
    public static View createSectionHeader(Context context, String title) {
        TextView view = new TextView(context);
        view.setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(4));
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setText(title);
        return view;
    }

    /**
     * A list footer holding a centred spinner. Its layout params are a list's own, since a ListView
     * casts those of a footer that is not laid out yet (e.g. before the list has a height).
     */
    public static LinearLayout createLoadingFooter(Context context) {
        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        int padding = dpToPx(16);
        footer.setPadding(padding, padding, padding, padding);
        footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.addView(new ProgressBar(context));
        return footer;
    }
}
