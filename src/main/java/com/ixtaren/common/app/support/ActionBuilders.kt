package com.ixtaren.common.app.support

import com.ixtaren.unifiedlogging.models.gen.Action
import com.ixtaren.unifiedlogging.models.gen.ActionInitiator
import com.ixtaren.unifiedlogging.models.gen.ActionName
import com.ixtaren.unifiedlogging.models.gen.ClientType
import com.ixtaren.unifiedlogging.models.gen.IdBlob

/**
 * A user action of this client, time-stamped now, with an empty name and empty ids for the
 * caller to fill in.
 */
fun newAction(): Action {
    val action = Action(ActionInitiator.USER, ActionName(ClientType.ANDROID, ""), System.currentTimeMillis())
    action.setIds(IdBlob())
    return action
}

/**
 * A venue id as the ids blob stores it: the bytes its hex form spells, e.g. "4b0a" gives
 * {0x4b, 0x0a}. Null when the id is missing or not hex of even length.
 */
fun parseVenueId(venueId: String?): ByteArray? {
    if (venueId == null || venueId.isEmpty() || venueId.length % 2 != 0) {
        return null
    }
    val bytes = ByteArray(venueId.length / 2)
    for (i in bytes.indices) {
        val high = Character.digit(venueId[2 * i], 16)
        val low = Character.digit(venueId[2 * i + 1], 16)
        if (high < 0 || low < 0) {
            return null
        }
        bytes[i] = ((high shl 4) or low).toByte()
    }
    return bytes
}
