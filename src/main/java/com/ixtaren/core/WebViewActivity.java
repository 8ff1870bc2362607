/*
 * Hosts a web view fragment chosen from the launching intent's extras, and can apply a theme and
 * lock the screen to portrait. createFragment picks an InstagramFragment by class name, a
 * WebViewForPluginsFragment when plugin extras are present, and a plain WebViewFragment otherwise.
 * Unless the intent asks to exit on back, the back key first steps back inside the web view
 * fragment before the default handling applies.
 */
package com.ixtaren.core;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.teltania.foursquared.app.base.FragmentHostActivity;
import com.ixtaren.core.fragments.WebViewForPluginsFragment;
import com.ixtaren.core.fragments.WebViewFragment;
import com.ixtaren.core.thirdparty.InstagramFragment;

public class WebViewActivity extends FragmentHostActivity {

    public static final String TAG = WebViewActivity.class.getSimpleName();

    public static final String EXTRA_FRAGMENT_CLASSNAME = TAG + ".FRAGMENT_CLASSNAME";
    public static final String EXTRA_LOCK_PORTRAIT = TAG + ".INTENT_EXTRA_LOCK_PORTRAIT";
    public static final String EXTRA_THEME_ID = TAG + ".INTENT_EXTRA_THEME_ID";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it is in place before any views are
        // created.
        if (getIntent().hasExtra(EXTRA_THEME_ID)) {
            setTheme(getIntent().getIntExtra(EXTRA_THEME_ID, 0));
        }
        super.onCreate(savedInstanceState);

        if (getIntent() != null && getIntent().getBooleanExtra(EXTRA_LOCK_PORTRAIT, false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected Fragment createFragment() {
        final String fragName = getIntent().getStringExtra(EXTRA_FRAGMENT_CLASSNAME);
        // Only the Instagram class name is loaded reflectively; any other value in the extra is
        // ignored and falls through to the plugin check.
        if (InstagramFragment.class.getName().equals(fragName)) {
            return loadFragment(fragName);
        } else if (getIntent().hasExtra(WebViewForPluginsFragment.EXTRA_CHECKIN_ID)
                && getIntent().hasExtra(WebViewForPluginsFragment.EXTRA_PLUGIN_PARCEL)
                || getIntent().hasExtra(WebViewForPluginsFragment.EXTRA_PLUGIN)) {

            // Because && binds tighter than ||, this branch is taken when the check-in id and
            // plugin parcel extras are both present, or when the plugin extra is present on its
            // own.
            return new WebViewForPluginsFragment();
        }
        return new WebViewFragment();
    }

    private Fragment loadFragment(String fragName) {
        try {
            // Needs a public no-argument constructor; any failure here, including a class that is
            // not a Fragment, is caught and replaced by the exception below.
            return (Fragment) Class.forName(fragName).getConstructor().newInstance();
        } catch (Exception e) {
        }
        throw new IllegalArgumentException("Unknown fragment class encountered: [" + fragName + "].");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!getIntent().getBooleanExtra(WebViewFragment.EXTRA_EXIT_ON_BACK_KEY, false)) {
                final Fragment webview = getCurrentFragment();
                // When canGoBack2 holds, the press is consumed by going back in the fragment and
                // the activity stays open; otherwise it falls to the superclass handling.
                if (webview != null && webview instanceof WebViewFragment && ((WebViewFragment)webview).canGoBack2()) {
                    ((WebViewFragment)webview).goBack();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
