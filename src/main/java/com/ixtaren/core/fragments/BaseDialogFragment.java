/*
 * Base for dialog fragments that route lifecycle calls, activity launches, saved state and action
 * logging through a FragmentHelper created in onCreate. Instances are retained across
 * configuration changes unless a subclass overrides shouldRetainInstance. Closing is reported to
 * the subclass's DialogCallback as either onCancelled or onDismissed. A flag set in onCancel
 * suppresses the dismissed report that follows a cancel.
 */
package com.ixtaren.core.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixtaren.core.interfaces.ActivityHost;
import com.ixtaren.core.logging.ActionLogger;
import com.ixtaren.core.managers.LifecycleTracker;
import com.ixtaren.unifiedlogging.models.gen.Action;

public abstract class BaseDialogFragment extends DialogFragment 
        implements ActivityHost {

    static final String tag = BaseDialogFragment.class.getSimpleName();
    
    private boolean dismissedByCancel;
    private Animation fadeInAnimation;
    
    /**
     * Created in onCreate, so every method below that uses it requires onCreate to have run first.
     */
    private FragmentHelper presenter;

    /**
     * Subclasses may override this to supply a different helper.
     */
    protected FragmentHelper createPresenter() {
        return new FragmentHelper();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRetainInstance(this.shouldRetainInstance());
        presenter = createPresenter();
        presenter.onCreate(this.getActivity(), savedInstanceState,
            BaseDialogFragment.class.getSimpleName());
        this.fadeInAnimation = AnimationUtils.loadAnimation(
            getActivity(), android.R.anim.fade_in);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reported again once the activity exists, this time under the concrete subclass's simple
        // name.
        presenter.onCreate(this.getActivity(), savedInstanceState,
                this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume(this.getClass().getSimpleName());
    }
    
    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause(this.getClass().getSimpleName());
        // LifecycleTracker is notified on every pause, in addition to the helper.
        LifecycleTracker.getInstance().onPause();
    }
    
    public boolean shouldRetainInstance() {
        return true;
    }
    
    public void refreshContent() {
        
    }
    
    @Override
    public void onDestroyView() {
        // A retained dialog gets dismissed when its view is torn down on a configuration change.
        // Clearing the listener first keeps that dismissal from reaching onDismiss.
        if (this.getDialog() != null && this.getRetainInstance()) {
            this.getDialog().setOnDismissListener(null);
        }
        super.onDestroyView();
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        
        // A cancel is also followed by a dismiss, so the flag stops the listener from receiving
        // onDismissed after onCancelled.
        if (this.getDismissListener() != null && !this.dismissedByCancel) {
            this.getDismissListener().onDismissed();
        }
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        this.dismissedByCancel = true;
        
        if (this.getDismissListener() != null) {
            this.getDismissListener().onCancelled();
        }
    }
    
    @Override
    public void startActivity(Intent intent) {
        // The helper sees the intent before the activity is launched; startActivityForResult below
        // does the same with the request code.
        presenter.onStartActivity(this.getActivity(), intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        presenter.onStartActivityForResult(this.getActivity(), intent, requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveInstanceState(outState);
    }
    
    @Override
    public ActionLogger getLoggingContext() { 
        return presenter.getLoggingContext(); 
    }

    protected void logAction(Action action) { 
        presenter.logAction(action); 
    }
    
    public abstract DialogCallback getDismissListener();
}
