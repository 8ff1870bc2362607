/*
 * Forwards fragment lifecycle events, activity launches, saved state and action logging to a
 * FragmentHelper, and enforces a UI setup order. onActivityCreated clears uiEnsured, and the
 * subclass must then call ensureUi (directly or through super) before onStart, or onStart throws.
 * It also offers shared helpers for the empty-state views and maps the action-bar home item to
 * back navigation.
 */
package com.ixtaren.core.fragments;

import com.ixtaren.core.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtaren.core.AppConfig;
import com.ixtaren.core.host.ActivityHost;
import com.ixtaren.core.logging.ActionLogger;
import com.ixtaren.unifiedlogging.models.gen.Action;

public abstract class BaseFragment extends Fragment implements ActivityHost {
    static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Set by ensureUi and cleared on each onActivityCreated; onStart throws while it is false.
     */
    private boolean uiEnsured;
    /**
     * Created in onCreate by createHelper and used by every later lifecycle, launch and logging
     * call, so createHelper must not return null.
     */
    private FragmentHelper helper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onOptionsItemSelected receives the home item.
        setHasOptionsMenu(true);
        // Subclasses decide through shouldRetainInstance, which returns true here.
        setRetainInstance(shouldRetainInstance());
        helper = createHelper();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reset before each activity attach, including after a configuration change of a retained
        // instance, so every new view must be prepared again by ensureUi.
        uiEnsured = false;
        helper.onActivityCreated(getActivity(), savedInstanceState, getClass().getSimpleName());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Throws when no ensureUi call has run since onActivityCreated. If ensureUiSafely found no
        // view, the flag stays false and this throws as well.
        assertEnsureUi();
    }

    @Override
    public void onResume() {
        super.onResume();
        helper.onResume(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        helper.onPause(getClass().getSimpleName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home (up) button acts like the back key, and returning true stops any
                // further handling.
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    protected void onPrepareUi() {

    }

    public void onUiReady() {

    }

    public boolean isAutoRefreshEnabled() {
        return true;
    }

    public void setProgressVisible(boolean isVisible) {
        helper.setProgressVisible(getActivity(), isVisible);
    }                               

    /**
     * Overrides should call super.ensureUi so that the flag is set. The view check only throws in
     * debug builds, and the flag is set in either case.
     */
    public void ensureUi() {
        assertUiReady();
        uiEnsured = true;
    }

    /**
     * With no view, ensureUi is skipped and uiEnsured keeps its previous value.
     */
    public void ensureUiSafely() {
        if (hasView()) {
            ensureUi();
        }
    }

    /**
     * Throws only when the application context is an AppConfig that reports debug and the view is
     * null. In every other case, including a detached fragment, it returns without doing anything.
     */
    private void assertUiReady() {
        if (getActivity() != null) {
            Context context = getActivity().getApplicationContext();
            if (context != null) {
                if (context instanceof AppConfig && ((AppConfig)context).isDebug()) {
                    if (!hasView()) {
                        throw new RuntimeException(BaseFragment.class.getSimpleName() + "'s getView() == null in ensureUi()! Please use ensureUiSafely() to prevent any IllegalStateExceptions.");
                    }
                }
            }
        }
    }

    public void onRefresh() {

    }

    @Override
    public void startActivity(Intent intent) {
        // The helper is told about the launch before it happens, with the activity and intent as
        // they are at that moment.
        helper.onStartActivity(getActivity(), intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        helper.onStartActivityForResult(getActivity(), intent, requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        helper.onSaveInstanceState(outState);

    }

    @Override
    public ActionLogger getLogger() {
        return helper.getLogger();
    }

    /**
     * A stringId of 0 or less gives an empty message, which showEmptyState hides. For example,
     * showEmptyMessage(0, someIcon) shows only the icon.
     */
    public void showEmptyMessage(int stringId, int iconId) {
        String message = stringId > 0 ? getString(stringId) : "";
        showEmptyState(message, iconId);
    }

    /**
     * Expects the layout to hold empty_message_container, empty_icon, empty_title and
     * empty_progress, and does nothing when there is no view. An iconId of 0 or less hides the
     * icon.
     */
    public void showEmptyState(String message, final int iconId) {
        if (hasView()) {
            View resultsContainer = getView().findViewById(R.id.empty_message_container);
            ImageView icon = (ImageView) getView().findViewById(R.id.empty_icon);
            TextView title = (TextView) getView().findViewById(R.id.empty_title);
            View progress = getView().findViewById(R.id.empty_progress);

            if (!TextUtils.isEmpty(message)) {
                title.setText(message);
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }
            if (iconId > 0) {
                icon.setImageResource(iconId);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }

            // Show our stuff. Hide the progress bar.
            resultsContainer.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the empty view into its loading look: the spinner is shown and the message container,
     * title and icon are hidden. The optional children are null-checked, but
     * empty_message_container must exist.
     */
    public void showEmptyView() {
        if (hasView()) {
            View emptyView = getView().findViewById(android.R.id.empty);
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                getView().findViewById(R.id.empty_message_container).setVisibility(View.GONE);
                View progress = getView().findViewById(R.id.empty_progress);
                if (progress != null) {
                    progress.setVisibility(View.VISIBLE);
                }
                View title = getView().findViewById(R.id.empty_title);
                if (title != null) {
                    title.setVisibility(View.GONE);
                }
                View icon = getView().findViewById(R.id.empty_icon);
                if (icon != null) {
                    icon.setVisibility(View.GONE);
                }
            }
        }
    }

    public void hideEmptyView() {
        if (hasView()) {
            View emptyView = getView().findViewById(android.R.id.empty);
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }

    }

    public void logAction(Action action) {
        helper.logAction(action);
    }

    /**
     * Read once in onCreate. A retained instance keeps its fields, the helper included, across
     * activity recreation.
     */
    public boolean shouldRetainInstance() {
        return true;
    }

    protected FragmentHelper createHelper() {
        return new FragmentHelper();
    }

    protected boolean hasView() {
        return getView() != null;
    }

    private void assertEnsureUi() {
        if (!uiEnsured) {
            throw new RuntimeException(BaseFragment.class.getSimpleName() + " must call:\n\t1.) ensureUi() in onActivityCreated()\n\t2.) super.ensureUi() in ensureUi()");
        }
    }
}
