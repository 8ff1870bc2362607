/*
 * Sectioned list of followed users whose rows are drawn by the shared ContactRowBase, while
 * sectioning and data changes are left to the parent adapter.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.common.widget.OnDataChangedListener;
import com.ixtaren.common.widget.UserListAdapter;
import com.ixtaren.lib.types.User;

/**
 * The users the signed-in user follows, in sections, with follow buttons on the rows.
 */
public class FollowingListAdapter extends UserListAdapter {

    private final ContactRowBase rowBase;

    public FollowingListAdapter(Context context, OnDataChangedListener listener, ContactRowBase rowBase) {
        super(context, listener);
        this.rowBase = rowBase;
    }

    @Override
    protected View getUserView(User user, View convertView, ViewGroup parent) {
        // No subtitle is passed, so rows show the user alone.
        return rowBase.getView(user, null, convertView, parent);
    }
}
