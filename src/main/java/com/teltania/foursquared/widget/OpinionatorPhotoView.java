/*
 * Lets the user collect photos for the current prompt and upload them. The host passes picked
 * photos to addPhotos, and they appear in a horizontal strip. Tapping a thumbnail removes it, and
 * each change resizes the add button and reports to the change listener whether any photos remain.
 * Tapping the add button calls the listener's onSubmitted. submit sends one upload request per
 * distinct file path, each tagged with the last known location and the current prompt.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.PickedPhoto;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.util.ImageLoaderUtils;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.widget.BaseRecyclerAdapter;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.network.ApiClient;
import com.ixtaren.unifiedlogging.models.gen.Action;
import com.teltania.foursquared.R;
import com.teltania.foursquared.viewmodel.OpinionatorViewModel;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

public class OpinionatorPhotoView extends LinearLayout implements OpinionatorView {

    @BindView(R.id.rvPhotos)
    RecyclerView rvPhotos;

    @BindView(R.id.ivAddPhoto)
    ImageView ivAddPhoto;

    @BindView(R.id.tvDescription)
    TextView tvDescription;

    private OpinionatorViewModel viewModel;
    private PhotoAdapter photoAdapter;
    private OpinionatorView.ChangeListener changeListener;

    public OpinionatorPhotoView(final Context context) {
        this(context, null);
    }

    public OpinionatorPhotoView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpinionatorPhotoView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.opinionator_photo_view, this);
        ButterKnife.bind(this);

        // The adapter starts with an empty, mutable list because addPhotos appends directly into
        // getItems().
        photoAdapter = new PhotoAdapter(getContext());
        photoAdapter.setItems(new ArrayList<PickedPhoto>());
        rvPhotos.setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
        // Adds 4dp gaps between thumbnails.
        rvPhotos.addItemDecoration(new SpaceItemDecoration(DimensionUtil.dpToPx(4)));
        rvPhotos.setAdapter(photoAdapter);

        ivAddPhoto.setOnClickListener(this::onAddPhotoClicked);
        ImageLoaderUtils.tint(context, R.color.batman_blue, ivAddPhoto);
    }

    /**
     * Calls changeListener directly, so setChangeListener must have run before the button is
     * tapped.
     */
    void onAddPhotoClicked(final View view) {
        changeListener.onSubmitted();
    }

    /**
     * Only sets the description text. The photo list is kept across binds, and reset does not
     * clear it.
     */
    @Override
    public void bind(final OpinionatorViewModel viewModel) {
        this.viewModel = viewModel;
        this.setVisibility(View.VISIBLE);

        tvDescription.setText(viewModel.getCurrentPrompt().getOptionText());
    }

    public void reset() {
        this.setVisibility(View.GONE);
    }

    @Override
    public Action buildAction(final boolean isExit) {
        final String searchField = isExit ? "exit" : "skip";
        // The type is "attribute" while the adapter holds photos; otherwise it is "exit" or
        // "skip", depending on isExit. No count is passed here.
        return ActionFactory.Opinionator.promptAction(
                viewModel.getCurrentPrompt().getAttrName(),
                photoAdapter.isEmpty() ? searchField : "attribute",
                viewModel.getVenue().getId(),
                viewModel.getPromptResponse(),
                viewModel.getCurrentPromptIndex()
                );
    }

    @Override
    public void setChangeListener(final OpinionatorView.ChangeListener listener) {
        this.changeListener = listener;
    }

    @Override
    public void submit() {
        if (photoAdapter.getItems().size() > 0) {
            // The location is read once, so every upload in this batch carries the same one.
            // Deduplicating by path means picks with paths a, b and a produce two uploads.
            final FoursquareLocation location = LocationHistory.getLastKnownLocation();
            // Upload each picked photo once
            Observable.<PickedPhoto>from(photoAdapter.getItems())
                    .distinct(photo -> photo.getPath())
                    .map(photo -> buildUploadRequest(location, photo))
                    .subscribe(request -> ApiClient.getInstance().submit(request));
        }
    }

    ApiRequests.PhotoUploadRequest buildUploadRequest(final FoursquareLocation location, final PickedPhoto photo) {
        return new ApiRequests.PhotoUploadRequest(location, viewModel.getCurrentPrompt(), photo.getPath());
    }

    /**
     * Appends after the current last item and notifies only that range. For example, with 2 photos
     * shown, adding 3 inserts positions 2 to 4.
     */
    public void addPhotos(final List<PickedPhoto> photos) {
        final int startPosition = photoAdapter.getItems().size();
        photoAdapter.getItems().addAll(photos);
        photoAdapter.notifyItemRangeInserted(startPosition, photos.size());
        updateVisibility();
    }

    private void updateVisibility() {
        if (photoAdapter.getItems().size() > 0) {
            rvPhotos.setVisibility(View.VISIBLE);
            // With photos present, the add button becomes square because its width is set to its
            // height. With none, it stretches to the parent's width.
            ivAddPhoto.getLayoutParams().width = ivAddPhoto.getLayoutParams().height;
        } else {
            rvPhotos.setVisibility(GONE);
            ivAddPhoto.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        }
        if (changeListener != null) {
            changeListener.setChanged(photoAdapter.getItems().size() > 0);
        }
    }

    class PhotoAdapter extends BaseRecyclerAdapter<PickedPhoto, RecyclerView.ViewHolder> {
        public PhotoAdapter(final Context context) {
            super(context);
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final View v = getLayoutInflater().inflate(R.layout.opinionator_photo_view_holder, parent, false);
            return new PhotoViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            bindPhotoViewHolder((PhotoViewHolder) holder, position);
        }

        public void bindPhotoViewHolder(final PhotoViewHolder holder, final int position) {
            final PickedPhoto photo = getItem(position);
            Glide.with(getContext())
                    .load(photo.getPath())
                    .into(holder.ivPhoto);

            // The listener is set on every bind, so it captures the current holder. The position
            // is read at click time through getAdapterPosition, which keeps it correct after
            // earlier items are removed.
            holder.ivPhoto.setOnClickListener(view -> onPhotoClicked(holder, view));
        }

        void onPhotoClicked(final PhotoViewHolder holder, final View view) {
            // Removes the tapped item, then recomputes visibility and the changed state. Removing
            // the last photo hides the strip and reports false.
            photoAdapter.removeItem(holder.getAdapterPosition());
            updateVisibility();
        }
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivPhoto)
        ImageView ivPhoto;

        public PhotoViewHolder(final View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
