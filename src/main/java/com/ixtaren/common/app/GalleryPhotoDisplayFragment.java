package com.ixtaren.common.app;

import android.graphics.Rect;
import android.os.Bundle;

import com.ixtaren.common.app.support.AbsPhotoGalleryFragment;
import com.ixtaren.common.widget.GalleryView;
import com.ixtaren.lib.types.Photo;

/**
 * One page of a photo gallery. newInstance sets its state directly on fields rather than through
 * arguments.
 */
public class GalleryPhotoDisplayFragment extends PhotoDisplayFragment {

    private boolean hasSourceRect;
    private String transitionName;
    private Bundle transitionExtras;
    private Photo photo;
    private GalleryView galleryView;
    private GalleryTransitionListener listener;
    private int position;

    public interface GalleryTransitionListener{
        void onTransitionStart();

        void onTransitionEnd();
    }

    public static GalleryPhotoDisplayFragment newInstance(boolean hasSourceRect, String transitionName, Bundle transitionExtras,
                                                          Photo photo, GalleryView galleryView, GalleryTransitionListener listener) {
        GalleryPhotoDisplayFragment instance = new GalleryPhotoDisplayFragment();

        instance.hasSourceRect = hasSourceRect;
        instance.transitionName = transitionName;
        instance.transitionExtras = transitionExtras;
        instance.photo = photo;
        instance.galleryView = galleryView;
        instance.listener = listener;

        return instance;
    }


    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition(){
        return position;
    }

    public Photo getPhoto() {
        return photo;
    }

    @Override
    protected String getPhotoUrl() {
        // The transition name is used as the URL of the full photo to load.
        return transitionName;
    }

    @Override
    protected void onSingleTap() {
        // The listener is told the transition started and ended at once, with nothing in between.
        galleryView.toggleControls();
        if (listener != null) {
            listener.onTransitionStart();
            listener.onTransitionEnd();
        }
    }

    @Override
    protected Rect getThumbnailBounds() {
        Rect bounds = null;
        // Returns null unless a source rect was given; otherwise the four edges come from the
        // transition extras.
        if (hasSourceRect) {
            bounds = new Rect();
            bounds.left = transitionExtras.getInt(AbsPhotoGalleryFragment.EXTRA_POS_LEFT);
            bounds.top = transitionExtras.getInt(AbsPhotoGalleryFragment.EXTRA_POS_TOP);
            bounds.right = transitionExtras.getInt(AbsPhotoGalleryFragment.EXTRA_POS_RIGHT);
            bounds.bottom = transitionExtras.getInt(AbsPhotoGalleryFragment.EXTRA_POS_BOTTOM);
        }
        return bounds;
    }

    @Override
    protected String getThumbnailUrl() {
        return hasSourceRect ? transitionExtras.getString(AbsPhotoGalleryFragment.EXTRA_CLICKED_PHOTO_URL) : null;
    }

    @Override
    protected boolean shouldAnimateFromThumbnail() {
        // Only the page whose photo id equals the clicked photo's id animates from the thumbnail.
        String clickedPhotoId = transitionExtras.getString(AbsPhotoGalleryFragment.EXTRA_CLICKED_PHOTO_ID);
        boolean isClickedPhoto = photo.getId().equals(clickedPhotoId);
        return isClickedPhoto;
    }

}
