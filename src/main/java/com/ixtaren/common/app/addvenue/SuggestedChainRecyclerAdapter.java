/*
 * Lists suggested venue chains and puts a check mark on the ones found in a separate selection
 * list. Both lists are set from outside, and changing the selection rebinds every row. A tap does
 * not change the selection by itself; it only hands the chain to the callback, which may then call
 * setSelectedChains.
 */
package com.ixtaren.common.app.addvenue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtaren.common.R;
import com.ixtaren.common.widget.BaseRecyclerAdapter;
import com.ixtaren.lib.types.VenueChain;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Venue chains to choose from, each row with the chain's name and a check mark when the chain is
 * among the selected ones. Tapping a row hands its chain to the callback.
 */
public class SuggestedChainRecyclerAdapter extends BaseRecyclerAdapter<VenueChain, SuggestedChainRecyclerAdapter.ViewHolder> {

    private final Function1<? super VenueChain, Unit> onChainSelected;
    /**
     * Kept apart from the shown items and may name chains that are not among them. It is never
     * null, since setSelectedChains replaces null with an empty list.
     */
    private List<VenueChain> selectedChains = new ArrayList<>();

    public SuggestedChainRecyclerAdapter(Context context, Function1<? super VenueChain, Unit> onChainSelected) {
        super(context);
        this.onChainSelected = onChainSelected;
    }

    /**
     * The chains shown; null shows none.
     */
    public void setSuggestedChains(List<VenueChain> chains) {
        setItems(chains);
    }

    public List<VenueChain> getSuggestedChains() {
        return getItems();
    }

    /**
     * The chains shown checked, matched by id; null checks none.
     */
    public void setSelectedChains(List<VenueChain> chains) {
        selectedChains = chains != null ? chains : new ArrayList<VenueChain>();
        // Every row is rebound, because any row's check may have changed.
        notifyDataSetChanged();
    }

    /**
     * Compares ids rather than objects, so a different instance of the same chain still counts. A
     * selected chain with a null id matches nothing. The whole selection is scanned for each bound
     * row.
     */
    private boolean isSelected(VenueChain chain) {
        for (VenueChain selected : selectedChains) {
            if (selected.getId() != null && selected.getId().equals(chain.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(getLayoutInflater().inflate(R.layout.list_item_venue_chain, parent, false));
        // The position is read when the row is tapped, so a recycled row reports its current
        // chain. NO_POSITION ignores the tap.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                onChainSelected.invoke(getItem(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VenueChain chain = getItem(position);
        // A chain with no best name shows no text.
        holder.tvName.setText(chain.getBestName() != null ? chain.getBestName().getName() : null);
        boolean selected = isSelected(chain);
        // INVISIBLE rather than GONE keeps the check's space, so names don't shift when the
        // selection changes. setSelected also lets a state-based background mark the row.
        holder.ivCheck.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setSelected(selected);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView tvName;
        final ImageView ivCheck;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            ivCheck = (ImageView) itemView.findViewById(R.id.ivCheck);
        }
    }
}
