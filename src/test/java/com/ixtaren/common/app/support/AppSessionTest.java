/*
 * Checks, under Robolectric, that AppSession follows activity lifecycle callbacks to report
 * foreground state and the current activity. It first clears any count left over from earlier
 * tests. It then resumes one screen, hands over to a second, and finally pauses that second one.
 */
package com.ixtaren.common.app.support;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppSessionTest {

    /**
     * Adds nothing to BaseActivity; it only gives Robolectric a concrete activity class to build.
     */
    public static class Screen extends BaseActivity {
    }

    @Test
    public void foregroundWhileAScreenIsResumed() {
        // The count is process-wide and Robolectric never pauses the screens of earlier tests in this JVM:
        // let them go first.
        while (AppSession.getInstance().isForeground()) {
            // A null activity is passed here; the loop only needs each paused call to lower the
            // count until isForeground turns false.
            AppSession.getInstance().onActivityPaused(null);
        }
        ActivityController<Screen> first = Robolectric.buildActivity(Screen.class).setup();
        assertTrue(AppSession.getInstance().isForeground());
        assertSame(first.get(), AppSession.getInstance().getCurrentActivity());

        // Moving to a second screen keeps the app in the foreground.
        first.pause();
        // The second screen is resumed before the first is stopped, as in a real handover, and the
        // newest resumed screen must become the current one.
        ActivityController<Screen> second = Robolectric.buildActivity(Screen.class).setup();
        first.stop();
        assertTrue(AppSession.getInstance().isForeground());
        assertSame(second.get(), AppSession.getInstance().getCurrentActivity());

        // With no screen resumed, foreground ends and the current activity reads back as null.
        second.pause();
        assertFalse(AppSession.getInstance().isForeground());
        assertNull(AppSession.getInstance().getCurrentActivity());
    }
}
