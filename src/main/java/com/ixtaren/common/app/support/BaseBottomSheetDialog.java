/*
 * A bottom-sheet dialog base that forwards each lifecycle event to a LifecycleDelegate, which also
 * backs the lifecycle() and bindUntilEvent transformers. It registers its dialog with
 * DialogViewManager and dismisses itself when the sheet is dragged to the hidden state. Unlike
 * BaseDialogFragment, it does not retain its instance by default.
 */
package com.ixtaren.common.app.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import com.ixtaren.common.app.DialogViewManager;
import com.ixtaren.unifiedlogging.models.gen.Action;

public abstract class BaseBottomSheetDialog extends BottomSheetDialogFragment implements LifecycleCallbacks {

    protected BottomSheetBehavior behavior;
    /**
     * One delegate per fragment; every lifecycle override below forwards to it.
     */
    private final LifecycleDelegate lifecycleDelegate = new LifecycleDelegate();

    private BottomSheetBehavior.BottomSheetCallback behaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // A sheet swiped fully away is dismissed, so the fragment goes away along with it.
            if ( newState == BottomSheetBehavior.STATE_HIDDEN ) {
                dismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(shouldRetainInstance());
        // Passes BaseDialogFragment's simple name, not this class's name, as the delegate's name
        // argument.
        lifecycleDelegate.onCreate(getActivity(), this, savedInstanceState, BaseDialogFragment.class.getSimpleName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DialogViewManager.getInstance().register(getDialog());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reads the behavior from the layout params of the content view's parent, so that parent
        // must have CoordinatorLayout.LayoutParams or the cast fails.
        final CoordinatorLayout.Behavior coordinatorLayoutBehavior = ((CoordinatorLayout.LayoutParams) ((View) getView().getParent()).getLayoutParams()).getBehavior();

        // The hide callback is wired only for a BottomSheetBehavior; otherwise behavior stays
        // null.
        if ( coordinatorLayoutBehavior != null && coordinatorLayoutBehavior instanceof BottomSheetBehavior ) {
            behavior = (BottomSheetBehavior) coordinatorLayoutBehavior;
            behavior.setBottomSheetCallback(behaviorCallback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleDelegate.onResume();
    }

    @Override
    public void onPause() {
        // The delegate hears about the pause first, then any actions logged so far are flushed
        // before super runs.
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
        // Returns false here, so sheets are recreated on configuration changes unless a subclass
        // overrides this.
        return false;
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, detaching the dismiss listener keeps the dialog's teardown from
        // reporting a dismissal to this fragment.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setOnDismissListener(null);
        }
        super.onDestroyView();
    }

    /**
     * Hands the action to unified logging.
     */
    protected void logAction(Action action) {
        // Logs straight to ActionLogger rather than through the delegate.
        ActionLogger.getInstance().log(action);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The delegate is told after super has started the activity; BaseDialogFragment uses the
        // reverse order.
        lifecycleDelegate.onStartActivity(getActivity(), intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        lifecycleDelegate.onStartActivityForResult(getActivity(), intent, requestCode);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        lifecycleDelegate.onSaveInstanceState(outState);
    }

    @Override
    public <T> rx.Observable.Transformer<T, T> lifecycle() {
        return lifecycleDelegate.lifecycle();
    }

    @Override
    public <T> rx.Observable.Transformer<T, T> bindUntilEvent(com.trello.rxlifecycle.FragmentEvent event) {
        return lifecycleDelegate.bindUntilEvent(event);
    }
}
