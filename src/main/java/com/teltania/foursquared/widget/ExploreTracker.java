package com.teltania.foursquared.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.SnackbarHelper;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.core.ConnectivityUtils;
import com.ixtaren.lib.types.OAuthExchange;
import com.ixtaren.lib.types.SettingsResponse;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.UserResponse;
import com.ixtaren.lib.types.multi.TwoResponses;
import com.ixtaren.network.ApiClient;
import com.ixtaren.util.ClientCredentials;
import com.teltania.foursquared.App;
import com.teltania.foursquared.LoginActivity;
import com.teltania.foursquared.MainActivity;
import com.teltania.foursquared.R;

/**
 * The sign-in offer a screen makes to an anonymous user: it opens the login screen (for the
 * Google and Facebook sign-ins, or another account), signs in with an email and password typed on
 * the screen itself, and logs what the user does with the offer. Once signed in, the main screen
 * is told to drop its upsells and the flow listener hears the outcome.
 */
public class ExploreTracker {

    /**
     * Which screen the offer is made on.
     */
    public enum ExploreTrackerSource {
        PROFILE, DIALOG, TOPPICKS, EXPLORE
    }

    /**
     * Told when the flow ends: accept is true when the user signed in.
     */
    public interface FlowListener {
        void onFlowComplete(boolean accept);
    }

    /**
     * The request code the login screen is opened with; its result comes back through
     * {@link #onActivityResult}.
     */
    private static final int REQUEST_SIGN_IN = 544;

    private static final String SECTION = "upsell";

    private final Fragment fragment;
    private final ExploreTrackerSource trackerSource;
    private String screen;
    private String source;
    private FlowListener flowListener;
    private boolean tracking;

    public ExploreTracker(Fragment fragment, ExploreTrackerSource trackerSource) {
        this.fragment = fragment;
        this.trackerSource = trackerSource;
    }

    public static boolean handlesRequestCode(int requestCode) {
        return requestCode == REQUEST_SIGN_IN;
    }

    /**
     * The view name the logged actions carry ("me", "disco").
     */
    public void setScreen(String screen) {
        this.screen = screen;
    }

    /**
     * Where the user came from; logged with the actions.
     */
    public void setSource(String source) {
        this.source = source;
    }

    public void setFlowListener(FlowListener flowListener) {
        this.flowListener = flowListener;
    }

    public void start() {
        tracking = true;
        log(null, "view");
    }

    public void stop() {
        tracking = false;
    }

    public boolean isTracking() {
        return tracking;
    }

    /**
     * The login screen with its form shown at once, reporting back instead of opening the main
     * screen itself.
     */
    public Intent getSignInIntent() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        intent.putExtra(LoginActivity.EXTRA_SKIP_INTRO, true);
        intent.putExtra(LoginActivity.EXTRA_THIRD_PARTY_AUTH, true);
        return intent;
    }

    public Intent createIntent() {
        return getSignInIntent();
    }

    public void startFacebookAuth() {
        log("facebook", "click");
        openSignIn();
    }

    public void startGoogleAuth() {
        log("google", "click");
        openSignIn();
    }

    /**
     * Signing in with another, existing account.
     */
    public void switchAccounts() {
        log("switch-accounts", "click");
        openSignIn();
    }

    public void onSignInStarted() {
        log("sign-in", "click");
    }

    /**
     * The signup form is shown; email is the address it was filled with, if any.
     */
    public void requestSignup(String email) {
        log(TextUtils.isEmpty(email) ? "signup" : "signup-prefilled", "impression");
    }

    /**
     * Signs in with the email and password typed on the screen: the password is exchanged for a
     * token, then the user and settings are fetched and become the session.
     */
    public void login(String email, String password) {
        log("email", "submit");
        Context context = getContext();
        ApiRequests.PasswordLogin request = new ApiRequests.PasswordLogin(ClientCredentials.getClientId(context),
                ClientCredentials.getClientSecret(context), email, password);
        ApiClient.getInstance().execute(request, oauthCallback);
    }

    /**
     * The session may have changed while the screen was away; a signed-in, no longer anonymous
     * user ends the flow.
     */
    public void reload() {
        User user = CurrentUserHolder.getInstance().getUser();
        if (user != null && !user.isAnonymous()) {
            if (flowListener != null) {
                flowListener.onFlowComplete(true);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SIGN_IN) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            onSignedIn();
        } else if (flowListener != null) {
            flowListener.onFlowComplete(false);
        }
    }

    public void onFlowFinished(boolean accepted, String source) {
        this.source = source;
        log(null, accepted ? "accept" : "dismiss");
    }

    public void onUpsellShown() {
        log(null, "impression");
    }

    /**
     * The welcome shown after signing in through the offer was closed.
     */
    public void onResultDismissed() {
        log("result", "dismiss");
    }

    public void trackUpsellShown() {
        onUpsellShown();
    }

    public void trackSearchOpened() {
        log("search", "open");
    }

    public void trackLocationDenied() {
        log("location", "deny");
    }

    public void trackLocationGranted() {
        log("location", "allow");
    }

    private void openSignIn() {
        fragment.startActivityForResult(getSignInIntent(), REQUEST_SIGN_IN);
    }

    /**
     * The main screen drops the upsells of the anonymous user and rebuilds its tabs.
     */
    private void onSignedIn() {
        log("sign-in", "success");
        Activity activity = fragment.getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("extra_fragment_remove_upsell", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
        if (flowListener != null) {
            flowListener.onFlowComplete(true);
        }
    }

    private Context getContext() {
        return fragment.getActivity() != null ? fragment.getActivity() : App.getContext();
    }

    private void log(String element, String action) {
        String view = !TextUtils.isEmpty(screen) ? screen : trackerSource.name().toLowerCase();
        ActionLogger.getInstance().log(ActionFactory.detail(
                ActionFactory.build(view, SECTION, trackerSource.name().toLowerCase(), element, action),
                "source", source));
    }

    private final ApiCallback<OAuthExchange> oauthCallback = new ApiCallback<OAuthExchange>() {
        @Override
        public void onSuccess(OAuthExchange data) {
            if (data == null || TextUtils.isEmpty(data.getAccessToken())) {
                SnackbarHelper.getInstance().show(R.string.username_and_or_password_is_invalid);
                return;
            }
            Context context = getContext();
            ApiRequests.UserAndSettings call = new ApiRequests.UserAndSettings(null, null,
                    ConnectivityUtils.isOnMobileData(context), ConnectivityUtils.isOnWifi(context));
            call.setToken(data.getAccessToken());
            sessionCallback.accessToken = data.getAccessToken();
            ApiClient.getInstance().execute(call, sessionCallback);
        }

        @Override
        public Context getContext() {
            return ExploreTracker.this.getContext();
        }
    };

    private final SessionCallback sessionCallback = new SessionCallback();

    private final class SessionCallback extends ApiCallback<TwoResponses<UserResponse, SettingsResponse>> {
        String accessToken;

        @Override
        public void onSuccess(TwoResponses<UserResponse, SettingsResponse> data) {
            UserResponse userResponse = data.getResponse1().getResult();
            SettingsResponse settingsResponse = data.getResponse2().getResult();
            App.getInstance().setSession(accessToken, userResponse == null ? null : userResponse.getUser(),
                    settingsResponse == null ? null : settingsResponse.getSettings(), false);
            onSignedIn();
        }

        @Override
        public Context getContext() {
            return ExploreTracker.this.getContext();
        }
    }
}
