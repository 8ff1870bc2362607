package com.ixtaren.common.app.support;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.User;

import java.util.UUID;

/**
 * Session view of the current user for screens that work with the access token and the user's
 * photo. The state itself is held by CurrentUserHolder.
 */
public final class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private String sessionId;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public static SessionManager get() {
        return INSTANCE;
    }

    /**
     * A random id for this app session, made on first use; logged actions carry it.
     */
    public synchronized String getSessionId() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    /**
     * Starts a new session: actions logged from now on carry a new id.
     */
    public synchronized void startNewSession() {
        sessionId = UUID.randomUUID().toString();
    }

    /**
     * Ends the logging session: the next logged action starts a session with a new id. The
     * signed-in user stays.
     */
    public synchronized void clear() {
        sessionId = null;
    }

    public boolean isLoggedIn() {
        return CurrentUserHolder.getInstance().isLoggedIn();
    }

    public String getAccessToken() {
        return CurrentUserHolder.getInstance().getAuthToken();
    }

    public String getOauthToken() {
        return getAccessToken();
    }

    public String getOAuthToken() {
        return getAccessToken();
    }

    public User getUser() {
        return CurrentUserHolder.getInstance().getUser();
    }

    public String getUserId() {
        return CurrentUserHolder.getInstance().getUserId();
    }

    public void setPhoto(Photo photo) {
        CurrentUserHolder.getInstance().updatePhoto(photo);
    }

    public void updateUserPhoto(Photo photo) {
        setPhoto(photo);
    }

    /**
     * A screen came to the front: a session is started when none runs (a forced one when asked).
     */
    public synchronized void resume(android.content.Context context, boolean forceNew) {
        if (forceNew) {
            startNewSession();
        } else {
            getSessionId();
        }
    }

    /**
     * A screen left the front; the session goes on until a new one is started.
     */
    public void pause(android.content.Context context) {
    }
}
