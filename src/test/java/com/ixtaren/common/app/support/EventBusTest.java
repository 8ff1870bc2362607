/*
 * Exercises the process-wide EventBus singleton. It checks filtering by event class and by kind of
 * post (plain, added, removed), and replay of a sticky event to observeLatest subscribers. Each
 * subscription is dropped before its assertions, so later posts on the same singleton cannot reach
 * these lists.
 */
package com.ixtaren.common.app.support;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class EventBusTest {

    static final class Ping {
        final int n;

        Ping(int n) {
            this.n = n;
        }
    }

    @Test
    public void deliversByTypeAndKind() {
        EventBus bus = EventBus.getInstance();
        List<String> seen = new ArrayList<>();
        Subscription all = bus.observe(String.class).subscribe(s -> seen.add("all:" + s));
        Subscription updates = bus.observeUpdates(String.class).subscribe(s -> seen.add("update:" + s));
        Subscription added = bus.additions(String.class).subscribe(s -> seen.add("added:" + s));
        Subscription removed = bus.observeDeletes(String.class).subscribe(s -> seen.add("removed:" + s));

        bus.post("a");
        bus.postAdded("b");
        bus.postRemoved("c");
        // An Integer post must reach none of the String observers.
        bus.post(Integer.valueOf(3));

        all.unsubscribe();
        updates.unsubscribe();
        added.unsubscribe();
        removed.unsubscribe();
        // Plain posts reach observe and observeUpdates; added and removed posts reach observe plus
        // their own stream. For each post, observe is expected first.
        assertEquals(java.util.Arrays.asList("all:a", "update:a", "all:b", "added:b", "all:c", "removed:c"), seen);
    }

    @Test
    public void observeLatestReplaysTheStickyEvent() {
        EventBus bus = EventBus.getInstance();
        bus.postSticky(new Ping(1));
        List<Integer> seen = new ArrayList<>();
        // Subscribing after postSticky still delivers the sticky Ping 1, then the live Ping 2.
        Subscription s = bus.observeLatest(Ping.class).subscribe(p -> seen.add(p.n));
        bus.post(new Ping(2));
        s.unsubscribe();
        assertEquals(java.util.Arrays.asList(1, 2), seen);

        // A plain observer sees only what is posted after it subscribed.
        List<Integer> later = new ArrayList<>();
        // Subscribed after both posts and dropped at once, so nothing can arrive; observe does not
        // replay the sticky event.
        Subscription t = bus.observe(Ping.class).subscribe(p -> later.add(p.n));
        t.unsubscribe();
        assertEquals(0, later.size());
    }
}
