package com.teltania.foursquared.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.teltania.foursquared.services.CheckInIntentService
import com.teltania.foursquared.services.FollowListIntentService
import com.teltania.foursquared.services.LikeService
import com.teltania.foursquared.services.SaveVenuesIntentService

class FoursquareActionReceiver : BroadcastReceiver() {

    companion object {}

    override fun onReceive(context: Context, intent: Intent) {
        // Each action passes the whole intent, extras included, to its service. Any other action
        // falls through the when, so nothing is started.
        when (intent.action) {
            "com.example.app.action.CHECKIN" -> CheckInIntentService.start(context, intent)
            "com.example.app.action.LIKE" -> LikeService.start(context, intent)
            "com.example.app.action.FOLLOW_LIST" -> FollowListIntentService.start(context, intent)
            "com.example.app.action.SAVE_VENUE" -> SaveVenuesIntentService.start(context, intent)
        }
    }
}
