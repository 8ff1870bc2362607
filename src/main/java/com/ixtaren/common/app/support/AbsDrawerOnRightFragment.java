package com.ixtaren.common.app.support;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.common.R;
import com.ixtaren.common.widget.DrawerToggle;

/**
 * Hosts two child fragments, one for content and one for a drawer that opens from the right.
 * Subclasses supply both, and may override the layout and the toolbar id.
 */
public abstract class AbsDrawerOnRightFragment extends BaseFragment {

    private DrawerLayout drawerLayout;
    protected Toolbar toolbar;
    private DrawerToggle drawerToggle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);

        // -1 means there is no toolbar in the layout, so the activity keeps its current action
        // bar.
        int toolbarResId = getToolbarResId();
        if (toolbarResId != -1) {
            toolbar = (Toolbar) view.findViewById(toolbarResId);
            //noinspection ConstantConditions
            ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        }

        // Any layout returned by getLayoutResId must contain drawer_layout, content_frame and
        // drawer_frame, because each of them is looked up or used as a container here.
        drawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);

        // Set a shadow to simulate content below the drawer being blocked.
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        Bundle args = getArguments();
        drawerToggle = new DrawerToggleImpl(this, (AppCompatActivity) getActivity(),
                drawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);
        drawerToggle.setDrawerIndicatorEnabled(false);


        // Set the drawer toggle as the DrawerListener.
        drawerLayout.setDrawerListener(drawerToggle);


        // Start with the main fragment.
        if (savedInstanceState == null) {
            // This runs only on first creation. After a restore, the child fragment manager
            // re-adds both children itself, so adding them again would duplicate them.
            Fragment fragment = createContentFragment();
            // The content fragment receives this fragment's own arguments. The drawer fragment
            // gets none.
            fragment.setArguments(args);

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.content_frame, fragment);
            transaction.commit();

            // Start with the drawer fragment.
            fragment = createDrawerFragment();

            transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.drawer_frame, fragment);
            transaction.commit();
        }



        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }


        return view;
    }
    /**
     * Called by a subclass once its activity exists: the toggle, which reports the drawer's
     * opening and closing to this fragment, listens to the drawer and shows its state.
     */
    protected void setupDrawer() {
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    public boolean handlesUpNavigation() {
        return false;
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(Gravity.RIGHT);
    }

    public void toggleDrawer() {
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            openDrawer();
        }
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * These are empty hooks for subclasses to override.
     */
    public void onDrawerStateChanged(int newState) {

    }

    public void onDrawerOpened() {
        assertUiReady();
    }

    public void onDrawerClosed() {
        assertEnsureUi();
    }

    /**
     * The drawer opened: subclasses bring its content up to date.
     */
    public void assertUiReady() {
    }

    /**
     * The drawer closed.
     */
    public void assertEnsureUi() {
    }

    /**
     * Brings the drawer indicator in line with the drawer, once the activity exists.
     */
    protected void setUpDrawer() {
        drawerToggle.syncState();
    }

    protected Fragment getMainFragment() {
        return getChildFragmentManager().findFragmentById(R.id.content_frame);
    }

    public Fragment getDrawerFragment() {
        return getChildFragmentManager().findFragmentById(R.id.drawer_frame);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * The toggle is synced here, after onCreateView has built it and the view exists.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sync the toggle state.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        onUiReady();
    }

    /**
     * Back and Up arrive here; subclasses that leave the screen their own way override it.
     */
    public void onUiReady() {
        // Back first closes an open drawer. Only when the drawer is closed is back passed on to
        // the activity.
        if (isDrawerOpen()) {
            toggleDrawer();
        } else {
            getActivity().onBackPressed();
        }
    }

    protected abstract Fragment createContentFragment();
    protected abstract Fragment createDrawerFragment();
    protected int getLayoutResId() {
        return R.layout.fragment_drawer_on_right;
    }
    /**
     * Override this to return a Toolbar id from the layout, which then becomes the support action
     * bar.
     */
    protected int getToolbarResId() {
        return -1;
    }
}
