/*
 * Copies a stack frame's class, method, file name and line number into fields with fixed JSON
 * names. @Keep stops shrinkers from removing the class.
 */
package com.ixtaren.internal.api.types

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class PilgrimStackTraceElement(element: StackTraceElement) {
    @SerializedName("className")
    val className: String = element.className

    @SerializedName("method")
    val method: String = element.methodName

    @SerializedName("fileName")
    val fileName: String? = element.fileName

    /**
     * This is negative when the line is unknown, and fileName above may be null.
     */
    @SerializedName("lineno")
    val lineno: Int = element.lineNumber
}
