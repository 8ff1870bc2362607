/*
 * Shows explore pivots as square panels with an image and text, and reports a tap with the panel's
 * position and pivot. The constructor stores the caller's list itself, and getItemCount and each
 * bind read that list directly. Each bound view carries its position and pivot as view tags, and
 * one shared click listener reads them back instead of each row having its own listener.
 */
package com.teltania.foursquared.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtaren.common.R;
import com.ixtaren.common.util.image.PlaceholderTransformation;
import com.ixtaren.common.util.image.RoundedCornersTransformation;
import com.ixtaren.lib.types.BrowseExplorePivot;
import com.teltania.foursquared.App;

import java.util.List;

public class ExplorePivotPanelRecyclerAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List<BrowseExplorePivot> pivots;
    private final OnPivotClickListener listener;

    /**
     * Both transformations are static, built once when the class is first used from
     * App.getInstance(), and shared by every instance of this adapter.
     */
    private final static RoundedCornersTransformation roundedTransform = new RoundedCornersTransformation(App.getInstance(), 4);
    private final static PlaceholderTransformation placeholderTransform = new PlaceholderTransformation(App.getInstance(), R.drawable.white_selector);

    /**
     * Depends on bindPanelViewHolder having set both tags. The position tag is unboxed to int, so
     * a view without it would throw on click.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag(R.id.ii_position);
            BrowseExplorePivot pivot = (BrowseExplorePivot) v.getTag(R.id.ii_object);
            listener.onPivotClick(position, pivot);
        }
    };

    public static class PanelViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivPanelImage) ImageView ivPanelImage;
        @BindView(R.id.tvPanelText) TextView tvPanelText;

        public PanelViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnPivotClickListener {
        void onPivotClick(int position, BrowseExplorePivot pivot);
    }

    public ExplorePivotPanelRecyclerAdapter(Context c, List<BrowseExplorePivot> pivots, OnPivotClickListener listener) {
        context = c;
        this.pivots = pivots;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPanelViewHolder(parent, viewType);
    }

    public PanelViewHolder createPanelViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_square, parent, false);
        return new PanelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPanelViewHolder((PanelViewHolder)holder, position);
    }

    public void bindPanelViewHolder(PanelViewHolder holder, int position) {
        BrowseExplorePivot item = pivots.get(position);

        // The grey color shows while the image loads, and the two transformations apply in the
        // order they are listed.
        Glide.with(context)
            .load(item.getPivotImage())
            .placeholder(R.color.batman_medium_grey)
            .centerCrop()
            .bitmapTransform(placeholderTransform, roundedTransform)
            .into(holder.ivPanelImage);

        holder.tvPanelText.setText(item.getText());

        // Stores getAdapterPosition() rather than the position argument, and this is the value the
        // click listener later reports.
        holder.itemView.setTag(R.id.ii_position, holder.getAdapterPosition());
        holder.itemView.setTag(R.id.ii_object, item);
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly.
        return pivots.size();
    }
}
