package com.teltania.foursquared.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtaren.common.util.AddressFormatter;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.AddTip;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.RecentVenue;
import com.teltania.foursquared.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the tip venue picker. Outside search: the user's recent venues under a header, then
 * (when asked for) the places they have been under a second one. In search: the venues found,
 * or, when none were, a row to add the place or leave the search. A venue row's tap goes to the
 * pick listener and a long press to the long-click listener; the row's view carries its position
 * as tag (see getVenue and getIndexInSection). The rows show the venues' addresses (not their
 * distance from the location given) and not the tip the picker was opened with.
 */
public class TipVenuePickerAdapter extends BaseAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_VENUE = 1;
    private static final int TYPE_NO_RESULTS = 2;

    private static final Object NO_RESULTS = new Object();

    private final LayoutInflater inflater;
    private final View.OnClickListener pickListener;
    private final View.OnClickListener addVenueListener;
    private final View.OnClickListener cancelListener;
    private final View.OnLongClickListener longClickListener;

    /** Header strings, RecentVenues and NO_RESULTS, in the order shown. */
    private final List<Object> rows = new ArrayList<>();
    /** For each venue row, its position within its own section. */
    private final List<Integer> sectionIndexes = new ArrayList<>();

    public TipVenuePickerAdapter(Context context, FoursquareLocation location, View.OnClickListener pickListener,
                                 View.OnClickListener addVenueListener, View.OnClickListener cancelListener,
                                 View.OnLongClickListener longClickListener, AddTip tip) {
        this.inflater = LayoutInflater.from(context);
        this.pickListener = pickListener;
        this.addVenueListener = addVenueListener;
        this.cancelListener = cancelListener;
        this.longClickListener = longClickListener;
    }

    /**
     * The recent venues; the places been to follow only when includeBeenHere is set.
     */
    public void setRecentVenues(Group<RecentVenue> recent, Group<RecentVenue> beenHere, boolean includeBeenHere) {
        rows.clear();
        sectionIndexes.clear();
        addSection(inflater.getContext().getString(R.string.tip_venue_picker_recent), recent);
        if (includeBeenHere) {
            addSection(inflater.getContext().getString(R.string.tip_venue_picker_been_here), beenHere);
        }
        notifyDataSetChanged();
    }

    /**
     * The venues a search found; an empty group shows the row to add the place instead.
     */
    public void setPickedVenues(Group<RecentVenue> picked) {
        rows.clear();
        sectionIndexes.clear();
        addSection(null, picked);
        notifyDataSetChanged();
    }

    /**
     * Shows the row to add the place or leave the search, for a search that found nothing.
     */
    public void showNoResults() {
        rows.clear();
        sectionIndexes.clear();
        rows.add(NO_RESULTS);
        sectionIndexes.add(-1);
        notifyDataSetChanged();
    }

    private void addSection(String header, Group<RecentVenue> venues) {
        if (venues == null || venues.isEmpty()) {
            return;
        }
        if (header != null) {
            rows.add(header);
            sectionIndexes.add(-1);
        }
        for (int i = 0; i < venues.size(); i++) {
            rows.add(venues.get(i));
            sectionIndexes.add(i);
        }
    }

    public RecentVenue getVenue(int position) {
        Object row = rows.get(position);
        return row instanceof RecentVenue ? (RecentVenue) row : null;
    }

    public int getIndexInSection(int position) {
        return sectionIndexes.get(position);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        return row instanceof String ? TYPE_HEADER : row == NO_RESULTS ? TYPE_NO_RESULTS : TYPE_VENUE;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_VENUE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_HEADER: {
                View view = convertView != null ? convertView
                        : inflater.inflate(R.layout.list_item_tip_venue_picker_header, parent, false);
                ((TextView) view.findViewById(R.id.tvHeader)).setText((String) rows.get(position));
                return view;
            }
            case TYPE_NO_RESULTS: {
                View view = convertView != null ? convertView
                        : inflater.inflate(R.layout.list_item_tip_venue_picker_no_results, parent, false);
                view.findViewById(R.id.btnAddVenue).setOnClickListener(addVenueListener);
                view.findViewById(R.id.btnCancelSearch).setOnClickListener(cancelListener);
                return view;
            }
            default: {
                View view = convertView != null ? convertView
                        : inflater.inflate(R.layout.list_item_alternate_venue, parent, false);
                RecentVenue venue = (RecentVenue) rows.get(position);
                ((TextView) view.findViewById(R.id.venueName)).setText(venue.getVenue().getName());
                AddressFormatter.bindAddress((TextView) view.findViewById(R.id.venueDistanceAddress), venue.getVenue());
                View info = view.findViewById(R.id.venueInfo);
                info.setTag(position);
                info.setOnClickListener(pickListener);
                info.setOnLongClickListener(longClickListener);
                return view;
            }
        }
    }
}
