/*
 * Feeds a RecyclerView with autocomplete suggestions. setResults flattens grouped results into one
 * list, getItemViewType maps each entry to a row kind, onCreateViewHolder inflates the matching
 * layout and onBindViewHolder fills it. Venue rows show a photo, a title with entity spans and an
 * address, while category and geo rows share one plain layout that shows only a name. Taps on
 * venue, category and geo rows go to the single OnSuggestionSelectedListener with the suggestion
 * text and its extra parameters, so setClickListener must be called before rows can be tapped.
 */
package com.teltania.foursquared.fragments.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtaren.common.R;
import com.ixtaren.common.util.AddressFormatter;
import com.ixtaren.common.util.image.RoundedCornersTransformation;
import com.ixtaren.common.widget.BaseRecyclerAdapter;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Entity;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.GeoData;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.TextEntitiesWithObject;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.widget.StyledTextViewWithSpans;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * History autocomplete adapter for headers, separators, venues, categories and geo items.
 */
public class HistoryAutocompleteAdapter extends BaseRecyclerAdapter<FoursquareType, RecyclerView.ViewHolder> {
    /**
     * Row kinds returned by getItemViewType and switched on in onCreateViewHolder; both methods
     * must agree on these values, and CATEGORY and GEO lead to the same layout.
     */
    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_SEPARATOR = 1;
    private static final int ITEM_VIEW_TYPE_VENUE = 2;
    private static final int ITEM_VIEW_TYPE_CATEGORY = 3;
    private static final int ITEM_VIEW_TYPE_GEO = 4;

    /**
     * Receives every suggestion tap; stays null until setClickListener is called.
     */
    private OnSuggestionSelectedListener clickListener;

    public HistoryAutocompleteAdapter(Context context) {
        super(context);
        // Starts with an empty mutable list so setResults can clear and refill it in place.
        setItems(new ArrayList<>());
    }

    /**
     * Replaces the rows with every entry of every group, in group order; for example, groups of 2
     * and 3 entries yield 5 rows. A null argument keeps the current rows and skips the refresh.
     */
    public void setResults(Groups<TextEntitiesWithObject> results) {
        if (results != null) {
            getItems().clear();
            for (Group<TextEntitiesWithObject> group : results) {
                getItems().addAll(group);
            }
            // One full refresh after the whole list is rebuilt, not one per group.
            notifyDataSetChanged();
        }
    }

    /**
     * Header and separator entries are matched by class, and suggestions by their type string;
     * "geo", for example, gives 4, which onCreateViewHolder turns into a GenericViewHolder. Any
     * other class or type string throws IllegalStateException, and a null type string makes the
     * string switch throw NullPointerException.
     */
    @Override
    public int getItemViewType(int position) {
        FoursquareType item = getItem(position);
        if (item instanceof HeaderItem) {
            return ITEM_VIEW_TYPE_HEADER;
        } else if (item instanceof SeparatorItem) {
            return ITEM_VIEW_TYPE_SEPARATOR;
        } else if (item instanceof TextEntitiesWithObject) {
            TextEntitiesWithObject twa = (TextEntitiesWithObject) item;
            String type = twa.getType();
            switch (type) {
                case "category":
                    return ITEM_VIEW_TYPE_CATEGORY;
                case "geo":
                    return ITEM_VIEW_TYPE_GEO;
                case "minivenue":
                    return ITEM_VIEW_TYPE_VENUE;
                default:
                    throw new IllegalStateException("Invalid item: " + item);
            }
        }
        throw new IllegalStateException("Invalid item: " + item);
    }

