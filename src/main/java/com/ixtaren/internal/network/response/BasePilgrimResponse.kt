package com.ixtaren.internal.network.response

import com.google.gson.annotations.SerializedName
import com.ixtaren.lib.types.FoursquareType
import com.ixtaren.pilgrim.PilgrimConfig

/**
 * The part every SDK server reply may carry: the SDK config the server hands out with it and a
 * notification for the device to show (each null when the reply brings none).
 */
open class BasePilgrimResponse(
    @SerializedName("pilgrimConfig") val pilgrimConfig: PilgrimConfig? = null,
    @SerializedName("notificationConfig") val notificationConfig: NotificationConfig? = null
) : FoursquareType
