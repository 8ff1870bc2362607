/*
 * Drives a screen that sends a password reset for the user passed to setUser, by email or by
 * phone. setUser has to be called first, because both request methods read the stored user. They
 * build their request chain through getResetEmailCompletable and register the resulting
 * subscription with the base class. Only requestPasswordReset lets the chain publish SENT,
 * SENT_PHONE or ERROR to the button state. requestPhonePasswordReset only logs its errors.
 */
package com.ixtaren.login.passwordreset

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import requests.RequestQueue

import ci.a_2

import com.ixtaren.api.FoursquareApi
import com.ixtaren.lib.types.User
import com.ixtaren.network.request.ParamApiRequest

import com.ixtaren.core.Logger;

import analytics.Analytics
import analytics.ForgotPasswordEvent

import util.RationaleUtils

import viewmodel.BaseViewModel

class SendPasswordResetViewModel(private val requestExecutor: RequestQueue) : BaseViewModel() {
    private val userLiveData = MutableLiveData<User?>()
    private val buttonState = MutableLiveData<SendButtonState>()

    private var user: User? = null

    private fun getResetEmailCompletable(
        clientId: String,
        clientSecret: String,
        updateButtonState: Boolean
    ): a_2 {
        // When the user or its contact is null, no request is built and no analytics event is
        // tracked; the fallback at the end is returned instead.
        user?.contact?.let { contact ->
            val request: ParamApiRequest
            val state: SendButtonState
            val event: ForgotPasswordEvent
            // Email takes priority: a contact with both an email and a phone gets the email
            // request and SENT, even though setUser showed UNSENT_PHONE for it.
            if (RationaleUtils.isNotEmpty(contact.email)) {
                request = FoursquareApi.ResetPasswordRequest(clientId, clientSecret, contact.email)
                state = SendButtonState.SENT
                event = ForgotPasswordEvent.EmailReset()
            } else {
                request = FoursquareApi.PhonesForgotPasswordRequest(clientId, clientSecret, contact.phone)
                state = SendButtonState.SENT_PHONE
                event = ForgotPasswordEvent.PhoneReset()
            }
            // The event is tracked while the chain is built, before the request's outcome is
            // known.
            Analytics.track(event)
            return requestExecutor.submitObservable(request)
                .v {
                    // The chosen state reaches the button only when the caller asked for it, which
                    // requestPasswordReset does and requestPhonePasswordReset does not.
                    applyButtonState(updateButtonState, state)
                }
                .n0(ni.a_2.c())
                .B0()
        }
        return a_2.a()
    }

    private fun handleResetError(e: Throwable) {
        Logger.logError(e.message, e)
        buttonState.q(SendButtonState.ERROR)
    }

    fun setUser(user: User?) {
        this.user = user
        userLiveData.q(user)
        // A null user or contact, or an empty phone, gives UNSENT.
        buttonState.q(if (RationaleUtils.isNotEmpty(user?.contact?.phone)) {
            SendButtonState.UNSENT_PHONE
        } else {
            SendButtonState.UNSENT
        })
    }

    fun requestPasswordReset(clientId: String, clientSecret: String) {
        val subscriptions = getSubscriptions()
        val subscription = getResetEmailCompletable(clientId, clientSecret, true)
            .f(::onResetComplete, ::handleResetError)
        register(addSubscription(subscriptions, subscription))
    }

    fun requestPhonePasswordReset(clientId: String, clientSecret: String) {
        val subscriptions = getSubscriptions()
        // Passing false keeps the button state unchanged on this path, and a failure is only
        // logged.
        val subscription = getResetEmailCompletable(clientId, clientSecret, false)
            .f(::onPhoneResetComplete, ::onPhoneResetError)
        register(addSubscription(subscriptions, subscription))
    }

    private fun applyButtonState(updateButtonState: Boolean, state: SendButtonState) {
        if (updateButtonState) {
            buttonState.q(state)
        }
    }

    private fun onResetComplete() {
        // Do nothing here.
    }

    private fun onPhoneResetComplete() {
        // Do nothing here.
    }

    private fun onPhoneResetError(e: Throwable) {
        Logger.logError(e.message, e)
    }

    fun getUserLiveData(): LiveData<User?> = userLiveData
    fun getButtonState(): LiveData<SendButtonState> = buttonState

    enum class SendButtonState {
        UNSENT,
        SENT,
        ERROR,
        UNSENT_PHONE,
        SENT_PHONE,
        ERROR_PHONE
    }
}
