/*
 * Checks how ShareReceiver handles a broadcast carrying the component chosen in the share sheet.
 * It must log a share action built from the share type, object id and view stored in
 * AppPreferences, then remove those three values. The receiver is registered at runtime for a
 * test-only action and triggered through a mutable PendingIntent, the way the system chooser fills
 * in its choice.
 */
package com.ixtaren.common.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixtaren.common.app.support.UnifiedLoggingBatchManager;
import com.ixtaren.unifiedlogging.models.gen.Action;
import com.teltania.foursquared.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareReceiverTest {

    /**
     * The test-only action means the broadcast reaches just the receiver registered below.
     */
    private static final String SHARE_RESULT = "com.ixtaren.common.test.SHARE_RESULT";

    @Test
    public void chosenAppIsLoggedWithTheStoredShareAndTheValuesAreCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The stored values the receiver reads: shareType becomes the element, viewConstant the
        // view, and shareObjectId the objectId detail of the logged action.
        AppPreferences.putString(app, "shareType", "venue");
        AppPreferences.putString(app, "shareObjectId", "v42");
        AppPreferences.putString(app, "viewConstant", "venue-page");
        app.registerReceiver(new ShareReceiver(), new IntentFilter(SHARE_RESULT));

        // the chooser fills the chosen app into the IntentSender it was given and sends it
        PendingIntent sender = PendingIntent.getBroadcast(app, 0, new Intent(SHARE_RESULT),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        // Sending with this fill-in adds EXTRA_CHOSEN_COMPONENT to the broadcast; FLAG_MUTABLE is
        // what lets the platform apply the fill-in.
        Intent fillIn = new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("com.example.chat", "com.example.chat.ShareActivity"));
        sender.send(app, 0, fillIn);
        // Delivers the queued broadcast to the receiver before the assertions run.
        ShadowLooper.idleMainLooper();

        // The last action added to the logging batch manager is taken as the one the receiver
        // logged.
        Action logged = UnifiedLoggingBatchManager.get().getLastActionAdded();
        assertEquals("venue-page", logged.getName().getView());
        assertEquals("android-share-sheet", logged.getName().getComponent());
        assertEquals("venue", logged.getName().getElement());
        assertEquals("share", logged.getName().getAction());
        assertEquals("v42", logged.getDetails().get("objectId"));
        // The package of the chosen component is logged as packageName.
        assertEquals("com.example.chat", logged.getDetails().get("packageName"));
        // After logging, all three keys read back as null.
        assertNull(AppPreferences.getString(app, "shareType"));
        assertNull(AppPreferences.getString(app, "shareObjectId"));
        assertNull(AppPreferences.getString(app, "viewConstant"));
    }
}
