/*
 * Binds a MyFollowingUserListFragment by building its ViewBinding from the given finder and
 * source, and returns that binding as the Unbinder.
 */
package com.teltania.foursquared.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyFollowingUserListFragment_ViewBinder implements ViewBinder<MyFollowingUserListFragment> {

    @Override
    public Unbinder bind(Finder finder, MyFollowingUserListFragment target, Object source) {
        return new MyFollowingUserListFragment_ViewBinding<MyFollowingUserListFragment>(target, finder, source);
    }
}
