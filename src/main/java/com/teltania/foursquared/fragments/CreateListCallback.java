package com.teltania.foursquared.fragments;

import android.support.v4.app.Fragment;

import com.ixtaren.common.app.support.FragmentRequestCallback;
import com.ixtaren.lib.types.TipListResponse;
import com.teltania.foursquared.events.ListsChangedEvent;

import de.greenrobot.event.EventBus;

/**
 * Result of creating a list from a lists dialog: once the list exists, the screens showing lists
 * are told to reload.
 */
class CreateListCallback extends FragmentRequestCallback<TipListResponse> {

    CreateListCallback(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void onSuccess(TipListResponse response) {
        EventBus.getDefault().post(new ListsChangedEvent());
    }
}
