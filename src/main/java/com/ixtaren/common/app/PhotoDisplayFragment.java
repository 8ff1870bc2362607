/*
 * Displays one full-screen zoomable photo, optionally animating a thumbnail from its on-screen
 * bounds to the centre before the full image loads. When animation applies, a pre-draw listener
 * measures the view, starts the thumbnail animation, and calls setupZoomView once it ends;
 * otherwise setupZoomView runs at once. setupZoomView loads the full photo into the touch-zoom
 * view, fades it in and hides the thumbnail. Subclasses give the photo URL and may supply
 * thumbnail bounds and URL, enable the animation and handle taps.
 */
package com.ixtaren.common.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;
import com.ixtaren.common.R;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.TransitionAwareActivity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

/**
 * Reusable photo display fragment with zooming logic
 */
public abstract class PhotoDisplayFragment extends BaseFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
        final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo_display, container,
            false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Rect thumbnailBounds = getThumbnailBounds();
        final ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        final ImageView image = (ImageView) view.findViewById(R.id.image);
        boolean usingActivityAnim = getActivity() instanceof TransitionAwareActivity
            && ((TransitionAwareActivity) getActivity())
            .isUsingActivityAnimation();

        // Animation needs thumbnail bounds, an activity reporting activity animation, and a
        // subclass opting in; if any is missing the image is shown directly.
        if (thumbnailBounds != null && usingActivityAnim && shouldAnimateFromThumbnail()) {
            // The full image stays transparent until setupZoomView fades it in over the thumbnail.
            image.setAlpha(0.0f);
            // The thumbnail starts at its original on-screen size so the animation begins from
            // where it was.
            thumbnail.getLayoutParams().height = thumbnailBounds.height();
            thumbnail.getLayoutParams().width = thumbnailBounds.width();

            view.getViewTreeObserver()
                .addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Removed at once so the setup runs a single time, at the first
                            // pre-draw when the view's size is known.
                            view.getViewTreeObserver().removeOnPreDrawListener(this);

                            // These centre a box of the thumbnail's size in the view and scale it
                            // to the view width: for a 1080x1920 view and 270x270 bounds, left is
                            // 405, top is 825 and scale is 4.0.
                            final int left = (view.getWidth() - thumbnailBounds.width()) / 2;
                            final int top = (view.getHeight() - thumbnailBounds.height()) / 2;
                            final float scale = ((float) view.getWidth() / thumbnailBounds.width());

                            Glide.with(PhotoDisplayFragment.this)
                                .load(getThumbnailUrl())
                                .into(thumbnail);
                            // Pivoting at the centre keeps the scaled thumbnail centred on the
                            // translated position, which starts at the bounds' left and top.
                            thumbnail.setPivotX(thumbnailBounds.width() / 2.0f);
                            thumbnail.setPivotY(thumbnailBounds.height() / 2.0f);
                            thumbnail.setTranslationX(thumbnailBounds.left);
                            thumbnail.setTranslationY(thumbnailBounds.top);
                            thumbnail.animate()
                                .setDuration(300)
                                .translationX(left)
                                .translationY(top)
                                .scaleX(scale)
                                .scaleY(scale)
                                .setInterpolator(new DecelerateInterpolator())
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // Zoom setup runs only if the fragment still shows this
                                        // same view when the animation ends.
                                        if (getView() == view) {
                                            setupZoomView();
                                        }
                                    }
                                });

                            // Returning true lets the frame draw.
                            return true;
                        }
                    }
                );
        } else {
            image.setVisibility(View.VISIBLE);
            thumbnail.setVisibility(View.GONE);
            setupZoomView();
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadPreview();
    }

    @Override
    public void loadPreview() {
        // Runs the base class's preview loading before warming the cache.
        super.loadPreview();

        //Preload image into Glide's cache
        Glide.with(this)
            .load(getPhotoUrl())
            .into(new ImageView(getActivity()));
    }

    @Override
    public boolean isTransitionEnabled() {
        return false;
    }

    @Override
    public void onDisplayStarted() {

    }

    protected void setupZoomView() {

        // Requires the fragment's view to exist, since it is looked up directly.
        final ImageViewTouch imageViewTouch = (ImageViewTouch) getView().findViewById(R.id.image);

        imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        imageViewTouch.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
            @Override
            public void onSingleTapConfirmed() {
                PhotoDisplayFragment.this.onSingleTap();
            }
        });
        imageViewTouch.setDoubleTapListener(new ImageViewTouch.OnImageViewTouchDoubleTapListener() {
            @Override
            public void onDoubleTap() {
                PhotoDisplayFragment.this.onDoubleTap();
            }
        });

        Glide.with(this)
            .load(getPhotoUrl())
            .crossFade(getThumbnailBounds() == null ? 300 : 0)
            .animate(new ViewPropertyAnimation.Animator() {

                @Override
                public void animate(View view) {
                    // Fades the loaded image to full opacity over 300 ms, then hides the thumbnail
                    // if the fragment still has a view.
                    view.animate()
                        .setDuration(300)
                        .alpha(1.0f)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (getView() != null) {
                                    ImageView thumbnail = (ImageView) getView().findViewById(R.id.thumbnail);
                                    thumbnail.setVisibility(View.GONE);
                                }
                            }
                        });
                }
            })
            .into(imageViewTouch);
    }

    /**
     * Override this to handle taps in child fragments.
     */
    protected void onSingleTap() {
    }

    protected void onDoubleTap() {
    }

    /**
     * Returning null skips the thumbnail animation in onViewCreated and selects the 300 ms
     * cross-fade in setupZoomView.
     */
    protected Rect getThumbnailBounds() {
        return null;
    }

    protected String getThumbnailUrl() {
        return null;
    }

    /**
     * Controls whether or not we animate the photo into position from the thumbnail.
     * Subclasses can override this to disable the behaviour. Since it's default false, must be enabled to use it.
     */
    protected boolean shouldAnimateFromThumbnail() {
        return false;
    }

    protected abstract String getPhotoUrl();
}