    /**
     * Inflates one layout per row kind; CATEGORY and GEO fall through to the same
     * GenericViewHolder layout and are told apart again only at bind time.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(getContext());

        switch (viewType) {
            case ITEM_VIEW_TYPE_HEADER: {
                View view = inflater.inflate(2130903244, parent, false);
                holder = new HeaderItemViewHolder(view);
                break;
            }
            case ITEM_VIEW_TYPE_SEPARATOR: {
                View view = inflater.inflate(2130903289, parent, false);
                holder = new SimpleViewHolder(view);
                break;
            }
            case ITEM_VIEW_TYPE_VENUE: {
                View view = inflater.inflate(2130903300, parent, false);
                holder = new VenueItemViewHolder(view);
                break;
            }
            case ITEM_VIEW_TYPE_CATEGORY:
            case ITEM_VIEW_TYPE_GEO: {
                View view = inflater.inflate(2130903299, parent, false);
                holder = new GenericViewHolder(view);
                break;
            }
            default: {
                throw new IllegalStateException("Unknown view type: " + viewType);
            }
        }

        return holder;
    }

    /**
     * Stores the adapter position under R.id.position on every row, separators included, and then
     * fills the holder according to its class; SimpleViewHolder rows get nothing more.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(R.id.position, position);

        if (holder instanceof HeaderItemViewHolder) {
            HeaderItemViewHolder itemHolder = (HeaderItemViewHolder) holder;
            HeaderItem item = (HeaderItem) getItem(position);

            itemHolder.tvTitle.setText(item.getTitle());
        } else if (holder instanceof VenueItemViewHolder) {
            VenueItemViewHolder venueHolder = (VenueItemViewHolder) holder;
            TextEntitiesWithObject twoEntities = (TextEntitiesWithObject) getItem(position);
            // Venue rows require the suggestion object to be a Venue, so a "minivenue" entry
            // holding any other object fails this cast.
            Venue venue = (Venue) twoEntities.getObject();
            venueHolder.itemView.setTag(R.id.venue_id, twoEntities.getId());

            Photo photo = venue.getBestPhoto();

            // Without a photo the icon is set to GONE so the title takes its space; the grey
            // placeholder and rounded corners apply only when a photo is loaded.
            if (photo != null) {
                venueHolder.ivIcon.setVisibility(View.VISIBLE);
                Glide.with(getContext())
                        .load(photo)
                        .placeholder(R.color.batman_medium_grey)
                        .crossFade()
                        .bitmapTransform(new RoundedCornersTransformation(getContext(), 4.0F))
                        .into(venueHolder.ivIcon);
            } else {
                venueHolder.ivIcon.setVisibility(View.GONE);
            }

            String value = twoEntities.getText();
            ArrayList<Entity> entities = twoEntities.getEntities();
            // The title shows the suggestion text, not the venue name, with spans from
            // EntitySpanFactory laid over its entities.
            venueHolder.tvTitle.setTextAndEntities(value, entities, EntitySpanFactory.create());

            String addressWithCrossStreet = AddressFormatter.formatAddress(venue);
            // An empty address hides the subtitle with INVISIBLE rather than GONE, so the row
            // keeps its height.
            if (!TextUtils.isEmpty(addressWithCrossStreet)) {
                venueHolder.tvSubtitle.setText(addressWithCrossStreet);
                venueHolder.tvSubtitle.setVisibility(View.VISIBLE);
            } else {
                venueHolder.tvSubtitle.setVisibility(View.INVISIBLE);
            }

            holder.itemView.setTag(R.id.entity, venue);
            // Listeners are reassigned on each bind because holders are recycled; the lambda
            // captures this row's item, so a tap reports the current suggestion.
            venueHolder.itemView.setOnClickListener(v -> onTextItemClick(twoEntities, v));
        } else if (holder instanceof GenericViewHolder) {
            GenericViewHolder genericHolder = (GenericViewHolder) holder;
            TextEntitiesWithObject twoEntities = (TextEntitiesWithObject) getItem(position);

            // The holder alone cannot tell a category from a geo row, so the view type is computed
            // again to pick the cast; the object must be a Category or a GeoData respectively.
            if (getItemViewType(position) == ITEM_VIEW_TYPE_CATEGORY) {
                Category category = (Category) twoEntities.getObject();
                genericHolder.tvTitle.setText(category.getName());
            } else if (getItemViewType(position) == ITEM_VIEW_TYPE_GEO) {
                GeoData geoData = (GeoData) twoEntities.getObject();
                genericHolder.tvTitle.setText(geoData.getName());
            }

            // The icon and subtitle are hidden and the background set to white on every bind, so a
            // recycled view shows only the name.
            genericHolder.ivIcon.setVisibility(View.GONE);
            genericHolder.tvSubtitle.setVisibility(View.GONE);

            genericHolder.itemView.setTag(R.id.venue_id, twoEntities.getId());

            genericHolder.itemView.setBackgroundColor(getContext().getResources().getColor(android.R.color.white));
            genericHolder.itemView.setOnClickListener(v -> onEntityItemClick(twoEntities, v));
        }
    }

    /**
     * Both click paths pass the suggestion's text and additional params to clickListener, which
     * must already be set.
     */
    void onTextItemClick(TextEntitiesWithObject item, View view) {
        clickListener.onSuggestionSelected(item.getText(), item.getAdditionalParams());
    }

    void onEntityItemClick(TextEntitiesWithObject item, View view) {
        clickListener.onSuggestionSelected(item.getText(), item.getAdditionalParams());
    }

    public void setClickListener(OnSuggestionSelectedListener listener) {
        this.clickListener = listener;
    }

    /**
     * Callback for a chosen suggestion: text is the suggestion text, and params holds its
     * additional parameters, keyed by String with lists of String values.
     */
    public interface OnSuggestionSelectedListener {
        void onSuggestionSelected(String text, Map<String, List<String>> params);
    }

    /**
     * ButterKnife.bind fills the annotated fields from itemView in the constructor, so they are
     * ready before onBindViewHolder runs.
     */
    static class HeaderItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle) TextView tvTitle;
        public HeaderItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for separator rows, which have no fields to bind.
     */
    static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Fields for venue rows; tvTitle is a StyledTextViewWithSpans so that entity spans can be set
     * on it.
     */
    static class VenueItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivIcon) ImageView ivIcon;
        @BindView(R.id.tvTitle) StyledTextViewWithSpans tvTitle;
        @BindView(R.id.tvSubtitle) TextView tvSubtitle;

        public VenueItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Same fields as VenueItemViewHolder, used for both category and geo rows.
     */
    static class GenericViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivIcon) ImageView ivIcon;
        @BindView(R.id.tvTitle) StyledTextViewWithSpans tvTitle;
        @BindView(R.id.tvSubtitle) TextView tvSubtitle;

        public GenericViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Header entry, recognised in getItemViewType by its class.
     */
    static class HeaderItem implements FoursquareType {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    /**
     * Marker entry with no data; its class alone selects the separator layout.
     */
    static class SeparatorItem implements FoursquareType {
    }
}
