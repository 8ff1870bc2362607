package com.ixtaren.api.extensions

import com.ixtaren.api.types.FoursquareType
import com.ixtaren.api.types.ResponseV2
import com.ixtaren.pilgrim.PilgrimLogEntry
import config.ConfigProvider
import exceptions.ApiException
import http.HttpException
import http.Response
import utils.StackTraceUtils

internal fun Response<*>.buildServerErrorMessage(): String {
    // A successful response yields an empty string, not a message.
    if (isSuccessful) return ""

    return StringBuilder().apply {
        append("Server responded with an error! HTTP(${code()})")
        val errorType = errorType()
        if (null != errorType) {
            append(" ")
            append(errorType.toString())
        }
        val errorMessage = errorMessage()
        if (!errorMessage.isNullOrEmpty()) {
            append(" $errorMessage")
        }
    }.toString()
}

internal fun <T : FoursquareType> getResponseOrThrow(
    response: Response<T>?,
    settings: ConfigProvider,
    entry: PilgrimLogEntry?
): T {
    if (null == response) throw ApiException("Server ping response was null!")

    val body = response.body()

    // The ping time is stored before any check, so unauthorized and failed replies also update it.
    settings.lastPingTime = System.currentTimeMillis()

    // Authorization is checked before the HTTP status. A null body, missing meta or meta code 403
    // clears the stored consumer and throws.
    if (!isAuthorized(body)) {
        settings.consumer = null

        entry?.addNote("Your application is not authorized to use the Pilgrim SDK.")

        throw IllegalAccessException("Your consumer is not authorized")
    }

    if (!response.isSuccessful) {
        throw ApiException(response.buildServerErrorMessage())
    }

    // The ID may be null when meta or requestId is absent; it is then logged as "null".
    entry?.addNote("Request ID -> ${body?.meta?.requestId}")

    return body?.result
        ?: throw UnknownError("Result was empty despite returning successful")
}

internal fun PilgrimLogEntry.logHttpError(ex: Exception) {
    addNote("HTTP Error:")
    if (ex is HttpException) {
        if (!ex.message.isNullOrEmpty()) addNote(ex.message)

        addNote(null)
    } else {
        addNote(ex.message)
    }
    addNote("Trace:")
    addNote(StackTraceUtils.toStackTraceString(ex))
}

internal fun isAuthorized(v: ResponseV2<*>?): Boolean {
    // A missing body or meta counts as unauthorized, the same as code 403.
    return v?.meta != null && v.meta!!.code != 403
}
