/*
 * Shows the check-in history in a RecyclerView built from one flat list of FoursquareType items.
 * getItemViewType maps each item's class to an int type, onCreateViewHolder inflates a layout for
 * that type, and onBindViewHolder casts the item and holder back to fill in their views. Before
 * any of these switches runs, the code checks the no-location delegate's view type. Sticky headers
 * are not read from the item list but from a separate SparseArray keyed by position, so setItems
 * always replaces the list and that map together. The Listener reaches the filter bar and the
 * delegate, and venue rows get the HistoryVenueView.Callbacks.
 */
package com.teltania.foursquared.fragments.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.R;
import com.ixtaren.common.widget.BaseRecyclerAdapter;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.RecentVenues;
import com.teltania.foursquared.widget.HistoryVenueView;
import com.teltania.foursquared.widget.StickyHeaderAdapter;
import com.teltania.foursquared.widget.UserImageView;

import java.util.List;

class HistoryRecyclerAdapter extends BaseRecyclerAdapter<FoursquareType, RecyclerView.ViewHolder> implements StickyHeaderAdapter {

    /**
     * Given to every venue row on each bind, so a recycled HistoryVenueView always reports to this
     * adapter's owner.
     */
    private final HistoryVenueView.Callbacks venueCallbacks;
    /**
     * Holds, for each adapter position, the list header that should be pinned at that position. It
     * stays null until setItems runs, and until then getItemAt returns null.
     */
    private SparseArray<ListHeaderItem> itemsByPosition;
    private final Listener callbacks;
    /**
     * Created in the constructor and used by create, bind and type lookup. Its view type is
     * compared before the built-in switch in each of these.
     */
    HistoryNoLocationServiceAdapterDelegate noLocationDelegate;

