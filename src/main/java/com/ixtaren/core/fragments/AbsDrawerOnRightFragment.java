/*
 * Base fragment for screens with a main pane and a drawer that slides in from the right, both
 * supplied by subclasses as child fragments. onCreateView inflates the drawer layout, wires a
 * FragmentDrawerToggle to it and to the action bar, and adds the main and drawer fragments only on
 * first creation. The open, close and toggle methods act on the right-gravity drawer. onUiReady,
 * which FragmentShellActivity calls on back when so configured, closes an open drawer before it
 * lets the activity go back.
 */
package com.ixtaren.core.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.core.R;
import com.ixtaren.core.widget.FragmentDrawerToggle;

public abstract class AbsDrawerOnRightFragment extends BaseFragment {

    private DrawerLayout drawerLayout;
    private FragmentDrawerToggle drawerToggle;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutResId(), container, false);
        drawerLayout = (DrawerLayout) root.findViewById(R.id.drawer_layout);
        drawerLayout.a(R.drawable.drawer_shadow, Gravity.START);

        Bundle args = getArguments();
        // The host activity must be an ActionBarActivity, since both this cast and the one for the
        // action bar below throw otherwise.
        drawerToggle = new FragmentDrawerToggle(this, (ActionBarActivity) getActivity(), drawerLayout,
                R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);
        drawerToggle.a(false);
        drawerLayout.a(drawerToggle);

        // Children are added only on first creation; after a restore the child fragment manager
        // recreates them, and adding again would stack a second copy in each container.
        if (savedInstanceState == null) {
            Fragment frag = createMainFragment();
            // The main pane receives this fragment's own arguments, so whatever launched the
            // screen configures it; the drawer fragment gets none.
            frag.setArguments(args);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.main_content, frag);
            ft.commit();

            frag = createDrawerFragment();
            ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.right_drawer, frag);
            ft.commit();
        }

        ActionBar ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
        }
        return root;
    }

    /**
     * Subclasses may supply another layout, but it must still contain the drawer_layout,
     * main_content and right_drawer ids used above.
     */
    protected int getLayoutResId() {
        return R.layout.drawer_on_right;
    }

    @Override
    public boolean shouldRetainInstance() {
        return false;
    }

    protected Fragment getMainFragment() {
        return getChildFragmentManager().findFragmentById(R.id.main_content);
    }

    public Fragment getDrawerFragment() {
        return getChildFragmentManager().findFragmentById(R.id.right_drawer);
    }

    protected abstract Fragment createMainFragment();

    protected abstract Fragment createDrawerFragment();

    public boolean isDrawerOpen() {
        return drawerLayout.f(Gravity.RIGHT);
    }

    /**
     * Chooses the direction from the right drawer's current state, so repeated calls alternate
     * between open and closed.
     */
    public void toggleDrawer() {
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            openDrawer();
        }
    }

    public void openDrawer() {
        drawerLayout.d(Gravity.RIGHT);
    }

    public void closeDrawer() {
        drawerLayout.e(Gravity.RIGHT);
    }

    public void onDrawerStateChanged(int newState) {
        // Nothing...override in subclasses.
    }

    public void assertUiReady() {
    }

    public void assertEnsureUi() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs after onCreateView has created drawerToggle, so the toggle is not null here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        drawerToggle.a();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration on to the toggle.
        drawerToggle.a(newConfig);
    }

    /**
     * Back handling: an open drawer is closed and the press goes no further; otherwise the
     * activity's own back behaviour runs.
     */
    @Override
    public void onUiReady() {
        if (isDrawerOpen()) {
            toggleDrawer();
        } else {
            getActivity().onBackPressed();
        }
    }

}
