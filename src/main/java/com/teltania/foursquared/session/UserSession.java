package com.teltania.foursquared.session;

import android.content.Context;

import com.ixtaren.lib.RequestContext;
import com.ixtaren.location.LocationProvider;
import com.teltania.foursquared.managers.AccountManager;

/**
 * The user's place in the app for the search screens: the name of the location searched and the
 * location requests are made from.
 */
public final class UserSession {

    private static final UserSession INSTANCE = new UserSession();

    private UserSession() {
    }

    public static UserSession get() {
        return INSTANCE;
    }

    public String getLocationName() {
        return AccountManager.getInstance().getLocationText();
    }

    public RequestContext getRequestContext(Context context) {
        return new RequestContext(LocationProvider.getLastKnownLocation(context));
    }
}
