/*
 * Runs the sign-in paths offered to an anonymous user: email and password, a Facebook connect
 * dialog, Google sign-in, or a signup screen opened for a result. Email login, the token callback
 * and a Facebook signup that returns a new token all end in loadSettings. loadSettings fetches the
 * user and settings with that token, and its callback hands them to App.onLogin and then notifies
 * the listener. A single progress dialog follows whether the email, token or settings request is
 * pending. The host must forward onActivityResult for codes accepted by isUpsellRequestCode, and
 * the Facebook and Google paths need a non-null activity at construction.
 */
package com.teltania.foursquared.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.ixtaren.api.FoursquareApi;
import com.ixtaren.api.UsersApi;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.app.support.RequestCallback;
import com.ixtaren.common.app.support.Toaster;
import com.teltania.foursquared.R;
import com.ixtaren.lib.types.FacebookSelf;
import com.ixtaren.lib.types.GetTokenResponse;
import com.ixtaren.lib.types.GoogleSelf;
import com.ixtaren.lib.types.OAuthExchange;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.types.Settings;
import com.ixtaren.lib.types.SettingsResponse;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.UserResponse;
import com.ixtaren.lib.types.multi.TwoResponses;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.RequestError;
import com.ixtaren.unifiedlogging.models.gen.Action;
import com.teltania.foursquared.App;
import com.teltania.foursquared.MainActivity;
import com.teltania.foursquared.fragments.AccountFixFragment;
import com.teltania.foursquared.fragments.signup.UpsellSignupResultDialog;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.util.analytics.UpsellActions;
import com.ixtaren.core.Logger;
import com.ixtaren.util.ClientCredentials;
import com.teltania.foursquared.FacebookConnectHelper;
import com.teltania.foursquared.GoogleLoginHelper;
import com.teltania.foursquared.fragments.onboarding.SignupFormOnboardingFragment;
import com.teltania.foursquared.location.LocationUtils;
import com.teltania.foursquared.prefs.SessionState;

import java.util.ArrayList;

/**
 * A helper class for uniformly covering different ways a user can sign in to create an account or convert an anonymous
 * account.
 */
public class UserUpsellManager {

  public static final String TAG = "UserUpsellManager";

  /**
   * Host activity, used as the context for dialogs, intents, requests and callbacks.
   */
  private androidx.fragment.app.FragmentActivity   activity;
  private Fragment            fragment;
  private ProgressDialog      progressDialog;
  /**
   * Chooses the tag sent with each analytics event; see locationTag.
   */
  private UpsellLocation      upsellLocation;
  private UpsellListener      listener;
  /**
   * Set to EMAIL by loginWithEmail and to CONTINUE_AS by the token callback; read after settings
   * load to choose the login event.
   */
  private LoginMethod         loginMethod;
  private String              email;
  private String              password;
  /**
   * When non-empty, navigateToMain reopens MainActivity on this fragment tag.
   */
  private String              fragmentTag;

  private GoogleLoginHelper googleSignInHelper;

  /**
   * Used whenever no listener has been set; it shows the result dialog for the outcome.
   */
  UpsellListener defaultListener = this::showResultDialog;

  private FacebookConnectHelper loginDialog;

  public UserUpsellManager(Fragment fragment, UpsellLocation upsellLocation) {
    this(fragment.getActivity(), upsellLocation);
    this.fragment = fragment;
  }

  public UserUpsellManager(androidx.fragment.app.FragmentActivity activity, UpsellLocation upsellLocation) {
    this.activity = activity;
    this.upsellLocation = upsellLocation;
    if (activity != null) {
      // Field initializers run before this body, so facebookLoginCallback and googleCallback
      // already exist when they are handed to the helpers.
      loginDialog =
          new FacebookConnectHelper(activity, R.layout.fsdk_dialog_facebook_connect, 2130903043);
      loginDialog.setCallback(facebookLoginCallback);

      // Without Play Services, googleSignInHelper stays null and Google results are not routed.
      if (App.isPlayServicesAvailable()) {
        googleSignInHelper = new GoogleLoginHelper(activity);
        googleSignInHelper.setListener(googleCallback);
      }
    } else {
      // With no activity, neither helper exists: showConvertDialog does nothing, and Facebook
      // results fall through onActivityResult.
      Logger.e(TAG, "Valid Activity required by UserUpsellHelper");
    }
  }

