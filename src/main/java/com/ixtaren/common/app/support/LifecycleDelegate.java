package com.ixtaren.common.app.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixtaren.core.Logger;
import com.ixtaren.unifiedlogging.models.gen.Action;
import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The lifecycle work shared by the app's fragment bases (plain, list, dialog, map): it records
 * each lifecycle step as an Rx event, so subscriptions can be bound to the fragment, and logs
 * actions for its host. Hosts call the step methods from their own callbacks.
 */
public class LifecycleDelegate {

    private final BehaviorSubject<FragmentEvent> events = BehaviorSubject.create();
    private String tag = LifecycleDelegate.class.getSimpleName();

    /**
     * The step the host is in, or null before it was attached.
     */
    public FragmentEvent currentEvent() {
        return events.getValue();
    }

    public void onAttach() {
        events.onNext(FragmentEvent.ATTACH);
    }

    public void onCreate(Activity activity, LifecycleCallbacks host, Bundle savedInstanceState, String tag) {
        this.tag = tag;
        Logger.verbose(tag, "onCreate " + host.getClass().getSimpleName()
                + (savedInstanceState != null ? " (restored)" : ""));
        events.onNext(FragmentEvent.CREATE);
    }

    public void onViewCreated() {
        events.onNext(FragmentEvent.CREATE_VIEW);
    }

    public void onStart() {
        events.onNext(FragmentEvent.START);
    }

    public void onResume() {
        events.onNext(FragmentEvent.RESUME);
    }

    public void onPause() {
        events.onNext(FragmentEvent.PAUSE);
    }

    public void onStop() {
        events.onNext(FragmentEvent.STOP);
    }

    public void onDestroyView() {
        events.onNext(FragmentEvent.DESTROY_VIEW);
    }

    public void onDestroy() {
        events.onNext(FragmentEvent.DESTROY);
    }

    public void onDetach() {
        events.onNext(FragmentEvent.DETACH);
    }

    /**
     * The host starts another screen.
     */
    public void onStartActivity(Activity activity, Intent intent) {
        Logger.verbose(tag, "startActivity " + intent);
    }

    public void onStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.verbose(tag, "startActivityForResult " + requestCode + " " + intent);
    }

    /**
     * The host saves its state; the lifecycle keeps nothing there.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void logAction(Action action) {
        ActionLogger.getInstance().log(action);
    }

    /**
     * Ends the stream at the step that undoes the current one (create - destroy, view created -
     * view destroyed, start - stop, resume - pause).
     */
    public <T> Observable.Transformer<T, T> lifecycle() {
        return RxLifecycle.bindFragment(events);
    }

    public <T> Observable.Transformer<T, T> bindToLifecycle() {
        return lifecycle();
    }

    public <T> Observable.Transformer<T, T> bindUntilEvent(FragmentEvent event) {
        return RxLifecycle.bindUntilFragmentEvent(events, event);
    }

    public <T> Observable.Transformer<T, T> bindToLifecycle(FragmentEvent event) {
        return bindUntilEvent(event);
    }
}
