/*
 * Runs the add-friends screen in its sign-up mode against a local API server. A stub contacts
 * provider is registered under the contacts authority, and contact-reading permission is granted.
 * The test polls the screen's list until a user row appears, then splits the adapter's items by
 * type. User rows must be only the contact with an account who is not yet a friend, and contact
 * rows only the one without an account, so the existing friend appears in neither.
 */
package com.teltania.foursquared;

import static org.junit.Assert.assertEquals;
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
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.User;
import com.teltania.foursquared.util.AddressBookEmailBuilder;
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
 * Finding friends after sign-up: the address book's contacts are looked up on the server; those with
 * an account who are not yet friends are offered a friend request, those without one an invitation.
 */
@RunWith(RobolectricTestRunner.class)
public class AddFriendsActivityTest {

    private ApiServer server;

    /**
     * The device's address book: Alice (an account, already the user's friend), Dan (an account, not
     * yet a friend) and Pat (no account).
     */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor uses the caller's projection, and each row supplies a name and then an
            // email, so the projection must have exactly two columns; addRow throws for any other
            // width.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A prefix match also accepts email URIs with extra path segments or a query; every
            // other URI gets an empty cursor.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Email.CONTENT_URI.toString())) {
                cursor.addRow(new Object[]{"Alice Chen", "alice@example.com"});
                cursor.addRow(new Object[]{"Dan Kim", "dan@example.com"});
                cursor.addRow(new Object[]{"Pat Doyle", "pat@example.org"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The stub is read-only: getType, insert, delete and update return null or 0 and
            // change nothing.
            return null;
        }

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
        // Port 0 picks a free port, and baseUrl() reports the address actually used.
        server = ApiServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // The location_api preference points the app at this server.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("location_api", server.baseUrl()).commit();
        User me = new User();
        // A current user with id 1001 and a token is set before the screen starts.
        me.setId("1001");
        CurrentUserHolder.getInstance().setUser(me);
        CurrentUserHolder.getInstance().setAccessToken("demo-token");
        // The permission is granted up front, so the screen can query the stub provider.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registering under ContactsContract.AUTHORITY sends contacts-URI queries to the stub
        // above.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void addressBookContactsAreSplitIntoMembersAndInvitees() throws Exception {
        // as the splash screen opens it at the end of sign-up
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFriendsActivity.class)
                .putExtra(AddFriendsActivity.INTENT_EXTRA_IS_SIGNUP_FLOW, true);
        AddFriendsActivity activity = Robolectric.buildActivity(AddFriendsActivity.class, intent).setup().get();

        List<Object> rows = new ArrayList<>();
        // The lookup finishes asynchronously, so this polls up to 600 times at 50 ms (about 30 s).
        // Each pass idles the main looper and re-reads the adapter, and the loop stops as soon as
        // any row is a user.
        for (int i = 0; i < 600 && rows.stream().noneMatch(r -> r instanceof com.teltania.foursquare.types.User); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            rows = rows((ListView) activity.findViewById(android.R.id.list));
        }
        List<String> members = new ArrayList<>();
        for (Object row : rows) {
            // The fully qualified name is needed because the imported User is a different type
            // from the one the list holds.
            if (row instanceof com.teltania.foursquare.types.User) {
                members.add(((com.teltania.foursquare.types.User) row).getFirstName());
            }
        }
        assertEquals(List.of("Dan"), members);
        List<String> invitees = new ArrayList<>();
        for (Object row : rows) {
            if (row instanceof AddressBookEmailBuilder.ContactSimple) {
                // The email is read straight from the mEmail field.
                invitees.add(((AddressBookEmailBuilder.ContactSimple) row).mEmail);
            }
        }
        assertEquals(List.of("pat@example.org"), invitees);
    }

    private static List<Object> rows(ListView list) {
        List<Object> out = new ArrayList<>();
        // A missing list or adapter yields an empty list, so the polling loop keeps waiting
        // instead of throwing.
        ListAdapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(adapter.getItem(i));
        }
        return out;
    }
}
