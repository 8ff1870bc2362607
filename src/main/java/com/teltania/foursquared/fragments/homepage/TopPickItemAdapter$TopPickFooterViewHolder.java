/*
 * Holds the footer row of the top-picks list: the constructor binds its button, and bind labels it
 * with the listener's see-more text and wires its clicks to a SeeMoreClickListener built from this
 * holder and the listener.
 */
package com.teltania.foursquared.fragments.homepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.teltania.foursquared.R;

public final class TopPickItemAdapter$TopPickFooterViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.see_more_button)
    Button btnSeeMore;

    public TopPickItemAdapter$TopPickFooterViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Runs on each rebind and replaces the previous click listener, so a recycled footer does not
     * keep an older handler.
     */
    public void bind(TopPicksListener listener) {
        btnSeeMore.setText(listener.getSeeMoreText());
        btnSeeMore.setOnClickListener(new SeeMoreClickListener(this, listener));
    }

}
