/*
 * Supplies rows for fixed location shortcuts, the current location and the map, chosen by ItemType
 * values. setItems replaces the adapter's own copy of the list and notifies observers, and getView
 * reuses row views through a holder kept in the view tag, then sets the icon, text and click
 * handler for the row's type. Clicks reach the LocationListener given to the constructor.
 */
package com.teltania.foursquared.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.StyledTextViewWithSpans;

import java.util.ArrayList;
import java.util.List;

public class LocationQuickSearchItemsAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Owned list filled by copying in setItems, so later changes to the caller's list do not
     * change the rows until setItems is called again.
     */
    private final List<ItemType> items;
    private final LocationListener listener;

    public interface LocationListener {
        void onCurrentLocation();
        void onOpenMap();
    }

    public enum ItemType {
        CURRENT_LOCATION,
        OPEN_MAP
    }

    static class ViewHolder {
        @BindView(R.id.query) StyledTextViewWithSpans query;
        @BindView(R.id.icon) ImageView icon;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public LocationQuickSearchItemsAdapter(Context context, LocationListener listener) {
        this.context = context;
        this.items = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * A null argument makes addAll throw NullPointerException after clear has already emptied the
     * rows, and then no change is notified.
     */
    public void setItems(List<ItemType> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A new row is inflated only when no view is offered for reuse; the holder stored as the
        // tag lets a reused view skip the findViewById lookups.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.search_item_location, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        ItemType object = getItemAt(position);

        switch (object) {
            case CURRENT_LOCATION:
                holder.icon.setImageResource(R.drawable.icon_position);
                holder.query.setTextAndEntities(context.getString(R.string.search_item_location_title_current), null, null);
                holder.query.setTextColor(ContextCompat.getColor(context, R.color.location_icon_active));
                // The click listener is set on every call because a reused view may still carry
                // the other type's listener.
                view.setOnClickListener(this::onCurrentLocationClick);
                break;

            case OPEN_MAP:
                holder.icon.setImageResource(R.drawable.icon_flipmap);
                holder.query.setTextAndEntities(context.getString(R.string.search_item_location_title_map), null, null);
                view.setOnClickListener(this::onOpenMapClick);
                break;

            default:
                // No current ItemType reaches this branch; a null entry in items instead throws
                // NullPointerException at the switch.
                throw new IllegalStateException("Unknown item: " + object);
        }

        return view;
    }

    void onCurrentLocationClick(View view) {
        listener.onCurrentLocation();
    }

    void onOpenMapClick(View view) {
        listener.onOpenMap();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Positions outside 0 to getCount() - 1 throw IndexOutOfBoundsException from the list.
     */
    public ItemType getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }
}
