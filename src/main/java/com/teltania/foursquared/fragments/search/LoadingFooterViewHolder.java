package com.teltania.foursquared.fragments.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of the loading row (list_item_loading_footer); it binds nothing.
 */
class LoadingFooterViewHolder extends RecyclerView.ViewHolder {
    LoadingFooterViewHolder(View itemView) {
        super(itemView);
    }
}
