/*
 * Keeps the state of a screen that asks for a copy of the user's data, and reports results as
 * one-off toast events. The email is read from the logged-in user at construction and again on
 * syncEmail. attemptMyDataCopyRequest asks the repository whether a request is allowed and then
 * submits one. Every outcome is sent through a channel that the UI collects from eventFlow.
 */
package com.teltania.foursquared.viewmodel

import androidx.annotation.StringRes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import app.AppState
import com.ixtaren.common.R as CommonR
import com.ixtaren.common.app.support.ActionLogger
import com.ixtaren.feature.venuepicker.R
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import repository.MyDataCopyRepository

class MyDataCopyViewModel(
    private val loggedInUser: AppState,
    private val myDataCopyRepository: MyDataCopyRepository,
    unifiedLoggingBatchManager: ActionLogger
) : BaseViewModel(unifiedLoggingBatchManager) {
    class RequestState(
        email: String? = null,
        canMakeRequest: Boolean = true
    ) {
        var email by mutableStateOf(email)
        var canMakeRequest by mutableStateOf(canMakeRequest)
    }

    sealed class Event {
        data class ToastEvent(@StringRes val message: Int) : Event()
    }

    /**
     * Must stay above init, because Kotlin runs initializers in order and init reads state, which
     * reads this value.
     */
    private val _state = mutableStateOf(
        RequestState()
    )

    init {
        state.email = loggedInUser.user.contact?.email
    }

    /**
     * Only a non-null email that differs replaces the held one.
     */
    fun syncEmail() {
        loggedInUser.user.contact?.email?.let {
            if (it != state.email) {
                state.email = it
            }
        }
    }

    val state: RequestState
        get() = _state.value

    private val eventChannel = Channel<Event>()
    val eventFlow: Flow<Event> = eventChannel.receiveAsFlow()

    /**
     * Sent from a new coroutine because the default Channel has no buffer, so send waits until a
     * collector takes the event.
     */
    private fun launchEvent(event: Event) {
        viewModelScope.launch {
            eventChannel.send(event)
        }
    }

    fun attemptMyDataCopyRequest() {
        viewModelScope.launch {
            // Null data shows the error toast and stops; a false answer from the server stops
            // without any toast.
            val canMakeRequest = myDataCopyRepository.getDataCopyRequest().data()?.let {
                state.canMakeRequest = it.canMakeRequest
                state.canMakeRequest
            } ?: run {
                launchEvent(Event.ToastEvent(R.string.something_went_wrong))
                false
            }

            if (!canMakeRequest) return@launch

            myDataCopyRepository.requestDataCopy().let {
                when {
                    it.error() != null -> {
                        launchEvent(Event.ToastEvent(R.string.something_went_wrong))
                    }
                    else -> {
                        launchEvent(Event.ToastEvent(CommonR.string.email_sent))
                    }
                }
            }
        }
    }
}
