/*
 * Robolectric test that starts a signed-in demo server, shows the radar landing sheet for one
 * venue id in a bare FragmentActivity, and polls the main looper until the prompt text arrives. It
 * then checks the prompt, the justification text and the tip's visibility. Last, it clicks the
 * second of the two options and checks that the prompt's text is replaced and the options group is
 * hidden. A fresh server is started before each test and stopped after it.
 */
package com.teltania.foursquared.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltania.foursquared.DemoServer;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.VenueTipView;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The venue landing sheet opened for a venue asks the server for the venue's radar update and shows its
 * notification tip, why it is shown, and the feedback prompt; an option's tap puts its after-text in place.
 */
@RunWith(RobolectricTestRunner.class)
public class VenuePilgrimLandingFragmentTest {

    /**
     * Started in setUp and stopped in tearDown, so each test runs against its own server.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = DemoServer.startSignedIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheVenuesHighlightsFromTheServer() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VenuePilgrimLandingFragment.newInstanceForRadar("ven04").show(activity.getSupportFragmentManager(), "landing");
        // show() only queues a fragment transaction; idling the main looper runs it, so
        // findFragmentByTag finds the fragment and getView is non-null.
        shadowOf(Looper.getMainLooper()).idle();

        VenuePilgrimLandingFragment fragment =
                (VenuePilgrimLandingFragment) activity.getSupportFragmentManager().findFragmentByTag("landing");
        View view = fragment.getView();
        assertNotNull(view);
        TextView prompt = (TextView) view.findViewById(R.id.tvPrompt);
        // Polls up to 600 times at 50 ms each (about 30 s). Each idle runs whatever the server
        // reply posted to the main looper. If the text never arrives, the loop just ends and the
        // next assertion fails showing an empty prompt.
        for (int i = 0; i < 600 && prompt.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Are you at The Copper Lantern?", prompt.getText().toString());
        assertEquals("You're at The Copper Lantern",
                ((TextView) view.findViewById(R.id.stvJustification)).getText().toString());
        assertEquals(View.VISIBLE, ((VenueTipView) view.findViewById(R.id.vtvTip)).getVisibility());

        ViewGroup options = (ViewGroup) view.findViewById(R.id.vgOptions);
        // Exactly two options are expected; index 1 is the second, whose click swaps in the
        // thank-you text checked below.
        assertEquals(2, options.getChildCount());
        options.getChildAt(1).performClick();
        assertEquals("Thanks, we'll fix it.", prompt.getText().toString());
        assertEquals(View.GONE, options.getVisibility());
    }
}
