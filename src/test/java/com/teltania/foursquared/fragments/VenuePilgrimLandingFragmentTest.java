package com.teltania.foursquared.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.User;
import com.ixtaren.network.ApiClient;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.VenueTipView;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The venue landing sheet opened for a venue asks the server for the venue's radar update and shows its
 * notification tip, why it is shown, and the feedback prompt; an option's tap puts its after-text in place.
 */
@RunWith(RobolectricTestRunner.class)
public class VenuePilgrimLandingFragmentTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("location_api", server.baseUrl()).commit();
        ApiClient.getInstance().setContext(app);
        User me = new User();
        me.setId("1001");
        CurrentUserHolder.getInstance().setUser(me);
        CurrentUserHolder.getInstance().setAccessToken("demo-token");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheVenuesHighlightsFromTheServer() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VenuePilgrimLandingFragment.newInstanceForRadar("ven04").show(activity.getSupportFragmentManager(), "landing");
        shadowOf(Looper.getMainLooper()).idle();

        VenuePilgrimLandingFragment fragment =
                (VenuePilgrimLandingFragment) activity.getSupportFragmentManager().findFragmentByTag("landing");
        View view = fragment.getView();
        assertNotNull(view);
        TextView prompt = (TextView) view.findViewById(R.id.tvPrompt);
        for (int i = 0; i < 600 && prompt.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Are you at The Copper Lantern?", prompt.getText().toString());
        assertEquals("You're at The Copper Lantern",
                ((TextView) view.findViewById(R.id.stvJustification)).getText().toString());
        assertEquals(View.VISIBLE, ((VenueTipView) view.findViewById(R.id.vtvTip)).getVisibility());

        ViewGroup options = (ViewGroup) view.findViewById(R.id.vgOptions);
        assertEquals(2, options.getChildCount());
        options.getChildAt(1).performClick();
        assertEquals("Thanks, we'll fix it.", prompt.getText().toString());
        assertEquals(View.GONE, options.getVisibility());
    }
}
