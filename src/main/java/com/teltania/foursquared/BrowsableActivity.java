/*
 * Receives an Intent carrying a URI, turns search actions into an explore URI, and hands the URI
 * to a matcher that builds the Intents to launch. onCreate first requires location permission,
 * then calls rewriteSearchIntent and routeIntent in that order, and finishes on both paths. Any
 * exception thrown while routing is logged and reported rather than rethrown. routeIntent records
 * referral parameters and checks login through ensureLoggedIn. It then copies the incoming extras
 * onto the final Intent and starts the whole list.
 */
package com.teltania.foursquared;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixtaren.common.app.support.BaseActivity;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.core.Logger;

/**
 * This Activity processes intents with URI data. Once processed, it will
 * launch the activities that match the URI.
 */
public class BrowsableActivity extends BaseActivity {

    private static final String TAG = BrowsableActivity.class.getSimpleName();
    /**
     * Boolean extra read by routeIntent. When it is absent the value defaults to true, so only an
     * explicit false turns full-stack construction off.
     */
    public static final String EXTRA_CONSTRUCT_FULL_STACK = TAG + ".INTENT_EXTRA_BOOLEAN_CONSTRUCT_FULL_STACK";

    /**
     * Built once, when the class loads, by the static block, and shared by all instances.
     */
    private static final UriMatcher uriMatcher;

    public static Intent createIntent(Context ctx, Uri uri, boolean constructFullStack) {
        Intent intent = new Intent(ctx, BrowsableActivity.class);
        intent.setData(uri);
        intent.putExtra(EXTRA_CONSTRUCT_FULL_STACK, constructFullStack);
        return intent;
    }

    static {
        uriMatcher = UriMatcherFactory.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        io.branch.referral.Branch.getAutoInstance(getApplication());

        // Without location permission the URI is not processed at all; the user is sent to the
        // permission screen instead.
        if (!App.getInstance().getLocationPermissions().hasLocationPermission((Context) this)) {
            startActivity(RequestLocationPermissionActivity.createIntent(this));
            finish();
            return;
        } else {
            Intent intent = getIntent();
            try {

                rewriteSearchIntent(intent);
                routeIntent(intent);
            } catch (Exception e) {
                // The URI is put into the logged exception so the report shows which link failed.
                Uri uri = intent.getData();
                Exception excToLog = new Exception("Error handling intent with URI=" + uri, e);
                Logger.error(TAG, "Error handling intent", excToLog);
                com.crashlytics.android.Crashlytics.logException(excToLog);
            }
            finish();
        }
    }

    private static void rewriteSearchIntent(Intent intent) {
        String action = intent.getAction();

        // Both search actions carry the text in the query extra. It is percent-encoded so spaces
        // or ampersands cannot break the query string. Other actions keep their original data.
        if (Intent.ACTION_SEARCH.equals(action) || "com.google.android.gms.actions.SEARCH_ACTION".equals(action)) {
            Uri localUri = Uri.parse(new StringBuilder().append("foursquare://venues/explore?query=")
                    .append(Uri.encode(intent.getStringExtra("query"))).toString());
            intent.setData(localUri);
        }
    }

