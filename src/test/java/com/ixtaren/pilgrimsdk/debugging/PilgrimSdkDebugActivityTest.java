/*
 * Two UI checks on the SDK debug activity under Robolectric. The first clears the SDK's debug log
 * and logs two entries, opens the activity, and waits for its RecyclerView adapter to hold both.
 * It then lays out the list at a fixed size so its rows exist to read. The second opens the
 * send-notification dialog from the options menu and enters a location without a longitude, then
 * confirms. It checks for the error toast and that no "pilgrim_debug_last_stop" value was saved.
 */
package com.ixtaren.pilgrimsdk.debugging;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtaren.pilgrim.LogLevel;
import com.ixtaren.pilgrim.PilgrimSdk;
import com.teltania.foursquared.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.teltania.foursquared.ViewTexts.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK debug screen opens and lists what the SDK logged, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class PilgrimSdkDebugActivityTest {

    @Test
    public void listsTheSdkLog() throws Exception {
        PilgrimSdk sdk = PilgrimSdk.with(RuntimeEnvironment.getApplication());
        // The log is cleared first, through a static call, so only the two entries below are
        // counted.
        PilgrimSdk.clearDebugLogs();
        sdk.log(LogLevel.INFO, "Arrival detected near the park");
        // The error entry carries an exception with the message "offline", which the details line
        // is expected to show.
        sdk.log(LogLevel.ERROR, "Visit report failed", new IllegalStateException("offline"));

        PilgrimSdkDebugActivity activity = Robolectric.buildActivity(PilgrimSdkDebugActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvLogs);

        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        // The adapter may fill after setup returns, so the loop sleeps and idles the main looper
        // until there are two items or 30 s have passed.
        while (list.getAdapter().getItemCount() < 2 && System.nanoTime() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());

        // A RecyclerView has no child rows until it is measured and laid out. Both dimensions are
        // given as EXACTLY sizes so the rows are bound and getChildAt can reach them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView first = (TextView) list.getChildAt(0).findViewById(android.R.id.text1);
        TextView second = (TextView) list.getChildAt(1).findViewById(android.R.id.text1);
        // Row 0 holds the entry logged last, showing newest first.
        assertEquals("Visit report failed", first.getText().toString());
        assertEquals("Arrival detected near the park", second.getText().toString());
        // The second text of the first row holds the error details, including the exception
        // message.
        TextView details = (TextView) list.getChildAt(0).findViewById(android.R.id.text2);
        assertTrue(details.getText().toString(), details.getText().toString().contains("offline"));
    }

    @Test
    public void sendNotificationWithAnIncompleteLocationShowsTheErrorToast() throws Exception {
        PilgrimSdkDebugActivity activity = Robolectric.buildActivity(PilgrimSdkDebugActivity.class).setup().get();
        // The preferences are cleared so the final contains check fails only if the send attempt
        // wrote something.
        activity.getSharedPreferences("PilgrimSdkPrefs", Context.MODE_PRIVATE).edit().clear().commit();

        // A RoboMenuItem with the menu id calls the handler directly, without inflating a menu.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_send_notif));
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the one the menu item opened; find returns an EditText from its
        // view tree.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText location = find(dialog.getWindow().getDecorView(), EditText.class);
        // "40.7," gives a latitude with an empty longitude, the incomplete case.
        location.setText("40.7,");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the click posted, so the toast exists before it is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.pilgrim_enter_location_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.getSharedPreferences("PilgrimSdkPrefs", Context.MODE_PRIVATE).contains("pilgrim_debug_last_stop"));
    }
}
