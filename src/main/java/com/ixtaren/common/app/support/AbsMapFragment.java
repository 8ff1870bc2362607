/*
 * Hosts a Google Maps SupportMapFragment and mirrors each of its lifecycle callbacks, activity
 * launches and state saves into one LifecycleDelegate. On startup-side callbacks (create, attach,
 * view created, start, resume, save state) the framework runs first and the delegate second. On
 * teardown-side callbacks (pause, stop, destroy view, destroy, detach) the delegate runs first, so
 * it sees the fragment while it is still intact. The Rx lifecycle transformers also come from the
 * delegate, so streams bound through them follow the same events the delegate receives.
 */
package com.ixtaren.common.app.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixtaren.unifiedlogging.models.gen.Action;
import com.google.android.gms.maps.SupportMapFragment;

public abstract class AbsMapFragment extends SupportMapFragment implements LifecycleCallbacks {

    /**
     * Created with the fragment and never replaced; subclasses reach the same instance through
     * getLifecycleDelegate.
     */
    private final LifecycleDelegate lifecycleDelegate = new LifecycleDelegate();

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // With the default true, the framework keeps this fragment instance across configuration
        // changes instead of recreating it; subclasses can return false to opt out.
        setRetainInstance(shouldRetainInstance());
        // The tag is always the simple name of AbsMapFragment, not of the concrete subclass,
        // because it reads the class literal rather than getClass().
        lifecycleDelegate.onCreate(getActivity(), this, savedInstance, AbsMapFragment.class.getSimpleName());
    }

    protected boolean shouldRetainInstance() {
        return true;
    }

    protected LifecycleDelegate getLifecycleDelegate() {
        return lifecycleDelegate;
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleDelegate.onResume();
    }

    @Override
    public void onPause() {
        // Delegate before super: it sees the pause while the fragment is still resumed.
        lifecycleDelegate.onPause();
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        lifecycleDelegate.onAttach();
    }

    @Override
    public void onDestroy() {
        lifecycleDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        lifecycleDelegate.onDestroyView();
        super.onDestroyView();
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
    public void onStop() {
        lifecycleDelegate.onStop();
        super.onStop();
    }

    @Override
    public void onDetach() {
        lifecycleDelegate.onDetach();
        super.onDetach();
    }

    @Override
    public void startActivity(Intent intent) {
        // The delegate is told about the launch, with the host activity, before the framework
        // starts it.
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

    public void onLifecycleAttached() {
        // Do nothing
    }

    protected void logAction(Action action) {
        lifecycleDelegate.logAction(action);
    }

    @Override
    public <T> rx.Observable.Transformer<T, T> bindToLifecycle(com.trello.rxlifecycle.FragmentEvent lifecycleEvent) {
        return lifecycleDelegate.bindToLifecycle(lifecycleEvent);
    }

    @Override
    public <T> rx.Observable.Transformer<T, T> lifecycle() {
        return lifecycleDelegate.lifecycle();
    }

    @Override
    public <T> rx.Observable.Transformer<T, T> bindUntilEvent(com.trello.rxlifecycle.FragmentEvent event) {
        return lifecycleDelegate.bindUntilEvent(event);
    }

    /**
     * Back as forwarded by the hosting activity. By default the screen closes.
     */
    public void onBackPressed() {
        // getActivity() is null once the fragment is detached, so a late back press does nothing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void performBackKeyPressed() {
        // Both entry points share one path, so overriding onBackPressed changes this method too.
        onBackPressed();
    }
}
