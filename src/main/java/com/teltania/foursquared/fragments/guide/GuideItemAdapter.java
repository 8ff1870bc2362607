/*
 * Shows a guide as RecyclerView rows picked by each item's class: a TipList becomes the header
 * row, each Share a tip row, and a GuideEmptyItem a placeholder. getItemViewType maps the item to
 * type 0, 1 or 2, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * casts item and holder back to fill them. setItems supplies the rows, the list id and the
 * editable flag.
 */
package com.teltania.foursquared.fragments.guide;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.common.widget.BaseListAdapter;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.TipList;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.TipViewConfigBuilder;

import java.util.List;

class GuideItemAdapter extends BaseListAdapter<FoursquareType, RecyclerView.ViewHolder> {
    final GuideItemCallback itemListener;
    String listId;

    private final GuideItemListener headerListener;
    /**
     * Shared by every tip row: author, timestamp and list count stay hidden, setItems sets the
     * editable flag, and each bind sets the index before build.
     */
    private final TipViewConfigBuilder viewConfig = new TipViewConfigBuilder().setShowsAuthor(false).setShowsTimestamp(false).setShowsListCount(false);

    GuideItemAdapter(Context context, GuideItemListener headerListener, GuideItemCallback itemListener) {
        super(context);
        this.headerListener = headerListener;
        this.itemListener = itemListener;
    }

    // View types: 0 = list header, 1 = tip, 2 = empty placeholder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        switch (type) {
            case 0: {
                final View v = getLayoutInflater()
                        .inflate(R.layout.list_item_guide_header, viewGroup, false);
                return new GuideItemAdapter$HeaderViewHolder(v);
            }
            case 1: {
                final View v = getLayoutInflater()
                        .inflate(R.layout.list_item_venue_tip, viewGroup, false);
                return new GuideItemAdapter$ShareItemHolder(v);
            }
            case 2: {
                final View v = getLayoutInflater().inflate(R.layout.view_guide_empty, viewGroup, false);
                return new GuideItemAdapter$EmptyViewHolder(v);
            }
            default:
                // Reached only for a type that getItemViewType never returns.
                throw new IllegalStateException("Unknown view type");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        final FoursquareType item = getItem(position);
        // The casts below hold because getItemViewType picked the type from this same item's
        // class.
        switch (getItemViewType(position)) {
            case 0: {
                final GuideItemAdapter$HeaderViewHolder holder = (GuideItemAdapter$HeaderViewHolder) vh;
                final TipList tipList = (TipList) item;
                holder.ghvHeader.bind(tipList, headerListener);
                break;
            }
            case 1: {
                final GuideItemAdapter$ShareItemHolder holder = (GuideItemAdapter$ShareItemHolder) vh;
                final Share tip = (Share) item;
                // Shows the share's index counted from 1, so getIndex 0 displays as 1; a getIndex
                // below 0 gives 0 or less and sets -1 instead. The index is set on every bind
                // because the builder is shared and would otherwise keep the previous row's value.
                final int index = tip.getIndex() + 1;
                if (index > 0) {
                    viewConfig.setIndex(index);
                } else {
                    viewConfig.setIndex(-1);
                }
                holder.vtvItem.setViewConfig(viewConfig.build());
                holder.vtvItem.bind(tip, new ShareItemClickListener(this, holder));
                break;
            }
            case 2: {
                final GuideItemAdapter$EmptyViewHolder holder = (GuideItemAdapter$EmptyViewHolder) vh;
                final GuideEmptyItem emptyItem = (GuideEmptyItem) item;
                holder.tvTitle.setText(emptyItem.title);
                break;
            }
            default:
                throw new IllegalStateException("Unknown view type");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any item of another class throws, so the list may contain only these three kinds.
        final FoursquareType type = getItem(position);
        if (type instanceof TipList) {
            return 0;
        } else if (type instanceof Share) {
            return 1;
        } else if (type instanceof GuideEmptyItem) {
            return 2;
        } else {
            throw new IllegalArgumentException("Unknown view type");
        }
    }

    /**
     * The editable flag goes into the shared config before setData, so it is in place when rows
     * from the new data are bound.
     */
    void setItems(List<FoursquareType> items, String listId, boolean isListEditable) {
        viewConfig.setEditable(isListEditable);
        this.listId = listId;
        setData(items);
    }
}
