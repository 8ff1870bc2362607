/*
 * Holds the views of the row appended after the results while another page loads or after a page
 * request fails: a spinner for loading, and error text with a retry button.
 */
package com.teltania.foursquared.fragments.browseresults;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.teltania.foursquared.R;

class BrowseResultsRecyclerAdapter$FooterViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.progressBar) ProgressBar mProgressBar;
    @BindView(R.id.tvError) TextView mErrorTextView;
    @BindView(R.id.btnError) Button mErrorButton;

    public BrowseResultsRecyclerAdapter$FooterViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
