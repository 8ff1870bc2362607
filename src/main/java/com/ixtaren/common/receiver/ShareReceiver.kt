/*
 * Reports a share made through the system share sheet when tracking is enabled. It reads the
 * chosen app from the intent and adds share details stored earlier in preferences. It then sends
 * one share event and resets those stored values.
 */
package com.ixtaren.common.receiver

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent

import com.teltania.foursquared.prefs.AppPreferences as AppPrefs

import com.teltania.foursquared.util.BuildUtil as BuildInfo

import com.ixtaren.common.tracking.ShareEvent
import com.ixtaren.common.tracking.ShareEventSender

class ShareReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (BuildInfo.isTrackingEnabled()) {
            // The extra may be missing, so packageName can be null and is sent as null.
            val item = intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)

            val packageName = item?.packageName ?: null
            val shareType = AppPrefs.getString(context, "shareType")
            val shareObjectId = AppPrefs.getString(context, "shareObjectId")
            val viewConstant = AppPrefs.getString(context, "viewConstant")

            ShareEventSender.send(ShareEvent.Share(shareType, shareObjectId, viewConstant, packageName, "android-share-sheet"))
            // Reset after sending, so a later share does not report this share's details.
            AppPrefs.putString(context, "shareType", null)
            AppPrefs.putString(context, "shareObjectId", null)
            AppPrefs.putString(context, "viewConstant", null)
        }
    }
}
