/*
 * Runs the sign-in screen and chooses one of three layouts: a "continue as" view for a stored
 * user, a splash with social and anonymous options, or an email and password form. bindViews
 * rebuilds the layout on every resume from the flags loginFormVisible and forceLogin. Email login
 * goes through oauthCallback, and continuing as the stored user goes through tokenCallback; both
 * end in loginWithAccessToken, which fetches the user and settings through LoginCompleteCallback,
 * stores the session on App and calls finishLogin. The Facebook and Google helpers report back
 * through listeners, which either prefill the form or open the signup form activity, whose OK
 * result also finishes login. Each tracked request callback calls checkLoginComplete when it
 * starts and finishes, so a single progress dialog stays up while any tracked request runs.
 */
package com.teltania.foursquared;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseActivity;
import com.ixtaren.common.app.support.SnackbarHelper;
import com.ixtaren.common.global.GlobalPrefs;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.util.ClientCredentials;
import com.ixtaren.common.util.KeyboardUtils;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.widget.SquircleImageView;
import com.ixtaren.data.db.UserDbHelper;
import com.ixtaren.lib.JsonUtils;
import com.ixtaren.lib.types.FacebookSelf;
import com.ixtaren.lib.types.GetTokenResponse;
import com.ixtaren.lib.types.GoogleSelf;
import com.ixtaren.lib.types.OAuthExchange;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.PresignupSettings;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.types.Settings;
import com.ixtaren.lib.types.SettingsResponse;
import com.ixtaren.lib.types.Signup;
import com.ixtaren.lib.types.ThirdPartyUserData;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.UserResponse;
import com.ixtaren.lib.types.multi.TwoResponses;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.AppConfig;
import com.ixtaren.network.RequestError;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.network.request.ApiRequest2;
import com.ixtaren.api.UsersApi;
import com.ixtaren.core.ConnectivityUtils;
import com.ixtaren.core.Logger;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.teltania.foursquared.prefs.AppPreferences;
import com.teltania.foursquared.prefs.analytics.AnalyticsTracker;
import com.teltania.foursquared.fragments.onboarding.SignupFormOnboardingFragment;
import com.teltania.foursquared.util.EntitySpanFactory;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * State lives in fields that bindViews reads again each time it runs, so changing a flag and
 * calling bindViews is how the screen switches layout.
 */
public class LoginActivity extends BaseActivity {

    public static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Compared in onActivityResult; only results with this code are forwarded to
     * googleLoginHelper.
     */
    private static final int RC_GOOGLE_LOGIN = 545;

    /**
     * Used with startActivityForResult in launchSignupForm; a RESULT_OK coming back with this code
     * finishes login.
     */
    private static final int RC_SIGNUP_FORM = 543;

    /**
     * The key only has to be present: even a null value sets forceLogin in onCreate.
     */
    public static final String EXTRA_PREFILL_EMAIL = TAG + ".EXTRA_PREFILL_EMAIL";
    /**
     * Read as a boolean into loginFormVisible, so the email form shows without the splash first.
     */
    public static final String EXTRA_SKIP_INTRO = TAG + ".EXTRA_SKIP_INTRO";
    /**
     * Holds a Parcelable Intent that finishLogin starts in place of MainActivity.
     */
    public static final String EXTRA_INTENT_TO_LAUNCH_ON_LOGIN = TAG
            + ".EXTRA_INTENT_TO_LAUNCH_ON_LOGIN";
    /**
     * When true, finishLogin starts no activity and only returns RESULT_OK to the caller.
     */
    public static final String EXTRA_THIRD_PARTY_AUTH = TAG + ".INTENT_EXTRA_THIRD_PARTY_AUTH";

    /**
     * When non-null, onContinueAsClicked reads indices 0, 1 and 2, so the array must hold at least
     * three host names.
     */
    private String[] serverHosts;

    private FacebookLoginHelper facebookLoginHelper;

    /**
     * Set when Facebook reports that signup is needed; launchSignupForm passes it to the signup
     * form whenever it is non-empty.
     */
    private String pendingFacebookToken;

    private GoogleLoginHelper googleLoginHelper;

    /**
     * Set only when Google reports an existing email; it goes to the signup form and, after a
     * later successful login, is posted to the self-update endpoint.
     */
    private String pendingGoogleToken;

    private AutoCompleteTextView emailField;

    private EditText passwordField;

    private TextView switchToEmailButton;

    private TextView forgotPasswordLink;

    private Button loginButton;

    private TextView signInButton;

    private TextView continueAsButton;

    private ProgressDialog progressDialog;

    private View loginPromptView;

    private View separatorView;

    private TextView facebookButton;

    private TextView googleButton;

    private ImageView backButton;

    /**
     * Used once by the form branch of bindViews and then cleared, so a later rebind does not
     * overwrite what the user typed.
     */
    private String prefillEmail;

    /**
     * Together these two flags choose the layout in bindViews; forceLogin also blocks the
     * continue-as layout even when a user is stored.
     */
    private boolean loginFormVisible;
    private boolean forceLogin;

