/*
 * Turns an exception into a short user-facing toast and plays a ringtone on the notification
 * stream. Both methods are stateless and need only a Context.
 */
package com.teltania.foursquared.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.Toast;

import com.teltania.foursquare.error.FoursquareException;
import com.teltania.foursquare.error.FoursquareNoLocationException;
import com.teltania.foursquared.R;
import com.teltania.foursquared.error.LocationException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class NotificationsUtil {

    private static final String TAG = "NotificationsUtil";

    /**
     * Use this to show a toast for a general error condition.
     */
    public static void ToastReasonForFailure(Context context, Exception ex) {
        // Provide separate Toast feedback for general Exceptions...
        if (ex == null) {
            Toast.makeText(context, "A surprising new problem has occurred. Try again!",
                    Toast.LENGTH_SHORT).show();
        } else if (ex instanceof SocketTimeoutException) {
            Toast
                    .makeText(context, "Foursquare over capacity, server request timed out!",
                            Toast.LENGTH_SHORT).show();
        } else if (ex instanceof ConnectException) {
            Toast.makeText(context, "Network is unavailable", Toast.LENGTH_SHORT).show();
        } else if (ex instanceof SocketException) {
            Toast.makeText(context, "Foursquare server not responding", Toast.LENGTH_SHORT).show();
        } else if (ex instanceof IOException) {
            Toast.makeText(context, "Network unavailable", Toast.LENGTH_SHORT).show();
        } else if (ex instanceof LocationException) {
            // Shows the exception's own message text.
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
        } else if (ex instanceof FoursquareNoLocationException) {
            // Tested ahead of the general FoursquareException branch below, so it gets the
            // localized no-location string.
            Toast.makeText(context, context.getResources().getString(R.string.no_location_error),
                    Toast.LENGTH_SHORT).show();
        } else if (ex instanceof FoursquareException) {
            int length = Toast.LENGTH_SHORT;
            String str;
            // With no message a fixed short text is shown; a present message is shown for
            // LENGTH_LONG.
            if (ex.getMessage() == null) {
                str = "Invalid Request";
            } else {
                str = ex.getMessage();
                length = Toast.LENGTH_LONG;
            }
            Toast.makeText(context, str, length).show();
        } else {
            // Any unrecognized exception gets the same text as a null one.
            Toast.makeText(context, "A surprising new problem has occurred. Try again!",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Plays the ringtone at the given uri on the notification stream.
     */
    public static void playNotificationSound(Context context, String urlRingtons) {
        // A null string plays nothing; getRingtone returns null when the uri cannot be resolved,
        // and that case is silent too.
        if (urlRingtons != null) {
            Uri n = Uri.parse(urlRingtons);
            if (n != null) {
                Ringtone rt = RingtoneManager.getRingtone(context, n);
                if (rt != null) {
                    // Set before play so the sound follows the notification volume rather than the
                    // ringtone volume.
                    rt.setStreamType(AudioManager.STREAM_NOTIFICATION);
                    rt.play();
                }
            }
        }
    }

}
