package com.teltania.foursquared.fragments.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaren.lib.types.AutoCompleteSuggestion;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;
import com.teltania.foursquared.db.SearchTable$Search;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screen's rows: a venue shows its name and address and opens it; a saved search or
 * suggestion shows its text and searches for it.
 */
public class SearchResultsAdapter extends RecyclerView.Adapter<SearchResultsAdapter.ResultViewHolder> {

    private final Context context;
    private List<Object> items = new ArrayList<>();
    AdapterListener listener;

    public SearchResultsAdapter(Context context) {
        this.context = context;
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    public void setItems(List<Object> items) {
        this.items = items != null ? items : new ArrayList<Object>();
        notifyDataSetChanged();
    }

    Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.s6a_list_item_search_result, parent, false);
        return new ResultViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        Object item = items.get(position);
        String title;
        String subtitle = null;
        if (item instanceof Venue) {
            Venue venue = (Venue) item;
            title = venue.getName();
            subtitle = venue.getLocation() != null ? venue.getLocation().getAddress() : null;
        } else if (item instanceof SearchTable$Search) {
            title = ((SearchTable$Search) item).getName();
        } else if (item instanceof AutoCompleteSuggestion) {
            title = ((AutoCompleteSuggestion) item).getText();
        } else {
            title = String.valueOf(item);
        }
        holder.title.setText(title);
        holder.subtitle.setText(subtitle);
        holder.subtitle.setVisibility(subtitle == null ? View.GONE : View.VISIBLE);
    }

    /**
     * A row; a tap hands its item to the listener.
     */
    static final class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final SearchResultsAdapter adapter;
        final TextView title;
        final TextView subtitle;

        ResultViewHolder(SearchResultsAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            title = (TextView) view.findViewById(R.id.tvSearchResultTitle);
            subtitle = (TextView) view.findViewById(R.id.tvSearchResultSubtitle);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (adapter.listener == null || position == RecyclerView.NO_POSITION) {
                return;
            }
            Object item = adapter.getItem(position);
            if (item instanceof Venue) {
                adapter.listener.onVenueSelected((Venue) item);
            } else if (item instanceof SearchTable$Search) {
                adapter.listener.onQuerySelected(((SearchTable$Search) item).getName());
            } else if (item instanceof AutoCompleteSuggestion) {
                adapter.listener.onQuerySelected(((AutoCompleteSuggestion) item).getText());
            }
        }
    }
}