    private TextView switchAccountButton;

    private View signupSectionView;

    private View topDivider;
    private View bottomDivider;

    private ImageView skipButton;

    private TextView termsTextView;

    /**
     * EMAIL is set by submitEmailLogin and CONTINUE_AS by tokenCallback; only EMAIL logs the
     * email-success action in LoginCompleteCallback.
     */
    private LoginMode loginMode;

    private enum LoginMode {
        EMAIL,
        CONTINUE_AS
    }

    /**
     * Name of the current layout variant, attached to tracked login actions; bindViews sets it in
     * each branch through the branch or through showSplashScreen.
     */
    private String analyticsScreen;

    /**
     * Handles the password-grant response from submitEmailLogin and hands a non-empty access token
     * on to loginWithAccessToken.
     */
    private ApiCallback<OAuthExchange> oauthCallback = new ApiCallback<OAuthExchange>() {
        @Override
        public void onRequestStarted(String requestId) {
            // Starting and finishing both re-run checkLoginComplete, which shows or hides the
            // shared progress dialog.
            checkLoginComplete();
        }

        @Override
        public void onRequestFinished(String requestId) {
            checkLoginComplete();
        }

        @Override
        public void onFail(String requestId, ApiError error, String friendlyErrorMessage, ResponseV2<OAuthExchange> response, RequestError httpError) {
            // For BAD_REQUEST the message shown is, in order, the server's error description, then
            // the friendly message, then the generic invalid-credentials string; other errors fall
            // back to the default handling.
            if (error == ApiError.BAD_REQUEST) {
                if (response != null && response.getResult() != null && !TextUtils.isEmpty(response.getResult().getErrorDescription())) {
                    final String message = response.getResult().getErrorDescription();
                    if (!TextUtils.isEmpty(message)) {
                        SnackbarHelper.getInstance().show(message);
                    }
                } else {
                    if (!TextUtils.isEmpty(friendlyErrorMessage)) {
                        SnackbarHelper.getInstance().show(friendlyErrorMessage);
                    } else {
                        SnackbarHelper.getInstance().show(R.string.username_and_or_password_is_invalid);
                    }
                }
            } else {
                super.onFail(requestId, error, friendlyErrorMessage, response, httpError);
            }
        }

        @Override
        public void onSuccess(OAuthExchange data, ApiResponse<OAuthExchange> response) {
            // A success without a token counts as a failure: with null message and response,
            // onFail ends in the generic invalid-credentials string.
            if (TextUtils.isEmpty(data.getAccessToken())) {

                Logger.e(TAG, "OAuth failed: [" + data.getError() + "].");
                onFail(getRequestId(), ApiError.BAD_REQUEST, null, null, null);

            } else {
                loginWithAccessToken(data.getAccessToken());
            }
        }

        @Override
        public Context getContext() {
            return LoginActivity.this;
        }
    };

    /**
     * Handles the TokenRequest sent by onContinueAsClicked; the returned token, not the stored
     * one, is what loginWithAccessToken uses.
     */
    private ApiCallback<GetTokenResponse> tokenCallback = new ApiCallback<GetTokenResponse>() {
        @Override
        public void onRequestStarted(String requestId) {
            checkLoginComplete();
        }

        @Override
        public void onRequestFinished(String requestId) {
            checkLoginComplete();
        }

        @Override
        public void onFail(String requestId, ApiError error, String friendlyErrorMessage, ResponseV2<GetTokenResponse> response, RequestError httpError) {
            if (error == ApiError.BAD_REQUEST) {
                if (!TextUtils.isEmpty(friendlyErrorMessage)) {
                    SnackbarHelper.getInstance().show(friendlyErrorMessage);
                } else {
                    SnackbarHelper.getInstance().show(R.string.username_and_or_password_is_invalid);
                }
            } else {
                super.onFail(requestId, error, friendlyErrorMessage, response, httpError);
            }
        }

        @Override
        public void onSuccess(GetTokenResponse data, ApiResponse<GetTokenResponse> response) {
            // An empty token is turned into BAD_REQUEST with no message, which shows the generic
            // invalid-credentials string.
            if (TextUtils.isEmpty(data.getToken())) {
                onFail(getRequestId(), ApiError.BAD_REQUEST, null, null, null);

            } else {
                // Set before logging in so LoginCompleteCallback does not record this as an email
                // login.
                loginMode = LoginMode.CONTINUE_AS;
                loginWithAccessToken(data.getToken());
            }
        }

        @Override
        public Context getContext() {
            return LoginActivity.this;
        }
    };

    /**
     * Handles the anonymous signup started by loginAnonymously; its request id also selects the
     * "create account" progress text in checkLoginComplete.
     */
    private ApiCallback<Signup> signupCallback = new ApiCallback<Signup>() {
        @Override
        public void onRequestStarted(String requestId) {
            checkLoginComplete();
        }

        @Override
        public void onRequestFinished(String requestId) {
            checkLoginComplete();
        }

        @Override
        public void onSuccess(Signup data) {
            ((App) getApplication()).setSession(data.getAccessToken(), data.getUser(), data.getSettings(), true);
            // The session is stored with the last flag true, unlike the false that
            // LoginCompleteCallback passes, and then the activity leaves through finishLogin.
            finishLogin();
        }

        @Override
        public Context getContext() {
            return LoginActivity.this;
        }
    };
    /**
     * One instance is reused for every token login; loginWithAccessToken sets its token before
     * each request.
     */
    private LoginCompleteCallback loginCompleteCallback = new LoginCompleteCallback();

