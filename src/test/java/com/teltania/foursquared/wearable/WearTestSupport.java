package com.teltania.foursquared.wearable;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.wearable.Wearable;
import com.ixtaren.network.ApiClient;
import com.ixtaren.wear.support.BaseWearableService;
import com.teltania.foursquared.services.FoursquareWearableService;
import com.teltania.stubs.server.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the Wear tests share: a phone in the same process (the API stand-in server, the phone's
 * ApiClient pointed at it, and the phone's FoursquareWearableService connected as the watch's peer
 * node), waiting while the main looper runs, and the text a screen shows.
 */
final class WearTestSupport {

    static final String PHONE_NODE = "phone-node";

    private static final List<ActivityController<?>> started = new ArrayList<>();

    private WearTestSupport() {
    }

    /** Starts the server and connects the given phone-side listener service as the peer node. */
    static ApiServer startPhone(BaseWearableService phoneService) {
        ApiServer server = ApiServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("location_api", server.baseUrl())
                .commit();
        ApiClient.getInstance().setContext(app);
        Wearable.connectNode(PHONE_NODE, "Phone", phoneService);
        return server;
    }

    /** The phone app's own data layer service (its manifest's wear data layer entry). */
    static BaseWearableService createPhoneService() {
        return Robolectric.buildService(FoursquareWearableService.class).create().get();
    }

    static void stopPhone(ApiServer server) {
        Wearable.disconnectNode(PHONE_NODE);
        server.stop();
    }

    /** Starts the activity to resumed, as the launcher or another screen would. */
    static <T extends Activity> T startActivity(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Takes the started screens down (pause disconnects their data layer client), as leaving them does. */
    static void closeActivities() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        started.clear();
    }

    /** Runs the main looper until the condition holds or the time is up. */
    static boolean waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** The texts of the shown TextViews under root, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The nearest clickable ancestor (or the view itself) of the TextView showing text. */
    static View clickableWithText(View root, String text) {
        View found = find(root, text);
        while (found != null && !found.isClickable() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        return found;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View hit = find(group.getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }
}
