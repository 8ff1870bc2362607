/*
 * Abstract full-screen photo fragment. Subclasses supply the image string through assertUiReady
 * and can turn on an enter animation through getThumbnailRect and shouldAnimateEnter.
 * onViewCreated takes one of two paths. It can hide the full image, size the thumbnail to the Rect
 * and hand off to an EnterAnimationPreDrawListener. Otherwise it hides the thumbnail and calls
 * loadFullImage at once. loadFullImage wires the zoomable view's touch and gesture listeners, then
 * passes the image string, a fade time, a PhotoLoadListener and the view through the i_2 call
 * chain.
 */
package com.ixtaren.core.fragments.photos;

import com.ixtaren.core.R;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.i_2;
import com.ixtaren.core.HasPreDrawHook;
import com.ixtaren.core.Ids;
import com.ixtaren.core.fragments.BaseFragment;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * Displays a full-screen photo using an instance of {@link ImageViewTouch}.
 * <p/>
 * When a thumbnail {@link Rect} is given and the host activity delays drawing, the photo grows into view from that
 * position.
 */
public abstract class PhotoDisplayFragment extends BaseFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.photoDisplayFragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Rect bounds = getThumbnailRect();
        final ImageView thumbnail = (ImageView) view.findViewById(Ids.photoThumbnail);
        final ImageView content = (ImageView) view.findViewById(Ids.photoImage);


        // The animated path needs all three conditions: a non-null Rect, a host activity that
        // implements HasPreDrawHook and asks for a delayed draw, and shouldAnimateEnter returning
        // true. With the base-class defaults (null Rect, false) this path is never taken.
        boolean requiresViewDelay = (getActivity() instanceof HasPreDrawHook)
                && ((HasPreDrawHook) getActivity()).shouldDelayDraw();
        if ((bounds != null) && requiresViewDelay && shouldAnimateEnter()) {
            // animate enter position
            content.setAlpha(0f);

            // The view has not been laid out yet, so these sizes apply in its first layout and the
            // thumbnail starts at the size of the source Rect.
            thumbnail.getLayoutParams().height = bounds.height();
            thumbnail.getLayoutParams().width = bounds.width();

            // defer the enter animation until the view is about to draw
            view.getViewTreeObserver().addOnPreDrawListener(
                    new EnterAnimationPreDrawListener(this, view, bounds, thumbnail));
        } else {
            // no enter animation; show the full image directly
            content.setVisibility(View.VISIBLE);
            thumbnail.setVisibility(View.GONE);

            loadFullImage();
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ensureUi2();
    }

    @Override
    public void ensureUi2() {
        super.ensureUi2();
        // Once the activity exists, passes the subclass's image string and a new ImageView that is
        // not attached to any layout through the i_2 chain.
        i_2.a(this).a(assertUiReady()).a((new ImageView(getActivity())));
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public boolean isAutoRefreshEnabled() {
        return false;
    }

    /**
     * Needs getView() to be non-null and the photoImage view to be an ImageViewTouch, or the
     * lookup or the cast fails.
     */
    protected void loadFullImage() {
        final ImageViewTouch content = (ImageViewTouch) getView().findViewById(Ids.photoImage);
        content.a(it.sephiroth.android.library.imagezoom.i.FIT_TO_SCREEN);

        content.a(new PhotoTouchListener(this));
        content.a(new PhotoGestureListener(this));

        // The fade time is 300 when no thumbnail Rect is given and 0 when one is.
        final int fadeTime = (getThumbnailRect() == null) ? 300 : 0;

        i_2.a(this)
                .a(assertUiReady())
                .a(fadeTime)
                .a(new PhotoLoadListener(this))
                .a(content);
    }

    protected abstract String assertUiReady();

    protected void assertEnsureUi() {

    }

    protected void onZoomEnd() {
    }

    protected Rect getThumbnailRect() {
       return null;
    }

    protected String getCaption() {
        return null;
    }

    protected boolean shouldAnimateEnter() {
        return false;
    }

}
