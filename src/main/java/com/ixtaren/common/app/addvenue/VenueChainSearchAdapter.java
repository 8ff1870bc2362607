/*
 * Lists venue chains found by a search, showing each chain's best name, and hands the tapped chain
 * to the callback.
 */
package com.ixtaren.common.app.addvenue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaren.common.R;
import com.ixtaren.common.widget.BaseRecyclerAdapter;
import com.ixtaren.lib.types.VenueChain;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Venue chains found by a search, one name per row. Tapping a row hands its chain to the callback.
 */
public class VenueChainSearchAdapter extends BaseRecyclerAdapter<VenueChain, VenueChainSearchAdapter.ViewHolder> {

    private final Function1<? super VenueChain, Unit> onChainClicked;

    public VenueChainSearchAdapter(Context context, Function1<? super VenueChain, Unit> onChainClicked) {
        super(context);
        this.onChainClicked = onChainClicked;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(getLayoutInflater().inflate(R.layout.list_item_simple_textview, parent, false));
        // The position is read when the row is tapped, not when it is bound, so a recycled or
        // moved row reports the chain it shows now. NO_POSITION, for a row that is being removed,
        // makes the tap do nothing.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                onChainClicked.invoke(getItem(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VenueChain chain = getItem(position);
        // A chain with no best name leaves the row's text empty instead of failing.
        holder.text.setText(chain.getBestName() != null ? chain.getBestName().getName() : null);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            // The root of list_item_simple_textview is cast directly, so that layout's root must
            // be a TextView.
            text = (TextView) itemView;
        }
    }
}
