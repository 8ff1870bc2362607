package com.ixtaren.common.events;

/**
 * Posts the screens' events on the app's default event bus, where the subscribers (trackers and
 * the like) receive them.
 */
public final class EventBus {

    private EventBus() {
    }

    public static void post(Object event) {
        de.greenrobot.event.EventBus.getDefault().post(event);
    }
}
