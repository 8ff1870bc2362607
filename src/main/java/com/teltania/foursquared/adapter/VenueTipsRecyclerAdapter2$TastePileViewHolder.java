/*
 * Shows the taste pile section of the tips list: a header line and an expandable control of
 * tastes. bindTastePile pushes the model's tastes, user tastes, selected user id and expanded flag
 * into the control, sets the header and then attaches the callback.
 */
package com.teltania.foursquared.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltania.foursquared.R;
import com.teltania.foursquared.viewmodel.TastePileModel;
import com.teltania.foursquared.widget.ExpandableTastePileControl;
import com.teltania.foursquared.widget.TastePileCallback;

class VenueTipsRecyclerAdapter2$TastePileViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tvTastePileHeader) TextView tvTastePileHeader;
    @BindView(R.id.etpcTastesSection) ExpandableTastePileControl etpcTastesSection;

    VenueTipsRecyclerAdapter2$TastePileViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    void bindTastePile(TastePileModel model, TastePileCallback callback) {
        // A model without a user passes a null id to the control instead of dereferencing
        // model.user.
        String selectedUserId = model.user == null ? null : model.user.getId();
        etpcTastesSection.setData(model.tastes, model.userTastes, selectedUserId, model.expanded);
        tvTastePileHeader.setText(model.header);
        etpcTastesSection.setCallback(callback);
    }
}
