package com.ixtaren.common.app;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixtaren.common.R;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.widget.BaseRecyclerAdapter;
import com.ixtaren.lib.types.Photo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The photo gallery's cells: one square cell per photo at the item width, and a loading row at the
 * end while more pages remain. A cell shows its placeholder colour (the colours cycle by position)
 * until its photo has loaded, and keeps the sized URL it asked for as the photo's preloaded
 * details, which the photo screen shows while its larger image loads.
 */
public class ListIconListeners extends BaseRecyclerAdapter<SavedFilterLongClickListeners, RecyclerView.ViewHolder> {

    public enum ItemType implements ViewTypeProvider {
        PHOTO, LOADING_FOOTER
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(Photo photo, int position);
    }

    private final int[] placeholderColors;
    private final OnPhotoClickListener clickListener;
    private final Map<Photo, PhotoFragment.PreloadedPhotoDetails> preloadedDetails = new HashMap<>();
    private int itemWidth;

    public ListIconListeners(Context context, int[] placeholderColors, OnPhotoClickListener clickListener) {
        super(context);
        this.placeholderColors = placeholderColors;
        this.clickListener = clickListener;
    }

    /**
     * Replaces the rows without telling the list: the gallery reports each change itself.
     */
    public void setPhotos(List<Photo> photos, boolean loadingFooterVisible) {
        List<SavedFilterLongClickListeners> newItems = new ArrayList<>();
        for (Photo photo : photos) {
            newItems.add(new SavedFilterLongClickListeners(ItemType.PHOTO, photo));
        }
        if (loadingFooterVisible) {
            newItems.add(new SavedFilterLongClickListeners(ItemType.LOADING_FOOTER, null));
        }
        items = newItems;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public Map<Photo, PhotoFragment.PreloadedPhotoDetails> getPreloadedDetails() {
        return preloadedDetails;
    }

    /**
     * A photo takes one span and the loading row the whole row of spanCount.
     */
    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup(final int spanCount) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getItem(position).getType() == ItemType.LOADING_FOOTER ? spanCount : 1;
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType().ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (ItemType.values()[viewType] == ItemType.LOADING_FOOTER) {
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.list_item_loading_footer, parent, false)) {
            };
        }
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemWidth));
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Photo photo = getItem(position).getPhoto();
        if (photo == null) {
            return;
        }
        ImageView imageView = (ImageView) holder.itemView;
        imageView.getLayoutParams().width = itemWidth;
        imageView.getLayoutParams().height = itemWidth;
        imageView.requestLayout();
        String url = DimensionUtil.getSizedUrl(photo, itemWidth, itemWidth);
        preloadedDetails.put(photo, new PhotoFragment.PreloadedPhotoDetails(url, itemWidth, itemWidth));
        int color = placeholderColors[position % placeholderColors.length];
        Glide.with(context).load(url).placeholder(new ColorDrawable(color)).into(imageView);
        imageView.setOnClickListener(v -> clickListener.onPhotoClick(photo, position));
    }
}
