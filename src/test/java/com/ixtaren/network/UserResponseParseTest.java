package com.ixtaren.network;

import android.preference.PreferenceManager;

import com.ixtaren.api.UsersApi;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.UserResponse;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The signed-in user's request goes through ApiClient to the stand-in API server and its answer
 * (the user inside the API envelope) comes back parsed by the client's Gson: plain fields, the
 * contact, and the nested friend groups.
 */
@RunWith(RobolectricTestRunner.class)
public class UserResponseParseTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("location_api", server.baseUrl()).commit();
        ApiClient.getInstance().setContext(RuntimeEnvironment.getApplication());
        ApiClient.getInstance().setSessionSource(() -> "demo-token");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void selfAnswerParsesIntoTheUser() {
        ApiResponse<UserResponse> response = ApiClient.getInstance().execute(UsersApi.selfRequest(true));

        assertTrue(response.isSuccessful());
        assertEquals(200, response.getMeta().getCode());
        User user = response.getResult().getUser();
        assertEquals("1001", user.getId());
        assertEquals("Sam", user.getFirstname());
        assertEquals("Rivera", user.getLastname());
        assertEquals("New York, NY", user.getHomeCity());
        assertEquals("Coffee first, then everything else.", user.getBio());
        assertEquals("demo@example.com", user.getContact().getEmail());

        // Sam and Alice follow each other: one friend, in the one group the answer carries.
        assertEquals(1, user.getFriends().getCount());
        Group<User> friends = user.getFriends().getGroups().get(0);
        assertEquals("Alice", friends.get(0).getFirstname());
        assertEquals("Dan", user.getRequests().getGroups().get(0).get(0).getFirstname());
    }
}
