/*
 * Builds and shows the flat list behind the search screen's autocomplete. setResults turns a
 * SearchResults into one ordered list of items: section headers, venues, a loading row, quick
 * searches, a see-more row and recently viewed entries, or only the suggestions once a query is
 * typed. getItemViewType maps each item's class to a view type number, onCreateViewHolder inflates
 * the matching layout and holder for that number, and onBindViewHolder fills the holder, tags the
 * row view with the bound object and attaches one of four shared click listeners.
 * replaceQuickSearches later swaps the see-more row for the remaining quick searches, using the
 * position setResults recorded.
 */
package com.teltania.foursquared.fragments.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.ixtaren.common.util.AddressFormatter;
import com.ixtaren.common.util.image.RoundedCornersTransformation;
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

import java.util.ArrayList;
import java.util.List;

public class AutocompleteRecyclerAdapter extends com.ixtaren.common.widget.BaseRecyclerAdapter<FoursquareType, RecyclerView.ViewHolder> {
    /**
     * Null until setListener is called.
     */
    AutocompleteAdapterListener listener;
    /**
     * Each listener is created once per adapter and shared by every row of its kind; the per-row
     * data is left on the clicked view's tags by onBindViewHolder.
     */
    private View.OnClickListener suggestionClickListener = new SuggestionClickListener(this);
    private View.OnClickListener quickSearchClickListener = new QuickSearchClickListener(this);
    private View.OnClickListener venueClickListener = new VenueClickListener(this);
    private View.OnClickListener seeMoreClickListener = new SeeMoreClickListener(this);
    // Position of the "see more" item, or -1 when there is none
    private int quickSearchPosition;