  private String locationTag() {
    // EXPLORE has no case here, so its events log a null location.
    switch (upsellLocation) {
      case PROFILE:
        return "anon-profile";
      case DIALOG:
        return "anon-popup";
      case TOPPICKS:
        return "batman-toppicks";
      default:
        return null;
    }
  }

  private enum LoginMethod {
    EMAIL,
    CONTINUE_AS
  }

  public interface UpsellListener {
    public void onUpsellResult(boolean newUser);
  }

  private void notifyListener(boolean newUser) {
    if (getListener() != null) {
      getListener().onUpsellResult(newUser);
    }
  }

  /**
   * Matches the three cases onActivityResult handles: 545 for Google sign-in, any Facebook SDK
   * code, and 544 for the convert screen.
   */
  public static boolean isUpsellRequestCode(int requestCode) {
    return requestCode == 545 || FacebookSdk.isFacebookRequestCode(requestCode)
        || requestCode == CONVERT_ANONYMOUS_REQUEST_CODE;
  }

  /**
   * Default outcome handler: shows the result dialog with no first name and no dismiss action.
   */
  private void showResultDialog(boolean newUser) {
    showSignupResult(
        newUser,
        null,
        null
    );
  }

  private void loadSettings(String token) {
    boolean isMetric;
    boolean userMayUseImperial;
    // The settings request is given the device's unit choice; imperial is allowed only when metric
    // is off.
    isMetric = LocationUtils.useMetricDistance(activity);
    userMayUseImperial = !isMetric;
    FoursquareApi.MultiUserSettingsRequest request = new FoursquareApi.MultiUserSettingsRequest(null, null, isMetric, userMayUseImperial);
    // The token goes both on the request and to the callback, which passes it to App.onLogin on
    // success.
    request.setToken(token);
    settingsCallback.setTokenOverride(token);
    // settingsCallback is one shared instance, so a second call before the first returns replaces
    // the token it will report.
    ApiClient.get().submit(request, settingsCallback);
  }

  public void setListener(UpsellListener listener) {
    this.listener = listener;
  }

  public void setFragmentTag(String fragmentTag) {
    this.fragmentTag = fragmentTag;
  }

  public UpsellListener getListener() {
    return listener == null ? defaultListener : listener;
  }

  private RequestCallback<OAuthExchange> emailCallback = new RequestCallback<OAuthExchange>() {

    @Override
    public void onSuccess(OAuthExchange data, ApiResponse<OAuthExchange> responseInfo) {
      // A success without an access token is routed to onFail as BAD_REQUEST, so the user sees an
      // error message.
      if (TextUtils.isEmpty(data.getAccessToken())) {
        Logger.e(TAG, "OAuth failed: [" + data.getError() + "].");
        onFail(getRequestId(), ApiError.BAD_REQUEST, null, null, null);
        return;
      }
      loadSettings(data.getAccessToken());
    }

    @Override
    public void onFail(String path, ApiError error, String response, ResponseV2<OAuthExchange> payload, RequestError request) {
      // This callback handles BAD_REQUEST itself and leaves every other error to the base
      // callback.
      if (error == ApiError.BAD_REQUEST) {
        if (payload != null && payload.getResult() != null && !TextUtils.isEmpty(payload.getResult().getErrorDescription())) {
          // An inactive user on the new password-reset flow is sent to AccountFixFragment's screen
          // instead of seeing a message.
          if ("inactive_user".equals(payload.getResult().getError()) && payload.getResult().getNewPasswordResetFlow()) {
            Intent intent = AccountFixFragment.newIntent(activity, payload.getResult().getUserWithFixedContact(false));
            activity.startActivity(intent);
          } else {
            String errorDescription = payload.getResult().getErrorDescription();
            if (!TextUtils.isEmpty(errorDescription)) {
              Toaster.get().showMessage(errorDescription);
            }
          }
        } else if (!TextUtils.isEmpty(response)) {
          Toaster.get().showMessage(response);
        } else {
          Toaster.get().showMessage(R.string.generic_error);
        }
      } else {
        super.onFail(path, error, response, payload, request);
      }
    }

    @Override
    public void onRequestStarted(String path) {
      // Both start and finish re-check the spinner against the three pending requests.
      updateProgress();
    }

    @Override
    public Context getContext() {
      return activity;
    }

    @Override
    public void onRequestFinished(String path) {
      updateProgress();
    }
  };

