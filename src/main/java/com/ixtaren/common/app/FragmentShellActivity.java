package com.ixtaren.common.app;

import com.teltania.foursquared.app.callbacks.ExploreFragmentCallbacks;
import com.teltania.foursquared.fragments.TipListsFragment;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;

import com.ixtaren.core.Logger;
import com.ixtaren.common.app.support.AbsMapFragment;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.common.app.support.SingleFragmentActivity;
import com.ixtaren.common.user.CurrentUserHolder;

import java.lang.reflect.Constructor;

/**
 * An activity designed to host a single fragment.
 */
public class FragmentShellActivity extends SingleFragmentActivity implements ExploreFragmentCallbacks {

    public static final String CLASS_NAME = FragmentShellActivity.class.getName();
    /**
     * Specifies that the back key pressed event should be forwarded to the hosted fragment. The
     * performBackKeyPressed() method will be called on the hosted fragment.
     *
     * The boolean value of this extra will be used as the return value of onKeyDown once the
     * hosted fragment has completed performBackKeyPressed(). If true, the event is considered
     * handled. If false the event will not be considered handled.
     */
    public static final String EXTRA_KEYCODE_BACK = CLASS_NAME + ".EXTRA_KEYCODE_BACK";
    /**
     * Specified that the menu item selected should be forwarded to the hosted fragment.
     * The onOptionsItemSelected will be called directly on the hosted fragment.
     */
    public static final String EXTRA_MENU_ITEM_SELECTED = CLASS_NAME + ".EXTRA_MENU_ITEM_SELECTED";

    /**
     * Name of fragment to put in the shell
     */
    public static final String EXTRA_FRAGMENT = CLASS_NAME + ".EXTRA_FRAGMENT";

    /**
     * Shows the action bar (the shell's theme has one); with EXTRA_SHOW_HOME_AS_UP it shows the up
     * arrow, which closes the shell like back.
     */
    public static final String EXTRA_SHOW_TOOLBAR = CLASS_NAME + ".EXTRA_SHOW_TOOLBAR";
    public static final String EXTRA_SHOW_HOME_AS_UP = CLASS_NAME + ".EXTRA_SHOW_HOME_AS_UP";

    /**
     * Specifies the theme resource id to use for the fragment shell.
     */
    private static final String EXTRA_THEME_ID = CLASS_NAME + ".EXTRA_THEME_ID";

    /**
     * Indicates that the window title feature should be disabled
     */
    private static final String EXTRA_NO_TITLE = CLASS_NAME + ".EXTRA_NO_TITLE";

    /**
     * Asks the shell to open and close without a window animation.
     */
    public static final String EXTRA_NO_ANIMATION = CLASS_NAME + ".EXTRA_NO_ANIMATION";

    /**
     * Asks the shell for no title bar, as a screen that brings its own toolbar needs (the same
     * extra as setNoTitle).
     */
    public static final String EXTRA_CUSTOM_TOOLBAR = EXTRA_NO_TITLE;

    /**
     * Asks the shell to cover the status bar.
     */
    public static final String EXTRA_FULLSCREEN = CLASS_NAME + ".EXTRA_FULLSCREEN";

    /**
     * Specifies a custom soft input mode for the fragment shell.
     */
    private static final String EXTRA_SOFT_INPUT_MODE = CLASS_NAME + ".EXTRA_WINDOW_SOFT_IM";


    /**
     * The fragment is created later by reflection from this class name. It needs a public
     * no-argument constructor, or createFragment() returns null.
     */
    public static Intent createIntent(Context context, Class<?> clazz) {
        Intent intent = new Intent(context, FragmentShellActivity.class);
        intent.putExtra(EXTRA_FRAGMENT, clazz.getName());
        return intent;
    }

    /**
     * Create a new intent for {@link FragmentShellActivity}
     *
     * @param themeId theme resource id
     */
    public static Intent createIntent(Context context, Class<?> clazz, int themeId) {
        Intent intent = new Intent(context, FragmentShellActivity.class);
        intent.putExtra(EXTRA_FRAGMENT, clazz.getName());
        intent.putExtra(EXTRA_THEME_ID, themeId);
        return intent;
    }

    /**
     * Sets the theme for the fragment shell with an intent. Used to set the theme resource id
     * before the activity starts so the activity will appear with the correct theme.
     *
     * An intent must be created first. If not, an IllegalArgumentException will be thrown.
     * @param themeId theme resource id
     */
    public static void setThemeId(Intent intent, int themeId) {
        if(intent == null) {
            throw new IllegalArgumentException("An intent must be created first");
        }
        intent.putExtra(EXTRA_THEME_ID, themeId);
    }

