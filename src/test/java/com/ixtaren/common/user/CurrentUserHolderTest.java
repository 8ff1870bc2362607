/*
 * Tests CurrentUserHolder's session rules on the Robolectric application. A session counts as
 * logged in only with both a user and an access token. save() stores the user, the token and the
 * settings so that a later init reads them back. clear() ends the session both in memory and in
 * storage. Each test starts with init and tearDown clears the holder, so no session carries from
 * one test to the next.
 */
package com.ixtaren.common.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.ixtaren.lib.types.Settings;
import com.ixtaren.lib.types.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CurrentUserHolderTest {

    @After
    public void tearDown() {
        // Sessions saved in one test would otherwise still be readable by the next test's init, as
        // the second test shows.
        CurrentUserHolder.clear();
    }

    /**
     * Only the id and first name are set, which is all the id checks below need.
     */
    private static User user(String id) {
        User user = new User();
        user.setId(id);
        user.setFirstname("Ada");
        return user;
    }

    @Test
    public void loggedInOnlyWithTokenAndUser() {
        CurrentUserHolder.init(RuntimeEnvironment.getApplication());
        CurrentUserHolder holder = CurrentUserHolder.getInstance();
        // A fresh init with nothing stored reads no session.
        assertFalse(holder.isLoggedIn());

        holder.setUser(user("7"));
        // A user without a token is still logged out.
        assertFalse(holder.isLoggedIn());

        holder.setAccessToken("token-7");
        assertTrue(holder.isLoggedIn());
        // The id comes from the user set earlier, once the token completes the session.
        assertEquals("7", holder.getUserId());
    }

    @Test
    public void sessionSurvivesRestartAndClearLogsOut() {
        Context context = RuntimeEnvironment.getApplication();
        CurrentUserHolder.init(context);
        Settings settings = new Settings();
        settings.setFacebookLinked(true);
        CurrentUserHolder.get().setUser(user("42"));
        CurrentUserHolder.get().setAccessToken("token-42");
        // setSettings returns the holder, so save() chains on it and stores the user, token and
        // settings together.
        CurrentUserHolder.get().setSettings(settings).save();

        // A new process reads the stored session back.
        CurrentUserHolder.init(context);
        assertTrue(CurrentUserHolder.get().isLoggedIn());
        assertEquals("42", CurrentUserHolder.get().getUserId());
        assertEquals("token-42", CurrentUserHolder.get().getAuthToken());
        assertTrue(CurrentUserHolder.get().isFacebookLinked());

        // clear() logs out at once in memory, and the init after it shows the stored copy is gone
        // too.
        CurrentUserHolder.clear();
        assertFalse(CurrentUserHolder.get().isLoggedIn());
        CurrentUserHolder.init(context);
        assertFalse(CurrentUserHolder.get().isLoggedIn());
        assertNull(CurrentUserHolder.get().getUser());
    }

    @Test
    public void settingsAreStoredOnlyOnSave() {
        Context context = RuntimeEnvironment.getApplication();
        CurrentUserHolder.init(context);
        Settings settings = new Settings();
        settings.setTwitterLinked(true);
        CurrentUserHolder.get().setSettings(settings);
        // The in-memory settings answer isTwitterConnected right away, even though nothing was
        // saved.
        assertTrue(CurrentUserHolder.get().isTwitterConnected());

        CurrentUserHolder.init(context);
        // Without save(), a new init finds no settings at all.
        assertNull(CurrentUserHolder.get().getSettings());
    }
}
