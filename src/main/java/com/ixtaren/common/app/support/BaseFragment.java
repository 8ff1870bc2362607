package com.ixtaren.common.app.support;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.unifiedlogging.models.gen.Action;

import com.trello.rxlifecycle.FragmentEvent;

import rx.Observable;

/**
 * Base for the app's fragments: action logging, Rx subscriptions tied to the fragment lifecycle,
 * and back / up handling for the hosting activity.
 */
public abstract class BaseFragment extends Fragment implements LifecycleCallbacks, ViewModelListener,
        BaseViewModel.ChangeListener {

    private final LifecycleDelegate lifecycleDelegate = new LifecycleDelegate();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every screen may add to the options menu: those that override onCreateOptionsMenu get it
        // without asking.
        setHasOptionsMenu(true);
        // Kept when the activity is recreated if the screen asks so; onCreate and onDestroy then
        // run once per instance.
        setRetainInstance(shouldRetainInstance());
        lifecycleDelegate.onCreate(getActivity(), this, savedInstanceState, getClass().getSimpleName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        lifecycleDelegate.onAttach();
    }

    @Override
    public void onDetach() {
        lifecycleDelegate.onDetach();
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleDelegate.onViewCreated();
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleDelegate.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleDelegate.onResume();
    }

    @Override
    public void onPause() {
        lifecycleDelegate.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleDelegate.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleDelegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleDelegate.onDestroy();
        super.onDestroy();
    }

    /**
     * Ends the stream at the lifecycle step that undoes the current one; e.g. a subscription made
     * in onResume ends in onPause, one made in onViewCreated ends in onDestroyView.
     */
    @Override
    public <T> Observable.Transformer<T, T> bindToLifecycle() {
        return lifecycleDelegate.lifecycle();
    }

    @Override
    public <T> Observable.Transformer<T, T> bindUntilEvent(FragmentEvent event) {
        return lifecycleDelegate.bindUntilEvent(event);
    }

    @Override
    public <T> Observable.Transformer<T, T> lifecycle() {
        return bindToLifecycle();
    }

    public <T> Observable.Transformer<T, T> lifecycleTransformer() {
        return bindToLifecycle();
    }

    /**
     * Hands the action to unified logging.
     */
    public void logAction(Action action) {
        ActionLogger.getInstance().log(action);
    }

    public void trackAction(Action action) {
        logAction(action);
    }

    public void track(Action action) {
        logAction(action);
    }

    public void trackEvent(Action action) {
        logAction(action);
    }

    /**
     * The screen is to close (its up action); nothing here.
     */
    public void onUiReady() {
    }

    /**
     * Logs an action of the screen, as logAction.
     */
    public void execute(Action action) {
        logAction(action);
    }

    public void logEvent(Action action) {
        logAction(action);
    }

    public void recordAction(Action action) {
        logAction(action);
    }

    /**
     * Whether the screen wants its host's action bar shown; screens drawn without one say no.
     */
    public boolean showsActionBar() {
        return true;
    }

    /**
     * Whether the screen wants its host's action bar hidden; the counterpart of showsActionBar.
     */
    public boolean shouldHideActionBar() {
        return !showsActionBar();
    }

    /**
     * Whether the screen is drawn under its host's title bar.
     */
    public boolean isTitleBarVisible() {
        return showsActionBar();
    }

    /**
     * Whether the title bar's search stays out of sight; a screen that sits under search boxes of
     * its own (or of the screen holding it) says no.
     */
    public boolean isSearchHidden() {
        return true;
    }

    /**
     * Whether a flow that shows this screen as one of its steps keeps it on its back stack when
     * the user moves on.
     */
    public boolean shouldRetainOnBack() {
        return true;
    }

    /**
     * Whether a flow that shows this screen as one of its steps lets back return to it.
     */
    public boolean isBackEnabled() {
        return true;
    }

    /**
     * Back as forwarded by the hosting activity. By default the screen closes.
     */
    public void onBackPressed() {
        onExit();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * The up button of the hosting activity; handled like back.
     */
    public void handleUpNavigation() {
        onBackPressed();
    }

    public void performBackKeyPressed() {
        onBackPressed();
    }

    public void goBack() {
        onBackPressed();
    }

    public void navigateUp() {
        handleUpNavigation();
    }

    public void onNavigateUp() {
        handleUpNavigation();
    }

    /**
     * Whether this fragment instance is kept when its activity is recreated; applied in onCreate,
     * so a screen that decides it from its arguments reads them before calling super.onCreate.
     */
    protected boolean shouldRetainInstance() {
        return false;
    }

    /**
     * Redraws the views from the data the screen already holds; screens that show data override
     * it.
     */
    public void refreshViews() {
    }

    /**
     * Binds the views to the data the screen holds; screens that show data override it.
     */
    public void updateViews() {
    }

    /**
     * Starts loading what the screen shows first (such as its image) ahead of the rest.
     */
    public void loadPreview() {
    }

    /**
     * Whether the screen plays an enter transition of its own; off unless a screen says so.
     */
    public boolean isTransitionEnabled() {
        return false;
    }

    /**
     * The screen's content started to show.
     */
    public void onDisplayStarted() {
    }

    /**
     * Fills the views from the screen's state once it is known; screens override it and call
     * super.
     */
    public void populateViews() {
    }

    /**
     * The data the screen held was dropped; screens that keep data clear it here.
     */
    public void onDataReset() {
    }

    /**
     * A request the screen runs started or ended; screens that show its progress override it.
     */
    public void onRequestsChanged() {
    }

    /**
     * Brings the progress shown for the screen's running requests up to date; screens that run
     * requests override it.
     */
    public void updateProgressBar() {
    }

    /**
     * Sets the screen's setting switches from the current settings; settings screens override it.
     */
    public void refreshSwitches() {
    }

    /**
     * The data the screen shows changed (such as saved settings coming back): its views and
     * switches are brought up to date.
     */
    public void onDataUpdated() {
        refreshViews();
        refreshSwitches();
    }

    /**
     * Whether the screen's view is logged for it; a screen that logs its own view event answers
     * false.
     */
    public boolean shouldLogViewEvent() {
        return true;
    }

    /**
     * Whether the screen keeps the shared default behaviour of the base screens; a screen that
     * handles its action bar and progress itself answers false.
     */
    public boolean usesDefaultBehavior() {
        return true;
    }

    /**
     * Whether the screen dealt with back itself; when it did not, back goes on to
     * {@link #onBackPressed()}.
     */
    public boolean handleBackPressed() {
        return false;
    }

    /**
     * Loads the screen's content again; screens with remote content override it.
     */
    public void refreshContent() {
    }

    /**
     * Loads the content again when the screen is the one the user sees, for example when its tab
     * is selected again.
     */
    public void refreshIfVisible() {
        if (isResumed() && getUserVisibleHint()) {
            refreshContent();
        }
    }

    /**
     * Rebuilds what drives the screen's content (its presenter or helper); nothing here.
     */
    public void reloadPresenter() {
    }

    /**
     * Whether {@link #trackPageView()} logs a view of this screen.
     */
    public boolean shouldTrackView() {
        return true;
    }

    /**
     * Logs that the screen was shown, named after its class, unless it says not to.
     */
    public void trackPageView() {
        if (shouldTrackView()) {
            logAction(ActionFactory.build(getClass().getSimpleName(), null, null, null, "view"));
        }
    }

    /**
     * A view model this screen listens to changed a property; handed on to
     * {@link #onViewModelChanged(String)}.
     */
    @Override
    public void onPropertyChanged(String property) {
        onViewModelChanged(property);
    }

    /**
     * Screens that show a view model override this to update the views of the changed property.
     */
    @Override
    public void onViewModelChanged(String property) {
        onDataChanged(property);
    }

    /**
     * The name older screens use for a view model's change; nothing here.
     */
    public void onDataChanged(String event) {
        onSectionChanged(event);
    }

    /**
     * The change under the name screens that list sections use: the section of that key changed.
     */
    public void onSectionChanged(String sectionName) {
    }

    /**
     * Hooks a screen calls once its activity and view are ready (usually from
     * onActivityCreated) to bind its views. They do nothing here; screens override the one they
     * use.
     */
    public void setupViews() {
    }

    public void initialize() {
    }

    public void setupUi() {
    }

    public void initializeViews() {
    }

    public void setupFragment() {
    }

    public void onActivityReady() {
    }

    public void onViewReady() {
    }

    public void updateUi() {
    }

    /**
     * Called by screens once their view exists, to attach their click listeners; nothing here.
     */
    public void setupClickListeners() {
    }

    /**
     * Whether the screen shows its debug information; off by default.
     */
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * Reload hooks for pull-to-refresh and similar; nothing to reload here.
     */
    public void refresh() {
    }

    public void onRefresh() {
    }

    /**
     * Shows the hosting activity's action bar with an up arrow.
     */
    public void setupToolbar() {
        if (getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.show();
            }
        }
    }

    public void initToolbar() {
        setupToolbar();
    }

    /**
     * Asks the activity to rebuild its options menu.
     */
    public void refreshActionBar() {
        if (getActivity() != null) {
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    public void invalidateActionBar() {
        refreshActionBar();
    }

    public void enableOptionsMenu() {
        setHasOptionsMenu(true);
    }

    /**
     * Whether the screen shows the activity's progress while it loads.
     */
    public boolean showsProgress() {
        return true;
    }

    public boolean hasProgressBar() {
        return showsProgress();
    }

    /**
     * Whether the screen can be reloaded by the user (pull-to-refresh).
     */
    public boolean isRefreshable() {
        return false;
    }

    /**
     * Whether the screen is a top level of the app (reached from the main navigation, not from
     * another screen).
     */
    public boolean isTopLevel() {
        return false;
    }

    /**
     * The screen's data was loaded again.
     */
    public void onDataRefreshed() {
    }

    /**
     * The user leaves the screen with back; screens that report what was done on them override it.
     */
    public void onExit() {
    }

    /**
     * Shows or hides the activity's indeterminate progress in its action bar area (never shown for
     * a screen that shows no progress).
     */
    public void setProgressVisible(boolean visible) {
        if (getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(visible && showsProgress());
        }
    }

    /**
     * The context, failing loudly when the fragment is not attached.
     */
    public Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }
}
