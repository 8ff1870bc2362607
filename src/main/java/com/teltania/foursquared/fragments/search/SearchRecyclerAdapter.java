/*
 * Feeds the search screen's RecyclerView from one flat list of mixed items. setResults rebuilds
 * that list either as a sectioned home page (nearby venues, quick searches with an optional
 * see-more row, recently viewed) or as a bare result list when a query is present. getItemViewType
 * maps each item's runtime class to one of five view types, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills the row and stores its data in view tags for the
 * shared click listeners. seeMorePosition links setResults to updateQuickSearches, which swaps the
 * see-more row for the extra quick searches in place.
 */
package com.teltania.foursquared.fragments.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtaren.common.util.AddressFormatter;
import com.ixtaren.common.util.image.RoundedCornersTransformation;
import com.ixtaren.common.widget.BaseRecyclerAdapter;
import com.ixtaren.lib.types.AutoCompleteSuggestion;
import com.ixtaren.lib.types.AutoCompleteVenue;
import com.ixtaren.lib.types.ExploreQuickSearch;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Suggestion;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;
import com.teltania.foursquared.model.RecentlyViewedSuggestion;
import com.teltania.foursquared.model.RecentlyViewedVenue;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.util.ExploreLocationHelper;
import com.teltania.foursquared.widget.StyledTextViewWithSpans;

import java.util.ArrayList;
import java.util.List;

public class SearchRecyclerAdapter extends BaseRecyclerAdapter<FoursquareType, RecyclerView.ViewHolder> {

    /**
     * The view type codes only need to be distinct. getItemViewType and onCreateViewHolder must
     * agree on them, and each item class maps to exactly one code.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_VENUE = 2;
    private static final int VIEW_TYPE_QUICK_SEARCH = 4;
    private static final int VIEW_TYPE_SEE_MORE_SUGGESTIONS = 5;
    private static final int VIEW_TYPE_SUGGESTION = 6;
    /**
     * Index in items of the SeeMoreItem, or -1 when there is none. setResults writes it, and
     * updateQuickSearches reads it and clears it. It stays valid only while no item is inserted or
     * removed ahead of it.
     */
    private int seeMorePosition = -1;
    /**
     * Set through setSearchListener and stays null until that is called.
     */
    SearchListener listener;


    /**
     * One instance of each listener, built with this adapter, is attached to every row of its
     * kind. onBindViewHolder stores the row's data in view tags before attaching it, so the data
     * travels with the clicked view.
     */
    private View.OnClickListener suggestionClickListener = new SuggestionClickListener(this);
    private View.OnClickListener quickSearchClickListener = new QuickSearchClickListener(this);
    private View.OnClickListener venueClickListener = new VenueClickListener(this);
    private View.OnClickListener seeMoreClickListener = new SeeMoreClickListener(this);

    /**
     * Starts with an empty inherited items list so the adapter can be attached before any results
     * arrive.
     */
    public SearchRecyclerAdapter(Context context) {
        super(context);
        items = new ArrayList<>();
    }

