/*
 * Verifies that subscriptions composed with BaseFragment's bindToLifecycle end at the lifecycle
 * step that mirrors the one where they were made. A fragment subscribes to a subject that never
 * emits, once in onCreate and once in onResume. The host activity is then paused, stopped and
 * destroyed, and each subscription's state is checked after each step.
 */
package com.ixtaren.common.app.support;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import rx.Subscription;
import rx.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseFragmentTest {

    public static class Screen extends BaseFragment {
        final PublishSubject<String> source = PublishSubject.create();
        Subscription createdSub;
        Subscription resumedSub;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Made after super.onCreate, so the binding takes create as its start and is expected
            // to end only at destroy.
            createdSub = source.compose(this.<String>bindToLifecycle()).subscribe();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(getActivity());
        }

        @Override
        public void onResume() {
            super.onResume();
            // Made in onResume, so a pause is expected to end it.
            resumedSub = source.compose(this.<String>bindToLifecycle()).subscribe();
        }
    }

    @Test
    public void subscriptionsEndWithTheStepThatUndoesTheirs() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        Screen screen = new Screen();
        // commitNow runs the transaction synchronously on the resumed activity, so onCreate and
        // onResume have both run and both fields are set before the first assertions.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();

        assertFalse(screen.createdSub.isUnsubscribed());
        assertFalse(screen.resumedSub.isUnsubscribed());

        // Pausing the activity pauses the fragment, and only the onResume subscription ends.
        controller.pause();
        assertTrue(screen.resumedSub.isUnsubscribed());
        assertFalse(screen.createdSub.isUnsubscribed());

        // Stop is not checked on its own; the onCreate subscription is checked only after destroy.
        controller.stop().destroy();
        assertTrue(screen.createdSub.isUnsubscribed());
    }
}