  private RequestCallback<GetTokenResponse> tokenCallback = new RequestCallback<GetTokenResponse>() {

    @Override
    public void onSuccess(GetTokenResponse data, ApiResponse<GetTokenResponse> responseInfo) {
      // An empty token is treated as a bad request, as on the email path.
      if (TextUtils.isEmpty(data.getToken())) {
        onFail(getRequestId(), ApiError.BAD_REQUEST, null, null, null);
        return;
      }
      loginMethod = LoginMethod.CONTINUE_AS;
      loadSettings(data.getToken());
    }

    @Override
    public void onFail(String path, ApiError error, String response, ResponseV2<GetTokenResponse> payload, RequestError request) {
      if (error == ApiError.BAD_REQUEST) {
        if (!TextUtils.isEmpty(response)) {
          Toaster.get().showMessage(response);
        } else {
          Toaster.get().showMessage(R.string.generic_error);
        }
      } else {
        super.onFail(path, error, response, payload, request);
      }
    }

    @Override
    public void onRequestStarted(String path) {
      updateProgress();
    }

    @Override
    public Context getContext() {
      return activity;
    }

    @Override
    public void onRequestFinished(String path) {
      updateProgress();
    }
  };

  private class SettingsCallback extends RequestCallback<TwoResponses<UserResponse, SettingsResponse>> {

    private String tokenOverride;

    @Override
    public void onSuccess(TwoResponses<UserResponse, SettingsResponse> data) {
      // Either half may come back without a result; the user or settings is then passed on as
      // null.
      User user = data.getResponse1().getResult() == null ? null : data.getResponse1().getResult().getUser();
      Settings settings = data.getResponse2().getResult() == null ? null : data.getResponse2().getResult().getSettings();

      ((App) activity.getApplication()).onLogin(tokenOverride, user, settings, false);

      // Reports an existing account (newUser false) after the app has taken the login.
      notifyListener(false);

      // Only email logins log an event here; CONTINUE_AS and a null method log nothing.
      if (loginMethod != null) {
        switch (loginMethod) {
          case EMAIL:
            ActionLogger.get().log(UpsellActions.emailLogin());
            break;
        }
      }
    }

    @Override
    public void onFail(String path, ApiError error, String response, ResponseV2<TwoResponses<UserResponse, SettingsResponse>> integerSettingsSettingsResponseV2, RequestError request) {
      if (error == ApiError.BAD_REQUEST) {
        if (!TextUtils.isEmpty(response)) {
          Toaster.get().showMessage(response);
        } else {
          Toaster.get().showMessage(R.string.generic_error);
        }
      } else {
        super.onFail(path, error, response, integerSettingsSettingsResponseV2, request);
      }
    }

    @Override
    public void onRequestStarted(String path) {
      updateProgress();
    }

    @Override
    public void onRequestFinished(String path) {
      updateProgress();
    }

    @Override
    public Context getContext() {
      return activity;
    }

    public void setTokenOverride(String tokenOverride) {
      this.tokenOverride = tokenOverride;
    }
  }

  /**
   * One instance is reused for every settings load; updateProgress checks its request id.
   */
  private SettingsCallback settingsCallback = new SettingsCallback();

  private FacebookCallback<LoginResult> facebookLoginCallback = new FacebookCallback<LoginResult>() {
    @Override
    public void onSuccess(LoginResult loginResult) {
      AccessToken accessToken = loginResult.getAccessToken();

      // Asks the server to attach the Facebook account to the current anonymous user, sending the
      // token and its granted permissions.
      UsersApi.BatmanUpdateFBAnonymousRequest request =
          new UsersApi.BatmanUpdateFBAnonymousRequest(CurrentUserHolder.get().getUserId(), accessToken.getToken(),
              new ArrayList<String>(accessToken.getPermissions()));
      ApiClient.get().submit(request, facebookSelfCallback);
    }

    // Cancelling changes nothing and notifies no listener.
    @Override
    public void onCancel() {}

    @Override
    public void onError(FacebookException e) {
      if (loginDialog != null) {
        loginDialog.showError(e);
      }
    }
  };

