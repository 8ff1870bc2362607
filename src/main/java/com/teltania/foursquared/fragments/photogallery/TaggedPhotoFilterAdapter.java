/*
 * Keeps a working copy of the chosen filter ids and the recent-first flag, edited tap by tap until
 * the caller reads them back with getAppliedFilters and isSortRecent. setData flattens the groups
 * into one row list of group-type headers, each followed by its filters. The adapter puts a fixed
 * sort row before that list, so adapter position p maps to rows index p - 1.
 */
package com.teltania.foursquared.fragments.photogallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.ixtaren.lib.types.PhotoGalleryResponse;
import com.teltania.foursquared.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Rows of the tagged photo filter sheet: the sort-by-recent option, then each filter group under
 * a header. Tapping a row toggles it; the reset listener hears whether anything is set, so the
 * sheet can show reset as available or not.
 */
public final class TaggedPhotoFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The sort row is always position 0; header and filter rows are told apart by the class of
     * their row object.
     */
    private static final int TYPE_SORT = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FILTER = 2;

    private final Context context;
    private final Function1<Boolean, Unit> resetListener;
    private final List<Object> rows = new ArrayList<>();
    /**
     * Never the caller's set: setData copies it in and getAppliedFilters copies it out, so taps
     * change only this one.
     */
    private HashSet<String> appliedFilters = new HashSet<>();
    private boolean sortRecent;

    public TaggedPhotoFilterAdapter(Context context, Function1<Boolean, Unit> resetListener) {
        this.context = context;
        this.resetListener = resetListener;
    }

    /**
     * Shows the groups (none for null) with the given filters and sort order selected; a null set
     * selects no filter.
     */
    public final void setData(List<? extends PhotoGalleryResponse.FilterGroups> filterGroups, HashSet<String> appliedFilters, boolean sortRecent) {
        this.appliedFilters = appliedFilters != null ? new HashSet<>(appliedFilters) : new HashSet<String>();
        this.sortRecent = sortRecent;
        rows.clear();
        if (filterGroups != null) {
            for (PhotoGalleryResponse.FilterGroups group : filterGroups) {
                // A group with no filters gets no header either, so a header never stands alone.
                if (group.getFilters() == null || group.getFilters().isEmpty()) {
                    continue;
                }
                // The header row is the group type object itself, which later bind calls cast
                // back.
                rows.add(group.getGroupType());
                rows.addAll(group.getFilters());
            }
        }
        notifyDataSetChanged();
        // The listener is told even when the selection is unchanged, so the sheet's reset state
        // always matches the new data.
        notifyResetState();
    }

    public final HashSet<String> getAppliedFilters() {
        return new HashSet<>(appliedFilters);
    }

    public final boolean isSortRecent() {
        return sortRecent;
    }

    /**
     * Clears every filter and the sort order.
     */
    public final void reset() {
        // The rows stay; only the selection is cleared, and every row is rebound to show
        // unchecked.
        appliedFilters.clear();
        sortRecent = false;
        notifyDataSetChanged();
        notifyResetState();
    }

    private void notifyResetState() {
        // True when the sort row or any filter is checked; for example, sort off with filters {a}
        // gives true.
        resetListener.invoke(sortRecent || !appliedFilters.isEmpty());
    }

    @Override
    public int getItemCount() {
        // One more than rows for the sort row; with null or empty groups the sheet shows only that
        // row.
        return rows.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_SORT;
        }
        // For rows [PEOPLE, f1, f2], positions 0 to 3 give sort, header, filter, filter.
        return rows.get(position - 1) instanceof PhotoGalleryResponse.Filter ? TYPE_FILTER : TYPE_HEADER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Headers get the plain one-line layout; sort and filter rows get the checkable layout,
        // whose text view the checked casts in onBindViewHolder rely on.
        int layout = viewType == TYPE_HEADER
                ? android.R.layout.simple_list_item_1 : android.R.layout.simple_list_item_multiple_choice;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView text = (TextView) holder.itemView.findViewById(android.R.id.text1);
        switch (getItemViewType(position)) {
            case TYPE_SORT:
                text.setText(R.string.tagged_photo_filter_sort_recent);
                ((CheckedTextView) text).setChecked(sortRecent);
                // The click reads the holder's current adapter position, not the bound one, so the
                // right row is refreshed if rows moved.
                holder.itemView.setOnClickListener(v -> {
                    sortRecent = !sortRecent;
                    notifyItemChanged(holder.getAdapterPosition());
                    notifyResetState();
                });
                break;
            case TYPE_HEADER:
                PhotoGalleryResponse.GroupType type = (PhotoGalleryResponse.GroupType) rows.get(position - 1);
                // Any group type other than PEOPLE is labeled as features.
                text.setText(type == PhotoGalleryResponse.GroupType.PEOPLE
                        ? R.string.tagged_photo_filter_group_people : R.string.tagged_photo_filter_group_features);
                // A header keeps no click listener, so tapping it does nothing.
                holder.itemView.setOnClickListener(null);
                break;
            default:
                final PhotoGalleryResponse.Filter filter = (PhotoGalleryResponse.Filter) rows.get(position - 1);
                text.setText(context.getString(R.string.tagged_photo_filter_item, filter.getText(), filter.getCount()));
                ((CheckedTextView) text).setChecked(appliedFilters.contains(filter.getId()));
                holder.itemView.setOnClickListener(v -> {
                    // remove returns false when the id was absent, so taps alternate: {} becomes
                    // {a}, then {} again.
                    if (!appliedFilters.remove(filter.getId())) {
                        appliedFilters.add(filter.getId());
                    }
                    notifyItemChanged(holder.getAdapterPosition());
                    notifyResetState();
                });
                break;
        }
    }
}
