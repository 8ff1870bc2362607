package com.teltania.foursquared.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import com.teltania.foursquare.types.FoursquareType;
import com.teltania.foursquare.types.Group;

/**
 * A list adapter over a group of API objects. The group is kept by reference; setGroup replaces
 * it and refreshes the list.
 */
public abstract class BaseGroupAdapter<T extends FoursquareType> extends BaseAdapter {

    protected Group<T> group = null;

    public BaseGroupAdapter(Context context) {
    }

    @Override
    public int getCount() {
        return group == null ? 0 : group.size();
    }

    @Override
    public Object getItem(int position) {
        return group.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEmpty() {
        return group == null || group.isEmpty();
    }

    public void setGroup(Group<T> g) {
        group = g;
        notifyDataSetChanged();
    }
}
