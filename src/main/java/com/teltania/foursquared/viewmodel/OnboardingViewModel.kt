package com.teltania.foursquared.viewmodel

import app.AppState
import base.RxViewModel
import com.ixtaren.api.FoursquareApi
import com.ixtaren.lib.types.SettingsResponse
import config.ClientConfig
import logging.Logger
import network.RequestQueue
import util.RxTransformers

class OnboardingViewModel(
    private val requestExecutor: RequestQueue
) : RxViewModel() {

    fun onViewReady() {
    }

    fun completeOnboarding(onboardingCompleted: Boolean) {
        // The local flag is set to true before the request and whatever its outcome.
        AppState.getInstance()
            .settings
            .setCompletedBatmanOnboarding(true)
        val apiRequest = FoursquareApi.SetSettingsRequest(
            "completedBatmanOnboarding",
            true,
            ClientConfig.getInstance().current(),
            onboardingCompleted,
            true
        )
        val disposables = subscriptions
        val subscription = requestExecutor.submitObservable(apiRequest)
            .n0(ni.a_2.c())
            .h(RxTransformers.mainThread())
            .l0(
                { response: SettingsResponse ->
                    onSettingsSaved(
                        response
                    )
                },
                { e: Throwable? -> onSettingsError(e) }
            )
        // The result of plus is assigned back to subscriptions; the earlier value is not relied on
        // being changed in place.
        subscriptions = disposables.plus(subscription)
    }

    private fun onSettingsSaved(response: SettingsResponse) {
    }

    private fun onSettingsError(e: Throwable?) {
        Logger.error(e!!.message, e)
    }
}
