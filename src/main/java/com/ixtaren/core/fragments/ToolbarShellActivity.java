/*
 * Builds the hosted fragment by reflection from the class name in the "EXTRA_FRAGMENT" intent
 * extra, then routes menu selections and the back key to it. createFragment supplies the fragment
 * to BaseActivity. onOptionsItemSelected and onKeyDown then dispatch by type to whatever
 * getCurrentFragment returns.
 */
package com.ixtaren.core.fragments;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.ixtaren.core.BaseActivity;
import com.ixtaren.core.Logger;

import java.lang.reflect.Constructor;

/**
 * Activity that hosts a fragment whose class name is passed in the intent.
 */
public class ToolbarShellActivity extends BaseActivity {

    private static final String className = ToolbarShellActivity.class.getSimpleName();

    @Override
    protected Fragment createFragment() {
        final String fragmentClassname = getIntent().getStringExtra("EXTRA_FRAGMENT");
        Logger.debug(className, "Creating FragmentShellActivity for " + fragmentClassname);

        Fragment frag = null;
        try {
            // The class needs a public no-argument constructor. A missing extra, an unknown class,
            // a missing constructor or a non-Fragment class all land in the catch below, and null
            // is returned.
            Constructor<?> myFragContstructor = Class.forName(fragmentClassname).getConstructor();
            frag = (Fragment) myFragContstructor.newInstance();
        } catch (Exception e) {
            Logger.error(className, "Trouble loading fragment in " + className, e);
        }
        return frag;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // BaseFragment and BaseListFragment receive the item. Any other fragment, or none, falls
        // back to the activity.
        if (getCurrentFragment() instanceof BaseFragment || getCurrentFragment() instanceof BaseListFragment) {
            return getCurrentFragment().onOptionsItemSelected(item);
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onBackPressed();
            } else if (fragment instanceof BaseListFragment) {
                ((BaseListFragment) fragment).onBackPressed();
            } else if (fragment instanceof AbsMapFragment) {
                ((AbsMapFragment) fragment).onBackPressed();
            }
            // Back is consumed whatever fragment is shown, so super.onKeyDown is never reached for
            // it. A fragment of another type gets no back call at all.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
