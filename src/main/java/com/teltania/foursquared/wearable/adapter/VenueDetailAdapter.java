/*
 * Feeds a RecyclerView with one venue's detail page: a leading empty row, a header with rating,
 * name, category, price, distance, address and hours, a row of pin, save and open actions, one row
 * per tippet, and a footer with a tip count and a call button. setVenue stores the venue and its
 * first tippet group, then refreshes everything. getItemCount and getItemViewType derive each
 * row's kind from its position alone, and onBindViewHolder dispatches on the holder's class. Taps
 * on the empty row, the action icons and the phone icon go to the VenueActionListener, which may
 * be null.
 */
package com.teltania.foursquared.wearable.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.support.wearable.view.CircledImageView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Entity;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.Tippet;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.wear.support.BaseWearAdapter;
import com.teltania.foursquared.R;
import com.teltania.foursquared.wearable.util.DistanceFormatter;
import com.teltania.foursquared.wearable.view.SquircleImageView;

import java.util.ArrayList;
import java.util.List;

public class VenueDetailAdapter
        extends BaseWearAdapter<Tip.Justification, RecyclerView.ViewHolder> {
    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder; the values
     * only need to be distinct.
     */
    private static final int VIEW_TYPE_EMPTY = 0;
    private static final int VIEW_TYPE_VENUE_HEADER = 1;
    private static final int VIEW_TYPE_ACTIONS = 2;
    private static final int VIEW_TYPE_TEXT_TIP = 3;
    private static final int VIEW_TYPE_FOOTER = 4;
    /**
     * Receiver for every tap; each call site checks it for null, so a null listener makes taps do
     * nothing.
     */
    final VenueActionListener listener;
    /**
     * Read by the header and footer binders without a null check, so setVenue has to be called
     * before those rows are bound.
     */
    private Venue venue;
    /**
     * Starts empty so getItemCount works before any venue is set.
     */
    private List<Tippet> tippets = new ArrayList<>();

    public VenueDetailAdapter(Context context, VenueActionListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;

        // Only a venue with at least one tippet group replaces the list; otherwise tippets keeps
        // whatever it held before.
        if (this.venue.getTippets() != null
                && this.venue.getTippets().getGroups() != null
                && (this.venue.getTippets().getGroups().size() > 0)) {
            // Use the tippets of the first group
            tippets = this.venue.getTippets().getGroups().get(0);
        }

        // Rebinds every row, because the header and footer depend on the venue and the row count
        // depends on the tippets.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Four fixed rows plus one per tippet; with two tippets the count is 6, laid out as empty
        // 0, header 1, actions 2, tips 3 and 4, footer 5.
        return 4 /* Empty, Header, Actions, Footer */ + tippets.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;

        // Each layout is inflated without attaching to the parent, because the RecyclerView
        // attaches rows itself.
        switch (viewType) {
            case VIEW_TYPE_EMPTY:
                // The empty row inflates through the parent's context, while the other rows use
                // the inflater supplied by the base adapter.
                View empty = LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate(R.layout.list_item_empty, viewGroup, false);
                holder = new EmptyViewHolder(empty);
                break;
            case VIEW_TYPE_ACTIONS:
                View actions = getLayoutInflater().inflate(R.layout.list_item_venue_actions, viewGroup, false);
                holder = new ActionViewHolder(actions);
                break;
            case VIEW_TYPE_VENUE_HEADER:
                View venueHeader = getLayoutInflater().inflate(R.layout.list_item_venue_details, viewGroup, false);
                holder = new VenueHeaderViewHolder(venueHeader);
                break;
            case VIEW_TYPE_TEXT_TIP:
                View textTip = getLayoutInflater().inflate(R.layout.list_item_venue_tip, viewGroup, false);
                holder = new TippetViewHolder(textTip);
                break;
            case VIEW_TYPE_FOOTER:
                View footer = getLayoutInflater().inflate(R.layout.list_item_venue_footer, viewGroup, false);
                holder = new FooterViewHolder(footer);
                break;
            // A type id that getItemViewType never produces yields a null holder.
            default:
                holder = null;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatches on the holder's class rather than on the position; only tip rows use the
        // position, to pick their tippet.
        if (viewHolder instanceof EmptyViewHolder) {
            bindEmptyViewHolder((EmptyViewHolder) viewHolder);
        } else if (viewHolder instanceof VenueHeaderViewHolder) {
            bindVenueHeader((VenueHeaderViewHolder) viewHolder);
        } else if (viewHolder instanceof ActionViewHolder) {
            bindActionViewHolder((ActionViewHolder) viewHolder);
        } else if (viewHolder instanceof TippetViewHolder) {
            // Tippets follow the empty, header and action rows
            bindTippetViewHolder((TippetViewHolder) viewHolder, position - 3);
        } else if (viewHolder instanceof FooterViewHolder) {
            bindFooterViewHolder((FooterViewHolder) viewHolder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;

        // The fixed rows are tested first, so with no tippets the count is 4 and position 3 falls
        // to the footer branch; every position from 3 up to count minus 2 is a tip row.
        if (position == 0) {
            viewType = VIEW_TYPE_EMPTY;
        } else if (position == 1) {
            viewType = VIEW_TYPE_VENUE_HEADER;
        } else if (position == 2) {
            viewType = VIEW_TYPE_ACTIONS;
        } else if (position == getItemCount() - 1) {
            viewType = VIEW_TYPE_FOOTER;
        } else {
            viewType = VIEW_TYPE_TEXT_TIP;
        }

        return viewType;
    }

    private void bindEmptyViewHolder(EmptyViewHolder emptyViewHolder) {
        // The whole empty row is clickable and reports onItemClicked.
        emptyViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClicked();
                }
            }
        });
    }

    private void bindVenueHeader(VenueHeaderViewHolder headerViewHolder) {
        DistanceFormatter.setVenueRating(getContext(), venue, headerViewHolder.ivVenueRating);

        headerViewHolder.tvVenueName.setText(venue.getName());

        // Builds one info line from the top category's short name, then the price symbols, then
        // the distance, each part appended only when present.
        SpannableStringBuilder sb = new SpannableStringBuilder();

        // Set category name first
        if (venue.getCategories() != null && venue.getCategories().size() > 0) {
            Category topCategory = venue.getCategories().get(0);

            sb.append(topCategory.getShortName());
        }

        // Set price second
        if (venue.getPrice() != null) {
            String price = venue.getMaxPriceForCurrency();

            if (!TextUtils.isEmpty(price)) {
                // The tier decides how many leading price symbols keep the default color; a tier
                // of zero or less leaves the price out of the line entirely.
                int spanStart = venue.getPrice().getTier();

                if (spanStart > 0) {
                    sb.append(" ");
                    // Color the part of the price symbols beyond the venue's tier
                    spanStart += sb.length();
                    sb.append(price);
                    ForegroundColorSpan span = new ForegroundColorSpan(
                            getContext().getResources().getColor(R.color.wear_price_inactive));
                    sb.setSpan(span, spanStart, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        // Add distance third
        if (venue.getLocation() != null && venue.getLocation().getDistance() > 0) {
            // Only a positive distance is formatted, and an empty result from the formatter adds
            // nothing, not even the separating space.
            String distance = DistanceFormatter.formatDistance(getContext(), venue.getLocation().getDistance(), 1);

            if (!TextUtils.isEmpty(distance)) {
                sb.append(" ");
                sb.append(distance);
            }
        }

        headerViewHolder.tvVenueInfo.setText(sb);

        if (venue.getLocation() != null && venue.getLocation().getAddress() != null) {
            headerViewHolder.tvVenueAddress.setText(venue.getLocation().getAddress());
        }

        // Both branches set visibility, so a recycled header row that once showed hours hides them
        // for a venue without a status.
        if (venue.getHours() != null && venue.getHours().getStatus() != null) {
            String status = venue.getHours().getStatus();

            headerViewHolder.tvVenueHours.setText(status);
            headerViewHolder.tvVenueHours.setVisibility(View.VISIBLE);
        } else {
            headerViewHolder.tvVenueHours.setVisibility(View.GONE);
        }
    }

    private void bindActionViewHolder(ActionViewHolder actionViewHolder) {
        // All three icons share clickListener, which tells them apart by view id.
        actionViewHolder.ivPin.setOnClickListener(clickListener);
        actionViewHolder.ivSave.setOnClickListener(clickListener);
        actionViewHolder.ivOpen.setOnClickListener(clickListener);
    }

    /**
     * One listener for the action icons and the footer phone icon; each handled id maps to one
     * callback, and clicks on any other view are ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ivOpen:
                    if (listener != null) {
                        listener.onOpenClicked();
                    }
                    break;
                case R.id.ivOpenPhone:
                    if (listener != null) {
                        listener.onCallClicked();
                    }
                    break;
                case R.id.ivPin:
                    if (listener != null) {
                        listener.onPinClicked();
                    }
                    break;
                case R.id.ivSave:
                    if (listener != null) {
                        listener.onSaveClicked();
                    }
                    break;
            }
        }
    };

    /**
     * index is the tip row's position minus 3, so the row at position 3 reads tippets.get(0).
     */
    private void bindTippetViewHolder(TippetViewHolder tippetViewHolder, int index) {
        Tippet tippet = tippets.get(index);

        SpannableStringBuilder sb = new SpannableStringBuilder(tippet.getText());

        // Each entity with exactly two indices is treated as a start and end offset into the tip
        // text and made bold; entities with missing indices or another count are skipped.
        for (Entity e : tippet.getEntities()) {
            if (e.getIndices() != null && e.getIndices().length == 2) {
                int start = e.getIndices()[0];
                int end = e.getIndices()[1];

                sb.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Taste-match entities flagged as on the user also get the taste-match color over
                // the same range, on top of the bold.
                if ("tip_taste_match".equals(e.getType()) && e.getIsOnUser()) {
                    ForegroundColorSpan span = new ForegroundColorSpan(
                            getContext().getResources().getColor(R.color.wear_taste_match));
                    sb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        tippetViewHolder.tvTip.setText(sb);
    }

    private void bindFooterViewHolder(FooterViewHolder footerViewHolder) {
        if (venue.getStats() != null) {
            // The tip count is formatted into the see-more string; without stats the text view is
            // left unchanged.
            String seeMore = getContext().getString(R.string.wear_see_more_tips, venue.getStats().getTipCount());
            footerViewHolder.tvSeeMore.setText(seeMore);
        }

        // Goes through the shared clickListener, whose ivOpenPhone case calls onCallClicked.
        footerViewHolder.ivOpenPhone.setOnClickListener(clickListener);
    }

    /**
     * Callbacks for the page's taps: onItemClicked comes from the empty row, onPinClicked,
     * onSaveClicked and onOpenClicked from the action row, and onCallClicked from the footer's
     * phone icon.
     */
    public interface VenueActionListener {

        void onItemClicked();

        void onPinClicked();

        void onSaveClicked();

        void onOpenClicked();

        void onCallClicked();

    }

    /**
     * Holder for the leading row; it has no bound views, only the click handler set in
     * bindEmptyViewHolder.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the five views bindVenueHeader writes; ButterKnife.bind in the constructor fills the
     * annotated fields before any bind runs.
     */
    public static class VenueHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivVenueRating)
        SquircleImageView ivVenueRating;
        @BindView(R.id.tvVenueName)
        TextView tvVenueName;
        @BindView(R.id.tvVenueInfo)
        TextView tvVenueInfo;
        @BindView(R.id.tvVenueAddress)
        TextView tvVenueAddress;
        @BindView(R.id.tvVenueHours)
        TextView tvVenueHours;

        public VenueHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the three icons that bindActionViewHolder wires to clickListener; their ids are the
     * cases that listener switches on.
     */
    public static class ActionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivPin)
        CircledImageView ivPin;
        @BindView(R.id.ivSave)
        CircledImageView ivSave;
        @BindView(R.id.ivOpen)
        CircledImageView ivOpen;

        public ActionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the single text view that bindTippetViewHolder fills with the styled tip text.
     */
    public static class TippetViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTip)
        TextView tvTip;

        public TippetViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the phone icon and see-more text set by bindFooterViewHolder.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivOpenPhone)
        CircledImageView ivOpenPhone;
        @BindView(R.id.tvSeeMore)
        TextView tvSeeMore;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }



}
