/*
 * Keeps every debug log item in reverse of the order it was given, and derives the shown list by
 * filtering on level, message category and search text. Setting logLevel or filters, or calling
 * setLogs, runs that selection again through refresh, using the last published search text. The
 * Filter runs the same selection for new search text and stores that text as query when it
 * publishes, so later refreshes keep the search. Each row shows the message, then the time and
 * level, then any exception.
 */
package com.ixtaren.pilgrimsdk.debugging

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import com.ixtaren.pilgrim.DebugLogItem
import com.ixtaren.pilgrim.LogLevel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The debug screen's list of log items, newest first. Shown are the items at or above [logLevel]
 * that pass the category [filters] ("trigger", "moving", "stop", "everything else"; none set shows
 * all) and contain the search text.
 */
class LogAdapter : RecyclerView.Adapter<LogAdapter.LogViewHolder>(), Filterable {
    /**
     * Holds the items in reverse of the order passed to setLogs.
     */
    private var allLogs: List<DebugLogItem> = emptyList()
    private var shownLogs: List<DebugLogItem> = emptyList()
    /**
     * Search text from the last published filter run, reused by refresh so that changing the level
     * or categories keeps the search.
     */
    private var query: String = ""
    /**
     * Month-day and 24-hour time with no year; Locale.US keeps the output the same on every
     * device.
     */
    private val timeFormat = SimpleDateFormat("MM-dd HH:mm:ss", Locale.US)

    var logLevel: LogLevel = LogLevel.DEBUG
        set(value) {
            field = value
            refresh()
        }

    var filters: Set<String> = emptySet()
        set(value) {
            field = value
            refresh()
        }

    fun setLogs(logs: List<DebugLogItem>) {
        // Reversing puts the last item of the input at position 0.
        allLogs = logs.reversed()
        refresh()
    }

    /**
     * The first match wins, in the order trigger, moving, stop, so "Stop trigger" lowercases and
     * lands in "trigger".
     */
    private fun category(item: DebugLogItem): String {
        val message = item.message.lowercase(Locale.US)
        return when {
            message.contains("trigger") -> "trigger"
            message.contains("moving") -> "moving"
            message.contains("stop") -> "stop"
            else -> "everything else"
        }
    }

    /**
     * The level test compares ordinals, so it passes the levels declared at or after logLevel in
     * LogLevel. An empty filter set or empty text lets every item through that test.
     */
    private fun select(text: String): List<DebugLogItem> {
        return allLogs.filter { item ->
            item.level.ordinal >= logLevel.ordinal &&
                (filters.isEmpty() || filters.contains(category(item))) &&
                (text.isEmpty() || item.message.contains(text, ignoreCase = true))
        }
    }

    private fun refresh() {
        shownLogs = select(query)
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // A null constraint counts as empty text, which shows every item that passes the level
            // and category tests.
            val text = constraint?.toString() ?: ""
            val selected = select(text)
            return FilterResults().apply {
                // The text travels with its list so publishResults can store the query that
                // matches the shown items.
                values = Pair(text, selected)
                count = selected.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // values here is the Pair built in performFiltering.
            val result = results.values as Pair<String, List<DebugLogItem>>
            query = result.first
            shownLogs = result.second
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = shownLogs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
        return LogViewHolder(view)
    }

    override fun onBindViewHolder(holder: LogViewHolder, position: Int) {
        val item = shownLogs[position]
        holder.title.text = item.message
        // Black is set explicitly because a recycled row may still be red from an earlier error
        // item.
        holder.title.setTextColor(if (item.level == LogLevel.ERROR) Color.RED else Color.BLACK)
        // Month-day time, level name, then the exception on its own line when there is one.
        holder.subtitle.text = timeFormat.format(Date(item.timestamp)) + " " + item.level.name +
            (item.exception?.let { "\n" + it } ?: "")
    }

    class LogViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById<TextView>(android.R.id.text1)!!
        val subtitle: TextView = view.findViewById<TextView>(android.R.id.text2)!!
    }
}
