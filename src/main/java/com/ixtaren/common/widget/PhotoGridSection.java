/*
 * Binds a photo list to image cells for a three-column grid, loads each photo with Glide and
 * reports every bind to the impression listener. setPhotos swaps the list and notifies the grid.
 * getCount treats a missing list as empty, so getItem is only reached once photos are set.
 */
package com.ixtaren.common.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixtaren.common.R;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Photo;

/**
 * Photos as square cells of a grid, three to a row. Each cell that is shown is reported to the
 * impression listener with its position.
 */
public class PhotoGridSection extends BaseAdapter {

    public interface ImpressionListener {
        void onImpression(int position);
    }

    private static final int NUM_COLUMNS = 3;

    private final Context context;
    private final ImpressionListener impressionListener;
    private Group<Photo> photos;

    public PhotoGridSection(Context context, ImpressionListener impressionListener) {
        this.context = context;
        this.impressionListener = impressionListener;
    }

    public void setPhotos(Group<Photo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public int getNumColumns() {
        return NUM_COLUMNS;
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Photo getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes every recycled view was made by this method.
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            // Cell height is a third of the parent's width; for example, 1080 px gives 360. Before
            // layout the parent is 0 wide, so the screen width is used instead. Only new cells are
            // sized, so a recycled cell keeps its first height.
            int size = parent.getWidth() > 0 ? parent.getWidth() / NUM_COLUMNS
                    : context.getResources().getDisplayMetrics().widthPixels / NUM_COLUMNS;
            cell = new ImageView(context);
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        }
        // Glide replaces any earlier request on a recycled cell, so an old photo doesn't land in
        // it; the placeholder colour shows until this one loads.
        Glide.with(context)
                .load(getItem(position))
                .placeholder(R.color.batman_medium_grey)
                .centerCrop()
                .into(cell);
        // The impression is reported on every bind, so one position can be reported again when it
        // scrolls back into view.
        if (impressionListener != null) {
            impressionListener.onImpression(position);
        }
        return cell;
    }
}
