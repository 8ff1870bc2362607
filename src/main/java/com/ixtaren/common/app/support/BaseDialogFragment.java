/*
 * A DialogFragment base that forwards lifecycle events to a LifecycleDelegate for rx binding and
 * action logging. It retains its instance by default and routes dismiss and cancel events to a
 * presenter supplied by the subclass. A cancel marks the fragment so that the dismissal that
 * follows is not reported to the presenter a second time.
 */
package com.ixtaren.common.app.support;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixtaren.common.app.DialogViewManager;
import com.ixtaren.unifiedlogging.models.gen.Action;

public abstract class BaseDialogFragment extends DialogFragment implements LifecycleCallbacks {

    private final LifecycleDelegate lifecycleDelegate = new LifecycleDelegate();
    /**
     * Set in onCancel and never reset in this class, so once it is true, onDismiss skips the
     * presenter for this instance.
     */
    private boolean cancelled;
    /**
     * Loaded in onCreate from the platform fade-in animation.
     */
    private Animation fadeInAnimation;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retention follows shouldRetainInstance, which is true here, so the fragment survives
        // configuration changes by default.
        setRetainInstance(shouldRetainInstance());
        // The delegate receives the activity, this fragment and the saved state, together with
        // this class's simple name.
        lifecycleDelegate.onCreate(getActivity(), this, savedInstanceState, BaseDialogFragment.class.getSimpleName());
        fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DialogViewManager.getInstance().register(getDialog());
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleDelegate.onResume();
    }

    @Override
    public void onPause() {
        // Any pending logged actions are flushed on every pause.
        lifecycleDelegate.onPause();
        ActionLogger.getInstance().flush();
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        lifecycleDelegate.onAttach();
    }

    @Override
    public void onDetach() {
        lifecycleDelegate.onDetach();
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleDelegate.onStart();

    }

    @Override
    public void onStop() {
        lifecycleDelegate.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        lifecycleDelegate.onDestroy();
        super.onDestroy();
    }

    /**
     * @return true if the dialog instance should be retained. false if not.
     */
    public boolean shouldRetainInstance() {
        return true;
    }

    /**
     * DialogFragment Content subclasses should respond to the content ready event in this subclass.
     */
    public void onContentReady() {
        // By default, no op.
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setOnDismissListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A cancelled dialog is also dismissed, so without the flag the presenter would get
        // onDismiss after onCancel; a missing presenter is skipped.
        if ( getPresenter() != null && !cancelled ) {
            getPresenter().onDismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        cancelled = true;
        if ( getPresenter() != null ) {
            getPresenter().onCancel();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // The delegate is told before super starts the activity; BaseBottomSheetDialog calls them
        // in the reverse order.
        lifecycleDelegate.onStartActivity(getActivity(), intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        lifecycleDelegate.onStartActivityForResult(getActivity(), intent, requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        lifecycleDelegate.onSaveInstanceState(outState);
    }

    protected void logAction(Action action) {
        // Unlike BaseBottomSheetDialog, logging goes through the delegate rather than straight to
        // ActionLogger.
        lifecycleDelegate.logAction(action);
    }

    /**
     * A public entry point so that code outside the fragment can log through logAction.
     */
    public void track(Action action) {
        logAction(action);
    }

    /**
     * Hook a dialog calls once its activity is ready to bind its views; does nothing here.
     */
    public void setupUi() {
    }

    /**
     * May return null; onDismiss and onCancel check for it before calling the presenter.
     */
    public abstract DialogPresenter getPresenter();

    @Override
    public <T> rx.Observable.Transformer<T, T> bindUntilEvent(com.trello.rxlifecycle.FragmentEvent event) {
        return lifecycleDelegate.bindUntilEvent(event);
    }

    @Override
    public <T> rx.Observable.Transformer<T, T> lifecycle() {
        return lifecycleDelegate.lifecycle();
    }

}
