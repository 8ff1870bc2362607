/*
 * Base RecyclerView adapter that holds a list of library-typed items and is also an Rx Action1. An
 * Observable can therefore push a new list straight into call, which goes through updateItems to
 * setItems. Subclasses supply the view holders and binding, while this class supplies the count
 * and change notifications.
 */
package com.ixtaren.wear.support;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.ixtaren.lib.types.FoursquareType;

import java.util.List;

import rx.functions.Action1;

public abstract class BaseWearAdapter<T extends FoursquareType, S extends RecyclerView.ViewHolder> extends
        RecyclerView.Adapter<S> implements Action1<Object> {

    protected List<T> items = null;
    protected Context context;

    @Override
    public void call(Object objects) {
        // The unchecked cast means every emitted value must be a List of T.
        updateItems((List<T>) objects);
    }

    public BaseWearAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public void setItems(final List<T> items) {
        setItems(items, false);
    }

    public void setItems(final List<T> items, boolean canUseNotify) {
        final boolean wasEmpty = getItemCount() == 0;
        this.items = items;
        // Only a change from empty to non-empty with canUseNotify set uses a range insert; every
        // other case refreshes the whole set. With canUseNotify true, items must be non-null.
        if (canUseNotify && this.items.size() > 0 && wasEmpty) {
            notifyItemRangeInserted(0, BaseWearAdapter.this.items.size());
        } else {
            notifyDataSetChanged();
        }
    }

    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    public void updateItems(List<T> items) {
        setItems(items);
    }
}
