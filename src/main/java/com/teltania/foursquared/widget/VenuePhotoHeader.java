/*
 * Shows up to three venue photos in the fixed slots of an inflated horizontal row and turns spare
 * slots into a "More" action. bind takes the venue's first photo group, trims it to three and
 * keeps it in the photos field. It then walks every child slot: it loads a photo with Glide where
 * one exists, hides the slot for photosensitive venues, or otherwise draws the More icon. A photo
 * tap is mapped back to the kept photos by position and reported as a photo id through the
 * PhotoListener, while a More tap calls onMoreClick.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.widget.ForegroundImageView;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;

import java.util.List;

public class VenuePhotoHeader extends FrameLayout {

    public interface PhotoListener {
        void onPhotoClick(String photoId);
        void onMoreClick();
    }

    /**
     * Told by the photo carousel header (VenuePhotoCarouselHeader) when the header or one of its
     * photos is tapped.
     */
    public interface Callback {
        void onHeaderClicked();
        void onPhotoSelected(String photoId);
    }

    /**
     * At most three photos from the last bind, or null when the venue had no photo groups; read
     * again when a photo is tapped.
     */
    private Group<Photo> photos;
    private PhotoListener listener;

    @BindView(R.id.venuePhotosHorizontal) LinearLayout venuePhotosHorizontal;

    public VenuePhotoHeader(Context context) {
        this(context, null);
    }

    public VenuePhotoHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VenuePhotoHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), 2130903535, this);
        ButterKnife.bind(this);
    }

    public void bind(Venue v, PhotoListener listener) {
        this.listener = listener;

        // Get the photos from the first PhotoGroup, if any
        if (v != null && v.getPhotos() != null && v.getPhotos().getGroups() != null && v.getPhotos().getGroups().size() > 0) {
            List<Photo> subPhotos;
            // Only take 3 photos for our display
            if (v.getPhotos().getGroups().get(0).size() > 3) {
                subPhotos = v.getPhotos().getGroups().get(0).subList(0, 3);
            } else {
                subPhotos = v.getPhotos().getGroups().get(0);
            }
            photos = new Group<>(subPhotos);
        } else {
            photos = null;
        }

        // Every child must be a ForegroundImageView with margin layout params, or the casts fail.
        // Each slot is made visible again and its padding and margin are reset, because a slot may
        // have been hidden or shown as More by an earlier bind.
        for (int i = 0; i < venuePhotosHorizontal.getChildCount(); i++) {
            ForegroundImageView photoImg = (ForegroundImageView) venuePhotosHorizontal.getChildAt(i);
            photoImg.setVisibility(View.VISIBLE);
            if (photos != null && i < photos.size()) {
                photoImg.setPadding(0, 0, 0, 0);
                MarginLayoutParams params = (MarginLayoutParams) photoImg.getLayoutParams();
                params.bottomMargin = 0;
                photoImg.setLayoutParams(params);
                photoImg.setImageForegroundResource(2130837949);
                Glide.with(getContext())
                        .load(photos.get(i))
                        .into(photoImg);
                // A copy of i, because the lambda can only capture an effectively final variable.
                final int position = i;
                photoImg.setOnClickListener(view -> onPhotoViewClick(position, view));
            } else if (v != null && v.getIsPhotosensitive()) {
                photoImg.setVisibility(View.INVISIBLE);
            } else {
                // Show the "More" action in the slots without a photo
                photoImg.setImageDrawable(getResources().getDrawable(2130838450));
                photoImg.setBackgroundResource(2130837949);
                int padding = DimensionUtil.dpToPx(40);
                photoImg.setPadding(padding, padding, padding, padding);
                int bottomMargin = DimensionUtil.dpToPx(20);
                MarginLayoutParams params = (MarginLayoutParams) photoImg.getLayoutParams();
                params.bottomMargin = bottomMargin;
                photoImg.setLayoutParams(params);
                photoImg.setOnClickListener(view -> onMoreViewClick(listener, view));
            }
        }

        venuePhotosHorizontal.setVisibility(View.VISIBLE);
    }

    void onPhotoViewClick(int position, View view) {
        notifyPhotoClicked(position);
    }

    static void onMoreViewClick(PhotoListener listener, View view) {
        if (listener != null) {
            listener.onMoreClick();
        }
    }

    /**
     * Maps the slot index back to a photo from the last bind and reports its id; positions past
     * the end of the list are ignored.
     */
    private void notifyPhotoClicked(int pos) {
        if (listener != null && pos < photos.size()) {
            Photo photo = photos.get(pos);
            String photoId = photo.getId();
            listener.onPhotoClick(photoId);
        }
    }
}
