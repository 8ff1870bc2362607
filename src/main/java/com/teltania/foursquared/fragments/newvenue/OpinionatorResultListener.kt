/*
 * Handles the opinionator dialog's result. When an edit was applied and the dialog still has an
 * activity, it shows a short notification at the bottom through that activity's view pusher. It
 * then reloads the venue and related data through the activity's view model.
 */
package com.teltania.foursquared.fragments.newvenue

import android.view.Gravity
import android.view.LayoutInflater

import com.ixtaren.common.global.ViewPusherManager
import com.teltania.foursquared.R
import com.teltania.foursquared.fragments.OpinionatorDialogFragment

internal class OpinionatorResultListener(private val fragment: OpinionatorDialogFragment, private val activity: NewVenueActivity) : OpinionatorDialogFragment.OnResultListener {
    override fun onResult(didApplyEdit: Boolean) {
        // Nothing happens if no edit was applied or the dialog has no activity.
        if (fragment.activity != null && didApplyEdit) {
            val statusHelper = ViewPusherManager.get().getViewPusher(fragment.activity)
            if (statusHelper != null) {

                val rootView = statusHelper.getContainer()

                // This is the View we use to show inside the ViewPusher.
                val view = LayoutInflater.from(fragment.activity).inflate(R.layout.notification_message_local_layout, rootView, false)

                statusHelper.setGravity(Gravity.BOTTOM)
                // 275 ms in, 750 ms shown and 275 ms out keep the message up for about 1.3
                // seconds.
                statusHelper.setInDuration(275)
                statusHelper.setOutDuration(275)
                statusHelper.setDisplayDuration(750)
                statusHelper.show(view)

            }

            // Reload the venue bits
            activity.getViewModel().loadVenueAndRelated()
        }
    }
}
