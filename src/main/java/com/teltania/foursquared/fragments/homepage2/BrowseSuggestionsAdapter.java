package com.teltania.foursquared.fragments.homepage2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseExploreResult;
import com.ixtaren.lib.types.BrowseExploreSection;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's suggestions: for each section of the result a header (a tap opens the section's
 * results, or the list of a list section), its places (a tap opens the place), and a footer at the
 * end. Positions given to the listener count rows of their kind within the section.
 */
public class BrowseSuggestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_SECTION = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private final LayoutInflater inflater;
    private final String query;
    private final HomepageListener listener;
    private BrowseExploreResult result;
    /** One entry a row: a section, an item, or null for the footer. */
    private final List<Object> rows = new ArrayList<>();

    public BrowseSuggestionsAdapter(Context context, String query, HomepageListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.query = query;
        this.listener = listener;
    }

    public void clear() {
        result = null;
        rows.clear();
        notifyDataSetChanged();
    }

    public void setResult(BrowseExploreResult result) {
        this.result = result;
        rows.clear();
        if (result.getSections() != null) {
            for (BrowseExploreSection section : result.getSections()) {
                rows.add(section);
                rows.addAll(section.getItems());
            }
        }
        if (!rows.isEmpty()) {
            rows.add(null);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        return row instanceof BrowseExploreSection ? TYPE_SECTION : row instanceof BrowseExploreItem ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_SECTION ? R.layout.list_item_browse_suggestion_section
                : viewType == TYPE_ITEM ? R.layout.list_item_browse_suggestion_venue : R.layout.list_item_browse_suggestion_footer;
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Object row = rows.get(position);
        View view = holder.itemView;
        if (row instanceof BrowseExploreSection) {
            final BrowseExploreSection section = (BrowseExploreSection) row;
            final int sectionIndex = result.getSections().indexOf(section);
            TextView title = (TextView) view.findViewById(R.id.tvSectionTitle);
            title.setText(section.getAnnotatedGroupName() != null ? section.getAnnotatedGroupName().getText() : null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(section.getListId())) {
                        listener.onListSectionSelected(section, sectionIndex);
                    } else {
                        listener.onSectionSelected(result, section, section.getActiveFilters(), sectionIndex);
                    }
                }
            });
        } else if (row instanceof BrowseExploreItem) {
            final BrowseExploreItem item = (BrowseExploreItem) row;
            final int itemIndex = item.getParent() != null ? item.getParent().getItems().indexOf(item) : position;
            Venue venue = item.getVenue();
            ((TextView) view.findViewById(R.id.tvVenueName)).setText(venue != null ? venue.getName() : null);
            Category category = venue != null ? venue.getPrimaryCategory() : null;
            String address = venue != null && venue.getLocation() != null ? venue.getLocation().getAddress() : null;
            ((TextView) view.findViewById(R.id.tvVenueDetails)).setText(
                    TextUtils.join(" · ", nonEmpty(category != null ? category.getName() : null, address)));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemSelected(result, item, itemIndex);
                }
            });
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFooterClicked();
                }
            });
        }
    }

    private static List<String> nonEmpty(String... parts) {
        List<String> out = new ArrayList<>();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                out.add(part);
            }
        }
        return out;
    }
}
