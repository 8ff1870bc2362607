/*
 * Generic host activity that instantiates the fragment class named in its launching intent and
 * configures the window from further extras. Callers build the intent with createIntent or
 * createIntentWithTheme, then may add theme or soft-input extras with the static setters before
 * starting it. onCreate applies the window options before the superclass runs, and createFragment
 * then loads the fragment by reflection. When the intent carries the back-key extra, back key and
 * Up presses are rerouted to the fragment's onUiReady, onRefresh or onMapReset, depending on its
 * type.
 */
package com.ixtaren.core.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;

import com.ixtaren.core.FragmentHostActivity;
import com.ixtaren.core.fragments.AbsMapFragment;
import com.ixtaren.core.fragments.BaseFragment;
import com.ixtaren.core.fragments.BaseListFragment;
import com.ixtaren.core.Logger;

import java.lang.reflect.Constructor;

public class FragmentShellActivity extends FragmentHostActivity {

    public static final String TAG = FragmentShellActivity.class.getName();
    public static final String EXTRA_KEYCODE_BACK = TAG + ".EXTRA_KEYCODE_BACK";
    public static final String EXTRA_MENU_ITEM_SELECTED = TAG + ".EXTRA_MENU_ITEM_SELECTED";

    /**
     * Holds the fragment's fully qualified class name, which createFragment resolves with
     * Class.forName.
     */
    protected static final String EXTRA_FRAGMENT = TAG + ".EXTRA_FRAGMENT";
    private static final String EXTRA_THEME_ID = TAG + ".EXTRA_THEME_ID";
    private static final String EXTRA_NO_TITLE = TAG + ".EXTRA_NO_TITLE";
    private static final String EXTRA_WINDOW_SOFT_INPUT_MODE = TAG + ".EXTRA_WINDOW_SOFT_IM";
    private static final String EXTRA_UI_OPTIONS = TAG + ".EXTRA_UI_OPTIONS";
    private static final String EXTRA_HAS_CUSTOM_SEARCH = TAG + ".EXTRA_HAS_CUSTOM_SEARCH";

    public static Intent createIntent(final Context c, final Class<?> frag) {
        final Intent i = new Intent(c, FragmentShellActivity.class);
        i.putExtra(EXTRA_FRAGMENT, frag.getName());
        return i;
    }

    public static Intent createIntentWithTheme(final Context c, final Class<?> frag, final int themeId) {
        Intent i = new Intent(c, FragmentShellActivity.class);
        i.putExtra(EXTRA_FRAGMENT, frag.getName());
        i.putExtra(EXTRA_THEME_ID, themeId);
        return i;
    }

    /**
     * A null intent raises IllegalArgumentException; an existing theme extra on the intent is
     * overwritten.
     */
    public static void setThemeExtra(final Intent intent, final int themeId) {
        if (intent == null) {
            throw new IllegalArgumentException("An intent must be created first");
        }
        intent.putExtra(EXTRA_THEME_ID, themeId);
    }

    public static void setSoftInputModeExtra(final Intent intent, final int softInputMode) {
        if (intent == null) {
            throw new IllegalArgumentException("An intent must be created first");
        }
        intent.putExtra(EXTRA_WINDOW_SOFT_INPUT_MODE, softInputMode);
    }

    /**
     * Called from onCreate before the superclass, because the theme and window feature have to be
     * requested before any content view is set.
     */
    private final void applyWindowOptions() {
        if (getIntent().hasExtra(EXTRA_THEME_ID)) {
            setTheme(getIntent().getIntExtra(EXTRA_THEME_ID, 0));
        }

        if (getIntent().getBooleanExtra(EXTRA_NO_TITLE, false)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        if (getIntent().hasExtra(EXTRA_WINDOW_SOFT_INPUT_MODE)) {
            // The fallback 6 is not reached, since the extra's presence was just checked.
            getWindow().setSoftInputMode(getIntent().getIntExtra(EXTRA_WINDOW_SOFT_INPUT_MODE, 6));
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        applyWindowOptions();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment createFragment() {
        final String fragName = getIntent().getStringExtra(EXTRA_FRAGMENT);
        final Fragment frag;
        Logger.debug(TAG, "Creating FragmentShellActivity for " + fragName);
        try {
            final Class<?> fragClass = Class.forName(fragName);
            final Constructor<?> constructor = fragClass.getConstructor();
            frag = (Fragment) constructor.newInstance();
        } catch (Exception e) {
            Logger.error(TAG, "Trouble loading fragment in " + TAG, e);
            // Returns null instead of throwing when the class is missing, has no public
            // no-argument constructor, or is not a Fragment; the cause is logged.
            return null;
        }
        return frag;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Forward the selection to the fragment when the extra is set and the
        // fragment is a BaseFragment or BaseListFragment.
        if (getIntent().hasExtra(EXTRA_MENU_ITEM_SELECTED) &&
                (getFragment() instanceof BaseFragment || getFragment() instanceof BaseListFragment)) {
            // The fragment's answer is returned directly, so in this mode the superclass handler
            // is skipped for every menu item.
            return getFragment().onOptionsItemSelected(item);
        }
        // If this is a call to UP but with the back key extra, honor it by
        // calling the appropriate handler on the fragment.
        else if (item.getItemId() == android.R.id.home && getIntent().hasExtra(EXTRA_KEYCODE_BACK)) {
            // The types are tried in order and a fragment of none of them is not notified; either
            // way control then falls to the superclass handler below.
            final Fragment frag = getFragment();
            if (frag instanceof BaseFragment) {
                ((BaseFragment) frag).onUiReady();
            } else if (frag instanceof BaseListFragment) {
                ((BaseListFragment) frag).onRefresh();
            } else if (frag instanceof AbsMapFragment) {
                ((AbsMapFragment) frag).onMapReset();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && getIntent().hasExtra(EXTRA_KEYCODE_BACK)) {
            // Same dispatch as for Up in onOptionsItemSelected, keyed on the fragment's runtime
            // type.
            final Fragment frag = getFragment();
            if (frag instanceof BaseFragment) {
                ((BaseFragment) frag).onUiReady();
            } else if (frag instanceof BaseListFragment) {
                ((BaseListFragment) frag).onRefresh();
            } else if (frag instanceof AbsMapFragment) {
                ((AbsMapFragment) frag).onMapReset();
            }
            // The extra's value becomes the result: true marks the key as handled, false reports
            // it unhandled; the superclass onKeyDown is not called in either case.
            return getIntent().getBooleanExtra(EXTRA_KEYCODE_BACK, true);
        }
        return super.onKeyDown(keyCode, event);
    }

}
