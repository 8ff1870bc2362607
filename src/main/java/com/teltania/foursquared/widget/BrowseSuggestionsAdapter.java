/*
 * Shows a flat Group of FoursquareType as a list with two row kinds: BrowseExploreItem entries
 * become venue rows, and every other entry uses the section layout. setGroup swaps in the whole
 * backing group and asks the list to redraw. getItemViewType decides both which layout getView
 * inflates and which pool the list recycles views from, so a convertView always already has the
 * matching layout. Positions serve as item ids and are also stored on each row under
 * R.id.list_position.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseExploreResult;
import com.ixtaren.lib.types.BrowseExploreSection;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a browse suggestions list, as flattened by BrowseSuggestionsFragment: a section's
 * title, or a place with its category and address. Each row is tagged with its list position.
 */
public class BrowseSuggestionsAdapter extends BaseAdapter {

    /**
     * View type codes have to lie in 0..getViewTypeCount()-1, which BaseAdapter requires for
     * recycling.
     */
    private static final int TYPE_SECTION = 0;
    private static final int TYPE_ITEM = 1;

    private final LayoutInflater inflater;
    /**
     * The group starts empty, so getCount is 0 until setGroup is called, and it is never null
     * because setGroup replaces null with an empty group.
     */
    private Group<FoursquareType> group = new Group<FoursquareType>();

    /**
     * Only the inflater is kept from these arguments, and rows arrive later through setGroup.
     */
    public BrowseSuggestionsAdapter(Context context, BrowseExploreResult result, ExploreState exploreState,
                                    boolean userVisible, String query) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setGroup(Group<FoursquareType> group) {
        this.group = group != null ? group : new Group<FoursquareType>();
        notifyDataSetChanged();
    }

    /**
     * Rows are drawn the same whether or not their tab is on screen.
     */
    public void setUserVisible(boolean userVisible) {
    }

    public FoursquareType getFoursquareItem(int position) {
        return group.get(position);
    }

    @Override
    public int getCount() {
        return group.size();
    }

    @Override
    public Object getItem(int position) {
        return getFoursquareItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a given row's id changes whenever setGroup reorders or
        // replaces the data.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a BrowseExploreItem, sections included, is given the section view
        // type.
        return group.get(position) instanceof BrowseExploreItem ? TYPE_ITEM : TYPE_SECTION;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final boolean item = getItemViewType(position) == TYPE_ITEM;
        // A recycled convertView comes from the pool for this same view type, so only a fresh view
        // needs to pick a layout.
        View view = convertView != null ? convertView : inflater.inflate(item
                ? R.layout.list_item_browse_suggestion_venue : R.layout.list_item_browse_suggestion_section, parent, false);
        // The tag is rewritten on every bind because a recycled view may have carried another
        // position.
        view.setTag(R.id.list_position, position);
        if (item) {
            // A null venue leaves the name empty and produces an empty details line, since both
            // parts below become null.
            Venue venue = ((BrowseExploreItem) group.get(position)).getVenue();
            ((TextView) view.findViewById(R.id.tvVenueName)).setText(venue != null ? venue.getName() : null);
            Category category = venue != null ? venue.getPrimaryCategory() : null;
            // The address is null when either the venue or its location is missing, and nonEmpty
            // then drops it from the details.
            String address = venue != null && venue.getLocation() != null ? venue.getLocation().getAddress() : null;
            ((TextView) view.findViewById(R.id.tvVenueDetails)).setText(
                    TextUtils.join(" · ", nonEmpty(category != null ? category.getName() : null, address)));
        } else if (group.get(position) instanceof BrowseExploreSection) {
            // A section with no annotated group name has its title cleared, so a recycled view
            // does not keep its old text.
            BrowseExploreSection section = (BrowseExploreSection) group.get(position);
            ((TextView) view.findViewById(R.id.tvSectionTitle)).setText(
                    section.getAnnotatedGroupName() != null ? section.getAnnotatedGroupName().getText() : null);
        }
        return view;
    }

    /**
     * Keeps only the parts that are non-null and non-empty, in their order. For example, ("Cafe",
     * null) gives ["Cafe"], so the join yields "Cafe" with no stray " · ". Two empty parts give an
     * empty list and therefore an empty line.
     */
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