    private void routeIntent(Intent intent) throws Exception {
        logIntentData(intent);

        // Parse the intent data and route to match the URI structure.
        Uri uri = intent.getData();

        // Whether we should construct an entire stack of activities for back-nav
        boolean shouldConstructFullStack = intent.getBooleanExtra(EXTRA_CONSTRUCT_FULL_STACK, true);

        recordReferral(uri);
        // Now use matcher to do the work.
        UriMatcherResult uriMatcherResultBase = uriMatcher.match(uri);
        // A null result means no pattern matched; that case is logged and reported, and nothing is
        // launched.
        if (uriMatcherResultBase != null) {

            Logger.debug(TAG, "Matcher result: [" + uriMatcherResultBase.getClass().getSimpleName() + "].");

            Intent[] intents = uriMatcherResultBase.createIntents(this, intent, uri, shouldConstructFullStack);

            if (intents.length > 0) {

                // The last Intent in the array is the one the login check carries through and the
                // one that receives the copied extras.
                Intent mainIntent = intents[intents.length - 1];

                // requiresLogin is passed as the flag that makes ensureLoggedIn demand a signed-in
                // user. When it returns false the login screen has already been started, and
                // nothing here is launched.
                if (ensureLoggedIn(this, mainIntent, uriMatcherResultBase.requiresLogin())) {
                    // putExtras overwrites same-named keys, so extras from the incoming Intent,
                    // including the full-stack flag, win over ones set by the matcher.
                    copyExtras(mainIntent, intent);
                    startIntents(intents);
                }
            } else {
                Logger.error(TAG, "Error creating " + uriMatcherResultBase.getClass().getSimpleName() +
                        " for URI: " + uri);
            }
        } else {
            Logger.error(TAG, "No matching URIs");
            com.crashlytics.android.Crashlytics.logException(new Exception("No matching URI for " + uri));
        }
    }

    private void startIntents(Intent[] intents) {
        // On API level 19 the intents are started one by one; other levels launch the whole array
        // with one startActivities call.
        if (Build.VERSION.SDK_INT == 19) {
            for (Intent i : intents) {
                startActivity(i);
            }
        } else {
            startActivities(intents);
        }
    }

    private void recordReferral(Uri uri) {
        // A ref parameter is stored even when empty, while wsid is tracked only when non-empty.
        String referralType = uri.getQueryParameter("ref");
        if (referralType != null) {
            ReferralTracker.getInstance().setReferral(referralType);
        }
        String wsid = uri.getQueryParameter("wsid");
        if (!TextUtils.isEmpty(wsid)) {
            track(ActionFactory.fromWsid(wsid));
        }

    }

    private static void logIntentData(Intent intent) {
        Uri uri = intent.getData();
        // A null data URI throws here, and onCreate's catch logs that exception.
        Logger.debug(TAG, "Intent Data: " + uri + ", " + uri.getPath());
        Logger.debug(TAG, "Last seg: " + uri.getLastPathSegment());
        Logger.debug(TAG, "scheme=" + uri.getScheme());
        Logger.debug(TAG, "host=" + uri.getHost());
        Logger.debug(TAG, "authority=" + uri.getAuthority());
        Logger.debug(TAG, "path=" + uri.getPath());
        Logger.debug(TAG, "port=" + uri.getPort());
        Logger.debug(TAG, "query=" + uri.getQuery());
        Logger.debug(TAG, "type=" + intent.getType());
        IntentLogger.log(intent);
    }

    private static void copyExtras(Intent toIntent, Intent fromIntent) {
        if (toIntent != null && fromIntent != null) {
            if (fromIntent.getExtras() != null) {
                toIntent.putExtras(fromIntent.getExtras());
            }
        }
    }

    /**
     * Returns true when the flag is false or a user is signed in. Otherwise it hides and finishes
     * the caller and starts LoginActivity with intentAfterLogin attached. It then returns false so
     * the caller launches nothing itself.
     */
    public static boolean ensureLoggedIn(Activity caller, Intent intentAfterLogin, boolean shouldConstructFullStack) {
        boolean loggedIn = false;
        if (!shouldConstructFullStack || CurrentUserHolder.get().isLoggedIn()) {
            loggedIn = true;
        } else {
            caller.setVisible(false);
            Intent loginIntent = new Intent(caller, LoginActivity.class);
            if (intentAfterLogin != null) {
                loginIntent.putExtra(LoginActivity.EXTRA_INTENT_TO_LAUNCH_ON_LOGIN, intentAfterLogin);
            }
            caller.startActivity(loginIntent);
            caller.finish();
        }
        return loggedIn;
    }

}
