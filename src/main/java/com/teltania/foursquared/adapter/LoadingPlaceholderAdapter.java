package com.teltania.foursquared.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltania.foursquared.R;

/**
 * Grey placeholder cards shown in the shape of the real list while it loads: a few rows of the
 * given number of columns.
 */
public class LoadingPlaceholderAdapter extends RecyclerView.Adapter<LoadingPlaceholderAdapter.PlaceholderHolder> {

    private static final int ROWS = 4;

    private final LayoutInflater inflater;
    private final int columns;

    public LoadingPlaceholderAdapter(Context context, int columns) {
        this.inflater = LayoutInflater.from(context);
        this.columns = Math.max(1, columns);
    }

    @Override
    public PlaceholderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlaceholderHolder(inflater.inflate(R.layout.item_loading_placeholder, parent, false));
    }

    @Override
    public void onBindViewHolder(PlaceholderHolder holder, int position) {
        // Placeholders carry no data.
    }

    @Override
    public int getItemCount() {
        return columns * ROWS;
    }

    static class PlaceholderHolder extends RecyclerView.ViewHolder {
        PlaceholderHolder(View itemView) {
            super(itemView);
        }
    }
}
