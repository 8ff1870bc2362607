/*
 * Binds list summaries from the base adapter's items into cards that show a name, an item count, a
 * cover photo and a type overlay, and forwards a card tap to a registered listener.
 * onCreateViewHolder and onBindViewHolder delegate to createTipListViewHolder and bindTipList,
 * which inflate and fill a TipListViewHolder whose views ButterKnife binds. Layouts, ids, plurals
 * and drawables come from the common library's R class.
 */
package com.teltania.foursquared.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtaren.common.R;
import com.ixtaren.common.widget.AspectRatioImageView;
import com.ixtaren.common.widget.BaseRecyclerAdapter;
import com.ixtaren.lib.types.TipList;

import java.util.List;

public class TipListsRecyclerAdapter extends BaseRecyclerAdapter {

    private TipListsRecyclerAdapter.TipListClickListener listener;

    public TipListsRecyclerAdapter(Context context) {
        super(context);
    }

    public void setListener(TipListClickListener listener) {
        this.listener = listener;
    }

    public TipListViewHolder createTipListViewHolder(ViewGroup parent, int viewType) {
        View v = getLayoutInflater().inflate(R.layout.tip_list_item, parent, false);
        return new TipListsRecyclerAdapter.TipListViewHolder(v);
    }

    /**
     * Every row hides the add button and the author line. A null item leaves the other views as
     * they were last bound.
     */
    public void bindTipList(TipListViewHolder viewHolder, int position) {
        viewHolder.ivAdd.setVisibility(View.GONE);
        viewHolder.tvAuthor.setVisibility(View.GONE);
        TipList item = (TipList) getItem(position);
        if (item != null) {
            viewHolder.tvName.setText(item.getName());
            int numItems = item.getListItems() != null ? item.getListItems().getCount() : 0;
            // The count is passed twice, once to choose the plural form and once as the format
            // argument; for example, 3 items pass 3 and 3.
            viewHolder.tvItems.setText(getContext().getResources().getQuantityString(R.plurals.list_view_item_items, numItems, numItems));

            // Cover precedence: the list's own photo, then the first of its photos, then the
            // placeholder drawable.
            if (item.getPhoto() != null) {
                Glide.with(getContext()).load(item.getPhoto())
                      .placeholder(R.drawable.venue_nophoto_bg_rounded)
                      .into(viewHolder.ivPhoto);
            } else if (item.getPhotos() != null && item.getPhotos().getCount() > 0) {
                List<com.ixtaren.lib.types.Photo> images = item.getPhotos().toList();
                Glide.with(getContext()).load(images.get(0))
                      .placeholder(R.drawable.venue_nophoto_bg_rounded)
                      .into(viewHolder.ivPhoto);
            } else {
                viewHolder.ivPhoto.setImageResource(R.drawable.venue_nophoto_bg_rounded);
            }

            viewHolder.ivOverlay.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.getType())) {
                if (item.getType().equals("todos")) {
                    viewHolder.ivOverlay.setBackgroundResource(R.drawable.bg_list_overlay_todo);
                    viewHolder.ivOverlay.setVisibility(View.VISIBLE);
                } else if (item.getType().equals("liked")) {
                    viewHolder.ivOverlay.setBackgroundResource(R.drawable.bg_list_overlay_like);
                    viewHolder.ivOverlay.setVisibility(View.VISIBLE);
                }
            }
            // The lambda captures this item, so a tap reports the list bound to the row at that
            // moment.
            viewHolder.containerView.setOnClickListener(v -> onTipListItemClick(item, v));
        }
    }

    /**
     * Clicks are dropped while no listener is set.
     */
    void onTipListItemClick(TipList tipList, View view) {
        if (listener != null) {
            listener.onTipListClick(tipList);
        }
    }

    public interface TipListClickListener {
        void onTipListClick(TipList tipList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTipListViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindTipList((TipListViewHolder)viewHolder, i);
    }

    /**
     * Non-static, so each holder keeps a reference to its enclosing adapter.
     */
    public class TipListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.containerView)
        View containerView;
        @BindView(R.id.ivPhoto)
        AspectRatioImageView ivPhoto;
        @BindView(R.id.ivOverlay)
        ImageView ivOverlay;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvItems)
        TextView tvItems;
        @BindView(R.id.tvAuthor)
        TextView tvAuthor;
        @BindView(R.id.ivAdd)
        ImageView ivAdd;

        public TipListViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

}
