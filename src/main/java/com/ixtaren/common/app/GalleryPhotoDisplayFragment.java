package com.ixtaren.common.app;

import android.graphics.Rect;
import android.os.Bundle;

import com.ixtaren.common.app.support.AbsPhotoGalleryFragment;
import com.ixtaren.common.widget.GalleryView;
import com.ixtaren.lib.types.Photo;

/**
 * One page of a photo gallery. newInstance keeps the photo and its transition values in the
 * arguments, so a page the system recreates reads them back in onCreate; the gallery view and the
 * listener are set on fields and are not restored.
 */
public class GalleryPhotoDisplayFragment extends PhotoDisplayFragment {

    private static final String ARG_HAS_SOURCE_RECT = "has_source_rect";
    private static final String ARG_TRANSITION_NAME = "transition_name";
    private static final String ARG_TRANSITION_EXTRAS = "transition_extras";
    private static final String ARG_PHOTO = "photo";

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

        Bundle args = new Bundle();
        args.putBoolean(ARG_HAS_SOURCE_RECT, hasSourceRect);
        args.putString(ARG_TRANSITION_NAME, transitionName);
        // A copy without the gallery's photo list, which every page would otherwise carry.
        Bundle extras = new Bundle(transitionExtras);
        extras.remove(AbsPhotoGalleryFragment.EXTRA_PHOTOS_PARCEL);
        args.putBundle(ARG_TRANSITION_EXTRAS, extras);
        args.putParcelable(ARG_PHOTO, photo);
        instance.setArguments(args);
        instance.galleryView = galleryView;
        instance.listener = listener;

        return instance;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasSourceRect = getArguments().getBoolean(ARG_HAS_SOURCE_RECT);
        transitionName = getArguments().getString(ARG_TRANSITION_NAME);
        transitionExtras = getArguments().getBundle(ARG_TRANSITION_EXTRAS);
        photo = getArguments().getParcelable(ARG_PHOTO);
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
        // A page the system recreated has neither a gallery view nor a listener.
        if (galleryView != null) {
            galleryView.toggleControls();
        }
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
