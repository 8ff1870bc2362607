/*
 * Forwards drawer events to the AbsDrawerOnRightFragment that owns the toggle. Each of the three
 * drawer callbacks first runs DrawerToggle's own handling, then calls the fragment's hook of the
 * same name.
 */
package com.ixtaren.common.app.support;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.ixtaren.common.widget.DrawerToggle;

/**
 * The drawer toggle of AbsDrawerOnRightFragment: besides the indicator, it tells the fragment
 * when its drawer opens, closes or changes state.
 */
class DrawerToggleImpl extends DrawerToggle {

    /**
     * Set once in the constructor and used by every callback, so a null fragment makes each drawer
     * event throw.
     */
    private final AbsDrawerOnRightFragment fragment;

    DrawerToggleImpl(AbsDrawerOnRightFragment fragment, Activity activity, DrawerLayout drawerLayout,
            int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.fragment = fragment;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // The toggle's own handling runs before the fragment hears of the event, in all three
        // callbacks.
        super.onDrawerOpened(drawerView);
        fragment.onDrawerOpened();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        fragment.onDrawerClosed();
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        super.onDrawerStateChanged(newState);
        fragment.onDrawerStateChanged(newState);
    }
}
