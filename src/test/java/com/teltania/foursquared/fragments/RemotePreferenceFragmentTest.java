/*
 * Opens the basic notification settings in FragmentShellActivity through the private open helper,
 * which waits until the list has at least two child rows. The tests tap checkboxes on rows 1 and
 * 2, below the Notifications title at row 0. The first two tests then reopen the screen in a new
 * activity until the stored state shows the tap. The last rebinds a row in place without opening
 * the screen again.
 */
package com.teltania.foursquared.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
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

/**
 * The notification settings, as the settings screen opens them: the server's section is listed, and
 * unticking a setting is stored on the server, so the screen opened again shows it off.
 */
@RunWith(RobolectricTestRunner.class)
public class RemotePreferenceFragmentTest {

    /**
     * Started before each test and stopped after it, so settings stored by one test do not reach
     * the next.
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
    public void untickedSettingIsStoredOnTheServer() throws Exception {
        ListView list = open();
        assertEquals("Notifications", ((TextView) list.getChildAt(0).findViewById(android.R.id.title)).getText().toString());
        CheckBox pings = (CheckBox) list.getChildAt(1).findViewById(R.id.checkbox);
        pings.performClick();
        CheckBox again = null;
        // Up to 30 passes of 500 ms, about 15 seconds; each pass opens a fresh screen, so the box
        // read reflects what was stored and not the tapped view.
        for (int i = 0; i < 30 && (again == null || again.isChecked()); i++) { // until the update is answered
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            again = (CheckBox) open().getChildAt(1).findViewById(R.id.checkbox);
        }
        // again is set on the first pass, so it is never null here.
        assertFalse(again.isChecked());
    }

    @Test
    public void settingUntickedWhileAnotherIsSavingIsStoredToo() throws Exception {
        ListView list = open();
        ((CheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).performClick();
        // the second tap comes while the first update is still on its way
        ((CheckBox) list.getChildAt(2).findViewById(R.id.checkbox)).performClick();
        ListView again = null;
        // The wait keys on row 2, the later tap; row 1 is checked afterwards, so both updates must
        // have been stored.
        for (int i = 0; i < 30 && (again == null || ((CheckBox) again.getChildAt(2).findViewById(R.id.checkbox)).isChecked()); i++) {
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            again = open();
        }
        assertFalse(((CheckBox) again.getChildAt(1).findViewById(R.id.checkbox)).isChecked());
        assertFalse(((CheckBox) again.getChildAt(2).findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void untickedSettingStaysUntickedWhenItsRowIsBoundAgain() throws Exception {
        ListView list = open();
        View row = list.getChildAt(1);
        ((CheckBox) row.findViewById(R.id.checkbox)).performClick();
        // the list binds the row again, as after scrolling it out of sight and back
        View again = list.getAdapter().getView(1, row, list);
        // Checked at once, with no looper idle and no wait.
        assertFalse(((CheckBox) again.findViewById(R.id.checkbox)).isChecked());
    }

    /**
     * Builds and sets up a new shell activity on each call and returns its list once it has at
     * least two children.
     */
    private ListView open() throws InterruptedException {
        Intent intent = RemotePreferenceFragment.createBasicNotificationSettingsIntent(RuntimeEnvironment.getApplication());
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // At most 600 passes of 50 ms; two children are enough for the title row and the first
        // setting row.
        for (int i = 0; i < 600 && list.getChildCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // A spec of 0 is UNSPECIFIED with size 0, so the list measures freely; the layout then
            // gives it 480 by 2000 pixels to place its rows in.
            list.measure(0, 0);
            list.layout(0, 0, 480, 2000);
        }
        return list;
    }
}
