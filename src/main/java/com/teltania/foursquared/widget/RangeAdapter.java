/*
 * Turns a list of venue-hour time frames into RecyclerView rows. submitItems swaps the whole list
 * and refreshes every row. onBindViewHolder then reads each frame's days and joins the rendered
 * times of its open spans with newlines. It applies one type style to both texts, depending on
 * whether the frame includes today.
 */
package com.teltania.foursquared.widget;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaren.lib.types.Hours;
import com.teltania.foursquared.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The open-hour ranges of VenueOpenHoursView: one row per time frame, its days and its open times
 * one per line. The frame that includes today is shown in bold.
 */
public class RangeAdapter extends RecyclerView.Adapter<RangeAdapter.ViewHolder> {

    /**
     * One time frame of a venue's hours.
     */
    public static class RangeItem {
        private final Hours.TimeFrame timeFrame;

        public RangeItem(Hours.TimeFrame timeFrame) {
            this.timeFrame = timeFrame;
        }

        public Hours.TimeFrame getTimeFrame() {
            return timeFrame;
        }
    }

    /**
     * The adapter holds its own list, so later changes to the list passed to submitItems are not
     * seen until it is submitted again.
     */
    private final List<RangeItem> items = new ArrayList<>();

    /**
     * Replaces the rows shown with the given items.
     */
    public void submitItems(List<RangeItem> newItems) {
        // Clearing before addAll makes each call a full replacement rather than an append.
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_hours, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Hours.TimeFrame timeFrame = items.get(position).getTimeFrame();
        List<String> times = new ArrayList<>();
        // A frame without open spans still gets a row: times stays empty and tvHours shows an
        // empty string. With two spans the text becomes their two rendered times on two lines.
        if (timeFrame.getOpen() != null) {
            for (Hours.TimeFrame.Open open : timeFrame.getOpen()) {
                times.add(open.getRenderedTime());
            }
        }
        // Both setText and setTypeface run on every bind, so a recycled holder never keeps the
        // bold of a row it showed before.
        int style = timeFrame.getIncludesToday() ? Typeface.BOLD : Typeface.NORMAL;
        holder.tvDay.setText(timeFrame.getDays());
        holder.tvDay.setTypeface(null, style);
        holder.tvHours.setText(TextUtils.join("\n", times));
        holder.tvHours.setTypeface(null, style);
    }

    @Override
    public int getItemCount() {
        return items.size();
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
