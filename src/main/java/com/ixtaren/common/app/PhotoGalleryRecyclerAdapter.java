/*
 * Shows a grid of square photo cells, optionally followed by a loading footer, from a list of
 * Photo items. setPhotos wraps each photo in a PHOTO item and appends a LOADING_FOOTER item when
 * asked. The enum ordinal of each item serves as the view type, which onCreateViewHolder maps back
 * to a holder. Binding sizes the cell to photoSize, picks a placeholder colour, records the sized
 * URL in preloadedPhotos and loads the image through Glide. createSpanSizeLookup gives a
 * GridLayoutManager the column span for each position.
 */
package com.ixtaren.common.app;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.ixtaren.common.R;
import com.ixtaren.common.app.photo.PhotoFragment;
import com.ixtaren.lib.types.Photo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import adapter.BaseRecyclerAdapter;
import q5.j_2;
import util.HashUtils;
import util.PhotoUtils;

public class PhotoGalleryRecyclerAdapter extends BaseRecyclerAdapter<AdapterItem<PhotoGalleryRecyclerAdapter.PhotoGalleryViewType>, RecyclerView.ViewHolder> {

    private OnPhotoClickListener clickListener;
    /**
     * Maps a photo id to the URL and size last used to bind it. Rebinding the same id overwrites
     * its entry, and nothing here removes entries. The live map is exposed through
     * getPreloadedPhotos.
     */
    private Map<String, PhotoFragment.PreloadedPhotoDetails> preloadedPhotos = new HashMap<>();
    private Random random = new Random();
    /**
     * Copied in the constructor, so later changes to the caller's array have no effect. The array
     * must not be empty: nextInt(0) and % 0 both throw.
     */
    private int[] placeholderColors;
    /**
     * Stays 0 until setPhotoSize is called, and is used as both width and height of each cell.
     */
    private int photoSize;
    /**
     * Combined hash of the last photo list and footer flag that setPhotos accepted.
     */
    private int listHash = 0;
    private boolean shuffleColors = false;

    public PhotoGalleryRecyclerAdapter(Fragment fragment, int[] placeholderColors, boolean shuffleColors, OnPhotoClickListener clickListener) {
        super(fragment);
        this.placeholderColors = Arrays.copyOf(placeholderColors, placeholderColors.length);
        this.shuffleColors = shuffleColors;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PhotoViewHolder) {
            Photo photo = (Photo) ((PhotoGalleryItem) getItem(position)).getData();
            // With three colours and shuffle off, position 4 gets placeholderColors[4 % 3] =
            // placeholderColors[1]. With shuffle on, the colour is random, so a rebound cell can
            // change colour.
            int color = shuffleColors ? placeholderColors[random.nextInt(placeholderColors.length)] : placeholderColors[position % placeholderColors.length];
            ((PhotoViewHolder) holder).bind(getRequestManager(), photo, photoSize, color, preloadedPhotos, v -> onPhotoClicked(photo, position, v));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal from getItemViewType, so 0 yields PHOTO and 1 yields
        // LOADING_FOOTER.
        PhotoGalleryViewType photoViewType = PhotoGalleryViewType.values()[viewType];
        switch (photoViewType) {
            case PHOTO:
                return new PhotoViewHolder(getLayoutInflater(), parent);
            case LOADING_FOOTER: {
                return new SimpleViewHolder(getLayoutInflater(), R.layout.list_item_loading_footer, parent);
            }
            default:
                return null;
        }
    }

    public void setPhotos(List<Photo> items, boolean loadingFooterVisible) {
        // Only the two hashes are compared, not the elements, so any list and flag that give the
        // same combined hash skip the rebuild.
        int newHash = Arrays.hashCode(new int[]{HashUtils.hashList(items), HashUtils.hashBoolean(loadingFooterVisible)});
        if (newHash == listHash) {
            //do nothing as we know the items are already set
            return;
        }
        listHash = newHash;
        // The footer is added after every photo, so it always takes the last position.
        List newItems = new ArrayList<>();
        for (Photo photo : items) {
            newItems.add(new PhotoGalleryItem(PhotoGalleryViewType.PHOTO, photo));
        }
        if (loadingFooterVisible) {
            newItems.add(new PhotoGalleryItem(PhotoGalleryViewType.LOADING_FOOTER, null));
        }
        setItems(newItems);
    }

    private void onPhotoClicked(Photo photo, int position, View v) {
        clickListener.onPhotoClick(photo, position);
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal is the view type, so reordering PhotoGalleryViewType changes the ids that
        // onCreateViewHolder decodes.
        return getItem(position).getViewType().ordinal();
    }

    public Map<String, PhotoFragment.PreloadedPhotoDetails> getPreloadedPhotos() {
        return preloadedPhotos;
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public PhotoViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.list_item_photo_gallery, parent, false));
            imageView = itemView.findViewById(R.id.ivPhoto);
        }

        public void bind(RequestManager requestManager, Photo photo, int size, int placeholderColor, Map<String, PhotoFragment.PreloadedPhotoDetails> preloadedPhotos, View.OnClickListener listener) {
            // Width and height both take size, making every cell square.
            itemView.getLayoutParams().width = size;
            itemView.getLayoutParams().height = size;
            itemView.requestLayout();
            String photoUrl = PhotoUtils.getSizedUrl(photo, size);

            PhotoFragment.PreloadedPhotoDetails photoDetails = new PhotoFragment.PreloadedPhotoDetails(photoUrl, size, size);
            // The URL and size are recorded before the load starts, whether or not the load later
            // succeeds.
            preloadedPhotos.put(photo.getId(), photoDetails);

            // The request takes a ColorDrawable in the placeholder colour, IMMEDIATE priority, a
            // RequestListener and size twice, and then targets imageView.
            requestManager.load(photoUrl).Z(new ColorDrawable(placeholderColor)).priority(Priority.IMMEDIATE).diskCacheStrategy(DiskCacheStrategy.c).C0(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, j_2<Drawable> target, boolean isFirstResource) {
                    // Returning false leaves failure handling to Glide.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, j_2<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // After the first load succeeds, a second request for the same URL is built
                    // with the same disk cache setting and size twice. Returning false still lets
                    // the result be set on imageView.
                    requestManager.load(photoUrl).diskCacheStrategy(DiskCacheStrategy.c).J0(size, size);
                    return false;
                }
            }).X(size, size).into(imageView);
            // The click listener is set again on every bind, so the previous bind's photo and
            // position are replaced.
            itemView.setOnClickListener(listener);
        }
    }

    public GridLayoutManager.SpanSizeLookup createSpanSizeLookup(int loadingFooterSpanSize) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: in a three-column grid with loadingFooterSpanSize 3, each photo takes
                // one column and the footer fills a whole row.
                PhotoGalleryViewType viewType = getItem(position).getViewType();
                switch (viewType) {
                    case PHOTO:
                        return 1;
                    case LOADING_FOOTER:
                        return loadingFooterSpanSize;
                    default:
                        return 0;
                }
            }
        };
    }

    /**
     * Only later binds use the new size; cells already on screen keep their old size until they
     * are rebound.
     */
    public void setPhotoSize(int photoSize) {
        this.photoSize = photoSize;
    }

    /**
     * The declaration order fixes the view-type ids: PHOTO is 0 and LOADING_FOOTER is 1.
     */
    public enum PhotoGalleryViewType implements ViewTypeProvider {
        PHOTO, LOADING_FOOTER
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(Photo photo, int position);
    }
}
