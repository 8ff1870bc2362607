package com.ixtaren.common.app.support;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.ixtaren.lib.types.FoursquareType;

/**
 * An {@link ApiCallback} that belongs to a fragment: its context is the fragment's activity.
 */
public abstract class FragmentRequestCallback<T extends FoursquareType> extends ApiCallback<T> {

    private final Fragment fragment;

    protected FragmentRequestCallback(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Context getContext() {
        return fragment.getActivity();
    }
}
