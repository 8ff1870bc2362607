package com.ixtaren.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter over a list of items. Subclasses only build the row views (getView); the
 * items are replaced as a whole, which redraws the list.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private List<T> items = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getLayoutInflater() {
        return inflater;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Shows the given items; null shows an empty list.
     */
    public void setItems(List<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void replaceItems(List<T> items) {
        setItems(items);
    }

    public void setGroup(List<T> group) {
        setItems(group);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    public T getItemAt(int position) {
        return getItem(position);
    }

    public T getListItem(int position) {
        return getItem(position);
    }

    public T itemAt(int position) {
        return getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
