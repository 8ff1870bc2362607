/*
 * Checks that a ComposeShellActivity already showing one compose screen replaces it on a new
 * intent that names another CommonComposeFragment class. It also checks that the intent's argument
 * bundle reaches the new fragment.
 */
package com.ixtaren.common.app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.ixtaren.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The shell hosts the compose screen its intent names.
 */
@RunWith(RobolectricTestRunner.class)
public class ComposeShellActivityTest {

    /**
     * The two empty subclasses give the shell distinct fragment classes to name, so the test can
     * tell which one is shown.
     */
    public static class TipScreen extends CommonComposeFragment {
    }

    public static class CheckinScreen extends CommonComposeFragment {
    }

    @Test
    public void aNewIntentShowsTheScreenItNames() {
        ActivityController<ComposeShellActivity> controller = Robolectric.buildActivity(ComposeShellActivity.class,
                ComposeShellActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), TipScreen.class, new Bundle())).setup();

        Bundle args = new Bundle();
        args.putString("venue_id", "ven01");
        Intent next = ComposeShellActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), CheckinScreen.class, args);
        // Delivers the intent to the running activity as a new intent rather than as a fresh
        // launch.
        controller.newIntent(next);
        // Runs pending main-looper work so that the fragment change started by the new intent is
        // complete before the lookup.
        shadowOf(Looper.getMainLooper()).idle();

        // The screen is looked up in the shell's container; its arguments must carry the venue_id
        // put into the intent's bundle.
        Fragment shown = controller.get().getSupportFragmentManager().findFragmentById(R.id.fcvComposeShell);
        assertTrue(shown instanceof CheckinScreen);
        assertEquals("ven01", shown.getArguments().getString("venue_id"));
    }
}