    public void setListener(AutocompleteAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * items starts as an empty list rather than null, before setResults has ever run.
     */
    public AutocompleteRecyclerAdapter(Context context) {
        super(context);
        items = new ArrayList<FoursquareType>();
    }

    /**
     * Rebuilds the whole list and then redraws everything. With an empty query, sections come in a
     * fixed order of nearby places, suggestions (quick searches plus an optional see-more row) and
     * recently viewed, and each is skipped when its data is null or empty; with a query, only
     * suggestions appear, with no header. Example: 3 nearby venues, 4 quick searches, 2 more quick
     * searches and no recent items give 1+3, 1+4 and 1, so 10 items, with quickSearchPosition 9.
     */
    public void setResults(SearchResults searchResults) {
        // A new list replaces the old one, so nothing from earlier results survives.
        items = new ArrayList<>();

        // TextUtils.isEmpty treats a null query and a zero-length query alike, so both show the
        // browse sections.
        if (TextUtils.isEmpty(searchResults.query)) {
            // Try to display some venues (can be loading)
            if (searchResults.getNearbyVenues() != null && !searchResults.getNearbyVenues().isEmpty()) {
                items.add(new SectionHeader(context.getString(R.string.nearby_places)));

                for (Venue venue : searchResults.getNearbyVenues()) {
                    items.add(venue);
                }
            } else if (searchResults.loading) {
                items.add(new SectionHeader(context.getString(R.string.nearby_places)));
                items.add(new LoadingItem());
            }

            List<ExploreQuickSearch> quickSearches = searchResults.getQuickSearches();
            if (quickSearches != null && !quickSearches.isEmpty()) {
                items.add(new SectionHeader(context.getString(R.string.suggestions)));
                items.addAll(quickSearches);

                List<ExploreQuickSearch> otherQuickSearches = searchResults.getMoreQuickSearches();
                if (otherQuickSearches != null && !otherQuickSearches.isEmpty()) {
                    // Taken before the add, so it is exactly the index the SeeMoreItem lands on,
                    // and the index replaceQuickSearches removes later.
                    quickSearchPosition = items.size();
                    // The row carries only the count of hidden quick searches, used for its label.
                    items.add(new SeeMoreItem(otherQuickSearches.size()));
                } else {
                    quickSearchPosition = -1;
                }
            }

            List<FoursquareType> recentlyViewed = searchResults.getRecentlyViewed();
            if (recentlyViewed != null && !recentlyViewed.isEmpty()) {
                items.add(new SectionHeader(context.getString(R.string.recently_viewed)));
                items.addAll(recentlyViewed);
            }

        } else {
            // Add suggestions if any
            List<FoursquareType> suggestions = searchResults.getSuggestions();
            // Suggestions go in without a section header; a null or empty list leaves the adapter
            // with no rows.
            if (suggestions != null && !suggestions.isEmpty()) {
                items.addAll(suggestions);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Maps each item class to the number onCreateViewHolder switches on: 0 header, 1 loading, 2
     * any venue form, 4 quick search, 5 see more, 6 any suggestion form. Any other class throws,
     * so a new item type must be added here, in onCreateViewHolder and in onBindViewHolder
     * together.
     */
    @Override
    public int getItemViewType(int position) {
        FoursquareType item = getItem(position);

        if (item instanceof SectionHeader) {
            return 0;
        } else if (item instanceof LoadingItem) {
            return 1;
        } else if (item instanceof ExploreQuickSearch) {
            return 4;
        } else if (item instanceof Venue || item instanceof AutoCompleteVenue || item instanceof RecentlyViewedVenue) {
            return 2;
        } else if (item instanceof SeeMoreItem) {
            return 5;
        } else if (item instanceof AutoCompleteSuggestion || (item instanceof RecentlyViewedSuggestion)) {
            return 6;
        } else {
            throw new IllegalStateException("Invalid item: " + item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);

        switch (viewType) {
            case 0:
                // Inflating with the parent but attachToRoot false gives the layout params from
                // the RecyclerView while leaving attachment to RecyclerView itself.
                View headerCard = inflater.inflate(R.layout.header_list_card, parent, false);

                return new AutocompleteRecyclerAdapter$HeaderItemViewHolder(headerCard);
            case 1:
                View loadingList = inflater.inflate(R.layout.list_item_loading_footer, parent, false);

                // This holder gets no binding in onBindViewHolder beyond the position tag every
                // row receives.
                return new LoadingFooterViewHolder(loadingList);
            case 2:
                View venueItem = inflater.inflate(R.layout.list_item_search_venue, parent, false);

                return new AutocompleteRecyclerAdapter$VenueItemViewHolder(venueItem);
            case 4:
                View quickSearchCard = inflater.inflate(R.layout.list_item_quick_search, parent, false);

                return new AutocompleteRecyclerAdapter$QuickSearchViewHolder(quickSearchCard);
            case 5:
                View seeMoreCard = inflater.inflate(R.layout.list_item_see_more_suggestions, parent, false);

                return new AutocompleteRecyclerAdapter$SeeMoreSuggestionViewHolder(seeMoreCard);
            case 6:
                View suggestionCard = inflater.inflate(R.layout.list_item_search, parent, false);

                return new AutocompleteRecyclerAdapter$SuggestionViewHolder(suggestionCard);
            default:
                // Reached only if getItemViewType returns a number this switch lacks.
                throw new IllegalStateException("Unknown view type: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Every row's view carries its adapter position under R.id.position, whatever its type.
        holder.itemView.setTag(R.id.position, position);
        if (holder instanceof AutocompleteRecyclerAdapter$HeaderItemViewHolder) {
            AutocompleteRecyclerAdapter$HeaderItemViewHolder headerItemViewHolder = (AutocompleteRecyclerAdapter$HeaderItemViewHolder)holder;
            SectionHeader headerItem = (SectionHeader)getItem(position);
            headerItemViewHolder.tvTitle.setText(headerItem.getTitle());
        } else if (holder instanceof AutocompleteRecyclerAdapter$VenueItemViewHolder) {
            AutocompleteRecyclerAdapter$VenueItemViewHolder venueItemViewHolder = (AutocompleteRecyclerAdapter$VenueItemViewHolder)holder;
            FoursquareType item = getItem(position);

            Venue venue;
            AutoCompleteVenue acv = null;

            // Each wrapper is unwrapped to the Venue it holds; only an AutoCompleteVenue sets a
            // non-null suggestion_id tag, and the other branches set null so a recycled view does
            // not keep an id from an earlier autocomplete row.
            if (item instanceof Venue) {
                venue = (Venue)item;
                venueItemViewHolder.itemView.setTag(R.id.suggestion_id, null);
            } else if (item instanceof AutoCompleteVenue) {
                acv = (AutoCompleteVenue)item;
                venue = acv.getVenue();
                venueItemViewHolder.itemView.setTag(R.id.suggestion_id, acv.getId());
            } else if (item instanceof RecentlyViewedVenue) {
                RecentlyViewedVenue rvv = (RecentlyViewedVenue)item;
                venue = rvv.getVenue();
                venueItemViewHolder.itemView.setTag(R.id.suggestion_id, null);
            } else {
                throw new IllegalStateException("We need a venue here");
            }

            // Visibility is set in both branches because holders are recycled: an icon hidden for
            // a venue without a photo must be shown again for the next venue that has one.
            Photo iconPhoto = venue.getBestPhoto();
            if (iconPhoto != null) {
                venueItemViewHolder.ivIcon.setVisibility(View.VISIBLE);
                // Shows a grey placeholder until the photo loads, then crops it to the view and
                // rounds its corners.
                Glide.with(context)
                        .load(iconPhoto)
                        .placeholder(R.color.batman_medium_grey)
                        .centerCrop()
                        .bitmapTransform(new RoundedCornersTransformation(context, 4.0F))
                        .into(venueItemViewHolder.ivIcon);
            } else {
                venueItemViewHolder.ivIcon.setVisibility(View.GONE);
            }

            // An autocomplete venue shows its suggestion text with its entities highlighted
            // through EntitySpanFactory; plain and recently viewed venues show the venue name with
            // an empty entity list, so no spans are applied.
            String suggestedName = acv == null ? venue.getName() : acv.getText();
            ArrayList names = acv == null ? new ArrayList<>() : acv.getEntities();

            venueItemViewHolder.tvTitle.setTextAndEntities(suggestedName, names, EntitySpanFactory.create());

            String cityName = AddressFormatter.formatAddress(venue);

            // The subtitle uses INVISIBLE rather than GONE, so its space is kept when the address
            // is empty; suggestion rows use GONE instead.
            if (!TextUtils.isEmpty(cityName)) {
                venueItemViewHolder.tvSubtitle.setText(cityName);
                venueItemViewHolder.tvSubtitle.setVisibility(View.VISIBLE);
            } else {
                venueItemViewHolder.tvSubtitle.setVisibility(View.INVISIBLE);
            }

            // The venue is stored on the row so the shared venueClickListener can get it from the
            // clicked view.
            venueItemViewHolder.itemView.setTag(R.id.venue, venue);
            venueItemViewHolder.itemView.setOnClickListener(venueClickListener);

        } else if (holder instanceof AutocompleteRecyclerAdapter$QuickSearchViewHolder) {

            AutocompleteRecyclerAdapter$QuickSearchViewHolder qsHolder = (AutocompleteRecyclerAdapter$QuickSearchViewHolder)holder;
            ExploreQuickSearch quickSearch = (ExploreQuickSearch)getItem(position);

            // The icon is a local resource id chosen by ExploreLocationHelper, not an image loaded
            // from the network.
            qsHolder.ivIcon.setImageResource(ExploreLocationHelper.getIconResId(quickSearch));
            qsHolder.tvName.setText(quickSearch.getName());
            qsHolder.itemView.setTag(R.id.quick_search, quickSearch);
            qsHolder.itemView.setOnClickListener(quickSearchClickListener);

        } else if (holder instanceof AutocompleteRecyclerAdapter$SeeMoreSuggestionViewHolder) {
            AutocompleteRecyclerAdapter$SeeMoreSuggestionViewHolder seeMoreSuggestionViewHolder = (AutocompleteRecyclerAdapter$SeeMoreSuggestionViewHolder)holder;
            SeeMoreItem seeMoreItem = (SeeMoreItem)getItem(position);

            // The label is formatted from a string resource with the hidden count as argument; a
            // SeeMoreItem built from 2 more quick searches passes 2.
            seeMoreSuggestionViewHolder.btnSeeMoreSuggestions.setText(context.getString(R.string.search_see_x_more_suggestions, seeMoreItem.count));
            // The listener goes on the button, not on itemView as in the other rows, so only a tap
            // on the button reaches seeMoreClickListener.
            seeMoreSuggestionViewHolder.btnSeeMoreSuggestions.setOnClickListener(seeMoreClickListener);
        } else if (holder instanceof AutocompleteRecyclerAdapter$SuggestionViewHolder) {
            AutocompleteRecyclerAdapter$SuggestionViewHolder suggestionViewHolder = (AutocompleteRecyclerAdapter$SuggestionViewHolder)holder;
            FoursquareType item = getItem(position);
            Suggestion suggestion;
            AutoCompleteSuggestion acs = null;

            // Only an AutoCompleteSuggestion sets a non-null suggestion_id tag; the recently
            // viewed branch sets null so a recycled view does not keep a stale id.
            if (item instanceof AutoCompleteSuggestion) {
                acs = (AutoCompleteSuggestion)item;
                suggestion = acs.getSuggestion();
                suggestionViewHolder.itemView.setTag(R.id.suggestion_id, acs.getId());
            } else if (item instanceof RecentlyViewedSuggestion) {
                RecentlyViewedSuggestion rvs = (RecentlyViewedSuggestion)item;
                suggestion = rvs.getSuggestion();
                suggestionViewHolder.itemView.setTag(R.id.suggestion_id, null);
            } else {
                throw new IllegalStateException("We need a suggestion here");
            }

            Photo icon = suggestion.getIcon();

            // Visibility is set on both paths because the holder is recycled; unlike venue rows,
            // this load uses no placeholder.
            if (icon != null) {
                suggestionViewHolder.ivIcon.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(icon)
                        .centerCrop()
                        .into(suggestionViewHolder.ivIcon);
            } else {
                suggestionViewHolder.ivIcon.setVisibility(View.GONE);
            }

            // An autocomplete suggestion shows its own text with entity spans; a recently viewed
            // one shows the query string with an empty entity list.
            String text = acs == null ? suggestion.getQueryString() : acs.getText();
            String subtitle = suggestion.getAdditionalText();
            ArrayList names = acs == null ? new ArrayList<>() : acs.getEntities();

            suggestionViewHolder.tvTitle.setTextAndEntities(text, names, EntitySpanFactory.create());

            // A null or empty additional text removes the subtitle with GONE, so the row shrinks
            // rather than leaving a blank line.
            if (TextUtils.isEmpty(subtitle)) {
                suggestionViewHolder.tvSubtitle.setVisibility(View.GONE);
            } else {
                suggestionViewHolder.tvSubtitle.setText(subtitle);
                suggestionViewHolder.tvSubtitle.setVisibility(View.VISIBLE);
            }

            // The suggestion is stored on the row so the shared suggestionClickListener can get it
            // from the clicked view.
            suggestionViewHolder.itemView.setTag(R.id.suggestion, suggestion);
            suggestionViewHolder.itemView.setOnClickListener(suggestionClickListener);
        }
    }

    /**
     * Expands the quick-search section in place: removes the see-more row at quickSearchPosition
     * and inserts moreQuickSearches at that same index, reporting the removal and the insertion
     * separately instead of redrawing the whole list. Example: see-more at 9 with 2 more searches
     * puts them at 9 and 10 and moves later rows down by one. Does nothing when
     * quickSearchPosition is negative.
     */
    public void replaceQuickSearches(List<ExploreQuickSearch> moreQuickSearches) {
        if (quickSearchPosition >= 0 ) {
            items.remove(quickSearchPosition);
            notifyItemRemoved(quickSearchPosition);
            items.addAll(quickSearchPosition, moreQuickSearches);
            notifyItemRangeInserted(quickSearchPosition, moreQuickSearches.size());
        }
    }
}
