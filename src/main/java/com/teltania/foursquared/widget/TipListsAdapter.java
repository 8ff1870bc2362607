/*
 * Shows a user's tip lists as rows, with at most one list filtered out by id. setTipLists filters
 * the incoming group and hands the rest to setItems, and getView then fills each reused or newly
 * inflated row from getItem. The selection state lives in selectedIds, which getView reads on
 * every call, and taps and long presses go to the listener given at construction.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtaren.common.widget.BaseListAdapter;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.TipList;
import com.teltania.foursquared.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Rows of the user's lists, each with its name and item count. When selectable, each row shows
 * whether the list is among the selected ids. The list of excludedListId gets no row.
 */
public class TipListsAdapter extends BaseListAdapter<TipList> {

    private final ListAdapterListener listener;
    private final String excludedListId;
    private final boolean selectable;
    /**
     * Starts empty so getView can call contains before setSelectedIds ever runs; a null set passed
     * later would make getView throw.
     */
    private Set<String> selectedIds = Collections.emptySet();

    public TipListsAdapter(Context context, ListAdapterListener listener, String excludedListId,
                           boolean selectable) {
        super(context);
        this.listener = listener;
        this.excludedListId = excludedListId;
        this.selectable = selectable;
    }

    public void setSelectedIds(Set<String> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public void setTipLists(Group<TipList> tipLists) {
        List<TipList> shown = new ArrayList<>();
        for (TipList list : tipLists) {
            // A null excludedListId keeps every list, and a list whose own id is null is also
            // kept, since String.equals returns false for null. Example: ids a, b, c with b
            // excluded leave a, c.
            if (excludedListId == null || !excludedListId.equals(list.getId())) {
                shown.add(list);
            }
        }
        setItems(shown);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : getLayoutInflater().inflate(R.layout.list_item_tip_lists, parent, false);
        final TipList list = getItem(position);

        ((TextView) view.findViewById(R.id.tvName)).setText(list.getName());
        // A list with no item group counts as 0; a count of 1 uses the singular string, which
        // takes no number, and any other count, 0 included, is formatted into the plural string.
        int count = list.getListItems() != null ? list.getListItems().getCount() : 0;
        TextView tvCount = (TextView) view.findViewById(R.id.tvAuthor);
        tvCount.setText(count == 1 ? getContext().getString(R.string.tip_lists_items_singular)
                : getContext().getString(R.string.tip_lists_items_plural, count));
        view.findViewById(R.id.ivCamera).setVisibility(View.GONE);
        view.findViewById(R.id.ivPhoto).setVisibility(View.GONE);

        ImageView ivAdd = (ImageView) view.findViewById(R.id.ivAdd);
        ivAdd.setVisibility(selectable ? View.VISIBLE : View.GONE);
        ivAdd.setImageResource(selectedIds.contains(list.getId())
                ? R.drawable.useradded_ico : R.drawable.useradd_ico);

        // Listeners are set on every bind, so a reused row reports the list now at this position,
        // not the one it showed before.
        view.setOnClickListener(v -> listener.onListClicked(list));
        view.setOnLongClickListener(v -> {
            listener.onListLongClicked(list);
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
        return view;
    }
}
