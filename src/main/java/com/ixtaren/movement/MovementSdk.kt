package com.ixtaren.movement

import android.content.Context
import com.ixtaren.pilgrim.PilgrimSdk

/**
 * The visit-detection SDK under its newer name, as the application base starts and stops it.
 */
object MovementSdk {
    @JvmStatic
    fun start(context: Context) {
        PilgrimSdk.start(context)
    }

    @JvmStatic
    fun stop(context: Context) {
        PilgrimSdk.stop(context)
    }
}
