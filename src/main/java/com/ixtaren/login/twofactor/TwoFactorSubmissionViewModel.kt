/*
 * Drives a two-factor code screen in three modes: login, signup, and verifying an email or phone.
 * start stores the mode and method, then asks the server to begin a flow. The reply supplies the
 * user id and flow id that later submissions send back, and resendCode repeats that request.
 * submitCode routes the entered code by mode: login and signup complete authentication and then
 * fetch user and settings with the new token, while verification updates the logged-in user. Every
 * outcome is published as a ViewState through the LiveData returned by getState.
 */
package com.ixtaren.login.twofactor

import androidx.lifecycle.LiveData

import requests.RequestQueue

import account.LoggedInUser

import com.ixtaren.api.FoursquareApi
import com.ixtaren.api.UsersApi
import com.ixtaren.common.app.support.BaseApplication
import com.ixtaren.common.app.support.BaseApplication.AppType
import com.ixtaren.lib.types.CompleteMFAResponse
import com.ixtaren.lib.types.InitialMFAResponse
import com.ixtaren.lib.types.MFAMethod
import com.ixtaren.lib.types.Settings
import com.ixtaren.lib.types.SettingsResponse
import com.ixtaren.lib.types.Signup
import com.ixtaren.lib.types.TokenWrapper
import com.ixtaren.lib.types.User
import com.ixtaren.lib.types.UserResponse
import com.ixtaren.lib.types.multi.TwoResponses
import com.ixtaren.login.twofactor.TwoFactorSubmissionFragment.Mode

import prefs.AppPrefs

import utils.PackageNameUtils
import utils.ReferenceUtils

import helpers.PhoneFormatter
import helpers.RxTransformers

import location.LocationTracker

import reactive.ObservableUtils

import viewmodel.BaseViewModel
import viewmodel.StateLiveData

import java.util.Calendar

/**
 * Holds the per-screen flow state and builds each request from the injected client credentials,
 * request queue and package names.
 */
