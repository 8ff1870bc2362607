/*
 * Registers the user content provider under its authority, so the application's ContentResolver
 * sends matching content URIs to it. One test inserts a row for app "batman", updates only
 * user_name, queries it back, deletes it and checks the table is empty. The other checks that an
 * unknown path throws. Each test registers the provider itself.
 */
package com.teltania.foursquared.app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BatmanUserContentProviderTest {

    /**
     * The authority in this URI must equal the one passed to setupContentProvider, or the resolver
     * finds no provider for it.
     */
    private static final Uri USERS = Uri.parse("content://com.ixtaren.data.db.fsuser/fsuser");

    @Test
    public void storesAndSharesTheSignedInUser() {
        Robolectric.setupContentProvider(BatmanUserContentProvider.class, "com.ixtaren.data.db.fsuser");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        ContentValues row = new ContentValues();
        row.put("app", "batman");
        row.put("user_id", "42");
        row.put("auth_token", "token-42");
        resolver.insert(USERS, row);

        ContentValues change = new ContentValues();
        change.put("user_name", "Ada");
        // A count of 1 shows the "app=?" selection matched just the inserted row; user_id is not
        // in the change, so it still reads "42" below.
        assertEquals(1, resolver.update(USERS, change, "app=?", new String[]{"batman"}));

        Cursor c = resolver.query(USERS, null, "app=?", new String[]{"batman"}, null);
        assertTrue(c.moveToFirst());
        assertEquals("42", c.getString(c.getColumnIndexOrThrow("user_id")));
        assertEquals("Ada", c.getString(c.getColumnIndexOrThrow("user_name")));
        c.close();

        assertEquals(1, resolver.delete(USERS, "app=?", new String[]{"batman"}));
        // The unfiltered query sees no rows after the delete.
        c = resolver.query(USERS, null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
    }

    /**
     * The test passes only if querying a path other than "fsuser" throws this exception.
     */
    @Test(expected = UnsupportedOperationException.class)
    public void rejectsOtherPaths() {
        Robolectric.setupContentProvider(BatmanUserContentProvider.class, "com.ixtaren.data.db.fsuser");
        RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://com.ixtaren.data.db.fsuser/other"), null, null, null, null);
    }
}