  private RequestCallback<FacebookSelf> facebookSelfCallback = new RequestCallback<FacebookSelf>() {

    @Override
    public void onSuccess(FacebookSelf data) {
      // A null body does nothing, so no listener is called.
      if (data != null) {
        // With no access token, the Facebook account was attached to the existing user: the
        // returned user is stored and the listener is told newUser true.
        if (TextUtils.isEmpty(data.getAccessToken())) {
          ActionLogger.get().log(UpsellActions.facebookConnected());
          // An information only response.
          CurrentUserHolder.get().setUser(data.getUser());
          notifyListener(true);
        } else {
          // A token means a separate account; settings then load with it, and that path reports
          // newUser false.
          ActionLogger.get().log(UpsellActions.facebookSignup());
          // We created a new regular account.
          loadSettings(data.getAccessToken());
        }
      }
    }

    @Override
    public void onFail(String path, ApiError error, String response, ResponseV2<FacebookSelf> payload, RequestError request) {
      // The base handling runs first, then the Facebook dialog is told the request failed.
      super.onFail(path, error, response, payload, request);
      if (loginDialog != null) {
        loginDialog.onRequestFailed();
      }
    }

    @Override
    public android.content.Context getContext() {
      return activity;
    }
  };

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Checked in order: 545 with a Google helper, then Facebook SDK codes with a Facebook helper,
    // then 544 when the convert screen returned RESULT_OK. Any other case is ignored.
    if (googleSignInHelper != null && requestCode == 545) {
      googleSignInHelper.onActivityResult(requestCode, resultCode);
    } else if (loginDialog != null && FacebookSdk.isFacebookRequestCode(requestCode)) {
      loginDialog.onActivityResult(requestCode, resultCode, data);
    } else if (requestCode == CONVERT_ANONYMOUS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
      ActionLogger.get().log(UpsellActions.anonymousConverted());
      // Logs in with the token, user and settings that CurrentUserHolder holds after the convert
      // screen, passing true where the settings path passes false.
      App.getInstance().onLogin(CurrentUserHolder.get().getAuthToken(), CurrentUserHolder.get().getUser(), CurrentUserHolder.get().getSettings(), true);
      notifyListener(true);
    }
  }

  protected GoogleLoginHelper.Listener googleCallback = new GoogleLoginHelper.Listener() {
    @Override
    public void onLoginStarted() {
    }

    @Override
    public void onSignupNeeded(GoogleSelf googleSelf, String token) {
    }

    @Override
    public void onLoginFinished(boolean success) {
      // Only a successful Google login notifies, as an existing user; a failure is silent.
      if (success) {
        notifyListener(false);
      }
    }
  };

  private static final int CONVERT_ANONYMOUS_REQUEST_CODE = 544;

  public void showProgress() {
    // Created once on first use and reused after that; this needs a non-null activity.
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(activity);
      progressDialog.setMessage(activity.getString(R.string.signin_dialog_message));
      progressDialog.setIndeterminate(true);
    }
    progressDialog.show();
  }

  public void showSignupResult(boolean isNewUser, String firstName, rx.functions.Action0 onDismiss) {
    // Without an activity there is no fragment manager, so nothing is shown.
    if (activity == null) return;

    UpsellSignupResultDialog dialog = new UpsellSignupResultDialog.Builder()
        .setNewUser(isNewUser)
        .setAction(firstName)
        .setUpsellManager(this)
        .setOnDismissCallback(onDismiss)
        .build();
    dialog.show(activity.getSupportFragmentManager(), UpsellSignupResultDialog.TAG);
  }

  /**
   * The signup result dialog closed: the sign-in is done, so the screens reload as the new user.
   */
  public void onResultDialogDismissed() {
    navigateToMain();
  }

  public void hideProgress() {
    // Does nothing if the dialog was never created.
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  public void updateProgress() {
    // The spinner shows while any of the email, settings or token requests is pending; each
    // callback's start and finish hooks call this.
    boolean showProgress = ApiClient.get().isPending(emailCallback.getRequestId())
        || ApiClient.get().isPending(settingsCallback.getRequestId())
        || ApiClient.get().isPending(tokenCallback.getRequestId());
    if (showProgress) {
      showProgress();
    } else {
      hideProgress();
    }
  }

  public void navigateToMain() {
    // Without a fragment tag, only the session flags are set and no activity is started.
    if (!TextUtils.isEmpty(fragmentTag)) {
      Intent intent = new Intent(activity, MainActivity.class);
      intent.putExtra("extra_fragment_tag_to_open", fragmentTag);
      intent.putExtra("extra_fragment_remove_upsell", true);
      // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity and delivers the intent to
      // it, instead of stacking a new one.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      activity.startActivity(intent);
    }

    // Marks session data as stale so screens reload for the newly signed-in user.
    SessionState.get().setDirty(true);
    SessionState.get().setNeedsRefresh(true);
    SessionState.get().setHistoryChanged(true);
  }

  public Intent createConvertIntent() {
    Intent intent = FragmentShellActivity.createIntent(activity, SignupFormOnboardingFragment.class,
        R.style.BaseTheme_WithToolbar_WithToolbarLine_WithoutStatusBar_White);
    // This extra marks the signup as a conversion of the anonymous account.
    intent.putExtra("convertAnonymous", true);

    return intent;
  }

  public void startConvert() {
    Intent intent = createConvertIntent();
    // The result returns to onActivityResult under code 544 if the host forwards it.
    activity.startActivityForResult(intent, CONVERT_ANONYMOUS_REQUEST_CODE);
  }

  public void showConvertDialog() {
    // Logs a click and opens the Facebook connect dialog only when the helper exists.
    if (loginDialog != null) {
      logClick();
      loginDialog.connect();
    }
  }

  public void onDismiss() {
    if (fragment != null && fragment.getParentFragment() != null) {
      fragment.getParentFragment();
    }

    logDismiss();
    // The Google helper only exists when an activity was given and Google sign-in is available.
    if (googleSignInHelper != null) {
      googleSignInHelper.disconnect();
    }
  }

  public void logShown() {
    // Only TOPPICKS adds the extra "anon-upsell" value; other locations pass null.
    Action action = UpsellActions.upsellShown(locationTag(), upsellLocation == UpsellLocation.TOPPICKS ? "anon-upsell" : null);
    ActionLogger.get().log(action);
  }

  public void logClick() {
    Action action = UpsellActions.upsellClicked(locationTag(), upsellLocation == UpsellLocation.TOPPICKS ? "anon-upsell" : null);
    ActionLogger.get().log(action);
  }

  public void logDismiss() {
    Action action = UpsellActions.upsellDismissed(locationTag(), upsellLocation == UpsellLocation.TOPPICKS ? "anon-upsell" : null);
    ActionLogger.get().log(action);
  }

  public void logDetail(String detail) {
    Action action = UpsellActions.upsellDetail(locationTag(), detail, upsellLocation == UpsellLocation.TOPPICKS ? "anon-upsell" : null);
    ActionLogger.get().log(action);
  }

  public void logSkip() {
    // Unlike the other log methods, a skip sends no extra value.
    Action action = UpsellActions.upsellSkipped(locationTag());
    ActionLogger.get().log(action);
  }

  public void loginWithEmail(String email, String password) {
    // Both fields must be non-empty; otherwise a message is shown and no request is sent.
    if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
      this.email = email;
      this.password = password;
      loginMethod = LoginMethod.EMAIL;
      // The token exchange sends the app's client credentials with the user's email and password;
      // emailCallback carries on the chain.
      String clientId = ClientCredentials.getClientId(activity);
      String clientSecret = ClientCredentials.getClientSecret(activity);
      FoursquareApi.OauthExchangeRequest req = new FoursquareApi.OauthExchangeRequest(clientId, clientSecret, email, password);
      ApiClient.get().submit(req, emailCallback);
    } else {
      Toaster.get().showMessage(R.string.provide_email_and_password);
    }
  }

  /**
   * The location for the convert anonymous account flow to happen
   */
  public enum UpsellLocation {
    PROFILE,
    DIALOG,
    TOPPICKS,
    EXPLORE,
  }
}
