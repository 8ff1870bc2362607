/*
 * Turns API responses into results or errors. getResponseOrThrow checks, in order, for a null
 * response, authorization, HTTP success and a present result. Along the way it records the ping
 * time in settings and adds notes to an optional log entry. buildServerErrorMessage supplies the
 * error text, and logHttpError writes a failed request into a log entry.
 */
package com.ixtaren.api.extensions

import android.util.Log
import com.ixtaren.lib.types.FoursquareType
import com.ixtaren.lib.types.ResponseV2
import com.ixtaren.network.ApiResponse
import com.ixtaren.pilgrim.PilgrimApiException
import com.ixtaren.pilgrim.PilgrimLogger.PilgrimLogEntry
import config.ConfigProvider

internal fun ApiResponse<*>.buildServerErrorMessage(): String {
    // A successful response gives an empty string. For example, a failure with status 500, an
    // error value and the message "x" yields "Server responded with an error! HTTP(500) <error>
    // x".
    if (isSuccessful) return ""

    return StringBuilder().apply {
        append("Server responded with an error! HTTP(${statusCode})")
        val errorType = error
        if (null != errorType) {
            append(" ")
            append(errorType.toString())
        }
        val errorMessage = errorMessage
        if (!errorMessage.isNullOrEmpty()) {
            append(" $errorMessage")
        }
    }.toString()
}

internal fun <T : FoursquareType> getResponseOrThrow(
    response: ApiResponse<T>?,
    settings: ConfigProvider,
    entry: PilgrimLogEntry?
): T {
    if (null == response) throw PilgrimApiException("Server ping response was null!", 0)

    val body = response.response

    // The ping time is stored before the authorization and success checks, so any non-null
    // response updates it, failed ones included.
    settings.lastPingTime = System.currentTimeMillis()

    if (!isAuthorized(body)) {
        // An unauthorized body clears the stored consumer before throwing. This check runs before
        // isSuccessful, so a 403 raises IllegalAccessException rather than PilgrimApiException.
        settings.consumer = null

        entry?.addNote("Your application is not authorized to use the Pilgrim SDK.")

        throw IllegalAccessException("Your consumer is not authorized")
    }

    if (!response.isSuccessful) {
        throw PilgrimApiException(response.buildServerErrorMessage(), response.statusCode)
    }

    entry?.addNote("Request ID -> ${body?.meta?.requestId}")

    return body?.result
        ?: throw UnknownError("Result was empty despite returning successful")
}

internal fun PilgrimLogEntry.logHttpError(ex: Exception) {
    addNote("HTTP Error:")
    if (ex is PilgrimApiException) {
        if (!ex.message.isNullOrEmpty()) addNote(ex.message)

        addNote(null)
    } else {
        addNote(ex.message)
    }
    addNote("Trace:")
    addNote(Log.getStackTraceString(ex))
}

internal fun isAuthorized(v: ResponseV2<*>?): Boolean {
    // A null body or a missing meta counts as unauthorized, as does meta code 403.
    return v?.meta != null && v.meta!!.code != 403
}
