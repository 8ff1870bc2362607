/*
 * Finishes a password reset by validating the new password, sending a change-password request with
 * the stored reset code and access token, and then loading the user and settings. setCredentials
 * must be called before resetPassword. The second request uses the access token returned by the
 * first, which replaces the stored one. The combined user, settings and token are published as a
 * LoginResponse. A failure anywhere in the chain is logged and published as ResetFailed. Loading
 * is switched on and off around the chain.
 */
package com.ixtaren.login.resetpassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import requests.RequestQueue
import requests.RequestResult

import ci.c_2

import com.ixtaren.api.FoursquareApi
import com.ixtaren.lib.types.ChangePasswordResponse
import com.ixtaren.lib.types.Settings
import com.ixtaren.lib.types.SettingsResponse
import com.ixtaren.lib.types.User
import com.ixtaren.lib.types.UserResponse
import com.ixtaren.lib.types.multi.TwoResponses

import com.ixtaren.core.Logger;

import analytics.Analytics
import analytics.ResetPasswordEvent

import viewmodel.BaseViewModel
import viewmodel.LiveEvent

class ResetPasswordViewModel(private val requestExecutor: RequestQueue) : BaseViewModel() {
    private var accessToken: String? = null
    private var resetCode: String? = null

    private val passwordError = LiveEvent<Boolean>()
    private val loading = MutableLiveData<Boolean>()
    private val loginResult = LiveEvent<LoginResponse>()
    private val event = LiveEvent<ResetEvent>()

    private fun fetchSettings(
        includeMayor: Boolean,
        includeBlock: Boolean,
        result: RequestResult
    ): c_2 {
        // A null response still overwrites accessToken with null, so the settings request and the
        // later LoginResponse both carry null.
        val response = result.data() as ChangePasswordResponse?
        accessToken = response?.access_token
        // The request carries the freshly returned token through setTokenOverride.
        return FoursquareApi.MultiUserSettingsRequest(
            null,
            null,
            includeMayor,
            includeBlock
        ).apply {
            setTokenOverride(accessToken)
        }.let(requestExecutor::submitObservable)
    }

    private fun onSettingsLoaded(result: RequestResult) {
        // A null combined response publishes nothing: no analytics event, no login result and no
        // error event.
        val response = result.data() as TwoResponses?

        if (response != null) {
            // The first response is read as the user and the second as the settings. Either can be
            // null and is passed on as null.
            val user = (response.response1.result as UserResponse?)?.user
            val settings = (response.response2.result as SettingsResponse?)?.settings

            Analytics.track(ResetPasswordEvent.Completed())
            // accessToken here is the value fetchSettings took from the change-password response.
            loginResult.q(LoginResponse(accessToken, user, settings))
        }
    }

    fun setCredentials(accessToken: String?, resetCode: String?) {
        this.accessToken = accessToken
        this.resetCode = resetCode
        // Both values are stored even when null, and resetPassword does not check them again, so
        // nulls can reach ChangePasswordRequest.
        if (accessToken == null || resetCode == null) {
            event.q(ResetEvent.MissingCredentials)
        }
    }

    fun resetPassword(
        clientId: String,
        clientSecret: String,
        password: String,
        passwordConfirm: String,
        includeMayor: Boolean,
        includeBlock: Boolean
    ) {
        // "abc" against "abd", or two empty strings, set the password error and return before any
        // analytics event or request.
        if (password != passwordConfirm || password.length == 0) {
            passwordError.q(true)
            return
        }

        Analytics.track(ResetPasswordEvent.Submitted())
        val request = FoursquareApi.ChangePasswordRequest(
            clientId,
            clientSecret,
            resetCode,
            accessToken,
            password
        )
        val subscriptions = getSubscriptions()
        // The callback given to E receives the change-password result and returns the settings
        // request. onSettingsLoaded handles the settings result, and logResetError handles a
        // failure from either request.
        val subscription = requestExecutor.submitObservable(request)
            .E { result ->
                fetchSettings(includeMayor, includeBlock, result)
            }
            .v(::showLoading)
            .w(::hideLoading)
            .n0(ni.a_2.c())
            .l0(::onSettingsLoaded, ::logResetError)
        register(addSubscription(subscriptions, subscription))
    }

    private fun showLoading() {
        loading.q(true)
    }

    private fun hideLoading() {
        loading.q(false)
    }

    private fun logResetError(e: Throwable) {
        Logger.logError(e.message, e)
        event.q(ResetEvent.ResetFailed)
    }

    fun getLoading(): LiveData<Boolean> = loading
    fun getLoginResult(): LiveData<LoginResponse> = loginResult
    fun getPasswordError(): LiveData<Boolean> = passwordError
    fun getEvent(): LiveData<ResetEvent> = event

    sealed class ResetEvent {
        object MissingCredentials : ResetEvent()
        object ResetFailed : ResetEvent()
    }

    /**
     * The token is whatever the change-password response returned, so it can be null.
     */
    data class LoginResponse(val token: String?, val user: User?, val settings: Settings?)
}