    /**
     * Restarts the Facebook login flow; bindViews attaches it to skipButton and
     * switchAccountButton.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (facebookLoginHelper != null) {
                facebookLoginHelper.login();
            }
        }
    };

    /**
     * Receives Facebook login events; success and failure both end the activity through
     * finishLogin.
     */
    protected FacebookLoginHelper.Listener facebookLoginListener = new FacebookLoginHelper.Listener() {

        @Override
        public void onLoginStarted() {
            trackAction(ActionFactory.Login.facebookLoginStarted(analyticsScreen));
        }

        @Override
        public void onLoginFinished(boolean success) {
            String userId = AppPreferences.getUserId(LoginActivity.this);
            trackAction(ActionFactory.Login.facebookLoginFinished(success, analyticsScreen, userId));

            // finishLogin runs whatever the value of success, so the activity closes even after a
            // failed login, before the analytics below are sent.
            finishLogin();

            if (success) {
                AnalyticsTracker.getInstance().trackLoginSuccess(getApplicationContext(), CurrentUserHolder.getInstance().getUser());
            } else {
                AnalyticsTracker.getInstance().trackLoginFailure(CurrentUserHolder.getInstance().getUser());
            }
        }

        @Override
        public void onSignupNeeded(final String token, List<String> permissions, FacebookSelf who) {
            // Stored so the signup form, or a later launchSignupForm, can receive the Facebook
            // token.
            pendingFacebookToken = token;

            ThirdPartyUserData profile = who != null ? who.getData() : null;
            String message = who != null && !TextUtils.isEmpty(who.getError()) ? who.getError() : getString(R.string.cant_login_with_facebook);
            // The failure is shown through loginCompleteCallback's BAD_REQUEST path, so the
            // server's error text, or the can't-login string when it is empty, appears in a
            // snackbar.
            loginCompleteCallback.onFail(null, ApiError.BAD_REQUEST, message, null, null);

            // The existing-account case is found only by an exact match on this server message,
            // curly apostrophe included; any other wording takes the signup path.
            boolean emailExists = who != null && "There\u2019s already an account with that email address".equals(who.getError());

            // emailExists is false when who is null, so profile is dereferenced here only when who
            // exists; on the signup path a null profile reaches launchSignupForm, which then adds
            // no prefill extra.
            if (emailExists) {
                trackAction(ActionFactory.Login.facebookEmailExists(analyticsScreen));
                prefillEmailAndShowForm(profile.getEmail());
            } else {
                trackAction(ActionFactory.Login.facebookSignup(analyticsScreen));
                //noinspection ConstantConditions
                signupWithThirdParty(profile);
            }
        }

    };

