package com.ixtaren.common.app.support;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide bus for model changes and UI events, built on an Rx subject. Posting an object delivers
 * it to every subscriber that observes its class (or a supertype). Objects are posted as changes;
 * additions and removals travel as their own kinds, so a list can tell a new tip from an edited one.
 * The last sticky event of each class is kept and replayed by observeLatest.
 */
public final class EventBus {

    enum Kind {
        CHANGED,
        ADDED,
        REMOVED
    }

    static final class Event {
        final Kind kind;
        final Object payload;

        Event(Kind kind, Object payload) {
            this.kind = kind;
            this.payload = payload;
        }
    }

    private static final EventBus INSTANCE = new EventBus();

    private final Subject<Event, Event> subject = new SerializedSubject<>(PublishSubject.<Event>create());
    private final Map<Class<?>, Object> stickyEvents = new HashMap<>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public static EventBus get() {
        return INSTANCE;
    }

    /**
     * Delivers the object as a change to its current subscribers.
     */
    public void post(Object object) {
        post(Kind.CHANGED, object);
    }

    /**
     * Posts the object and keeps it as the latest of its class for later observeLatest calls.
     */
    public void postSticky(Object object) {
        synchronized (stickyEvents) {
            stickyEvents.put(object.getClass(), object);
        }
        post(object);
    }

    /**
     * Delivers the object as newly added (for additions / objectAdded subscribers).
     */
    public void postAdded(Object object) {
        post(Kind.ADDED, object);
    }

    /**
     * Delivers the object as removed (for observeDeletes / objectRemoved subscribers).
     */
    public void postRemoved(Object object) {
        post(Kind.REMOVED, object);
    }

    void post(Kind kind, Object object) {
        if (object != null) {
            subject.onNext(new Event(kind, object));
        }
    }

    private <T> Observable<T> of(final Kind kind, final Class<T> type) {
        return subject
                .filter(event -> (kind == null || event.kind == kind) && type.isInstance(event.payload))
                .map(event -> type.cast(event.payload));
    }

    /**
     * Every object of the class posted from now on, whatever its kind.
     */
    public <T> Observable<T> observe(Class<T> type) {
        return of(null, type);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return observe(type);
    }

    public <T> Observable<T> ofType(Class<T> type) {
        return observe(type);
    }

    public <T> Observable<T> listen(Class<T> type) {
        return observe(type);
    }

    public <T> Observable<T> observeEvents(Class<T> type) {
        return observe(type);
    }

    /**
     * Like observe, but starts with the latest sticky object of the class when there is one.
     */
    public <T> Observable<T> observeLatest(Class<T> type) {
        Object sticky;
        synchronized (stickyEvents) {
            sticky = stickyEvents.get(type);
        }
        Observable<T> live = observe(type);
        return sticky != null ? live.startWith(type.cast(sticky)) : live;
    }

    /**
     * Objects posted as changes.
     */
    public <T> Observable<T> observeUpdates(Class<T> type) {
        return of(Kind.CHANGED, type);
    }

    public <T> Observable<T> updates(Class<T> type) {
        return observeUpdates(type);
    }

    /**
     * Objects posted as new.
     */
    public <T> Observable<T> additions(Class<T> type) {
        return of(Kind.ADDED, type);
    }

    public <T> Observable<T> objectAdded(Class<T> type) {
        return additions(type);
    }

    /**
     * Objects posted as removed.
     */
    public <T> Observable<T> observeDeletes(Class<T> type) {
        return of(Kind.REMOVED, type);
    }

    public <T> Observable<T> objectRemoved(Class<T> type) {
        return observeDeletes(type);
    }
}