    HistoryRecyclerAdapter(Context context, Listener callbacks, HistoryVenueView.Callbacks venueCallbacks) {
        super(context);
        this.callbacks = callbacks;
        this.venueCallbacks = venueCallbacks;

        // View type 4 is handled by the no-location-services delegate.
        noLocationDelegate = new HistoryNoLocationServiceAdapterDelegate(4);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        // The delegate check comes first, so its type wins over the switch. The switch has no case
        // for the delegate's type, so without this check that type would throw.
        if (noLocationDelegate.getViewType() == viewType) {

            holder = noLocationDelegate.createViewHolder(parent);

        } else {

            switch (viewType) {

                case 0: {
                    // The parent is passed so the layout params resolve, but attachToRoot is false
                    // because the RecyclerView attaches the row itself.
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_stats_header, parent, false);
                    holder = new HistoryHeaderViewHolder(view);
                    break;
                }

                case 1: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_venue_view, parent, false);
                    holder = new VenueHolder(view);
                    break;
                }
                case 2: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_list_header, parent, false);
                    holder = new ListHeaderHolder(view);
                    break;
                }

                case 3: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_filter_bar, parent, false);
                    holder = new HistoryFilterBarHolder(view);
                    break;
                }

                case 5: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_empty_view, parent, false);
                    holder = new HistoryEmptyHolder(view);
                    break;
                }
                case 6: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_placeholder, parent, false);
                    holder = new PlaceholderHolder(view);
                    break;
                }
                // A type number with no case fails fast. Any new type returned by getItemViewType
                // needs a matching case here and in onBindViewHolder.
                default:
                    throw new IllegalStateException("Unknown view type");
            }
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type is taken again from the item, which is the same lookup RecyclerView used to
        // create or reuse this holder. That keeps the holder and item casts below in agreement.
        int itemViewType = getItemViewType(position);

        if (noLocationDelegate.getViewType() == itemViewType) {

            noLocationDelegate.bindViewHolder(getItems(), position, holder, callbacks);

        } else {

            switch (itemViewType) {

                case 0: {
                    HistoryHeaderViewHolder vh = (HistoryHeaderViewHolder) holder;

                    // The cast holds because getItemViewType returns 0 only for a
                    // HistoryHeaderItem.
                    HistoryHeaderItem item = (HistoryHeaderItem) getItem(position);

                    vh.uivUser.setUser(item.getUser());
                    // String.valueOf turns the count into text, because TextView.setText(int)
                    // would treat a bare number as a string resource id.
                    vh.tvLabel1.setText(String.valueOf(item.getFirstCount()));

                    vh.tvLabel1.setVisibility(View.VISIBLE);
                    vh.tvDescription1.setVisibility(View.VISIBLE);
                    vh.tvLabel2.setText(String.valueOf(item.getSecondCount()));
                    vh.tvLabel2.setVisibility(View.VISIBLE);
                    vh.tvDescription2.setVisibility(View.VISIBLE);
                    break;
                }

                case 1: {
                    VenueHolder vh = (VenueHolder) holder;
                    vh.bindVenue((CheckinHistoryItem) getItem(position));
                    // The callbacks are set again on every bind because the view may have been
                    // recycled from another position.
                    vh.bindCallbacks(venueCallbacks);
                    break;
                }
                case 2: {
                    ((ListHeaderHolder) holder).bindHeader((ListHeaderItem) getItem(position));
                    break;
                }
                case 3: {
                    HistoryFilterBarHolder vh = (HistoryFilterBarHolder) holder;
                    FilterItem item = (FilterItem) getItem(position);

                    // The context is passed so the holder can resolve its labels, and the Listener
                    // is wired to the filter's click.
                    vh.bindFilter(getContext(), item, callbacks);
                    break;
                }
                case 5: {
                    HistoryEmptyHolder vh = (HistoryEmptyHolder) holder;

                    EmptyStateItem item = (EmptyStateItem) getItem(position);

                    // The location-services button is always hidden for this empty-state row.
                    vh.btnLocServices.setVisibility(View.GONE);

                    // When RecentVenues is present, its empty-state title, body and call-to-action
                    // fill the three texts. When it is absent, those three texts are hidden.
                    if (item.getRecentVenues() != null) {
                        vh.tvEmptyHistoryHeader.setText(item.getRecentVenues().getEmptyStateTitle());
                        vh.tvEmptyHistoryBody.setText(item.getRecentVenues().getEmptyStateBody());
                        vh.tvEmptyHistoryPrompt.setText(item.getRecentVenues().getEmptyStateCta());
                        vh.tvEmptyHistoryHeader.setVisibility(View.VISIBLE);
                        vh.tvEmptyHistoryBody.setVisibility(View.VISIBLE);
                        vh.tvEmptyHistoryPrompt.setVisibility(View.VISIBLE);
                        vh.ivEmptyHistoryCard.setVisibility(View.VISIBLE);
                    } else {
                        vh.tvEmptyHistoryHeader.setVisibility(View.GONE);
                        vh.tvEmptyHistoryBody.setVisibility(View.GONE);
                        vh.tvEmptyHistoryPrompt.setVisibility(View.GONE);
                    }
                    break;
                }

                // Spacer rows need no data. The inflated placeholder layout is shown as it is.
                case 6:
                    break;

                default:
                    throw new IllegalStateException("Unknown view type");
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        FoursquareType item = getItem(position);

        int viewType;

        // The checks run in order and the first match wins. The delegate is asked only after
        // EmptyStateItem and before SpacerItem, so an item that matches both is given to the
        // delegate.
        if (item instanceof CheckinHistoryItem) {

            viewType = 1;

        } else if (item instanceof ListHeaderItem) {

            viewType = 2;

        } else if (item instanceof FilterItem) {

            viewType = 3;

        } else if (item instanceof HistoryHeaderItem) {

            viewType = 0;

        } else if (item instanceof EmptyStateItem) {

            viewType = 5;

        } else if (noLocationDelegate.matchesType(item)) {

            viewType = noLocationDelegate.getViewType();

        } else if (item instanceof SpacerItem) {

            viewType = 6;

        } else {

            // Any item class that no branch claims throws here, and that exception reaches every
            // caller, including isStickyHeader and clearHeaderCount.
            throw new IllegalArgumentException("Unknown view type: " + item);

        }

        return viewType;
    }

    @Override
    public boolean isStickyHeader(int position) {
        // Only list-header rows, type 2, count as sticky headers.
        return 2 == getItemViewType(position);
    }

    @Override
    public void bindStickyHeader(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other class are ignored. The header text comes from itemsByPosition for
        // the given position, not from the row's own item, so the pinned header shows the section
        // that position falls in. A position with no entry hides the header view.
        if (holder instanceof ListHeaderHolder) {
            ListHeaderHolder listHeaderHolder = (ListHeaderHolder) holder;
            ListHeaderItem item = getItemAt(position);
            if (item != null) {
                listHeaderHolder.bindHeader(item);
                listHeaderHolder.itemView.setVisibility(View.VISIBLE);
            } else {
                listHeaderHolder.itemView.setVisibility(View.GONE);
            }
        }
    }

    public void setItems(HistoryData data) {
        // The list and the header map are swapped together, so positions in the map line up with
        // the new items.
        super.replaceAll(data.items);
        this.itemsByPosition = data.itemsByPosition;
    }

    public void setItems(List<FoursquareType> items, SparseArray<ListHeaderItem> itemsByPosition) {
        super.replaceAll(items);
        this.itemsByPosition = itemsByPosition;
    }

    /**
     * Decrements the second count of the stats header, if the first row is the header.
     */
    public void clearHeaderCount() {
        // The header item is changed in place, then only row 0 is rebound. For example, a second
        // count of 3 becomes 2 and notifyItemChanged(0) redraws just that row.
        if (getItemViewType(0) == 0){
            HistoryHeaderItem item = (HistoryHeaderItem) getItem(0);
            item.setSecondCount(item.getSecondCount()-1);
            notifyItemChanged(0);
        }
    }

    public ListHeaderItem getItemAt(int position) {
        // Positions outside 0 to getItemCount()-1, or a map that is not yet set, give null. For
        // example, position -1, or a position equal to the item count, returns null.
        // SparseArray.get also returns null for a position with no header.
        if (position >= 0 && position < getItemCount() && itemsByPosition != null) {
            return itemsByPosition.get(position);
        }
        return null;
    }

    public static class ListHeaderHolder extends RecyclerView.ViewHolder {

        public ListHeaderHolder(View itemView) {
            super(itemView);
        }

        /**
         * The title is only written when it is non-null. A null title leaves whatever text the
         * view had before.
         */
        public void bindHeader(ListHeaderItem item) {
            if (item.getTitle() != null) {
                TextView tvTitle = (TextView) itemView.findViewById(R.id.tvListHeaderTitle);
                tvTitle.setText(item.getTitle());
            }
        }
    }

    private class VenueHolder extends RecyclerView.ViewHolder {
        HistoryVenueView venueView;

        public VenueHolder(View view) {
            super(view);
            // The root of history_venue_view must itself be a HistoryVenueView, or this cast
            // throws when the holder is created.
            this.venueView = (HistoryVenueView) view;
        }

        public void bindVenue(CheckinHistoryItem item) {
            if (venueView != null) {
                venueView.setModel(item);
            }
        }

        public void bindCallbacks(HistoryVenueView.Callbacks venueCallbacks) {
            if (venueView != null) {
                venueView.setCallbacks(venueCallbacks);
            }
        }
    }

    /**
     * Each field is filled by ButterKnife.bind in the constructor, through the generated
     * HistoryHeaderViewHolder ViewBinder.
     */
    static class HistoryHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.uivUser)
        UserImageView uivUser;

        @BindView(R.id.tvLabel1)
        TextView tvLabel1;

        @BindView(R.id.tvDescription1)
        TextView tvDescription1;

        @BindView(R.id.tvLabel2)
        TextView tvLabel2;

        @BindView(R.id.tvDescription2)
        TextView tvDescription2;


        HistoryHeaderViewHolder(View itemView) {
            super(itemView);
            // Binding has to happen here, before onBindViewHolder reads any of the annotated
            // fields.
            ButterKnife.bind(this, itemView);
        }
    }

    static class HistoryFilterBarHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.tvUnratedFilter)
        TextView tvUnratedFilter;

        @BindView(R.id.tvUnratedLabel)
        TextView tvUnratedLabel;

        public HistoryFilterBarHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindFilter(Context context, FilterItem model, Listener listener) {

            // Filter type 0 and type 1 each get their own button and label text. Any other value
            // leaves both texts as they were, but still attaches the click listener.
            if (model.getFilterType() == 0) {
                tvUnratedFilter.setText(context.getString(R.string.hf_button_show_all_text));
                tvUnratedLabel.setText(context.getString(R.string.hf_button_view_unrated));
            } else if (model.getFilterType() == 1) {
                tvUnratedFilter.setText(context.getString(R.string.hf_button_show_unrated_text));
                tvUnratedLabel.setText(context.getString(R.string.hf_button_view_all));
            }

            // Each bind replaces the click listener, so a tap always calls onPrimaryAction on the
            // listener from the latest bind.
            tvUnratedFilter.setOnClickListener(v -> listener.onPrimaryAction());
        }
    }

    static class HistoryEmptyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivEmptyHistoryCard)
        ImageView ivEmptyHistoryCard;

        @BindView(R.id.tvEmptyHistoryHeader)
        TextView tvEmptyHistoryHeader;

        @BindView(R.id.tvEmptyHistoryBody)
        TextView tvEmptyHistoryBody;

        @BindView(R.id.tvEmptyHistoryPrompt)
        TextView tvEmptyHistoryPrompt;

        @BindView(R.id.btnLocServices)
        Button btnLocServices;

        HistoryEmptyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Backs SpacerItem rows with the list_placeholder layout and binds nothing.
     */
    static class PlaceholderHolder extends RecyclerView.ViewHolder {

        public PlaceholderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A marker type with no data. The factory below returns a new instance on each call.
     */
    public static class LoadingItem implements FoursquareType {}

    public static HistoryRecyclerAdapter.LoadingItem createLoadingItem() {
        return new HistoryRecyclerAdapter.LoadingItem();
    }

    /**
     * Another marker type with no fields. createHeaderItem returns a new one each time.
     */
    public static class HeaderItem implements FoursquareType {}


    public static HistoryRecyclerAdapter.HeaderItem createHeaderItem() {
        return new HistoryRecyclerAdapter.HeaderItem();
    }

    public static class SpacerItem implements FoursquareType {}

    /**
     * Carries the RecentVenues whose empty-state strings fill the type 5 row. A null RecentVenues
     * is allowed and hides those texts.
     */
    public static class EmptyStateItem implements FoursquareType {
        private RecentVenues recentVenues;

        public EmptyStateItem(RecentVenues venues) {
            this.recentVenues = venues;
        }

        public RecentVenues getRecentVenues() {
            return recentVenues;
        }
    }

    /**
     * A tap on the filter bar calls onPrimaryAction. The whole listener is also handed to the
     * no-location delegate when it binds.
     */
    public interface Listener {
        void onPrimaryAction();

        void onSecondaryAction();

        void onTertiaryAction();
    }
}
