/*
 * Shows a dialog list of a clickable header row followed by tip lists, each with a checkbox icon.
 * getItemViewType tells the two kinds apart by whether an item is a HeaderItem, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills that layout and wires
 * the click handlers. Clicks are not handled here: the header and each tip-list row forward to the
 * EditListListener given to the constructor, and a row passes its position, its TipList and the
 * checked flag it was built with.
 */
package com.teltania.foursquared.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtaren.common.R;
import com.ixtaren.common.util.ImageLoaderUtils;
import com.ixtaren.common.widget.AspectRatioImageView;
import com.ixtaren.common.widget.BaseRecyclerAdapter;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.TipList;

public class EditListDialogAdapter extends BaseRecyclerAdapter<FoursquareType, RecyclerView.ViewHolder> {

    /**
     * View type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder; any
     * other code makes onCreateViewHolder throw.
     */
    private static final int VIEW_HEADER = 0;
    private static final int VIEW_ITEM = 1;

    public interface EditListListener {
        void onHeaderClick();
        void onTipListClick(int pos, TipList tipList, boolean checked);
    }

    /**
     * Marker item with no data; putting one in the list makes that position render as the header
     * row.
     */
    public static class HeaderItem implements FoursquareType { }

    /**
     * Row model that pairs a TipList with whether it shows as checked. Both fields are final, so
     * showing a changed checked state takes a new TipListItem in the list.
     */
    public static class TipListItem implements FoursquareType {
        final TipList tipList;
        final boolean checked;

        public TipListItem(TipList tipList, boolean checked) {
            this.tipList = tipList;
            this.checked = checked;
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.vHeader) View vHeader;
        @BindView(R.id.ivIcon) ImageView ivIcon;

        HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class TipListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.vwParent) View vwParent;
        @BindView(R.id.ivPhoto) AspectRatioImageView ivPhoto;
        @BindView(R.id.txtName) TextView txtName;
        @BindView(R.id.txtAuthor) TextView txtAuthor;
        @BindView(R.id.txtItems) TextView txtItems;
        @BindView(R.id.ivAdd) ImageView ivAdd;

        TipListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives every header and row click; the click methods call it with no null check, so a null
     * listener fails on the first click.
     */
    private final EditListDialogAdapter.EditListListener listener;

    public EditListDialogAdapter(Context context, EditListListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        switch (viewType) {
            case VIEW_ITEM:
                View itemView = getLayoutInflater().inflate(R.layout.list_item_tip_list, parent, false);
                vh = new TipListViewHolder(itemView);
                break;
            case VIEW_HEADER:
                View headerView = getLayoutInflater().inflate(R.layout.section_header_edit_list_dialog, parent, false);
                vh = new HeaderViewHolder(headerView);
                break;
            default:
                throw new IllegalStateException("Unknown view type");
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FoursquareType object = getItem(position);
        // The cast to TipListItem relies on getItemViewType, which binds any item that is not a
        // HeaderItem as a row, so the list may hold only these two kinds.
        switch (getItemViewType(position)) {
            case VIEW_HEADER:
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                headerHolder.vHeader.setOnClickListener(view -> onHeaderClick(view));

                Drawable icon = getContext().getResources().getDrawable(R.drawable.ic_plus);

                ImageLoaderUtils.tintDrawable(getContext().getResources().getColor(R.color.foursquare_blue), icon);

                headerHolder.ivIcon.setImageDrawable(icon);

                break;
            case VIEW_ITEM:
                TipListViewHolder tlHolder = (TipListViewHolder) holder;

                final TipListItem tipListItem = (TipListItem) object;
                final TipList tipList = tipListItem.tipList;

                tlHolder.txtName.setText(tipList.getName());

                // Rows in this dialog never show an author, so the author view is hidden on every
                // bind.
                tlHolder.txtAuthor.setVisibility(View.GONE);

                // A TipList without list items counts as 0. The count both picks the plural form
                // and fills the format argument: for 3 items, the quantity string for 3 is used
                // with 3 written into it.
                int items = 0;
                if (tipList.getListItems() != null) {
                    items = tipList.getListItems().getCount();
                }

                tlHolder.txtItems.setText(context.getResources()
                        .getQuantityString(R.plurals.tip_list_num_activities, items, items));

                // The checkbox icon follows tipListItem.checked, and ivAdd is made visible again
                // on each bind.
                int addIcon = tipListItem.checked ? R.drawable.ic_checkbox_checked
                        : R.drawable.ic_checkbox_unchecked;

                tlHolder.ivAdd.setImageDrawable(context.getResources().getDrawable(addIcon));
                tlHolder.ivAdd.setVisibility(View.VISIBLE);

                // The photo loads asynchronously into ivPhoto, and the rounded no-photo background
                // shows until it arrives.
                Glide.with(context)
                        .load(tipList.getPhoto())
                        .placeholder(R.drawable.venue_nophoto_bg_rounded)
                        .into(tlHolder.ivPhoto);

                // The lambda captures this bind's position and item, so the listener gets those
                // values rather than a lookup made at click time.
                tlHolder.vwParent.setOnClickListener(view ->
                    onTipListClick(position, tipList, tipListItem, view));

                break;
        }

    }

    void onHeaderClick(View view) {
        listener.onHeaderClick();
    }

    void onTipListClick(int pos, TipList tipList, TipListItem item, View view) {
        listener.onTipListClick(pos, tipList, item.checked);
    }

    /**
     * Decides by type alone: only HeaderItem instances become VIEW_HEADER, and every other item
     * becomes VIEW_ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof HeaderItem ? VIEW_HEADER : VIEW_ITEM;
    }

}