class TwoFactorSubmissionViewModel(
    private val loggedInUser: LoggedInUser,
    private val requestExecutor: RequestQueue,
    private val referenceUtils: ReferenceUtils,
    private val packageNameUtils: PackageNameUtils,
) : BaseViewModel() {

  /**
   * Set only by start, so submitCode, getDestination and getMethod must not run before start, or
   * the lateinit read throws.
   */
  private lateinit var mode: Mode
  private lateinit var method: MFAMethod
  private val state = StateLiveData<ViewState>()
  /**
   * userId and flowId stay null until onInitiated stores them from an initiation reply; a resend
   * overwrites both with the newer reply.
   */
  private var userId: String? = null
  private var flowId: String? = null
  private val application = BaseApplication.getInstance()

  /**
   * Completes a login flow. The server reply is chained into loadLoginData's second request, and
   * the paired result ends in onLoginDataLoaded or onLoginError.
   */
  private fun submitLoginCode(code: String) {
    val clientId = referenceUtils.getClientId()
    val clientSecret = referenceUtils.getClientSecret()
    // userId and flowId are passed as they stand, even if no initiation reply has set them yet.
    val completeMFALogin = FoursquareApi.completeMFALogin(clientId, clientSecret, userId, method, code, flowId)
    val newDisposables = getSubscriptions()

    val disposable = requestExecutor.submitObservable(completeMFALogin)
        .h(RxTransformers.extractResultPropagateError())
        .E { loadLoginData(this, it) }
        .n0(ni.a_2.c())
        .l0({ onLoginDataLoaded(this, it) }, { onLoginError(this, it) })

    // The new disposable is combined with the current subscriptions and stored back on the base
    // model.
    setSubscriptions(addSubscription(newDisposables, disposable))
  }

  private fun submitSignup(mode: Mode.SignUp, code: String) {
    // Without a flow id, this returns before any request is sent and publishes no state.
    val flowId = this.flowId ?: return

    val builder = UsersApi.SignupRequestBuilder()
    // Copies the signup form from the mode into the request. Calendar months are zero-based, so a
    // January birthday reads 0 and is sent as 1.
    builder.setLocation(LocationTracker.getLastLocation())
        .hasDisplayableErrorMessage()
        .setFirstName(mode.firstName)
        .setLastName(mode.lastName)
        .setEmail(mode.email)
        .setPhone(mode.phone)
        .setPassword(mode.password)
        .setGender(mode.gender)
        .setBirthDate(
            mode.birthday[Calendar.DAY_OF_MONTH],
            mode.birthday[Calendar.MONTH] + 1,
            mode.birthday[Calendar.YEAR])
        .setForeignConsent(mode.foreignConsent)
        .setClientId(ReferenceUtils.clientIdFor(application))
        .setClientSecret(ReferenceUtils.clientSecretFor(application))
        .setGoogleAccessToken(mode.googleAccessToken)
        .setFbToken(mode.fbToken)
        .setPreSignupToken(AppPrefs.getPreSignupToken(application))
        .setFlowId(flowId)
        .setCode(code)

    // Set the signup source
    val app = BaseApplication.getInstance()!!
    // The signup source string depends on which app type is running.
    when (app.getAppType()) {
      AppType.BATMAN -> builder.setSignupSource("android-email")
      AppType.ROBIN -> builder.setSignupSource("robinandroid-email")
      AppType.PLAYGROUND -> builder.setSignupSource("playgroundandroid-email")
      else -> return
    }
    // Called once the builder holds every field, including the signup source.
    UsersApi.addSignatureParams(builder)

    val newDisposables = getSubscriptions()
    val disposable = requestExecutor.submitObservable(builder.build())
        .h(RxTransformers.extractResultPropagateError())
        .E { loadSignupData(this, it) }
        .n0(ni.a_2.c())
        .l0({ onSignupLoaded(this, it) }, { onSignupError(this, it) })

    setSubscriptions(addSubscription(newDisposables, disposable))
  }

  private fun submitVerification(verify: Mode.Verify, code: String) {
    // Like signup, verification needs a flow id from a prior initiation and otherwise returns
    // silently.
    val flowId = this.flowId ?: return

    // Only EMAIL picks the email request; any other method, such as SMS, uses the phone request.
    val request = when (method) {
      MFAMethod.EMAIL -> UsersApi.updateUserEmailMFARequest(verify.destination, code, flowId)
      else -> UsersApi.updateUserPhoneMFARequest(verify.destination, code, flowId)
    }

    val newDisposables = getSubscriptions()
    val disposable = requestExecutor.submitObservable(request)
        .h(RxTransformers.extractResultPropagateError())
        .n0(ni.a_2.c())
        .l0({ onVerificationLoaded(this, it) }, { onVerificationError(this, it) })

    setSubscriptions(addSubscription(newDisposables, disposable))
  }

  companion object {
    /**
     * Requests user and settings, using the token from the MFA reply as an override so the call
     * runs as the newly logged-in account. It then zips that result with the original reply so
     * both reach onLoginDataLoaded together.
     */
    private fun loadLoginData(model: TwoFactorSubmissionViewModel, response: CompleteMFAResponse): ci.c_2<Pair<TwoResponses, CompleteMFAResponse>> {
      val request = FoursquareApi.MultiUserSettingsRequest(null, null, model.packageNameUtils.getPackageName(), model.packageNameUtils.getSourcePackageName())
      request.setErrorMessageDisplayable(true)
      request.setTokenOverride(response.getOauthToken())

      val userAndSettings = model.requestExecutor.submitObservable(request).h(RxTransformers.extractResultPropagateError())
      return ObservableUtils.zipToPair(userAndSettings, ci.c_2.K(response))
    }

    /**
     * sent is true for the first initiation from start and false for resendCode. So the first
     * success shows Sent, while a resend returns the screen to Idle.
     */
    private fun onInitiated(model: TwoFactorSubmissionViewModel, sent: Boolean, response: InitialMFAResponse) {
      model.userId = response.getUser()?.getId()
      model.flowId = response.getFlowId()
      model.state.update(if (sent) ViewState.Sent else ViewState.Idle)
    }

    /**
     * Uses the cause's message, with a blank message turned into null. An initiation failure sets
     * shouldFinish to true, unlike the submit errors.
     */
    private fun onInitiateError(model: TwoFactorSubmissionViewModel, error: Throwable) {
      model.state.update(ViewState.OnError(
          errorMessage = error.cause?.message?.takeIf(String::isNotBlank),
          shouldFinish = true,
      ))
    }

    /**
     * response1 carries the user and response2 carries the settings; either can be missing if its
     * result is null.
     */
    private fun onLoginDataLoaded(model: TwoFactorSubmissionViewModel, result: Pair<TwoResponses, CompleteMFAResponse>) {
      val pair = result
      val (userAndSettingsData, loginData) = pair
      val token = TokenWrapper(loginData.getOauthToken())
      val user: User? = userAndSettingsData.getResponse1().getResult()?.getUser()
      val settings: Settings? = userAndSettingsData.getResponse2().getResult()?.getSettings()

      // Completes only when both user and settings are present. Otherwise it reports an error with
      // no message and asks for a toast.
      if (user != null && settings != null) {
        model.state.update(ViewState.OnLoginSignupComplete(
            token = token,
            user = user,
            settings = settings,
        ))
      } else {
        model.state.update(ViewState.OnError(
            errorMessage = null,
            shouldToastErrorMessage = true,
        ))
      }
    }

    /**
     * Same message extraction as onInitiateError, but shouldFinish is false.
     */
    private fun onLoginError(model: TwoFactorSubmissionViewModel, error: Throwable) {
      model.state.update(ViewState.OnError(
          errorMessage = error.cause?.message?.takeIf(String::isNotBlank),
          shouldFinish = false,
      ))
    }

    /**
     * Mirrors loadLoginData, but takes the override token from the signup's access token.
     */
    private fun loadSignupData(model: TwoFactorSubmissionViewModel, signup: Signup): ci.c_2<Pair<TwoResponses, Signup>> {
      val request = FoursquareApi.MultiUserSettingsRequest(null, null, model.packageNameUtils.getPackageName(), model.packageNameUtils.getSourcePackageName())
      request.setErrorMessageDisplayable(true)
      request.setTokenOverride(signup.getAccessToken())

      val userAndSettings = model.requestExecutor.submitObservable(request).h(RxTransformers.extractResultPropagateError())
      return ObservableUtils.zipToPair(userAndSettings, ci.c_2.K(signup))
    }

    /**
     * Same user-and-settings check as onLoginDataLoaded. The token here comes from the signup
     * rather than a login reply.
     */
    private fun onSignupLoaded(model: TwoFactorSubmissionViewModel, result: Pair<TwoResponses, Signup>) {
      val (userAndSettingsData, signup) = result
      val token = TokenWrapper(signup.getAccessToken())
      val user: User? = userAndSettingsData.getResponse1().getResult()?.getUser()
      val settings: Settings? = userAndSettingsData.getResponse2().getResult()?.getSettings()

      if (user != null && settings != null) {
        model.state.update(ViewState.OnLoginSignupComplete(
            token = token,
            user = user,
            settings = settings,
        ))
      } else {
        model.state.update(ViewState.OnError(
            errorMessage = null,
            shouldToastErrorMessage = true,
        ))
      }
    }

    private fun onSignupError(model: TwoFactorSubmissionViewModel, error: Throwable) {
      model.state.update(ViewState.OnError(
          errorMessage = error.cause?.message?.takeIf(String::isNotBlank),
          shouldFinish = false,
      ))
    }

    /**
     * Replaces the logged-in user with the server's updated copy before reporting which method was
     * verified.
     */
    private fun onVerificationLoaded(model: TwoFactorSubmissionViewModel, response: UserResponse) {
      model.loggedInUser.updateUser(response.getUser())
      model.state.update(ViewState.OnVerificationComplete(model.method))
    }

    private fun onVerificationError(model: TwoFactorSubmissionViewModel, error: Throwable) {
      model.state.update(ViewState.OnError(
          errorMessage = error.cause?.message?.takeIf(String::isNotBlank),
          shouldFinish = false,
      ))
    }
  }

  /**
   * Starts or restarts an MFA flow for the current mode, using the same client id and secret for
   * each mode.
   */
  private fun initiateMfa(sendCode: Boolean) {
    // Only login also sends the password; signup and verify send just the destination.
    val request = when (val mode = mode) {
      is Mode.Login -> FoursquareApi.initiateMFALogin(
          referenceUtils.getClientId(),
          referenceUtils.getClientSecret(),
          mode.destination,
          mode.password,
      )
      is Mode.SignUp -> FoursquareApi.initiateMFASignup(
          referenceUtils.getClientId(),
          referenceUtils.getClientSecret(),
          mode.destination,
      )
      is Mode.Verify -> FoursquareApi.initiateMFAVerification(
          referenceUtils.getClientId(),
          referenceUtils.getClientSecret(),
          mode.destination,
      )
    }

    val newDisposables = getSubscriptions()
    val disposable = requestExecutor.submitObservable(request)
        .h(RxTransformers.extractResultPropagateError())
        .n0(ni.a_2.c())
        .P(fi.a_2.b())
        .l0({ onInitiated(this, sendCode, it) }, { onInitiateError(this, it) })

    setSubscriptions(addSubscription(newDisposables, disposable))
  }

  /**
   * Dispatches by mode. The signup and verify branches need the mode's own fields, so the
   * smart-cast mode is passed along.
   */
  fun submitCode(code: String) {
    when (val mode = mode) {
      is Mode.Login -> submitLoginCode(code)
      is Mode.SignUp -> submitSignup(mode, code)
      is Mode.Verify -> submitVerification(mode, code)
    }
  }

  /**
   * Returns the raw destination for email and a phone-formatted one for SMS.
   */
  fun getDestination() = when (method) {
    MFAMethod.EMAIL -> mode.destination
    MFAMethod.SMS -> PhoneFormatter.format(mode.destination)
  }

  /**
   * Both fields must be set before initiateMfa, because it reads mode when building the request.
   */
  fun start(mode: Mode, method: MFAMethod) {
    this.mode = mode
    this.method = method

    initiateMfa(true)
  }

  /**
   * Starts a fresh flow, so the stored flow id changes once the reply arrives.
   */
  fun resendCode() {
    initiateMfa(false)
  }

  fun getMethod() = method

  fun getState(): LiveData<ViewState> {
    return this.state
  }

  /**
   * Idle and Sent come from initiation, the completion states come from submissions, and OnError
   * comes from any failed step.
   */
  sealed class ViewState {

    object Idle : ViewState()
    object Sent : ViewState()
    data class OnLoginSignupComplete(
        val token: TokenWrapper,
        val user: User,
        val settings: Settings
    ) : ViewState()

    data class OnVerificationComplete(
        private val method: MFAMethod
    ) : ViewState()

    /**
     * shouldFinish is true only for initiation failures. shouldToastErrorMessage is true only when
     * user or settings are missing after authentication.
     */
    data class OnError(
        val errorMessage: String?,
        val shouldFinish: Boolean = false,
        val shouldToastErrorMessage: Boolean = false,
    ) : ViewState()
  }
}
