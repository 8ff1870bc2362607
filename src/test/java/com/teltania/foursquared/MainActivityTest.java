/*
 * Launches MainActivity as a tap on the app icon would, without setting up a user or a server, and
 * checks that it hands off to the anonymous sign-up fragment inside FragmentShellActivity and
 * finishes itself.
 */
package com.teltania.foursquared;

import android.content.Intent;

import com.ixtaren.common.app.FragmentShellActivity;
import com.teltania.foursquared.fragments.AnonymousLoadingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void freshInstallGoesToTheAnonymousSignup() {
        // The launcher action and category, with the class set by name, mirror the intent the home
        // screen sends.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.teltania.foursquared", MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentShellActivity.class.getName(), next.getComponent().getClassName());
        // The fragment to show is named by its class name in the EXTRA_FRAGMENT extra.
        assertEquals(AnonymousLoadingFragment.class.getName(), next.getStringExtra(FragmentShellActivity.EXTRA_FRAGMENT));
        assertTrue(activity.isFinishing());
    }
}