    /**
     * Attached to both social buttons, and both start Google login; request code 100 must match
     * the one checked in onRequestPermissionsResult.
     */
    private View.OnClickListener socialLoginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // googleLoginHelper exists only when Play Services are available, and bindViews
            // attaches this listener only in that case.
            if (App.getInstance().getPermissions().isGranted(LoginActivity.this)) {
                googleLoginHelper.login();
            } else {
                App.getInstance().getPermissions().request(LoginActivity.this, 100);
            }
        }
    };

    /**
     * Mirrors the Facebook listener, except that the token is stored only when the email already
     * exists.
     */
    protected GoogleLoginHelper.Listener googleLoginListener = new GoogleLoginHelper.Listener() {
        @Override
        public void onLoginStarted() {
            trackAction(ActionFactory.Login.googleLoginStarted(analyticsScreen));
        }

        @Override
        public void onLoginFinished(boolean success) {
            String userId = AppPreferences.getUserId(LoginActivity.this);
            trackAction(ActionFactory.Login.googleLoginFinished(success, analyticsScreen, userId));

            finishLogin();

            if (success) {
                AnalyticsTracker.getInstance().trackLoginSuccess(getApplicationContext(), CurrentUserHolder.getInstance().getUser());
            } else {
                AnalyticsTracker.getInstance().trackLoginFailure(CurrentUserHolder.getInstance().getUser());
            }
        }

        @Override
        public void onSignupNeeded(GoogleSelf who, String token) {
            ThirdPartyUserData profile = who != null ? who.getData() : null;
            String message = who != null && !TextUtils.isEmpty(who.getError()) ? who.getError() : getString(R.string.cant_login_with_google);
            loginCompleteCallback.onFail(null, ApiError.BAD_REQUEST, message, null, null);

            boolean emailExists = who != null && "There\u2019s already an account with that email address".equals(who.getError());

            if (emailExists) {
                trackAction(ActionFactory.Login.googleEmailExists(analyticsScreen));
                // Kept so that, once the user logs in with email, LoginCompleteCallback can attach
                // this Google token to the account.
                pendingGoogleToken = token;
                prefillEmailAndShowForm(profile.getEmail());
            } else {
                //noinspection ConstantConditions
                signupWithThirdParty(profile);
            }
        }
    };

    /**
     * Handles the self-update that attaches a Google token and puts the returned user into
     * CurrentUserHolder; a null response sets the user to null.
     */
    private ApiCallback<UserResponse> userCallback = new ApiCallback<UserResponse>() {
        @Override
        public void onSuccess(UserResponse data) {
            User who = data == null ? null : data.getUser();
            CurrentUserHolder.getInstance().setUser(who);
        }

        @Override
        public Context getContext() {
            return LoginActivity.this;
        }
    };

    /**
     * Reads the launch extras into the layout flags, creates the social helpers, sets the default
     * terms text and then asks the server which terms text to show.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.item_list_view_empty_container);

        loginFormVisible = false;
        forceLogin = false;
        Bundle args = getIntent().getExtras();
        // Any prefill email forces the form and skips the continue-as layout, even for a stored
        // user.
        if (args != null && args.containsKey(EXTRA_PREFILL_EMAIL)) {
            prefillEmail = args.getString(EXTRA_PREFILL_EMAIL);
            forceLogin = true;
        }
        if (args != null && args.containsKey(EXTRA_SKIP_INTRO)) {
            loginFormVisible = args.getBoolean(EXTRA_SKIP_INTRO, false);
        } else {
            loginFormVisible = false;
        }

        facebookLoginHelper = new FacebookLoginHelper(this);
        facebookLoginHelper.setListener(facebookLoginListener);

        // Without Play Services googleLoginHelper stays null, which is why onStop and
        // onActivityResult check it before use.
        if (App.isPlayServicesAvailable()) {
            googleLoginHelper = new GoogleLoginHelper(this);
            googleLoginHelper.setListener(googleLoginListener);
        }

        termsTextView = (TextView) findViewById(R.id.termsTextView);
        // The default text is set first so it is already on screen if the settings request fails
        // or times out.
        termsTextView.setText(Html.fromHtml(getString(R.string.need_help_call)));
        EntitySpanFactory.applyLinkSpans(termsTextView);
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Runs on the io scheduler with a five-second timeout and delivers on the main thread,
        // because onPresignupSettings changes a view.
        ApiRequest request = ApiRequests.presignupSettings();
        // Failures keep the default terms text
        ApiClient.getInstance().observe(request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .timeout(5L, TimeUnit.SECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onPresignupSettings, error -> {});
    }

    /**
     * Shows the alternate terms text when the result reports EU or when there is no result; only a
     * result with isInEU false keeps the default text.
     */
    void onPresignupSettings(ApiResponse response) {
        if (response.getResult() != null) {
            // Assumes the presignup request returns a PresignupSettings result; any other type
            // would throw here.
            PresignupSettings settings = (PresignupSettings) response.getResult();
            if (settings.isInEU()) {
                termsTextView.setText(Html.fromHtml(getString(R.string.need_help_call_2)));
                EntitySpanFactory.applyLinkSpans(termsTextView);
            }
        } else {
            termsTextView.setText(Html.fromHtml(getString(R.string.need_help_call_2)));
            EntitySpanFactory.applyLinkSpans(termsTextView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebinding on each resume rebuilds the layout after the user returns from the signup
        // form, the browser or the permission dialog.
        bindViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sends the buffered logged actions before the activity may go away.
        ActionLogger.getInstance().flush();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (googleLoginHelper != null) {
            // Releases the Google connection while the screen is not visible.
            googleLoginHelper.disconnect();
        }
    }

    /**
     * Back from the email form returns to the splash or continue-as layout; otherwise the activity
     * closes as usual.
     */
    @Override
    public void onBackPressed() {
        trackAction(ActionFactory.Login.backPressed(analyticsScreen));

        // If forceLogin is set, for example after a prefill email, the rebind still shows the
        // form, because that branch checks loginFormVisible or forceLogin.
        if (loginFormVisible) {
            loginFormVisible = false;
            bindViews();

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Looks up every view and attaches its listeners, then picks a layout: continue-as when a user
     * is stored and forceLogin is off, the email form when loginFormVisible or forceLogin is set,
     * and the splash otherwise.
     */
    private void bindViews() {

        TextView continueAsView = (TextView) findViewById(R.id.usernameTv);
        continueAsButton = (TextView) findViewById(R.id.continueAsLink);
        emailField = (AutoCompleteTextView) findViewById(R.id.emailEditText);
        passwordField = (EditText) findViewById(R.id.passwordEditText);
        SquircleImageView userView = (SquircleImageView) findViewById(R.id.userImageView);

        // A single device account fills the field directly; several become drop-down suggestions;
        // null leaves the field alone. A prefill email, set later in the form branch, overrides
        // this.
        List<String> addresses = EmailAccounts.getEmails(this);
        if (addresses != null) {
            if (addresses.size() == 1) {
                emailField.setText(addresses.get(0));

            } else {
                ArrayAdapter<String> adapter =
                        new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, addresses);
                emailField.setAdapter(adapter);
            }
        }

        // Keeps the password field in the default typeface rather than the one a password input
        // type may apply.
        passwordField.setTypeface(Typeface.DEFAULT);
        // onPasswordEditorAction submits for any editor action and returns true, so the key event
        // is consumed.
        passwordField.setOnEditorActionListener(this::onPasswordEditorAction);

        switchToEmailButton = (TextView) findViewById(R.id.emailLoginLink);
        switchToEmailButton.setOnClickListener(this::onSignInClicked);

        signupSectionView = findViewById(R.id.containerSignupInfo);
        skipButton = (ImageView) findViewById(R.id.skipLoginLink);
        skipButton.setOnClickListener(retryClickListener);

        switchAccountButton = (TextView) findViewById(R.id.switchAccountLink);
        switchAccountButton.setOnClickListener(retryClickListener);

        signInButton = (TextView) findViewById(R.id.logInLink);

        loginButton = (Button) findViewById(R.id.loginButton);
        // Clicking the view in loginButton runs onForgotPasswordClicked, which opens the
        // password-reset page in a browser.
        loginButton.setOnClickListener(this::onForgotPasswordClicked);

        backButton = (ImageView) findViewById(R.id.backLink);
        // Opens the signup form with no prefill data.
        backButton.setOnClickListener(this::onSignupClicked);

        facebookButton = (TextView) findViewById(R.id.facebookLoginButton);
        googleButton = (TextView) findViewById(R.id.googleLoginButton);

        // With Play Services both social buttons start the Google flow through the permission
        // check; without them both are hidden.
        if (App.isPlayServicesAvailable()) {
            facebookButton.setOnClickListener(socialLoginClickListener);
            googleButton.setOnClickListener(socialLoginClickListener);
        } else {
            googleButton.setVisibility(View.GONE);
            facebookButton.setVisibility(View.GONE);
        }

        forgotPasswordLink = (TextView) findViewById(R.id.forgotPasswordLink);
        // Clicking this link starts the anonymous signup.
        forgotPasswordLink.setOnClickListener(this::onAnonymousClicked);

        separatorView = findViewById(R.id.containerSeparator);
        loginPromptView = findViewById(R.id.containerLoginPrompt);
        // Makes the whole login prompt open the email form.
        setupSplashClickListener();

        topDivider = findViewById(R.id.topDivider);
        bottomDivider = findViewById(R.id.bottomDivider);

        onViewsBound();

        continueAsView.setOnClickListener(this::onContinueAsClicked);
        // The lambda captures the local continue-as and avatar views so that
        // onSwitchAccountClicked can hide them.
        continueAsButton.setOnClickListener(v -> onSwitchAccountClicked(continueAsView, userView, v));

        if (UserDbHelper.hasStoredUser(this) && !forceLogin) {
            setSplashVisible(false);
            setEmailFormVisible(false);
            setIconsVisible(false);

            // The stored user's name is formatted into the continue-as string from the shared
            // resources.
            continueAsView.setText(getString(com.ixtaren.common.R.string.continue_as, UserDbHelper.getStoredUserName(this)));

            String userViewValue = UserDbHelper.getStoredUserPhoto(this);
            if (!TextUtils.isEmpty(userViewValue)) {
                // The stored photo is a JSON string turned into a Photo; the placeholder is chosen
                // from the stored user id, and dontAnimate makes the image appear without a fade.
                Photo photo = JsonUtils.fromJson(userViewValue, Photo.class);
                int placeholder = AvatarPlaceholders.resourceFor(UserDbHelper.getStoredUserId(this));
                Glide.with(this).load(photo).placeholder(placeholder).dontAnimate().into(userView);
                userView.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            topDivider.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.VISIBLE);
            continueAsView.setVisibility(View.VISIBLE);
            continueAsButton.setVisibility(View.VISIBLE);
            userView.setVisibility(View.VISIBLE);

            analyticsScreen = "splash-screen-continue-as";

            logScreen("splash-screen-continue-as");
        } else if (loginFormVisible || forceLogin) {
            setSplashVisible(false);

            // The prefill is applied once and cleared, so a later resume keeps the user's edits.
            if (forceLogin && prefillEmail != null) {
                emailField.setText(prefillEmail);
                prefillEmail = null;
            }

            continueAsView.setVisibility(View.GONE);
            continueAsButton.setVisibility(View.GONE);
            forgotPasswordLink.setVisibility(View.GONE);
            userView.setVisibility(View.GONE);

            setEmailFormVisible(true);
            setSwitchAccountVisible(false);

            ActionFactory.Login.logInScreen();
            analyticsScreen = "log-in";
        } else {
            showSplashScreen();
        }

        // Must run last because it reads the visibility the branches above set.
        updateFooterVisibility();
    }

    private void onViewsBound() {
    }

    /**
     * Submits for any editor action; the parameters are unused.
     */
    boolean onPasswordEditorAction(TextView v, int actionId, KeyEvent event) {
        submitEmailLogin();
        return true;
    }

    void onSignInClicked(View view) {
        submitEmailLogin();
    }

    /**
     * Logs the click with a null context, then opens the reset page through an ACTION_VIEW intent
     * in whatever app handles it.
     */
    void onForgotPasswordClicked(View view) {
        logAction(null, "forgot-password");

        Intent rightIntent = new Intent();
        rightIntent.setData(Uri.parse("https://venues.example/forgot_password.html"));
        rightIntent.setAction(Intent.ACTION_VIEW);
        startActivity(rightIntent);
    }

    void onSignupClicked(View view) {
        launchSignupForm((ThirdPartyUserData) null);
    }

    void onAnonymousClicked(View view) {
        loginAnonymously();
    }

    /**
     * Login using the existing authToken and user
     *
     * @param view the view
     */
    void onContinueAsClicked(View view) {
        // Each host becomes an endpoint: index 0 gets the /v2 API path, index 1 the OAuth token
        // path, and index 2 is used as a bare base.
        if (serverHosts != null) {
            String apiEndpoint = "https://" + serverHosts[0] + "/v2";
            String oauthEndpoint = "https://" + serverHosts[1] + "/oauth2/access_token";
            String fqsEndpoint = "https://" + serverHosts[2];

            AppConfig.getInstance().setEndpoints(this, apiEndpoint, oauthEndpoint, fqsEndpoint);
        }

        // The stored auth token goes on a TokenRequest together with the client id; tokenCallback
        // handles the response.
        String authToken = UserDbHelper.getStoredAuthToken(this);
        ApiRequests.TokenRequest api = new ApiRequests.TokenRequest(ClientCredentials.getClientId(this), "http://venues.example");

        api.setToken(authToken);
        ApiClient.getInstance().execute(api, tokenCallback);

        logEvent("splash-screen-continue-as", "continue");
    }

    /**
     * Bound to the login prompt; it shows the email form by setting the flag and rebinding.
     */
    void onShowLoginFormClicked(View view) {
        loginFormVisible = true;
        bindViews();

        logEvent("splash-screen", "login");
    }

    /**
     * Shows the splash and sets forceLogin, so later rebinds, such as on resume, skip the
     * continue-as layout for this activity.
     */
    void onSwitchAccountClicked(TextView continueAsView, SquircleImageView userView, View clickedView) {
        showSplashScreen();

        forceLogin = true;

        // showSplashScreen leaves the continue-as views alone, so they are hidden here.
        continueAsView.setVisibility(View.GONE);
        continueAsButton.setVisibility(View.GONE);
        userView.setVisibility(View.GONE);
        // Called again because continueAsButton has just been hidden, and the separator depends on
        // it.
        updateFooterVisibility();

        logEvent("splash-screen-continue-as", "switch-account");

        ActionFactory.Login.logInScreen();
        analyticsScreen = "log-in";
    }

    /**
     * Shows the splash with its sign-in and skip entries, hides the email form and records the
     * splash as the current analytics screen.
     */
    private void showSplashScreen() {
        setSplashVisible(true);
        setSwitchAccountVisible(true);
        emailField.setVisibility(View.GONE);
        passwordField.setVisibility(View.GONE);
        switchToEmailButton.setVisibility(View.GONE);

        setEmailFormVisible(false);

        logScreen("splash-screen");
        analyticsScreen = "splash-screen";
    }

    private void logScreen(String name) {
        trackAction(ActionFactory.Login.screenView(name));
    }

    private void logEvent(String context, String action) {
        trackAction(ActionFactory.Login.event(context, action));
    }

    private void logAction(String context, String action) {
        trackAction(ActionFactory.Login.click(context, action));
    }

    /**
     * Toggles the splash sections together; the anonymous entry point also stays hidden whenever
     * the stored flag says to hide anonymous login.
     */
    private void setSplashVisible(boolean visible) {
        int vis = visible ? View.VISIBLE : View.GONE;

        signupSectionView.setVisibility(vis);
        loginPromptView.setVisibility(vis);

        forgotPasswordLink.setVisibility(!UserDbHelper.shouldHideAnonymousLogin(this) ? vis : View.GONE);

        topDivider.setVisibility(vis);
        bottomDivider.setVisibility(vis);
        termsTextView.setVisibility(vis);
    }

    /**
     * Toggles the email form views together with the Google button, so the Google button also
     * follows the form's visibility.
     */
    private void setEmailFormVisible(boolean visible) {
        int vis = visible ? View.VISIBLE : View.GONE;

        emailField.setVisibility(vis);
        passwordField.setVisibility(vis);
        switchToEmailButton.setVisibility(vis);

        loginButton.setVisibility(vis);
        googleButton.setVisibility(vis);
    }

    /**
     * Hides or shows the three entry icons together; only the continue-as branch calls it, with
     * false.
     */
    private void setIconsVisible(boolean visible) {
        int vis = visible ? View.VISIBLE : View.GONE;

        skipButton.setVisibility(vis);
        switchAccountButton.setVisibility(vis);
        signInButton.setVisibility(vis);
    }

    /**
     * The two states are exclusive: the splash shows sign-in and skip, and the form shows only
     * switch-account.
     */
    private void setSwitchAccountVisible(boolean visible) {
        if (visible) {
            signInButton.setVisibility(View.VISIBLE);
            skipButton.setVisibility(View.VISIBLE);
            switchAccountButton.setVisibility(View.GONE);

        } else {
            signInButton.setVisibility(View.GONE);
            skipButton.setVisibility(View.GONE);
            switchAccountButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The separator shows when the login prompt or the continue-as link is visible; for example,
     * on the email form both are gone, so the separator is hidden.
     */
    private void updateFooterVisibility() {
        boolean visible = loginPromptView.getVisibility() == View.VISIBLE
                || continueAsButton.getVisibility() == View.VISIBLE;
        separatorView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks ApiClient whether any tracked callback's request is still running; signup takes
     * priority for the message choice.
     */
    private void checkLoginComplete() {
        boolean signupInProgress = ApiClient.getInstance().isRunning(signupCallback.getRequestId());
        boolean stillWaiting = ApiClient.getInstance().isRunning(oauthCallback.getRequestId())
                || ApiClient.getInstance().isRunning(loginCompleteCallback.getRequestId())
                || ApiClient.getInstance().isRunning(tokenCallback.getRequestId())
                || signupInProgress;

        if (stillWaiting) {
            showProgress(signupInProgress ? R.string.create_account_running : R.string.login_running);
        } else {
            hideProgress();
        }

    }

    /**
     * Guarded because findViewById returns null when the layout lacks the view.
     */
    private void setupSplashClickListener() {
        if (loginPromptView != null) {
            loginPromptView.setOnClickListener(this::onShowLoginFormClicked);
        }
    }

    /**
     * Routes each result by request code to the helper that started it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (googleLoginHelper != null && requestCode == RC_GOOGLE_LOGIN) {
            googleLoginHelper.onActivityResult(requestCode, resultCode);
        }

        if (facebookLoginHelper != null && FacebookSdk.isFacebookRequestCode(requestCode)) {

            facebookLoginHelper.onActivityResult(requestCode, resultCode, data);
        }

        // For request code 78 the Play Services status is checked again, and the error dialog is
        // shown again with the same code while they are still unavailable.
        if (requestCode == 78) {
            int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
            if (!App.isPlayServicesAvailable()) {
                GooglePlayServicesUtil.getErrorDialog(status, this, 78).show();
            }
        }

        // A successful signup form ends login the same way a direct login does.
        if (requestCode == RC_SIGNUP_FORM && resultCode == RESULT_OK) {
            finishLogin();
        }
    }

    /**
     * Only code 100 with exactly one granted result starts Google login; a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100 && grantResults.length == 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            googleLoginHelper.login();
        }
    }

    /**
     * Starts the signup form in a shell activity; the prefill data and each pending social token
     * are added only when present, and the result comes back with RC_SIGNUP_FORM.
     */
    private void launchSignupForm(ThirdPartyUserData prefillData) {
        Intent i = FragmentShellActivity.createIntent(this, SignupFormOnboardingFragment.class, R.style.BaseTheme_WithToolbar_WithToolbarLine_WithoutStatusBar_White);
        if (prefillData != null) {
            i.putExtra("prefillData", prefillData);
        }
        if (!TextUtils.isEmpty(pendingFacebookToken)) {
            i.putExtra(SignupFormOnboardingFragment.EXTRA_FACEBOOK_TOKEN, pendingFacebookToken);
        }
        if (!TextUtils.isEmpty(pendingGoogleToken)) {
            i.putExtra(SignupFormOnboardingFragment.EXTRA_GOOGLE_TOKEN, pendingGoogleToken);
        }
        startActivityForResult(i, RC_SIGNUP_FORM);
        trackAction(ActionFactory.Login.signupFormOpened());
    }

    /**
     * Signs up without credentials, using the last known location and the device id;
     * signupCallback stores the resulting session.
     */
    private void loginAnonymously() {
        ApiRequest2 api = new UsersApi.BatmanSignupAnonymousRequest(LocationHistory.getLastLocation(), "android-anonymous", GlobalPrefs.getDeviceId(this), null);
        ApiClient.getInstance().execute(api, signupCallback);

        ActionLogger.getInstance().log(ActionFactory.Onboarding.anonymousSignup());
    }

    /**
     * The dialog is created once, and its message is fixed at creation, so later calls with
     * another message id still show the first message.
     */
    private void showProgress(int message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(message));
            progressDialog.setIndeterminate(true);
        }

        progressDialog.show();
    }

    /**
     * Only dismisses the dialog; the instance is kept for the next showProgress.
     */
    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    /**
     * Sends the email and password as typed, with no local checks; empty fields go to the server
     * and come back through oauthCallback's BAD_REQUEST handling.
     */
    private void submitEmailLogin() {
        KeyboardUtils.hideKeyboard(this, emailField, passwordField);

        trackAction(ActionFactory.Login.emailLoginSubmitted());
        loginMode = LoginMode.EMAIL;

        String clientId = ClientCredentials.getClientId(this);
        String clientSecret = ClientCredentials.getClientSecret(this);
        ApiRequest2 api =
                new ApiRequests.PasswordLogin(clientId, clientSecret, emailField.getText().toString(), passwordField.getText().toString());
        ApiClient.getInstance().execute(api, oauthCallback);
    }

    /**
     * Unless the caller asked for third-party authorization, starts the caller's intent or
     * MainActivity; in every case it returns RESULT_OK and closes this activity.
     */
    private void finishLogin() {
        boolean thirdPartyAuthorization = getIntent() != null && getIntent().getExtras() != null &&
                getIntent().getExtras().getBoolean(EXTRA_THIRD_PARTY_AUTH, false);
        if (!thirdPartyAuthorization) {
            if (getIntent() != null && getIntent().hasExtra(EXTRA_INTENT_TO_LAUNCH_ON_LOGIN)) {
                startActivity((Intent) getIntent().getParcelableExtra(EXTRA_INTENT_TO_LAUNCH_ON_LOGIN));
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK empties the task, so Back from MainActivity does not
                // return to this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }

        setResult(RESULT_OK);
        finish();
    }

    /**
     * Fetches the user and settings in one call authorized with the new token, reporting whether
     * the device is on mobile data or Wi-Fi.
     */
    private void loginWithAccessToken(String token) {
        boolean loggedOnMobileData = ConnectivityUtils.isOnMobileData(this);
        boolean loggedOnWifi = ConnectivityUtils.isOnWifi(this);

        ApiRequests.UserAndSettings call = new ApiRequests.UserAndSettings(null, null, loggedOnMobileData, loggedOnWifi);
        call.setToken(token);

        // The callback keeps the token because its onSuccess passes it to setSession.
        loginCompleteCallback.setAccessToken(token);
        ApiClient.getInstance().execute(call, loginCompleteCallback);
    }

    /**
     * Setting forceLogin makes the immediate rebind show the email form, even when a user is
     * stored.
     */
    private void prefillEmailAndShowForm(String email) {
        prefillEmail = email;
        forceLogin = true;

        bindViews();
    }

    private void signupWithThirdParty(ThirdPartyUserData userData) {
        launchSignupForm(userData);
    }

    /**
     * A named class rather than an anonymous one, because it must hold the access token between
     * loginWithAccessToken and onSuccess.
     */
    private class LoginCompleteCallback extends ApiCallback<TwoResponses<UserResponse, SettingsResponse>> {
        private String accessToken;

        public void setAccessToken(String token) {
            accessToken = token;
        }

        @Override
        public void onRequestStarted(String requestId) {
            checkLoginComplete();
        }

        @Override
        public void onRequestFinished(String requestId) {
            checkLoginComplete();
        }

        @Override
        public void onFail(String requestId, ApiError error, String friendlyErrorMessage, ResponseV2<TwoResponses<UserResponse, SettingsResponse>> response, RequestError httpError) {
            if (error == ApiError.BAD_REQUEST) {
                if (!TextUtils.isEmpty(friendlyErrorMessage)) {
                    SnackbarHelper.getInstance().show(friendlyErrorMessage);
                } else {
                    SnackbarHelper.getInstance().show(R.string.username_and_or_password_is_invalid);
                }
            } else {
                super.onFail(requestId, error, friendlyErrorMessage, response, httpError);
            }
        }

        @Override
        public void onSuccess(TwoResponses<UserResponse, SettingsResponse> data) {
            // Either inner result may be null, in which case a null user or null settings is
            // passed to setSession.
            UserResponse userResponse = data.getResponse1().getResult();
            final User who = userResponse == null ? null : userResponse.getUser();

            SettingsResponse settingsResponse = data.getResponse2().getResult();
            final Settings settings = settingsResponse != null ? settingsResponse.getSettings() : null;

            String viewer = AppPreferences.getUserId(getContext());

            ((App) LoginActivity.this.getApplication()).setSession(accessToken, who, settings, false);
            // finishLogin is called before the analytics and the Google update below, which are
            // still sent while the activity finishes.
            finishLogin();

            if (loginMode != null && loginMode == LoginMode.EMAIL) {
                trackAction(ActionFactory.Login.emailLoginSucceeded(viewer));
            }

            // A Google token saved from the email-exists case is attached to the account now that
            // it is logged in; userCallback stores the updated user.
            if (!TextUtils.isEmpty(pendingGoogleToken)) {
                ApiRequest2 call = new ApiRequest2.RequestBuilder().post(UsersApi.USERS_SELF_UPDATE_ENDPOINT)
                        .addParam(UsersApi.GOOGLE_ACCESS_TOKEN_PARAM, pendingGoogleToken).type(UserResponse.class).build();
                ApiClient.getInstance().execute(call, userCallback);
            }
        }

        @Override
        public Context getContext() {
            return LoginActivity.this;
        }
    }
}
