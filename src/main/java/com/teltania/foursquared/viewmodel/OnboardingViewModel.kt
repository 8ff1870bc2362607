/*
 * Marks onboarding as finished for the current user by setting the flag on the locally kept
 * settings and then sending a settings update to the server. The request runs on the io scheduler,
 * and its result is handled on the main thread. There, a failure is logged and a success needs no
 * further step.
 */
package com.teltania.foursquared.viewmodel

import com.ixtaren.api.FoursquareApi
import com.ixtaren.architecture.BaseViewModel
import com.ixtaren.common.global.GlobalPrefs
import com.ixtaren.common.user.CurrentUserHolder
import com.ixtaren.core.Logger
import com.ixtaren.lib.types.SettingsResponse
import com.ixtaren.network.ApiClient
import com.ixtaren.network.ApiResponse
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class OnboardingViewModel(
    private val requestExecutor: ApiClient
) : BaseViewModel() {

    fun onViewReady() {
    }

    fun completeOnboarding(onboardingCompleted: Boolean) {
        // The local flag is set to true before the request and whatever its outcome (on the
        // settings the app keeps for the user, when it has them).
        CurrentUserHolder.getInstance()
            .settings
            ?.setCompletedBatmanOnboarding(true)
        // Only the fourth argument comes from the caller; the rest are fixed, apart from the
        // device id read through the client's context.
        val apiRequest = FoursquareApi.SetSettingsRequest(
            "completedBatmanOnboarding",
            true,
            GlobalPrefs.getDeviceId(requestExecutor.context),
            onboardingCompleted,
            true
        )
        // The current value is captured so that plus can combine it with the new subscription, and
        // the result then replaces subscriptions.
        val disposables = subscriptions
        val subscription = requestExecutor.submitObservable<SettingsResponse>(apiRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response: ApiResponse<SettingsResponse> ->
                    onSettingsSaved(
                        response
                    )
                },
                { e: Throwable? -> onSettingsError(e) }
            )
        subscriptions = plus(disposables, subscription)
    }

    private fun onSettingsSaved(response: ApiResponse<SettingsResponse>) {
    }

    private fun onSettingsError(e: Throwable?) {
        Logger.logError(e!!.message, e)
    }
}
