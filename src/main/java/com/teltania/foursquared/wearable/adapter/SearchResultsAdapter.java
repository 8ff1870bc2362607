/*
 * Lists venue search results between a clickable header at position 0 and a gray footer in the
 * last position. Result rows map position p to items.get(p - 1). bindBrowseItem fills each row
 * with the venue's name and rating, a one-line meta string of category, price symbols and
 * distance, and a tips line built from the item's snippets. Because rows are recycled, every bind
 * resets each text, visibility and click listener it touches. setItems replaces the whole list and
 * refreshes everything, and clicks are reported through SearchResultsListener.
 */
package com.teltania.foursquared.wearable.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.Snippet;
import com.ixtaren.lib.types.SnippetDetail;
import com.ixtaren.lib.types.SnippetInsightTextContainer;
import com.ixtaren.lib.types.SnippetTaste;
import com.ixtaren.lib.types.SnippetText;
import com.ixtaren.lib.types.Taste;
import com.ixtaren.lib.types.TextEntities;
import com.ixtaren.lib.types.TextEntitiesAndIcon;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.wearable.R;
import com.teltania.foursquared.wearable.util.DistanceFormatter;
import com.teltania.foursquared.wearable.view.SquircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static class BrowseItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvMetaInfo)
        TextView tvMetaInfo;

        @BindView(R.id.tvTippets)
        TextView tvTippets;

        @BindView(R.id.tvVenueName)
        TextView tvVenueName;

        @BindView(R.id.ivVenueRating)
        SquircleImageView ivVenueRating;

        public BrowseItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Values returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_BROWSE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    public interface SearchResultsListener {
        void onItemClicked(BrowseExploreItem item);

        void onHeaderClicked();
    }

    private Context context;
    private SearchResultsListener listener;
    /**
     * Starts as an empty list so that getItemCount returns 2 (header and footer) before any
     * results arrive.
     */
    private List<BrowseExploreItem> items;

    public SearchResultsAdapter(Context context, SearchResultsListener listener) {
        this.context = context;
        items = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * Keeps the caller's list reference instead of copying it, and redraws all rows with
     * notifyDataSetChanged.
     */
    public void setItems(List<BrowseExploreItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Returns null for any viewType outside the three constants. Only the footer gets an extra
     * background color here.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {

            case TYPE_HEADER:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_venue_header, parent, false);
                holder = new HeaderViewHolder(view);
                break;

            case TYPE_BROWSE_ITEM:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_venue_result, parent, false);
                holder = new BrowseItemViewHolder(view);
                break;

            case TYPE_FOOTER:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_footer_layout, parent, false);
                view.setBackgroundResource(R.color.undisclosed_gray);
                holder = new FooterViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Result rows are offset by one for the header, so position 1 shows items.get(0). The
        // header's click listener is set at bind time, while the footer needs no binding.
        if (holder instanceof BrowseItemViewHolder) {
            final BrowseExploreItem item = items.get(position - 1);
            bindBrowseItem((BrowseItemViewHolder) holder, item);
        } else if (holder instanceof HeaderViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onHeaderClicked();
                }
            });
        }
    }

    /**
     * The click listener is set first, so even a row without a venue reports its item when tapped.
     */
    private void bindBrowseItem(BrowseItemViewHolder holder, final BrowseExploreItem item) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClicked(item);
            }
        });
        Venue venue = item.getVenue();

        // Without a venue the row is blanked: tips are GONE and the rating is INVISIBLE, keeping
        // its space in the layout. The code below then makes both visible again for the next venue
        // that reuses this holder.
        if (venue == null) {
            holder.tvVenueName.setText("");
            holder.tvMetaInfo.setText("");
            holder.tvTippets.setVisibility(View.GONE);
            holder.ivVenueRating.setVisibility(View.INVISIBLE);
            return;
        }
        holder.ivVenueRating.setVisibility(View.VISIBLE);
        DistanceFormatter.bindVenueRating(holder.itemView.getContext(), venue,
                holder.ivVenueRating);
        holder.tvVenueName.setText(venue.getName());

        // The meta line joins optional parts, each followed by a space. For example, category
        // "Cafe", price tier 2 with currency "$", and a formatted distance "0.3 km" give "Cafe $$
        // 0.3 km".
        StringBuilder metaInfoString = new StringBuilder();
        if (venue.getPrimaryCategory() != null) {
            String category = venue.getPrimaryCategory().getShortName();
            metaInfoString.append(category)
                    .append(" ");
        }
        if (venue.getPrice() != null) {
            String price = venue.getMaxPriceForCurrency();
            int tier = venue.getPrice().getTier();
            // Price symbols are added only when the max-price text is non-empty and the tier is
            // positive. The currency symbol is repeated tier times, so tier 3 with "$" gives
            // "$$$".
            if (!TextUtils.isEmpty(price) && tier > 0) {
                for (int i = 0; i < tier; i++) {
                    metaInfoString.append(venue.getPrice().getCurrency());
                }
                metaInfoString.append(" ");
            }
        }
        // Distance is added only when it is positive and formats to a non-empty string.
        if (venue.getLocation() != null && venue.getLocation().getDistance() > 0) {
            String distance = com.teltania.foursquared.wearable.util.DistanceFormatter
                    .formatDistance(holder.itemView.getContext(),
                    venue.getLocation().getDistance(), 1);

            if (!TextUtils.isEmpty(distance)) {
                metaInfoString.append(distance);
            }
        }
        holder.tvMetaInfo.setText(metaInfoString.toString());

        // Tips are shown only when the item has at least one snippet. Otherwise the tips view is
        // hidden.
        if (item.getSnippets() != null && item.getSnippets().getCount() > 0) {
            // The text is cleared before appending because a recycled holder still holds the
            // previous row's tips.
            holder.tvTippets.setText(new SpannableString(""));
            holder.tvTippets.setVisibility(View.VISIBLE);
            // Each snippet detail becomes at most one styled piece. Details that are null, of an
            // unhandled type, or that yield no text add nothing.
            for (Snippet.SnippetDetailHolder snippetDetailHolder : item.getSnippets().getItems()) {
                SpannableString tip = null;
                SnippetDetail detail = snippetDetailHolder.getDetail();
                if (detail == null) {
                    continue;
                }

                // The KNOWN_FOR, MENU, TASTE_MENTION_COUNT and INSIGHT_TEXT types pass their
                // entities to styleEntities to style the text. TASTE, TIP, HOURS and GENERIC_TEXT
                // stay plain.
                switch (detail.getType()) {
                    case KNOWN_FOR:
                        TextEntities knownFor = detail.getKnownFor();
                        tip = new SpannableString(knownFor.getText());
                        com.teltania.foursquared.wearable.util.DistanceFormatter
                                .styleEntities(tip, knownFor.getText(),
                                        knownFor.getEntities());
                        break;
                    case MENU:
                        TextEntities menu = detail.getMenu();
                        tip = new SpannableString(menu.getText());
                        com.teltania.foursquared.wearable.util.DistanceFormatter
                                .styleEntities(tip, menu.getText(),
                                        menu.getEntities());
                        break;
                    case TASTE:
                        SnippetTaste tastes = detail.getTastes();
                        StringBuilder tasteString = new StringBuilder();
                        // Joins the taste texts with spaces, leaving a trailing space. For
                        // example, "pizza" and "salad" give "pizza salad ".
                        for (Taste taste : tastes.getItems()) {
                            tasteString.append(taste.getText())
                                    .append(" ");
                        }
                        tip = new SpannableString(tasteString.toString());
                        break;
                    case TASTE_MENTION_COUNT:
                        TextEntities mentionCount = detail.getTasteMentionCount();
                        tip = new SpannableString(mentionCount.getText());
                        com.teltania.foursquared.wearable.util.DistanceFormatter
                                .styleEntities(tip, mentionCount.getText(),
                                        mentionCount.getEntities());
                        break;
                    case TIP:
                        final Tip currentTip = detail.getTip();
                        tip = new SpannableString(currentTip.getText());
                        break;
                    case HOURS:
                        SnippetText hours = detail.getHours();
                        // HOURS and GENERIC_TEXT are null-checked, and a missing value leaves tip
                        // null so the snippet is skipped.
                        if (hours != null) {
                            tip = new SpannableString(hours.getText());
                        }
                        break;
                    case GENERIC_TEXT:
                        SnippetText genericText = detail.getGenericText();
                        if (genericText != null) {
                            tip = new SpannableString(genericText.getText());
                        }
                        break;
                    case INSIGHT_TEXT:
                        SnippetInsightTextContainer insightTexts = detail
                                .getInsightTextContainer();
                        // Only the first insight entry is shown, and only when the container holds
                        // at least one.
                        if (insightTexts != null && insightTexts.getCount() > 0) {
                            TextEntitiesAndIcon insightText = insightTexts.getItems()
                                    .get(0);
                            tip = new SpannableString(insightText.getText());
                            com.teltania.foursquared.wearable.util.DistanceFormatter
                                    .styleEntities(tip, insightText.getText(),
                                            insightText.getEntities());
                        }
                        break;
                    default:
                        continue;
                }

                if (tip != null) {
                    // Pieces are separated by one space, added only after the first. For example,
                    // tips "Great coffee" and "Open late" become "Great coffee Open late".
                    if (holder.tvTippets.length() > 0) {
                        holder.tvTippets.append(" ");
                    }
                    holder.tvTippets.append(tip);
                }
            }
        } else {
            holder.tvTippets.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // Results plus header and footer.
        return items.size() + 2;
    }

    /**
     * Position 0 is the header and getItemCount() - 1 is the footer. With 3 results there are 5
     * positions, with rows at 1–3 and the footer at 4. With no results, position 1 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_BROWSE_ITEM;
        }
    }
}
