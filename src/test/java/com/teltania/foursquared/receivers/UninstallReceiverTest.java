/*
 * Checks that removing one particular package empties the stored accounts table, while removing
 * any other package leaves it alone. The test inserts one account row through FSUserDatabaseHelper
 * and confirms UserDbHelper sees a stored user. It then sends two PACKAGE_REMOVED broadcasts
 * addressed to UninstallReceiver and counts rows after each through storedAccounts.
 */
package com.teltania.foursquared.receivers;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.ixtaren.data.db.UserDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import android.content.ContentValues;

import com.ixtaren.core.db.FSUserContract;
import com.ixtaren.core.db.FSUserDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UninstallReceiverTest {

    /**
     * Counts the table's rows with queryNumEntries and narrows the long result to int.
     */
    private static int storedAccounts(Application app) {
        return (int) android.database.DatabaseUtils.queryNumEntries(
                new FSUserDatabaseHelper(app).getReadableDatabase(), FSUserContract.TABLE);
    }

    private static void removed(Application app, String pkg) {
        // the system's PACKAGE_REMOVED broadcast, addressed to the manifest receiver
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg));
        // The explicit component sends the intent straight to UninstallReceiver.
        removed.setComponent(new ComponentName(app, UninstallReceiver.class));
        app.sendBroadcast(removed);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void removingTheCompanionAppClearsStoredAccounts() {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues row = new ContentValues();
        // The row is a minimal account: app name, user id and token.
        row.put(FSUserContract.COLUMN_APP, "robin");
        row.put(FSUserContract.COLUMN_USER_ID, "7");
        row.put(FSUserContract.COLUMN_AUTH_TOKEN, "t7");
        new FSUserDatabaseHelper(app).getWritableDatabase().insert(FSUserContract.TABLE, null, row);
        assertEquals(true, UserDbHelper.hasStoredUser(app));

        // An unrelated package must leave the single row in place.
        removed(app, "com.example.unrelated");
        assertEquals(1, storedAccounts(app));

        // Removing this package must delete every stored account, taking the count from 1 to 0.
        removed(app, "com.ixtaren.robin");
        assertEquals(0, storedAccounts(app));
    }
}
