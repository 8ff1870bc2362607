/*
 * Holds an exception's message, its class name and its package name as plain values, next to a
 * supplied stack trace list.
 */
package com.ixtaren.api

import com.ixtaren.internal.api.types.PilgrimStackTraceElement

class PilgrimException(ex: Exception, val stacktrace: List<PilgrimStackTraceElement>) {

    val message = ex.message

    val className: String = ex.javaClass.simpleName

    val packageName: String? = ex.javaClass.`package`?.name
}
