/*
 * Exercises the stored account record kept by UserDbHelper on the Robolectric application.
 * saveUniqueDevice writes or replaces one row holding the token, device id and user, the getters
 * read it back, and clearUserData removes it. observeUser and shouldReturnToMain compare that row
 * with the CurrentUserHolder session. Both observables are read with toBlocking().single(), which
 * fails unless exactly one value is emitted. tearDown clears the holder set up in the second test.
 */
package com.ixtaren.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserDbHelperTest {

    @After
    public void tearDown() {
        CurrentUserHolder.clear();
    }

    private static User user(String id) {
        User user = new User();
        user.setId(id);
        user.setFirstname("Ada");
        user.setLastname("Lovelace");
        return user;
    }

    @Test
    public void storedAccountOffersContinueAs() {
        Context context = RuntimeEnvironment.getApplication();
        // A fresh application has no stored row.
        assertFalse(UserDbHelper.hasStoredUser(context));

        UserDbHelper.saveUniqueDevice(context, "token-1", "device-1", user("1"));
        assertTrue(UserDbHelper.hasStoredUser(context));
        assertTrue(UserDbHelper.isBatmanLoggedIn(context));
        // The stored name is the first and last name joined by one space.
        assertEquals("Ada Lovelace", UserDbHelper.getStoredUserName(context));
        assertEquals("1", UserDbHelper.getStoredUserId(context));
        assertEquals("token-1", UserDbHelper.getStoredAuthToken(context));

        // Saving again replaces this app's row instead of adding one.
        UserDbHelper.saveUniqueDevice(context, "token-2", "device-1", user("1"));
        // The same device id "device-1" replaced the token rather than adding a second row.
        assertEquals("token-2", UserDbHelper.getStoredAuthToken(context));

        UserDbHelper.clearUserData(context);
        // After clearUserData, no stored user remains.
        assertFalse(UserDbHelper.hasStoredUser(context));
    }

    @Test
    public void signOutElsewhereIsReported() {
        Context context = RuntimeEnvironment.getApplication();
        CurrentUserHolder.init(context);
        CurrentUserHolder.get().setUser(user("1"));
        // This session matches the row saved next: user 1 with token-1.
        CurrentUserHolder.get().setAccessToken("token-1");

        UserDbHelper.saveUniqueDevice(context, "token-1", "device-1", user("1"));
        // When the row and the session agree, observeUser reports false and there is no return to
        // main.
        assertFalse(UserDbHelper.observeUser(context).toBlocking().single());
        assertFalse(UserDbHelper.shouldReturnToMain(context).toBlocking().single());

        // A null token with the same user makes observeUser report true, while the holder still
        // has token-1.
        UserDbHelper.saveUniqueDevice(context, null, "device-1", user("1"));
        assertTrue(UserDbHelper.observeUser(context).toBlocking().single());

        // A different user and token in the row make shouldReturnToMain report true.
        UserDbHelper.saveUniqueDevice(context, "token-9", "device-1", user("9"));
        assertTrue(UserDbHelper.shouldReturnToMain(context).toBlocking().single());
    }
}
