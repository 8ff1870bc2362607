/*
 * Shows the photos of the base group as square, center-cropped thumbnails. getView builds or
 * reuses an ImageView, sets a placeholder and asks UiUtil to fetch the photo through the
 * RemoteResourceManager. The position is stored as the view's tag, and one shared click listener
 * turns the tag into an index for OnPhotoClickListener. The offset is added to that index, so
 * several adapters can number their photos as one list.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.teltania.foursquare.types.Photo;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.RemoteResourceManager;
import com.teltania.foursquared.util.UiUtil;

/**
 * Square photo thumbnails for a grid. A tap reports the photo's index plus the offset, so
 * several of these adapters in one grid can number their photos as one list.
 */
public class VenuePhotosAdapter extends BaseGroupAdapter<Photo> {

    public interface OnPhotoClickListener {
        void onClickPhoto(int index);
    }

    private final Context mContext;
    private final RemoteResourceManager mRrm;
    /**
     * Added to every reported index: with offset 12, a tap on position 3 reports 15.
     */
    private final int mOffset;
    private final int mThumbSize;
    private OnPhotoClickListener mOnPhotoClickListener;

    /**
     * One listener is shared by all thumbnails; it reads the tag that getView stores, so the index
     * is that of the photo the tapped view shows now.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnPhotoClickListener != null) {
                mOnPhotoClickListener.onClickPhoto(mOffset + (Integer) v.getTag());
            }
        }
    };

    public VenuePhotosAdapter(Context context, RemoteResourceManager rrm, int offset) {
        super(context);
        mContext = context;
        mRrm = rrm;
        mOffset = offset;
        // Read once in pixels; used both for the cell size and for the image request.
        mThumbSize = context.getResources().getDimensionPixelSize(R.dimen.venue_photos_thumb_size);
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        mOnPhotoClickListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv;
        // instanceof also rejects null, so the first call builds a new view. Layout, scale type
        // and listener are set only on creation, since they are the same for every cell.
        if (convertView instanceof ImageView) {
            iv = (ImageView) convertView;
        } else {
            iv = new ImageView(mContext);
            iv.setLayoutParams(new AbsListView.LayoutParams(mThumbSize, mThumbSize));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setOnClickListener(mOnClickListener);
        }
        Photo photo = group.get(position);
        // The placeholder goes in first, so a recycled cell does not keep the previous photo while
        // the new one loads.
        iv.setImageResource(R.drawable.empty_camera);
        UiUtil.fetchImageForImageView(mRrm, iv, photo, mThumbSize);
        // Set on every bind; the shared click listener reads it.
        iv.setTag(position);
        return iv;
    }
}
