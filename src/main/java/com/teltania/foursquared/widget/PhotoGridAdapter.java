package com.teltania.foursquared.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixtaren.common.R;
import com.ixtaren.lib.types.GalleryPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * Square thumbnails of photos on the device or on the server, for a grid of a fixed number of
 * columns that fill the screen's width. Each cell is a FrameLayout holding the image, so callers
 * can lay badges over it.
 */
public class PhotoGridAdapter<T extends GalleryPhoto> extends BaseAdapter {

    private static final int COLUMN_COUNT = 3;

    private final Context context;
    private final int itemSize;
    private List<T> photos = new ArrayList<>();

    public PhotoGridAdapter(Context context) {
        this.context = context;
        this.itemSize = context.getResources().getDisplayMetrics().widthPixels / COLUMN_COUNT;
    }

    public Context getContext() {
        return context;
    }

    public int getColumnCount() {
        return COLUMN_COUNT;
    }

    /**
     * The width and height of a cell, in pixels.
     */
    public int getItemSize() {
        return itemSize;
    }

    public List<T> getPhotos() {
        return photos;
    }

    /**
     * Shows the given photos instead of those shown so far; null shows none.
     */
    public void setPhotos(List<T> photos) {
        this.photos = photos != null ? photos : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public T getPhoto(int position) {
        return photos.get(position);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return getPhoto(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are made fresh, since callers may have added badges to a recycled one.
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(itemSize, itemSize));

        T photo = getPhoto(position);
        if (photo.getUri() != null) {
            Glide.with(context)
                    .load(photo.getUri())
                    .placeholder(R.drawable.photo_placeholder)
                    .centerCrop()
                    .into(image);
        }
        return cell;
    }
}
