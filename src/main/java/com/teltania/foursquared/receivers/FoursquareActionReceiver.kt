/*
 * Forwards broadcast actions to background services: onReceive compares the intent's action with
 * the four action strings and hands the whole intent, extras included, to the matching service's
 * start method. An intent with any other action, or with no action, matches no branch and is
 * dropped.
 */
package com.teltania.foursquared.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.teltania.foursquared.services.CheckInIntentService
import com.teltania.foursquared.services.FollowListIntentService
import com.teltania.foursquared.services.LikeService
import com.teltania.foursquared.services.SaveVenuesIntentService

class FoursquareActionReceiver : BroadcastReceiver() {

    companion object {
        /**
         * These values are compared exactly with the incoming intent's action, so senders must use
         * the same strings.
         */
        const val ACTION_CHECKIN = "com.teltania.foursquared.action.CHECKIN"
        const val ACTION_LIKE = "com.teltania.foursquared.action.LIKE"
        const val ACTION_FOLLOW_LIST = "com.teltania.foursquared.action.FOLLOW_LIST"
        const val ACTION_SAVE_VENUE = "com.teltania.foursquared.action.SAVE_VENUE"
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            ACTION_CHECKIN -> CheckInIntentService.start(context, intent)
            ACTION_LIKE -> LikeService.start(context, intent)
            ACTION_FOLLOW_LIST -> FollowListIntentService.start(context, intent)
            ACTION_SAVE_VENUE -> SaveVenuesIntentService.start(context, intent)
        }
    }
}
