package com.ixtaren.util

import android.util.Log

/** The app's debug log: each message goes to the system log under one tag. */
object FsLogger {

    private const val TAG = "Foursquare"

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }
}
