package com.ixtaren.common.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * A recycler adapter over a list of items, with the context and inflater its view holders need.
 * Subclasses bind the items; the count is the list's size.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;
    private LayoutInflater inflater;
    protected List<T> items = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        setContext(context);
    }

    public BaseRecyclerAdapter(Fragment fragment) {
        this(fragment.getActivity());
    }

    private void setContext(Context context) {
        this.context = context;
        this.inflater = context != null ? LayoutInflater.from(context) : null;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The context as an activity, or null when the adapter was made with another context.
     */
    public Activity getActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }

    public void setActivity(Activity activity) {
        setContext(activity);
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

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * Shows the given items (none for null) in place of the current ones.
     */
    public void setItems(List<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /**
     * Copies the given items into the adapter's own list, replacing what was there.
     */
    public void replaceAll(List<T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void replaceItems(List<T> newItems) {
        replaceAll(newItems);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Takes the item at the position out and tells the list that this one row went.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
