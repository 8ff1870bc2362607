/*
 * Each tracking method puts its values in a map and passes it to log, which sends the event
 * through AppsFlyerLib with the stored application context. That context comes from init, which
 * trackLoginSuccess and trackSignup call first. trackSave and onExploreOpened can also fill it in,
 * but only while it is still unset. reset clears it along with the customer user id.
 */
package com.teltania.foursquared.prefs.analytics;

import android.content.Context;
import android.os.Parcelable;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.Venue;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the user's key actions to the attribution service. Events are sent only after init()
 * has given the tracker a context; before that, and after reset(), calls do nothing.
 */
public class AnalyticsTracker {

    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    /**
     * Held as the application context; while it is null, log drops every event.
     */
    private Context context;

    private AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public static AnalyticsTracker get() {
        return INSTANCE;
    }

    /**
     * Ties later events to the signed-in user.
     */
    public void init(Context context, User user) {
        // A null context throws NullPointerException here. A null user leaves whatever customer
        // user id was set earlier untouched.
        this.context = context.getApplicationContext();
        if (user != null) {
            AppsFlyerLib.getInstance().setCustomerUserId(user.getId());
        }
    }

    /**
     * Called when a session starts for a signed-in user.
     */
    public void track(User user, boolean facebookLinked) {
        // A null user sends nothing, even when a context is set.
        if (user == null) {
            return;
        }
        Map<String, Object> values = new HashMap<>();
        values.put(AFInAppEventParameterName.CUSTOMER_USER_ID, user.getId());
        values.put("facebook_linked", facebookLinked);
        values.put("anonymous", user.isAnonymous());
        log("session_start", values);
    }

    /**
     * Because init runs first, the login event goes out even when no context was set before this
     * call.
     */
    public void trackLoginSuccess(Context context, User user) {
        init(context, user);
        Map<String, Object> values = new HashMap<>();
        values.put(AFInAppEventParameterName.SUCCESS, true);
        log(AFInAppEventType.LOGIN, values);
    }

    /**
     * Unlike the success path, this one sets no context, so a failure reported before init is
     * dropped.
     */
    public void trackLoginFailure(User user) {
        Map<String, Object> values = new HashMap<>();
        values.put(AFInAppEventParameterName.SUCCESS, false);
        log(AFInAppEventType.LOGIN, values);
    }

    public void trackSignup(Context context, User user) {
        init(context, user);
        log(AFInAppEventType.COMPLETE_REGISTRATION, new HashMap<>());
    }

    public void trackVenueView(Venue venue) {
        if (venue == null) {
            return;
        }
        Map<String, Object> values = new HashMap<>();
        values.put(AFInAppEventParameterName.CONTENT_TYPE, "venue");
        values.put(AFInAppEventParameterName.CONTENT_ID, venue.getId());
        log(AFInAppEventType.CONTENT_VIEW, values);
    }

    /**
     * String.valueOf turns a null rating into the text "null", so the event is still sent.
     */
    public void trackRating(Venue venue, Venue.RateOption rating) {
        Map<String, Object> values = new HashMap<>();
        if (venue != null) {
            values.put(AFInAppEventParameterName.CONTENT_ID, venue.getId());
        }
        values.put(AFInAppEventParameterName.RATING_VALUE, String.valueOf(rating));
        log(AFInAppEventType.RATE, values);
    }

    public void trackSave(Context context) {
        // A context that is already stored wins over the caller's context. A null caller context
        // with nothing stored leaves the event dropped.
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
        log(AFInAppEventType.ADD_TO_WISH_LIST, new HashMap<>());
    }

    public void trackListCreated(TipList list) {
        Map<String, Object> values = new HashMap<>();
        if (list != null) {
            values.put(AFInAppEventParameterName.CONTENT_ID, list.getId());
        }
        log("list_created", values);
    }

    public void onListCreated(TipList list) {
        trackListCreated(list);
    }

    /**
     * This does the same lazy context fill as trackSave, then sends the query, null included, as
     * the search string.
     */
    public void onExploreOpened(Context context, String query) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
        Map<String, Object> values = new HashMap<>();
        values.put(AFInAppEventParameterName.SEARCH_STRING, query);
        log(AFInAppEventType.SEARCH, values);
    }

    public void recordShare(Parcelable object, String packageName) {
        Map<String, Object> values = new HashMap<>();
        // The type sent is the runtime class's simple name, or null when no object is given.
        values.put(AFInAppEventParameterName.CONTENT_TYPE, object == null ? null : object.getClass().getSimpleName());
        values.put(AFInAppEventParameterName.DESCRIPTION, packageName);
        log(AFInAppEventType.SHARE, values);
    }

    /**
     * On logout: later events are no longer tied to the user.
     */
    public void reset() {
        // Clears the user id on the service and the local context together, so nothing is sent
        // until init runs again.
        AppsFlyerLib.getInstance().setCustomerUserId(null);
        context = null;
    }

    private void log(String event, Map<String, Object> values) {
        if (context == null) {
            return;
        }
        AppsFlyerLib.getInstance().logEvent(context, event, values);
    }
}
