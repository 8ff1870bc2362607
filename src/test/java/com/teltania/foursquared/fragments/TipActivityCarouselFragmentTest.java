package com.teltania.foursquared.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaren.common.app.FragmentShellActivity;
import com.teltania.foursquared.DemoServer;
import com.teltania.foursquared.R;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The tip carousel loads the tip stream from the server: its buckets label the gallery and the
 * first bucket's page lists that bucket's tips.
 */
@RunWith(RobolectricTestRunner.class)
public class TipActivityCarouselFragmentTest {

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
    public void showsTheStreamsBucketsAndTips() throws Exception {
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(),
                TipActivityCarouselFragment.class, R.style.Theme_App_WithActionBar);
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 600 && !shown.contains("Arrive early for a spot near the stage."); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            texts(activity.getWindow().getDecorView(), shown);
        }
        assertTrue(String.valueOf(shown), shown.contains("From people you follow"));
        assertTrue(String.valueOf(shown), shown.contains("Popular nearby"));
        assertTrue(String.valueOf(shown), shown.contains("Arrive early for a spot near the stage."));
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
