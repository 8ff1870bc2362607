/*
 * Turns a check-in API response into a toast: success when the response has a result, failure
 * otherwise. As an Action1 it can be passed straight to an Rx subscribe.
 */
package com.teltania.foursquared.fragments.newvenue

import com.ixtaren.common.R
import com.ixtaren.common.app.support.Toaster
import com.ixtaren.lib.types.MultiCheckinNotifications
import com.ixtaren.network.ApiResponse

import rx.functions.Action1

internal object CheckinResultHandler : Action1<ApiResponse<MultiCheckinNotifications>> {
    override fun call(it: ApiResponse<MultiCheckinNotifications>) {
        handleCheckinResult(it)
    }

    fun handleCheckinResult(it: ApiResponse<MultiCheckinNotifications>) {
        // Only whether the result is null matters; the response is not inspected further.
        if (it.getResult() != null) {
            Toaster.get().showMessage(com.teltania.foursquared.R.string.congrats_checkin_successful)
        } else {
            Toaster.get().showMessage(R.string.failed_checkin)
        }
    }
}
