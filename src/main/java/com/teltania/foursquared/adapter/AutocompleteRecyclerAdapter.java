/*
 * Turns an autocomplete suggestions response into a flat list of rows for a RecyclerView and
 * routes row clicks to a SuggestionListener. setResponse walks each group in the response and
 * appends ListItem rows (headers, loading, venues, queries, intents, a see-more placeholder) to
 * the inherited items list. getItemViewType and onCreateViewHolder share the ItemType ordinal as
 * the view type, and onBindViewHolder fills each holder and stores the row's data in view tags.
 * Two shared click listeners read those tags back to choose the callback. showMoreSuggestions
 * swaps the see-more row for its hidden items, using the index recorded by the last setResponse.
 */
package com.teltania.foursquared.adapter;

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
import com.ixtaren.common.R;
import com.ixtaren.common.util.AddressFormatter;
import com.ixtaren.common.util.image.RoundedCornersTransformation;
import com.ixtaren.common.widget.BaseRecyclerAdapter;
import com.ixtaren.lib.types.Entity;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Suggestion;
import com.ixtaren.lib.types.TextEntitiesWithObject;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.widget.StyledTextViewWithSpans;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class AutocompleteRecyclerAdapter extends BaseRecyclerAdapter<AutocompleteRecyclerAdapter.ListItem, RecyclerView.ViewHolder> {

    /**
     * May stay null; the click listeners and onSeeMoreClicked check it and do nothing when it is
     * unset.
     */
    private SuggestionListener listener;
    /**
     * Position of the see-more row in items, or -1 when the noQueryIntents group showed all its
     * entries. Only the noQueryIntents case writes it, and showMoreSuggestions reads it.
     */
    private int insertIndex;

    public AutocompleteRecyclerAdapter(Context ctx) {
        super(ctx);
        // The inherited items list is replaced with an empty one, so getItem and setResponse
        // always work on a non-null list.
        items = new ArrayList<>();
    }

    public void setListener(SuggestionListener listener) {
        this.listener = listener;
    }

    /**
     * A null response or a response without groups returns early and leaves the current rows and
     * insertIndex untouched; otherwise the list is cleared and rebuilt group by group in response
     * order.
     */
    public void setResponse(SuggestionsResponse response) {
        if (response == null) {
            return;
        }

        Groups<TextEntitiesWithObject> groups = response.getGroups();
        if (groups == null) {
            return;
        }

        items.clear();
        for (Group<TextEntitiesWithObject> group : groups) {
            String groupType = group.getType();
            String groupTitle = group.getName();

            // Group type picks the layout of that group's rows: headers, truncation, placeholders
            // or a plain mixed list.
            switch (groupType) {
                case "noQueryIntents":
                    items.add(ListItem.headerItem(groupTitle));

                    // Example: with 3 to show and a group of 5, and this header at index 0,
                    // entries 0 to 2 become rows 1 to 3, insertIndex becomes 4, and the see-more
                    // row at index 4 holds the remaining 2 entries.
                    int countToShow = group.getInitialCountToShow();
                    int size = group.size();
                    if (countToShow < size) {
                        for (int i = 0; i < countToShow; i++) {
                            TextEntitiesWithObject item = group.get(i);
                            items.add(ListItem.noQueryIntentItem(item));
                        }
                        insertIndex = items.size();
                        // The hidden entries are wrapped as QUERY rows, not NO_QUERY_INTENT rows,
                        // so once expanded their clicks go to onSuggestionClick.
                        List<TextEntitiesWithObject> moreItems = group.subList(countToShow, size);
                        List<ListItem> moreListItems = new ArrayList<ListItem>(moreItems.size());
                        for (TextEntitiesWithObject item : moreItems) {
                            moreListItems.add(ListItem.queryItem(item));
                        }
                        items.add(ListItem.seeMoreItem(moreListItems));
                    } else {
                        for (int i = 0; i < group.size(); i++) {
                            TextEntitiesWithObject item = group.get(i);
                            items.add(ListItem.noQueryIntentItem(item));
                        }
                        insertIndex = -1;
                    }
                    break;
                case "nearbyVenues":
                    boolean isPlaceholderGroup = group.isPlaceholderGroup();
                    List<Venue> venuesToReplaceWith = response.getNearbyVenues();
                    // Without nearby venues the group shows only a header and a loading row, and
                    // only when the response asks for loading; otherwise the group adds nothing.
                    if (venuesToReplaceWith == null || venuesToReplaceWith.isEmpty()) {
                        if (response.showLoading) {
                            items.add(ListItem.headerItem(groupTitle));
                            items.add(ListItem.loadingItem());
                        }
                        break;
                    }
                    // A non-placeholder nearbyVenues group adds no rows at all, even when nearby
                    // venues are present.
                    if (isPlaceholderGroup) {
                        items.add(ListItem.headerItem(groupTitle));
                        int limit = group.getPlaceholderLimit();
                        // Example: 3 nearby venues and a placeholder limit of 5 give bindLimit 3,
                        // so only the first three placeholder entries are filled.
                        int bindLimit = Math.min(venuesToReplaceWith.size(), limit);
                        for (int i = 0; i < bindLimit; i++) {
                            Venue venue = venuesToReplaceWith.get(i);
                            TextEntitiesWithObject item = group.get(i);
                            // The group's own entities are overwritten in place with each venue's
                            // name and the venue itself, which the venue holder later casts back
                            // from getObject.
                            item.setText(venue.getName());
                            item.setObject(venue);
                            items.add(ListItem.nearbyVenueItem(item));
                        }
                    }
                    break;
                // Unified groups get no header; minivenue entries become VENUE rows and query
                // entries QUERY rows, and any other type throws IllegalStateException.
                case "unified":
                    for (TextEntitiesWithObject item : group) {
                        String type = item.getType();
                        if ("minivenue".equals(type)) {
                            items.add(ListItem.venueItem(item));
                        } else if ("query".equals(type)) {
                            items.add(ListItem.queryItem(item));
                        } else {
                            throw new IllegalStateException("Unhandled type: " + type);
                        }
                    }
                    break;
                // Same split as unified, but under a header and with the recently-viewed row
                // types, so clicks reach onRecentVenueClick or onRecentSuggestionClick.
                case "noQueryRecentlyViewed":
                    items.add(ListItem.headerItem(groupTitle));
                    for (TextEntitiesWithObject item : group) {
                        String type = item.getType();
                        if ("minivenue".equals(type)) {
                            items.add(ListItem.recentlyViewedVenueItem(item));
                        } else if ("query".equals(type)) {
                            items.add(ListItem.recentlyViewedQueryItem(item));
                        } else {
                            throw new IllegalStateException("Unhandled type: " + type);
                        }
                    }
                    break;
                default:
                    // Any other group type is shown as a header followed by VENUE and QUERY rows;
                    // unknown entity types throw here too.
                    items.add(ListItem.headerItem(groupTitle));
                    for (TextEntitiesWithObject item : group) {
                        String type = item.getType();
                        if ("minivenue".equals(type)) {
                            items.add(ListItem.venueItem(item));
                        } else if ("query".equals(type)) {
                            items.add(ListItem.queryItem(item));
                        } else {
                            throw new IllegalStateException("Unhandled type: " + type);
                        }
                    }
            }
        }
        // The whole list may change shape, so the RecyclerView is told to rebind everything rather
        // than given item ranges.
        notifyDataSetChanged();
    }

    /**
     * Holds the input for setResponse; only the groups, nearby venues and showLoading fields are
     * read by the adapter.
     */
    public static class SuggestionsResponse {

        private String query;

        private List<Venue> nearbyVenues;
        private boolean showLoading;
        private Groups<TextEntitiesWithObject> groups;

        /**
         * Each setter writes straight into one response object created in the constructor and
         * returns the builder for chaining.
         */
        public static class Builder {

            private SuggestionsResponse response;

            public Builder() {
                response = new SuggestionsResponse();
            }

            public Builder setQuery(String query) {
                response.query = query;
                return this;
            }

            public Builder setNearbyVenues(List<Venue> nearbyVenues) {
                response.nearbyVenues = nearbyVenues;
                return this;
            }

            public Builder setShowLoading(boolean showLoading) {
                response.showLoading = showLoading;
                return this;
            }

            public Builder setGroups(Groups<TextEntitiesWithObject> groups) {
                response.groups = groups;
                return this;
            }

            /**
             * Returns that same object each time, so setter calls made after build still change a
             * response already handed out.
             */
            public SuggestionsResponse build() {
                return response;
            }
        }


        public List<Venue> getNearbyVenues() {
            return nearbyVenues;
        }

        public Groups<TextEntitiesWithObject> getGroups() {
            return groups;
        }
    }

    /**
     * One row of the list; each factory fills only the fields its row type uses and leaves the
     * rest null, so header is set only on HEADER rows, entity only on entity rows and moreItems
     * only on the see-more row.
     */
    public static class ListItem implements FoursquareType {

        /* package */ final ItemType type;
        /* package */ final String header;
        /* package */ final TextEntitiesWithObject entity;
        /* package */ final List<ListItem> moreItems;

        private ListItem(ItemType type, String header, TextEntitiesWithObject entity, List<ListItem> moreItems) {
            this.type = type;
            this.header = header;
            this.entity = entity;
            this.moreItems = moreItems;
        }

        /* package */ static ListItem headerItem(String header) {
            return new ListItem(ItemType.HEADER, header, null, null);
        }

        /* package */ static ListItem loadingItem() {
            return new ListItem(ItemType.LOADING, null, null, null);
        }

        /* package */ static ListItem nearbyVenueItem(TextEntitiesWithObject entity) {
            return new ListItem(ItemType.NEARBY_VENUE, null, entity, null);
        }

        /* package */ static ListItem recentlyViewedVenueItem(TextEntitiesWithObject entity) {
            return new ListItem(ItemType.RECENTLY_VIEWED_VENUE, null, entity, null);
        }

        /* package */  static ListItem recentlyViewedQueryItem(TextEntitiesWithObject entity) {
            return new ListItem(ItemType.RECENTLY_VIEWED_QUERY, null, entity, null);
        }

        /* package */ static ListItem venueItem(TextEntitiesWithObject entity) {
            return new ListItem(ItemType.VENUE, null, entity, null);
        }

        /* package */ static ListItem queryItem(TextEntitiesWithObject entity) {
            return new ListItem(ItemType.QUERY, null, entity, null);
        }

        /* package */ static ListItem noQueryIntentItem(TextEntitiesWithObject entity) {
            return new ListItem(ItemType.NO_QUERY_INTENT, null, entity, null);
        }

        /* package */ static ListItem seeMoreItem(List<ListItem> moreItems) {
            return new ListItem(ItemType.SEE_MORE_SUGGESTIONS_PLACEHOLDER, null, null, moreItems);
        }

        /* package */ enum ItemType {
            HEADER,
            LOADING,
            NEARBY_VENUE,
            RECENTLY_VIEWED_VENUE,
            RECENTLY_VIEWED_QUERY,
            VENUE,
            QUERY,
            UNIFIED,
            NO_QUERY_INTENT,
            SEE_MORE_SUGGESTIONS_PLACEHOLDER
        }
    }


    /**
     * The row's ItemType ordinal is the view type, so each type gets its own pool of recycled
     * holders even when types share a layout.
     */
    @Override
    public int getItemViewType(int position) {
        ListItem item = getItem(position);
        return item.type.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(context);

        // Reverses getItemViewType by indexing the enum values with the ordinal.
        ListItem.ItemType type = ListItem.ItemType.values()[viewType];

        RecyclerView.ViewHolder holder;
        View view;

        // Several types share one holder: all three venue types use VenueItemViewHolder and all
        // three query-style types use SuggestionViewHolder; each case inflates a layout resource
        // into the parent without attaching it.
        switch (type) {
            case HEADER:
                view = inflater.inflate(2130903244, parent, false);
                holder = new AutocompleteRecyclerAdapter.HeaderItemViewHolder(view);
                break;
            case LOADING:
                view = inflater.inflate(2130903289, parent, false);
                holder = new AutocompleteRecyclerAdapter.LoadingViewHolder(view);
                break;
            case VENUE:
            case NEARBY_VENUE:
            case RECENTLY_VIEWED_VENUE:
                view = inflater.inflate(2130903300, parent, false);
                holder = new AutocompleteRecyclerAdapter.VenueItemViewHolder(view);
                break;
            case QUERY:
            case NO_QUERY_INTENT:
            case RECENTLY_VIEWED_QUERY:
                view = inflater.inflate(2130903299, parent, false);
                holder = new AutocompleteRecyclerAdapter.SuggestionViewHolder(view);
                break;
            case SEE_MORE_SUGGESTIONS_PLACEHOLDER:
                view = inflater.inflate(2130903301, parent, false);
                holder = new AutocompleteRecyclerAdapter.SeeMoreSuggestionViewHolder(view);
                break;
            // Reached for any type not listed above, such as UNIFIED.
            default:
                throw new IllegalStateException("Unknown view type: " + viewType);
        }
        return holder;
    }

    /**
     * Branches on the holder class rather than the row type, then fills the views and stores the
     * values the click listeners need as tags on itemView. LoadingViewHolder matches no branch and
     * gets only the position tag.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row stores its bound position; both click listeners unbox this tag and pass it to
        // the callbacks.
        holder.itemView.setTag(R.id.position, position);
        if (holder instanceof AutocompleteRecyclerAdapter.HeaderItemViewHolder) {
            AutocompleteRecyclerAdapter.HeaderItemViewHolder castedViewHolder = (AutocompleteRecyclerAdapter.HeaderItemViewHolder) holder;
            AutocompleteRecyclerAdapter.ListItem item = getItem(position);
            castedViewHolder.tvTitle.setText(item.header);
        } else if (holder instanceof AutocompleteRecyclerAdapter.VenueItemViewHolder) {
            AutocompleteRecyclerAdapter.VenueItemViewHolder castedViewHolder = (AutocompleteRecyclerAdapter.VenueItemViewHolder) holder;
            AutocompleteRecyclerAdapter.ListItem item = getItem(position);
            TextEntitiesWithObject entity = item.entity;
            // Assumes the entity's object is a Venue, as set for nearby placeholders above.
            Venue venue = (Venue) entity.getObject();
            Map<String, List<String>> additionalParams = entity.getAdditionalParams();
            castedViewHolder.itemView.setTag(R.id.entitiesItemId, entity.getId());
            castedViewHolder.itemView.setTag(R.id.additionParams, additionalParams);
            // Without a best photo the icon is hidden with GONE; otherwise Glide loads it
            // center-cropped with rounded corners of radius 4 and a grey placeholder.
            Photo photo = venue.getBestPhoto();
            if (photo != null) {
                castedViewHolder.ivIcon.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(photo)
                        .placeholder(R.color.batman_medium_grey)
                        .centerCrop()
                        .bitmapTransform(new RoundedCornersTransformation(context, 4.0F))
                        .into(castedViewHolder.ivIcon);
            } else {
                castedViewHolder.ivIcon.setVisibility(View.GONE);
            }

            String title = entity.getText();
            ArrayList<Entity> entitiesList = entity.getEntities();
            // The title text and its entity ranges go to the styled view together with the span
            // factory that styles those ranges.
            castedViewHolder.tvTitle.setTextAndEntities(title, entitiesList, EntitySpanFactory.create());

            // An empty address hides the subtitle with INVISIBLE, so the row keeps its space,
            // unlike the suggestion row, which uses GONE.
            String subtitle = AddressFormatter.formatAddress(venue);
            if (!TextUtils.isEmpty(subtitle)) {
                castedViewHolder.tvSubtitle.setText(subtitle);
                castedViewHolder.tvSubtitle.setVisibility(View.VISIBLE);
            } else {
                castedViewHolder.tvSubtitle.setVisibility(View.INVISIBLE);
            }
            // Row type and venue are stored for venueClickListener, which uses the type to choose
            // the venue callback.
            castedViewHolder.itemView.setTag(R.id.listItem, item.type);
            castedViewHolder.itemView.setTag(R.id.venueItem, venue);
            // One shared listener serves every venue row because all per-row data comes from these
            // tags.
            castedViewHolder.itemView.setOnClickListener(venueClickListener);
        } else if (holder instanceof AutocompleteRecyclerAdapter.SeeMoreSuggestionViewHolder) {
            AutocompleteRecyclerAdapter.SeeMoreSuggestionViewHolder castedViewHolder = (AutocompleteRecyclerAdapter.SeeMoreSuggestionViewHolder) holder;
            AutocompleteRecyclerAdapter.ListItem item = getItem(position);
            // The button label is a string resource formatted with the number of hidden items.
            castedViewHolder.btnSeeMoreSuggestions.setText(context.getString(2131296994, item.moreItems.size()));
            // The lambda captures this row's ListItem, so the click hands over the moreItems list
            // that was bound here.
            castedViewHolder.btnSeeMoreSuggestions.setOnClickListener(view -> onSeeMoreClicked(item, view));
        } else if (holder instanceof AutocompleteRecyclerAdapter.SuggestionViewHolder) {
            AutocompleteRecyclerAdapter.SuggestionViewHolder castedViewHolder = (AutocompleteRecyclerAdapter.SuggestionViewHolder) holder;
            AutocompleteRecyclerAdapter.ListItem item = getItem(position);
            TextEntitiesWithObject entity = item.entity;
            // Assumes the entity's object is a Suggestion for every query-style row.
            Suggestion suggestion = (Suggestion) entity.getObject();
            castedViewHolder.itemView.setTag(R.id.entitiesItemId, entity.getId());
            Photo icon = suggestion.getIcon();
            if (icon != null) {
                castedViewHolder.ivIcon.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(icon)
                        .centerCrop()
                        .into(castedViewHolder.ivIcon);
            } else {
                castedViewHolder.ivIcon.setVisibility(View.GONE);
            }
            String title = entity.getText();
            String subtitle = suggestion.getAdditionalText();

            ArrayList<Entity> entitiesList = entity.getEntities();
            Map<String, List<String>> additionalParams = entity.getAdditionalParams();
            castedViewHolder.tvTitle.setTextAndEntities(title, entitiesList, EntitySpanFactory.create());
            if (TextUtils.isEmpty(subtitle)) {
                castedViewHolder.tvSubtitle.setVisibility(View.GONE);
            } else {
                castedViewHolder.tvSubtitle.setText(subtitle);
                castedViewHolder.tvSubtitle.setVisibility(View.VISIBLE);
            }
            // Row type, suggestion and params are stored for suggestionClickListener, which reads
            // them back on click.
            castedViewHolder.itemView.setTag(R.id.listItem, item.type);
            castedViewHolder.itemView.setTag(R.id.suggestion, suggestion);
            castedViewHolder.itemView.setTag(R.id.additionParams, additionalParams);
            castedViewHolder.itemView.setOnClickListener(suggestionClickListener);
        }
    }

    /**
     * Forwards the hidden items to the listener; a caller can pass them back to
     * showMoreSuggestions to expand the list.
     */
    void onSeeMoreClicked(ListItem item, View view) {
        if (listener != null) {
            listener.onSeeMoreClick(item.moreItems);
        }
    }

    /**
     * Example: with insertIndex 4 and 2 hidden items, the see-more row at 4 is removed and the
     * items take positions 4 and 5, pushing later rows down by one. A value of -1 leaves the list
     * unchanged.
     */
    public void showMoreSuggestions(List<ListItem> moreItems) {
        if (insertIndex >= 0) {
            items.remove(insertIndex);
            notifyItemRemoved(insertIndex);
            items.addAll(insertIndex, moreItems);
            notifyItemRangeInserted(insertIndex, moreItems.size());
        }
    }

    /**
     * Callbacks for row clicks: QUERY and NO_QUERY_INTENT rows reach onSuggestionClick,
     * RECENTLY_VIEWED_QUERY reaches onRecentSuggestionClick, VENUE reaches onVenueClick,
     * NEARBY_VENUE onNearbyVenueClick and RECENTLY_VIEWED_VENUE onRecentVenueClick. Position is
     * the value tagged at bind time.
     */
    public interface SuggestionListener {

        void onSuggestionClick(Suggestion suggestion, int position, String entityId, Map<String, List<String>> params);

        void onVenueClick(Venue venue, int position, String entityId, Map<String, List<String>> params);

        void onSeeMoreClick(List<ListItem> moreItems);

        void onRecentSuggestionClick(Suggestion suggestion, int position, String entityId, Map<String, List<String>> params);

        void onNearbyVenueClick(Venue venue, int position, String entityId, Map<String, List<String>> params);

        void onRecentVenueClick(Venue venue, int position, String entityId, Map<String, List<String>> params);
    }

    /**
     * Holder for all three venue row types; its views are looked up by id when the holder is
     * built.
     */
    static class VenueItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvTitle)
        StyledTextViewWithSpans tvTitle;
        @BindView(R.id.tvSubtitle)
        TextView tvSubtitle;

        public VenueItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for header rows; only the title view is bound.
     */
    static class HeaderItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvTitle)
        TextView tvTitle;

        public HeaderItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the query-style rows, with the same icon, title and subtitle views as the venue
     * holder.
     */
    static class SuggestionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvTitle)
        StyledTextViewWithSpans tvTitle;
        @BindView(R.id.tvSubtitle)
        TextView tvSubtitle;

        public SuggestionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the see-more row; its button gets its text and click handler in onBindViewHolder.
     */
    static class SeeMoreSuggestionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.btnSeeMoreSuggestions)
        Button btnSeeMoreSuggestions;

        public SeeMoreSuggestionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Loading rows bind no views, and onBindViewHolder only sets their position tag.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Reads the venue, row type, position, entity id and params from the clicked view's tags, so
     * it relies on onBindViewHolder having set all of them.
     */
    private View.OnClickListener venueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                Venue venue = (Venue) v.getTag(R.id.venueItem);
                ListItem.ItemType itemType = (ListItem.ItemType) v.getTag(R.id.listItem);
                int position = (int) v.getTag(R.id.position);
                String id = (String) v.getTag(R.id.entitiesItemId);
                Map<String, List<String>> additionalParams = (Map<String, List<String>>) v.getTag(R.id.additionParams);
                // Row type picks the callback; VENUE and any other type fall through to
                // onVenueClick.
                if (itemType == ListItem.ItemType.NEARBY_VENUE) {
                    listener.onNearbyVenueClick(venue, position, id, additionalParams);
                } else if (itemType == ListItem.ItemType.RECENTLY_VIEWED_VENUE) {
                    listener.onRecentVenueClick(venue, position, id, additionalParams);
                } else {
                    listener.onVenueClick(venue, position, id, additionalParams);
                }
            }
        }
    };
    /**
     * Reads the suggestion, row type, position, entity id and params from the view's tags; the
     * tags come from the SuggestionViewHolder branch of onBindViewHolder.
     */
    private View.OnClickListener suggestionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                Suggestion suggestion = (Suggestion) v.getTag(R.id.suggestion);
                ListItem.ItemType itemType = (ListItem.ItemType) v.getTag(R.id.listItem);
                int position = (int) v.getTag(R.id.position);
                String id = (String) v.getTag(R.id.entitiesItemId);
                Map<String, List<String>> additionalParams = (Map<String, List<String>>) v.getTag(R.id.additionParams);
                // Only recently viewed queries use onRecentSuggestionClick; QUERY and
                // NO_QUERY_INTENT rows both go to onSuggestionClick.
                if (itemType == ListItem.ItemType.RECENTLY_VIEWED_QUERY) {
                    listener.onRecentSuggestionClick(suggestion, position, id, additionalParams);
                } else {
                    listener.onSuggestionClick(suggestion, position, id, additionalParams);
                }
            }
        }
    };
}