    /**
     * Asks the shell to show no title bar when noTitle is set.
     */
    public static void setNoTitle(Intent intent, boolean noTitle) {
        if (intent == null) {
            throw new IllegalArgumentException("An intent must be created first");
        }
        intent.putExtra(EXTRA_NO_TITLE, noTitle);
    }

    public static void setSoftInputMode2(Intent intent, int softInputMode) {
        if (intent == null) {
            throw new IllegalArgumentException("An intent must be created first");
        }
        intent.putExtra(EXTRA_SOFT_INPUT_MODE, softInputMode);
    }


    /**
     * Theme and window features must be applied before the content view exists, because
     * requestWindowFeature() throws after setContentView().
     */
    private void applyWindowExtras() {
        // Do theme work before super.onCreate() is called
        if(getIntent().hasExtra(EXTRA_THEME_ID)) {
             // The fallback 0 is never used, because the extra's presence is checked first.
             setTheme(getIntent().getIntExtra(EXTRA_THEME_ID, 0));
        }
        if (getIntent().getBooleanExtra(EXTRA_NO_TITLE, false)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        if (getIntent().hasExtra(EXTRA_SOFT_INPUT_MODE)) {
            // The fallback value is never used, because the extra's presence is checked first.
            getWindow().setSoftInputMode(getIntent().getIntExtra(EXTRA_SOFT_INPUT_MODE, 6));
        }
        if (getIntent().getBooleanExtra(EXTRA_FULLSCREEN, false)) {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (getIntent().getBooleanExtra(EXTRA_NO_ANIMATION, false)) {
            overridePendingTransition(0, 0);
        }
    }


    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate(), which creates the fragment and its views.
        applyWindowExtras();
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && getIntent().getBooleanExtra(EXTRA_SHOW_TOOLBAR, false)) {
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra(EXTRA_SHOW_HOME_AS_UP, false));
        }
    }

    @Override
    protected Fragment createFragment() {
        final String fragmentName = getIntent().getStringExtra(EXTRA_FRAGMENT);
        Logger.verbose(CLASS_NAME, "Creating FragmentShellActivity for " + fragmentName);

        // Any failure, such as an unknown class, a missing constructor or a non-Fragment class, is
        // logged and yields null.
        try {
            Class<?> fragmentClass = Class.forName(fragmentName);
            Constructor<?> c = fragmentClass.getConstructor();
            return (Fragment) c.newInstance();
        } catch (Exception e) {
            Logger.logException(CLASS_NAME, "Trouble loading fragment in " + CLASS_NAME, e);
            return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the presence of the menu extra is checked, not its value. Map fragments are not
        // included in this forwarding.
        if (getIntent().hasExtra(EXTRA_MENU_ITEM_SELECTED) && (getHostedFragment() instanceof BaseFragment
                || getHostedFragment() instanceof BaseListFragment)) {
            return getHostedFragment().onOptionsItemSelected(item);
        } else if (item.getItemId() == android.R.id.home && getIntent().hasExtra(EXTRA_KEYCODE_BACK)) {
            Fragment f = getHostedFragment();
            if (f instanceof BaseFragment) {
                ((BaseFragment) f).performBackKeyPressed();
            } else if (f instanceof BaseListFragment) {
                ((BaseListFragment) f).performBackKeyPressed();
            } else if (f instanceof AbsMapFragment) {
                ((AbsMapFragment) f).performBackKeyPressed();
            }
            return true;
        } else if (item.getItemId() == android.R.id.home && getIntent().getBooleanExtra(EXTRA_SHOW_HOME_AS_UP, false)) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && getIntent().hasExtra(EXTRA_KEYCODE_BACK)) {
            Fragment f = getHostedFragment();
            if (f instanceof BaseFragment) {
                ((BaseFragment) f).performBackKeyPressed();
            } else if (f instanceof BaseListFragment) {
                ((BaseListFragment) f).performBackKeyPressed();
            } else if (f instanceof AbsMapFragment) {
                ((AbsMapFragment) f).performBackKeyPressed();
            }
            // The extra's boolean decides whether the key counts as handled; the default true is
            // never used because presence was checked above.
            return getIntent().getBooleanExtra(EXTRA_KEYCODE_BACK, true);
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runtime permission results are passed on to the hosted fragment after the activity has
        // handled them.
        if(getHostedFragment() != null) {
            getHostedFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * A hosted screen's title tap asks for the picker of tip lists: the user's lists, in a new
     * shell.
     */
    @Override
    public void openTipListPicker() {
        startActivity(createIntent(this, TipListsFragment.class)
                .putExtra(TipListsFragment.EXTRA_USER, CurrentUserHolder.getInstance().getUser()));
    }
}
