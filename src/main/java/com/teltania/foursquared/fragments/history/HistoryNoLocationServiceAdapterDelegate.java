/*
 * Builds and fills a notice row for the history list, with a header, body text and one button. The
 * delegate reports its view type, claims LoadingItem and HeaderItem entries through matchesType,
 * inflates the row in createViewHolder and fills it in bindViewHolder, which picks the texts and
 * the button's listener action by the item's class.
 */
package com.teltania.foursquared.fragments.history;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.R;
import com.ixtaren.lib.types.FoursquareType;

import java.util.List;

/**
 * Adapter delegate for the no location service header
 */
public class HistoryNoLocationServiceAdapterDelegate {

    /**
     * View type id given by the creator and returned unchanged by getViewType.
     */
    private int type;

    public HistoryNoLocationServiceAdapterDelegate(int type) {
        this.type = type;
    }

    public int getViewType() {
        return type;
    }

    /**
     * Any item that is neither a LoadingItem nor a HeaderItem, null included, yields false.
     */
    public boolean matchesType(FoursquareType item) {
        return item instanceof HistoryRecyclerAdapter.LoadingItem
                || item instanceof HistoryRecyclerAdapter.HeaderItem;
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(2130903481, parent, false);
        return new HistoryNoLocationServiceHolder(view);
    }

    /**
     * The position must index the list, and the holder must come from createViewHolder, or the
     * cast throws ClassCastException.
     */
    public void bindViewHolder(List list, int position, RecyclerView.ViewHolder holder, HistoryRecyclerAdapter.Listener listener) {
        HistoryNoLocationServiceHolder gpsHolder = (HistoryNoLocationServiceHolder) holder;
        // In HistoryFragment, onSecondaryAction opens the system location settings with request
        // 210, and a refresh follows on return if location is then enabled.
        if (list.get(position) instanceof HistoryRecyclerAdapter.LoadingItem) {

            // Button opens the location settings
            gpsHolder.tvEmptyHistoryHeader.setText(2131296678);
            gpsHolder.tvEmptyHistoryBody.setText(2131296677);
            gpsHolder.btnLocServices.setOnClickListener(view -> listener.onSecondaryAction());


        } else {
            // Button reloads the history
            gpsHolder.tvEmptyHistoryHeader.setText(2131296676);
            gpsHolder.tvEmptyHistoryBody.setText(2131296675);

            // Every non-LoadingItem entry wires the button to onTertiaryAction, which in
            // HistoryFragment shows the progress view before reloading.
            gpsHolder.btnLocServices.setOnClickListener(view -> listener.onTertiaryAction());
        }
    }

    /**
     * Wrapped view holder for the delegate
     */
    static class HistoryNoLocationServiceHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btnLocServices)          Button btnLocServices;
        @BindView(R.id.tvEmptyHistoryHeader)    TextView tvEmptyHistoryHeader;
        @BindView(R.id.tvEmptyHistoryBody)      TextView tvEmptyHistoryBody;
        HistoryNoLocationServiceHolder(View v) {
            super(v);
            // Binds the three annotated fields to views inside v; without this call they stay
            // null.
            ButterKnife.bind(this, v);
        }
    }
}
