package com.ixtaren.pilgrim

import android.content.Context
import com.google.gson.Gson
import java.io.File

/**
 * The SDK's debug log, kept as one JSON line per item in a file of the app's files folder so that
 * it outlives the process. Only the newest [MAX_ITEMS] items are kept.
 */
class DebugLogStore(private val file: File) {
    private val gson = Gson()

    @Synchronized
    fun add(item: DebugLogItem) {
        file.parentFile?.mkdirs()
        file.appendText(gson.toJson(item) + "\n")
        val lines = file.readLines()
        // Trims in one rewrite once the file holds more than the limit, dropping the oldest lines.
        if (lines.size > MAX_ITEMS) {
            file.writeText(lines.takeLast(MAX_ITEMS).joinToString(separator = "\n", postfix = "\n"))
        }
    }

    /**
     * All kept items, oldest first. Lines that cannot be read are skipped.
     */
    @Synchronized
    fun getItems(): List<DebugLogItem> {
        if (!file.exists()) {
            return emptyList()
        }
        return file.readLines().filter { it.isNotBlank() }.mapNotNull {
            try {
                gson.fromJson(it, DebugLogItem::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }

    @Synchronized
    fun clear() {
        file.delete()
    }

    /**
     * Same as [clear]; the context is the caller's and the file is already known.
     */
    fun clear(context: Context) {
        clear()
    }

    companion object {
        const val MAX_ITEMS = 500
    }
}
