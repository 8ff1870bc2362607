/*
 * Shows contacts from a Group as rows, each with an invite button, and filters them by name
 * through a ListFilter. setUsers holds the full list and displays all of it. setStates supplies
 * per-user selection states keyed by user id, and getView derives each button from that map.
 * Filtering swaps the displayed subset without touching the full list, and new users or states
 * trigger a redraw.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixtaren.common.app.selection.SelectionState;
import com.ixtaren.common.widget.ListFilter;
import com.ixtaren.lib.types.CompactUser;
import com.ixtaren.lib.types.Group;
import com.teltania.foursquared.R;

import java.util.Map;

/**
 * Contacts without an account, each with an invite button. The button shows the contact's state
 * (0 not invited, 1 selected or on its way, 2 invited) and reports a tap with that state to the
 * listener. When selections can be taken back, a selected contact can be tapped again; otherwise
 * an invited or pending one stays as it is.
 */
public class InviteListAdapter extends BaseAdapter implements Filterable {

    public interface OnSelectionChangedListener {
        void onSelectionChanged(CompactUser user, int followLevel);
    }

    private final Context context;
    private final OnSelectionChangedListener listener;
    /**
     * When true, buttons stay enabled for non-zero states, so a selection can be tapped again.
     */
    private final boolean reversible;
    private Group<CompactUser> users;
    /**
     * The rows actually displayed: the full users list after setUsers, or the result of the last
     * filter run.
     */
    private Group<CompactUser> shown;
    private Map<String, ? extends SelectionState> states;
    private Filter filter;

    public InviteListAdapter(Context context, OnSelectionChangedListener listener, boolean reversible) {
        this.context = context;
        this.listener = listener;
        this.reversible = reversible;
    }

    /**
     * Displaying the whole new list discards any earlier filter result; the next filter run starts
     * from this list.
     */
    public void setUsers(Group<CompactUser> users) {
        this.users = users;
        this.shown = users;
        notifyDataSetChanged();
    }

    public void setStates(Map<String, ? extends SelectionState> states) {
        this.states = states;
        notifyDataSetChanged();
    }

    private int getState(CompactUser user) {
        // A null map, or a user id missing from it, reads as state 0.
        SelectionState state = states != null ? states.get(user.getId()) : null;
        return state != null ? state.getState() : 0;
    }

    @Override
    public int getCount() {
        return shown == null ? 0 : shown.size();
    }

    @Override
    public CompactUser getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the displayed subset, so the same contact can get a different id
        // after filtering.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A reused row keeps whatever was set on it before, so every property below is set on each
        // call, including hiding the subtitle and showing the button.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.people_user_row, parent, false);
        }
        final CompactUser user = getItem(position);
        TextView name = (TextView) row.findViewById(R.id.people_row_name);
        StringBuilder fullName = new StringBuilder();
        if (!TextUtils.isEmpty(user.getFirstname())) {
            fullName.append(user.getFirstname());
        }
        // Adds the space only when both parts exist: "Ana" and "Lee" give "Ana Lee", and a lone
        // "Lee" gives "Lee" with no leading space.
        if (!TextUtils.isEmpty(user.getLastname())) {
            fullName.append(fullName.length() > 0 ? " " : "").append(user.getLastname());
        }
        name.setText(fullName);
        row.findViewById(R.id.people_row_subtitle).setVisibility(View.GONE);

        Button button = (Button) row.findViewById(R.id.people_row_button);
        button.setVisibility(View.VISIBLE);
        final int state = getState(user);
        button.setText(state == 0 ? R.string.people_invite : R.string.people_invited);
        button.setSelected(state != 0);
        // State 0 is always enabled; any other state is enabled only when reversible is true.
        button.setEnabled(state == 0 || reversible);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the state read when the row was drawn, not a new one. The listener
                    // decides what changes, and the button only redraws after setStates is called.
                    listener.onSelectionChanged(user, state);
                }
            }
        });
        return row;
    }

    @Override
    public Filter getFilter() {
        // Created on the first call; every later call returns the same filter.
        if (filter == null) {
            filter = new ListFilter(users) {
                @Override
                protected String getItemText(Object item) {
                    CompactUser user = (CompactUser) item;
                    // A null name part becomes empty, so a contact with only the first name "Ana"
                    // is matched against "Ana " with a trailing space.
                    return (user.getFirstname() == null ? "" : user.getFirstname()) + " "
                            + (user.getLastname() == null ? "" : user.getLastname());
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Resets the filter's source to the current users on each run, so a list set
                    // after the filter was created is still the one searched.
                    setItems(users);
                    return super.performFiltering(constraint);
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The result replaces the displayed rows, while the full users list stays
                    // unchanged.
                    shown = (Group<CompactUser>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }
}
