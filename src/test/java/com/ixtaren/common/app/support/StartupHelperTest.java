package com.ixtaren.common.app.support;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartupHelperTest {

    @Test
    public void ratingPromptWaitsForEngagementAndShowsOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        StartupHelper.start(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        for (int i = 0; i < StartupHelper.VENUE_SAVES_NEEDED; i++) {
            assertFalse(StartupHelper.shouldPrompt(activity));
            StartupHelper.onVenueSaved(activity);
        }
        assertTrue(StartupHelper.shouldPrompt(activity));

        StartupHelper.start(activity);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());

        // Asked once per installation, whatever the answer.
        assertFalse(StartupHelper.shouldPrompt(activity));
    }
}