    public void setSearchListener(SearchListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the whole list and clears seeMorePosition. With a null or empty query it builds the
     * home page, and adds each section's header only when that section has items. With a query it
     * shows the results alone, without headers. Example: 3 nearby venues, 4 quick searches and
     * some extra ones put the header at 0, the venues at 1 to 3, a header at 4, the quick searches
     * at 5 to 8 and the see-more row at 9, so seeMorePosition is 9.
     */
    public void setResults(SearchResults searchResults) {
        items = new ArrayList<>();
        seeMorePosition = -1;
        if (TextUtils.isEmpty(searchResults.query)) {
            // We aren't searching so show home page
            // Add Nearby Places
            if (searchResults.getNearbyVenues() != null && !searchResults.getNearbyVenues().isEmpty()) {
                items.add(new SectionHeader(context.getString(R.string.nearby_places)));
                for (Venue v: searchResults.getNearbyVenues()) {
                    items.add(v);
                }
            }
            // Add Suggestions
            List<ExploreQuickSearch> suggestions = searchResults.getQuickSearches();
            if (suggestions != null && !suggestions.isEmpty()) {
                items.add(new SectionHeader(context.getString(R.string.suggestions)));
                items.addAll(suggestions);

                List<ExploreQuickSearch> seeMoreSuggestions = searchResults.getMoreQuickSearches();
                if (seeMoreSuggestions != null && !seeMoreSuggestions.isEmpty()) {
                    // Taken before the add, so it is the index the SeeMoreItem lands at. The row
                    // stores only the count of the extra searches; the searches themselves arrive
                    // later through updateQuickSearches.
                    seeMorePosition = items.size();
                    items.add(new SeeMoreItem(seeMoreSuggestions.size()));
                } else {
                    seeMorePosition = -1;
                }
            }
            // Add recently viewed
            List<FoursquareType> recentlyViewed = searchResults.getRecentlyViewed();
            if (recentlyViewed != null && !recentlyViewed.isEmpty()) {
                items.add(new SectionHeader(context.getString(R.string.recently_viewed)));
                items.addAll(recentlyViewed);
            }
        } else {
            // We are doing a search, make sure we don't show headings
            List<FoursquareType> results = searchResults.getResults();
            // Null or empty results leave the list empty.
            if (results!=null && !results.isEmpty()) {
                items.addAll(results);
            }
        }

        // The list object itself was replaced, so a full refresh is signalled rather than per-item
        // changes.
        notifyDataSetChanged();
    }

    /**
     * Chooses the layout from the item's runtime class. Nearby, autocomplete and recently viewed
     * venues share one layout, and the two suggestion kinds share another. Any other class throws,
     * so a new item type needs a branch here, in onCreateViewHolder and in onBindViewHolder.
     */
    @Override
    public int getItemViewType(int pos) {
        FoursquareType item = getItem(pos);

        int viewType;
        if (item instanceof SectionHeader) {
            viewType = VIEW_TYPE_HEADER;
        } else if (item instanceof ExploreQuickSearch) {
            viewType = VIEW_TYPE_QUICK_SEARCH;
        } else if (item instanceof Venue || item instanceof AutoCompleteVenue
            || item instanceof RecentlyViewedVenue) {
            viewType = VIEW_TYPE_VENUE;
        } else if (item instanceof SeeMoreItem) {
            viewType = VIEW_TYPE_SEE_MORE_SUGGESTIONS;
        } else if (item instanceof AutoCompleteSuggestion || item instanceof RecentlyViewedSuggestion) {
            viewType = VIEW_TYPE_SUGGESTION;
        } else {
            throw new IllegalStateException("Invalid item: " + item);
        }

        return viewType;
    }

    /**
     * Inflates the layout for the view type without attaching it to the parent, because
     * RecyclerView adds the row itself. An unknown type throws.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;

        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                view = inflater.inflate(R.layout.header_list_card, viewGroup, false);
                viewHolder = new HeaderItemViewHolder(view);
                break;
            case VIEW_TYPE_VENUE:
                view = inflater.inflate(R.layout.list_item_search_venue, viewGroup, false);
                viewHolder = new VenueItemViewHolder(view);
                break;
            case VIEW_TYPE_QUICK_SEARCH:
                view = inflater.inflate(R.layout.list_item_quick_search, viewGroup, false);
                viewHolder = new QuickSearchViewHolder(view);
                break;
            case VIEW_TYPE_SEE_MORE_SUGGESTIONS:
                view = inflater.inflate(R.layout.list_item_see_more_suggestions, viewGroup, false);
                viewHolder = new SeeMoreSuggestionViewHolder(view);
                break;
            case VIEW_TYPE_SUGGESTION:
                view = inflater.inflate(R.layout.list_item_search, viewGroup, false);
                viewHolder = new SuggestionViewHolder(view);
                break;
            default:
                throw new IllegalStateException("Unknown view type: " + viewType);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        // Every row, headers included, carries the position it was bound at as a tag.
        viewHolder.itemView.setTag(R.id.position, pos);

        // Branches on the holder class, which onCreateViewHolder chose from getItemViewType, so
        // the casts of getItem below match the item's class.
        if (viewHolder instanceof HeaderItemViewHolder) {
            HeaderItemViewHolder headerItemViewHolder = (HeaderItemViewHolder) viewHolder;
            SectionHeader header = (SectionHeader) getItem(pos);
            headerItemViewHolder.tvTitle.setText(header.getTitle());
        } else if (viewHolder instanceof VenueItemViewHolder) {
            VenueItemViewHolder venueItemViewHolder = (VenueItemViewHolder) viewHolder;
            FoursquareType item = getItem(pos);

            AutoCompleteVenue autoCompleteVenue;
            Venue venue;
            // suggestion_id is set only for autocomplete venues and is explicitly nulled
            // otherwise, because a recycled row keeps the tags of the item it showed before.
            if (item instanceof Venue) {
                venue = (Venue) item;
                autoCompleteVenue = null;
                venueItemViewHolder.itemView.setTag(R.id.suggestion_id, null);
            } else if (item instanceof AutoCompleteVenue) {
                autoCompleteVenue = (AutoCompleteVenue) item;
                venue = autoCompleteVenue.getVenue();
                venueItemViewHolder.itemView.setTag(R.id.suggestion_id, autoCompleteVenue.getId());
            } else if (item instanceof RecentlyViewedVenue) {
                autoCompleteVenue = null;
                venue = ((RecentlyViewedVenue) item).getVenue();
                venueItemViewHolder.itemView.setTag(R.id.suggestion_id, null);
            } else {
                throw new IllegalStateException("We need a venue here");
            }

            Photo photo = venue.getBestPhoto();
            // Visibility is set in both branches because a reused row may have been hidden by an
            // earlier item that had no photo. The photo is cropped to fill and given 4.0 rounded
            // corners, with a grey placeholder while it loads.
            if (photo != null) {
                venueItemViewHolder.ivIcon.setVisibility(View.VISIBLE);
                Glide.with(context)
                    .load(photo)
                    .placeholder(R.color.batman_medium_grey)
                    .centerCrop()
                    .bitmapTransform(new RoundedCornersTransformation(context, 4.0F))
                    .into(venueItemViewHolder.ivIcon);
            } else {
                venueItemViewHolder.ivIcon.setVisibility(View.GONE);
            }

            // Autocomplete venues show their match text with entity spans; other venues show the
            // plain name with an empty entity list.
            String text = autoCompleteVenue == null ? venue.getName() : autoCompleteVenue.getText();
            ArrayList entities = autoCompleteVenue == null ? new ArrayList<>() : autoCompleteVenue.getEntities();
            venueItemViewHolder.tvTitle.setTextAndEntities(text, entities, EntitySpanFactory.create());

            String subtitle = AddressFormatter.formatAddress(venue);
            if (!TextUtils.isEmpty(subtitle)) {
                venueItemViewHolder.tvSubtitle.setText(subtitle);
                venueItemViewHolder.tvSubtitle.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the subtitle's space, so rows without an address keep the same
                // layout; the old text stays but is hidden.
                venueItemViewHolder.tvSubtitle.setVisibility(View.INVISIBLE);
            }

            // The venue tag holds the underlying Venue for all three item kinds, so a click
            // handler finds one type there.
            venueItemViewHolder.itemView.setTag(R.id.venue, venue);
            venueItemViewHolder.itemView.setOnClickListener(venueClickListener);
        } else if (viewHolder instanceof QuickSearchViewHolder) {
            QuickSearchViewHolder quickSearchItemViewHolder = (QuickSearchViewHolder) viewHolder;
            ExploreQuickSearch item = (ExploreQuickSearch) getItem(pos);
            quickSearchItemViewHolder.ivIcon.setImageResource(ExploreLocationHelper.getIconResId(item));
            quickSearchItemViewHolder.tvName.setText(item.getName());

            quickSearchItemViewHolder.itemView.setTag(R.id.quick_search, item);
            quickSearchItemViewHolder.itemView.setOnClickListener(quickSearchClickListener);
        } else if (viewHolder instanceof SeeMoreSuggestionViewHolder) {
            SeeMoreSuggestionViewHolder seeMoreViewHolder = (SeeMoreSuggestionViewHolder) viewHolder;
            SeeMoreItem item = (SeeMoreItem) getItem(pos);
            // The label is formatted with the count of extra quick searches that setResults
            // stored. The click listener goes on the button, not on the row.
            seeMoreViewHolder.btnSeeMoreSuggestions.setText(context.getString(R.string.search_see_x_more_suggestions, item.count));
            seeMoreViewHolder.btnSeeMoreSuggestions.setOnClickListener(seeMoreClickListener);
        } else if (viewHolder instanceof SuggestionViewHolder) {
            SuggestionViewHolder suggestionItemViewHolder = (SuggestionViewHolder) viewHolder;
            FoursquareType item = getItem(pos);

            AutoCompleteSuggestion autoCompleteSuggestion;
            Suggestion suggestion;
            if (item instanceof AutoCompleteSuggestion) {
                autoCompleteSuggestion = (AutoCompleteSuggestion) item;
                suggestion = autoCompleteSuggestion.getSuggestion();
                // As with venues, only autocomplete suggestions carry an id, and the other kind
                // clears any stale one.
                suggestionItemViewHolder.itemView.setTag(R.id.suggestion_id, autoCompleteSuggestion.getId());
            } else if (item instanceof RecentlyViewedSuggestion) {
                suggestion = ((RecentlyViewedSuggestion) item).getSuggestion();
                autoCompleteSuggestion = null;
                suggestionItemViewHolder.itemView.setTag(R.id.suggestion_id, null);
            } else {
                throw new IllegalStateException("We need a suggestion here");
            }

            Photo photo = suggestion.getIcon();
            // Unlike venue photos, suggestion icons get no placeholder and no rounded corners.
            if (photo != null) {
                suggestionItemViewHolder.ivIcon.setVisibility(View.VISIBLE);
                Glide.with(context)
                    .load(photo)
                    .centerCrop()
                    .into(suggestionItemViewHolder.ivIcon);
            } else {
                suggestionItemViewHolder.ivIcon.setVisibility(View.GONE);
            }

            // Recently viewed suggestions fall back to their query string, with no highlighted
            // entities.
            String text = autoCompleteSuggestion == null ? suggestion.getQueryString() : autoCompleteSuggestion.getText();
            ArrayList entities = autoCompleteSuggestion == null ? new ArrayList<>() : autoCompleteSuggestion.getEntities();
            suggestionItemViewHolder.tvTitle.setTextAndEntities(text, entities, EntitySpanFactory.create());

            suggestionItemViewHolder.itemView.setTag(R.id.suggestion, suggestion);
            suggestionItemViewHolder.itemView.setOnClickListener(suggestionClickListener);
        }
    }

    // Replaces the "see more" item with the given quick searches
    public void updateQuickSearches(List<ExploreQuickSearch> quickSearches) {
        // Does nothing unless setResults added a see-more row. Each list change is followed by its
        // own notify call in the same order, so RecyclerView sees a removal and then an insertion
        // at the same index. Example: with seeMorePosition 9 and 5 quick searches, row 9 is
        // removed, the searches take rows 9 to 13, and later rows move down by 4. Resetting to -1
        // makes a second call a no-op.
        if (seeMorePosition >= 0) {
            items.remove(seeMorePosition);
            notifyItemRemoved(seeMorePosition);
            items.addAll(seeMorePosition, quickSearches);
            notifyItemRangeInserted(seeMorePosition, quickSearches.size());
            seeMorePosition = -1;
        }
    }

    /**
     * Each holder's constructor lets ButterKnife fill its annotated fields from the inflated row,
     * so the views are looked up once per holder, not once per bind.
     */
    static class HeaderItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvListHeaderTitle)
        TextView tvTitle;

        public HeaderItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class VenueItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivIcon)
        ImageView ivIcon;

        /**
         * A span-capable text view, which setTextAndEntities in onBindViewHolder needs.
         */
        @BindView(R.id.tvTitle)
        StyledTextViewWithSpans tvTitle;

        @BindView(R.id.tvSubtitle)
        TextView tvSubtitle;

        public VenueItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class QuickSearchViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivIcon)
        ImageView ivIcon;

        @BindView(R.id.tvName)
        TextView tvName;

        public QuickSearchViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The see-more click listener is attached to its button, not to the row.
     */
    static class SeeMoreSuggestionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btnSeeMoreSuggestions)
        Button btnSeeMoreSuggestions;

        public SeeMoreSuggestionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class SuggestionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivIcon)
        ImageView ivIcon;

        /**
         * Shares the span-capable title type with the venue holder, so both can show entity
         * highlights.
         */
        @BindView(R.id.tvTitle)
        StyledTextViewWithSpans tvTitle;

        public SuggestionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
