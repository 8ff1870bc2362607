/*
 * Shows a group of FollowUser entries, each drawn by a shared ContactRowBase with an optional
 * justification line. Two references are kept: the full group set by the caller and the group
 * currently shown. They are the same until the filter publishes a narrowed result. A filter
 * narrows the rows by the user's name, always starting from the full group current when it runs.
 * Setting a new group resets the shown rows to it, clearing any filter result.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.ixtaren.common.widget.ListFilter;
import com.ixtaren.lib.types.FollowUser;
import com.ixtaren.lib.types.Group;

import java.util.Map;

/**
 * A section of users (FollowUser) with rows from a ContactRowBase; with justifications, the
 * reason a user is suggested shows below the name. The filter narrows the rows by name.
 */
public class FollowUserListAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    private final ContactRowBase rowBase;
    private final boolean showJustifications;
    /**
     * The full group set by the caller; the filter always works from this one.
     */
    private Group<FollowUser> users;
    /**
     * What the rows show, either the full group or the last filter result.
     */
    private Group<FollowUser> shown;
    private Map<String, ?> states;
    private Filter filter;

    public FollowUserListAdapter(Context context, ContactRowBase rowBase) {
        this(context, rowBase, true);
    }

    public FollowUserListAdapter(Context context, ContactRowBase rowBase, boolean showJustifications) {
        this.context = context;
        this.rowBase = rowBase;
        this.showJustifications = showJustifications;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Shows the group as it is; users added to it later show after notifyDataSetChanged.
     */
    public void setGroup(Group<FollowUser> users) {
        setUsers(users);
    }

    public void setUsers(Group<FollowUser> users) {
        this.users = users;
        // A new group discards any earlier filter result until the filter runs again.
        this.shown = users;
        notifyDataSetChanged();
    }

    public Group<FollowUser> getUsers() {
        return users;
    }

    /**
     * The per-user states (keyed by user id) the rows are drawn with.
     */
    public void setStates(Map<String, ?> states) {
        this.states = states;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // No group yet means an empty list.
        return shown == null ? 0 : shown.size();
    }

    @Override
    public FollowUser getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FollowUser followUser = getItem(position);
        // Justifications show only when the adapter allows them and the entry carries one;
        // otherwise the subtitle is null.
        CharSequence subtitle = showJustifications && followUser.getJustification() != null
                ? followUser.getJustification().getText() : null;
        return rowBase.getView(followUser.getUser(), subtitle, convertView, parent);
    }

    @Override
    public Filter getFilter() {
        // Made once on first request and then reused for later calls.
        if (filter == null) {
            filter = new ListFilter(users) {
                @Override
                protected String getItemText(Object item) {
                    // Matches on the user's text, not on the FollowUser wrapper, so the name is
                    // what the constraint is tested against.
                    return super.getItemText(((FollowUser) item).getUser());
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Resets the source before each run, so a group set after the filter was made
                    // is filtered rather than the group captured at creation.
                    setItems(users);
                    return super.performFiltering(constraint);
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The result replaces only the shown rows; the full group stays intact for
                    // later filtering.
                    shown = (Group<FollowUser>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }
}
