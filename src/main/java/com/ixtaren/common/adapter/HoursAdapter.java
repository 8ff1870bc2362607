/*
 * Shows each HoursItems.Item as one row, with the day name in tvDay and the day's intervals in
 * tvHours. Each holder is passed to emitClicks when it is created, so row taps go through the
 * ClickableRecyclerAdapter base.
 */
package com.ixtaren.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaren.common.R;
import com.ixtaren.common.widget.ClickableRecyclerAdapter;

/**
 * A venue's opening hours, one row per day with its open intervals one per line, or "Closed".
 * Every row tap goes to clicks().
 */
public class HoursAdapter extends ClickableRecyclerAdapter<HoursItems.Item, HoursAdapter.ViewHolder> {

    public HoursAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(getLayoutInflater().inflate(R.layout.list_item_hours, parent, false));
        // Hooking the holder here rather than in onBindViewHolder attaches it once, even though
        // RecyclerView rebinds the same holder to many positions.
        emitClicks(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HoursItems.Item item = getItem(position);
        holder.tvDay.setText(item.getDay());
        // For example, ["9:00 AM - 12:00 PM", "1:00 PM - 5:00 PM"] shows as two lines. An empty
        // list shows the closed string instead.
        holder.tvHours.setText(item.getIntervals().isEmpty()
                ? getContext().getString(R.string.edit_venue_hours_closed)
                : TextUtils.join("\n", item.getIntervals()));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView tvDay;
        final TextView tvHours;

        ViewHolder(View itemView) {
            super(itemView);
            tvDay = (TextView) itemView.findViewById(R.id.tvDay);
            tvHours = (TextView) itemView.findViewById(R.id.tvHours);
        }
    }
}
