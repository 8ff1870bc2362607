package com.ixtaren.pilgrim

/**
 * One line of the SDK's debug log: when it was written, its level, the message and, for errors,
 * the stack trace of the exception as text.
 */
data class DebugLogItem(
    val timestamp: Long,
    val level: LogLevel,
    val message: String,
    val exception: String? = null
)
