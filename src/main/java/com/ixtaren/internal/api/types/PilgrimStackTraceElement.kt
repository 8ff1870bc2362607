package com.ixtaren.internal.api.types

import androidx.annotation.Keep
import oc.c_2

@Keep
class PilgrimStackTraceElement(element: StackTraceElement) {
    @c_2("className")
    val className: String = element.className

    @c_2("method")
    val method: String = element.methodName

    /**
     * fileName is nullable, since a stack frame may not carry one. lineno may be negative when the
     * number is unavailable.
     */
    @c_2("fileName")
    val fileName: String? = element.fileName

    @c_2("lineno")
    val lineno: Int = element.lineNumber
}
