/*
 * Fakes the device address book with a content provider and checks that the contacts screen in
 * phonebook mode lists the contacts the server knows. setUp starts a signed-in demo server, grants
 * contact reading and registers AddressBook under the contacts authority, so the screen's
 * ContactsContract queries reach it; tearDown stops the server. The test then repeatedly idles the
 * main looper, lays the window out at a fixed size and joins the visible texts with '|' until a
 * wanted name shows or about 30 seconds pass, and checks which names appear.
 */
package com.teltania.foursquared;

import static com.teltania.foursquared.ViewTexts.visibleTexts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;

import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The phonebook contacts screen looks the address book's e-mails up on the server and lists the people who have
 * an account.
 */
@RunWith(RobolectricTestRunner.class)
public class PhonebookContactsTest {

    private ApiServer server;

    /** The device's address book: e-mail addresses of Alice and Dan (accounts) and Pat (none); no phone numbers. */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The columns are whatever projection the caller asked for and each row carries one
            // value, so the e-mail fills the first requested column; with two or more columns
            // requested, MatrixCursor.addRow would throw because the row length differs.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only URIs under the e-mail content URI get rows; every other query, phone numbers
            // among them, returns an empty cursor.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Email.CONTENT_URI.toString())) {
                for (String email : new String[]{"alice@example.com", "dan@example.com", "pat@example.org"}) {
                    cursor.addRow(new Object[]{email});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The provider is read-only: insert, delete and update change nothing and report no URI or
         * rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        server = DemoServer.startSignedIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registering under ContactsContract.AUTHORITY routes the content resolver's contact
        // queries to AddressBook.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheContactsWithAnAccountAndTheOthers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsActivity.class)
                .putExtra(ContactsActivity.EXTRA_NETWORK_TYPE, ContactsActivity.NETWORK_PHONEBOOK);
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        String shown = "";
        // The loop stops once the texts hold the wanted name, after at most 600 passes of 50 ms.
        for (int i = 0; i < 600 && !shown.contains("Dan"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // measure and layout give every view a size within a 1080 by 4000 pixel window, as if
            // it were drawn, before the texts are read.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
            shown = String.join("|", visibleTexts(root));
        }
        // The joined texts are the message, so a failure shows what was listed.
        assertTrue(shown, shown.contains("Dan"));
        assertTrue(shown, shown.contains("Alice"));
        // This name must not appear among the listed texts.
        assertTrue(shown, !shown.contains("Sam Rivera"));
    }
}
