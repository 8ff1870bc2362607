package com.ixtaren.pilgrimsdk.debugging

import android.content.Context
import android.net.Uri
import com.ixtaren.pilgrim.DebugLogItem
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Writes the SDK's debug log to a text file in the shared folder of [PilgrimDebuggingFileProvider]
 * and returns the URIs to share it by.
 */
object LogExporter {
    private const val LOG_FILE = "pilgrimsdk_logs.txt"

    /**
     * One line per item (time, level, message, then any stack trace). An empty list when the file
     * could not be written.
     */
    @JvmStatic
    fun exportLogs(context: Context, logs: List<DebugLogItem>): List<Uri> {
        return try {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
            val text = StringBuilder()
            for (item in logs) {
                text.append(format.format(Date(item.timestamp))).append(' ')
                    .append(item.level.name).append(' ')
                    .append(item.message).append('\n')
                item.exception?.let { text.append(it).append('\n') }
            }
            val temp = File(context.cacheDir, LOG_FILE)
            temp.writeText(text.toString())
            val shared = PilgrimDebuggingFileProvider.Companion.copyToSharedDir(context, temp, LOG_FILE)
            temp.delete()
            listOf(PilgrimDebuggingFileProvider.Companion.getShareUri(context, shared))
        } catch (e: Exception) {
            emptyList()
        }
    }
}
