/*
 * Checks the values GlobalPrefs keeps for the Robolectric application. These are a device id
 * generated on first read and returned unchanged afterwards, and an initial-load start time where
 * -1 means none is pending. They also include the push token, read back from the stored GCM token,
 * and the GCM registration flag set through GcmPrefs once GlobalPrefs is initialised.
 */
package com.ixtaren.common.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlobalPrefsTest {

    @Test
    public void deviceIdIsMadeOnceAndKept() {
        Context context = RuntimeEnvironment.getApplication();
        String first = GlobalPrefs.getDeviceId(context);
        assertNotNull(first);
        // A second read returns the same id instead of making a new one.
        assertEquals(first, GlobalPrefs.getDeviceId(context));
    }

    @Test
    public void initialLoadStartIsPendingUntilReset() {
        Context context = RuntimeEnvironment.getApplication();
        // -1 is what a fresh store returns; setting -1 again puts the value back to pending.
        assertEquals(-1L, GlobalPrefs.getInitialLoadStart(context));
        GlobalPrefs.setInitialLoadStart(context, 1234L);
        assertEquals(1234L, GlobalPrefs.getInitialLoadStart(context));
        GlobalPrefs.setInitialLoadStart(context, -1L);
        assertEquals(-1L, GlobalPrefs.getInitialLoadStart(context));
    }

    @Test
    public void pushTokenIsTheGcmToken() {
        Context context = RuntimeEnvironment.getApplication();
        GlobalPrefs.setGcmToken(context, "gcm-1");
        assertEquals("gcm-1", GlobalPrefs.getPushToken(context));
        // Storing null clears the token, and getPushToken then returns null.
        GlobalPrefs.setGcmToken(context, null);
        assertNull(GlobalPrefs.getPushToken(context));
    }

    @Test
    public void gcmRegistrationIsStoredOnceInitialised() {
        GlobalPrefs.init(RuntimeEnvironment.getApplication());
        assertTrue(GlobalPrefs.isInitialized());
        // The flag set through GcmPrefs is expected under KEY_REGISTERED in the preferences
        // GlobalPrefs.prefs returns, and isRegistered reads it back.
        GcmPrefs.getInstance().setRegistered(true);
        // init runs once per process: another test in this JVM may have given it its application, so the
        // flag is looked for in the preferences of the context init kept.
        assertTrue(GlobalPrefs.prefs(GlobalPrefs.getAppContext()).getBoolean(GcmPrefs.KEY_REGISTERED, false));
        assertTrue(GcmPrefs.getInstance().isRegistered());
        // Resetting the flag keeps later tests in the process from finding it set.
        GcmPrefs.getInstance().setRegistered(false);
    }
}
