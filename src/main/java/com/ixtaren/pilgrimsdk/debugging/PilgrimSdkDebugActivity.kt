/*
 * Provides an on-device screen for browsing, filtering, tailing, sharing and clearing the Pilgrim
 * SDK's debug log, and for driving the SDK from menu actions while testing. Logs come from
 * PilgrimSdk.debugLogs through LogsLoadTask on a background thread into LogAdapter. The adapter
 * narrows them by search text, by the spinner's LogLevel and by the category set chosen in the
 * filter dialog. Tailing is a loop: when a load finishes while tailing is set, it posts
 * tailRunnable 15 seconds later, and that runnable starts the next load. ShareLogsTask exports a
 * log list to files and hands their URIs to a share chooser; both tasks hold the activity weakly
 * and drop their results once it is gone.
 */
package com.ixtaren.pilgrimsdk.debugging

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.Toast
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.SearchView
import androidx.core.app.ShareCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.chuckerteam.chucker.api.Chucker
import com.ixtaren.internal.util.DateTimeUtils
import com.ixtaren.pilgrim.DebugLogItem
import com.ixtaren.pilgrim.LogLevel
import com.ixtaren.pilgrim.PilgrimNotificationTester
import com.ixtaren.pilgrim.PilgrimSdk
import com.teltania.foursquared.R
import java.lang.ref.WeakReference

class PilgrimSdkDebugActivity : AppCompatActivity() {
  private lateinit var adapter: LogAdapter
  /**
   * True while the tail loop should keep rescheduling itself; LogsLoadTask.onPostExecute reads it
   * to decide whether to post the next load.
   */
  private var tailing: Boolean = false
  /**
   * Created on the main thread, so tail loads run there; all tail scheduling goes through this
   * handler, which lets onStop cancel a pending run.
   */
  private val handler = Handler()
  private val tailRunnable = Runnable { runTail() }

  private val queryListener = object : SearchView.OnQueryTextListener {
    override fun onQueryTextChange(newText: String): Boolean {
      // Every keystroke refilters the adapter, so the list narrows as the user types.
      adapter.filter.filter(newText)
      return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
      // Returning false leaves submission to the SearchView's default handling; filtering has
      // already happened on text change.
      return false
    }

  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_pilgrim_sdk_debug)

    val rvLogs: RecyclerView = findViewById(R.id.rvLogs) as RecyclerView
    rvLogs.layoutManager = LinearLayoutManager(this)
    adapter = LogAdapter()
    rvLogs.adapter = adapter

    val filterButton: ImageButton = findViewById(R.id.filterButton) as ImageButton
    filterButton.setOnClickListener(::onFilterButtonClick)

    val filterSpinner: Spinner = findViewById(R.id.filterSpinner) as Spinner
    val levelAdapter = ArrayAdapter<LogLevel>(this, android.R.layout.simple_spinner_item, LogLevel.values())
    levelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    filterSpinner.adapter = levelAdapter
    // Choosing a level replaces the adapter's level; the spinner lists every LogLevel in
    // declaration order.
    filterSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
      override fun onNothingSelected(parent: AdapterView<*>) {
      }

      override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val level = parent.adapter.getItem(position) as LogLevel
        adapter.logLevel = level
      }

    }
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.menu_activity_pilgrim_debug, menu)
    menu.findItem(R.id.action_send_third_party_checkin).isVisible = true
    menu.findItem(R.id.action_restart_pilgrim).isVisible = true
    // shown where the network log screen is there to open
    menu.findItem(R.id.action_network_logs).isVisible = packageManager.resolveActivity(Chucker.getLaunchIntent(this, 1), 0) != null
    val searchView = menu.findItem(R.id.action_search).actionView as SearchView
    searchView.setOnQueryTextListener(queryListener)
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.action_network_logs -> startActivity(Chucker.getLaunchIntent(this, 1))
      R.id.action_email -> emailLogs()
      R.id.action_params -> AlertDialog.Builder(this)
          .setTitle(R.string.pilgrim_debug_info_title)
          .setMessage(PilgrimSdk.debugInfo)
          .show()
      R.id.action_send_notif -> showSendNotificationDialog()
      R.id.action_send_third_party_checkin -> {
        PilgrimSdk.checkInWithVenueId("4ef0e7cf7beb5932d5bdeb4e")
      }
      R.id.action_restart_pilgrim -> {
        PilgrimSdk.stop(this)
        PilgrimSdk.start(this)
      }
      // Turning tailing on posts a load at once. Turning it off only flips the flag, so an already
      // posted delayed load still runs once, then sees tailing false and stops rescheduling.
      R.id.action_tail -> {
        tailing = !tailing
        if (tailing) {
          handler.post(tailRunnable)
          item.setTitle(R.string.pilgrim_action_stop_tail)
        } else {
          item.setTitle(R.string.pilgrim_action_tail)
        }
      }
      R.id.action_clear_logs -> {
        // Reloads after clearing so the list shows the emptied log.
        PilgrimSdk.clearDebugLogs()
        loadLogs()
      }
      else -> return super.onOptionsItemSelected(item)
    }
    return true
  }

  override fun onResume() {
    super.onResume()
    // Refreshes on every return to the foreground; if tailing is still set, this load's completion
    // restarts the tail loop.
    loadLogs()
  }

  override fun onStop() {
    super.onStop()
    // Cancels a pending tail load but leaves tailing unchanged, which is why tailing picks up
    // again after onResume.
    handler.removeCallbacks(tailRunnable)
  }

  private fun loadLogs() {
    LogsLoadTask(this).execute()
  }

  private fun showSendNotificationDialog() {
    // Works in two steps: with nothing saved, it asks for coordinates and sends a test visit with
    // false. After that send, the saved coordinates trigger the departure dialog, which can resend
    // at the same point with true.
    val prefs: SharedPreferences = getSharedPreferences("PilgrimSdkPrefs", Context.MODE_PRIVATE)
    val lastStop = prefs.getString("pilgrim_debug_last_stop", "")
    // An empty string is the default for a missing key, so this branch runs only after a send has
    // stored coordinates.
    if (lastStop != "") {
      AlertDialog.Builder(this)
          .setTitle(R.string.pilgrim_create_departure_title)
          .setMessage(R.string.pilgrim_create_departure_message)
          .setPositiveButton(R.string.yes) { _, _ ->
            val split = TextUtils.split(lastStop, ",")
            // The stored value is the trimmed entry that parsed earlier; for example, "40.7,-74.0"
            // splits into 40.7 and -74.0.
            PilgrimNotificationTester.sendTestVisitArrivalAtLocation(this, split[0].toDouble(), split[1].toDouble(), true)
            prefs.edit().remove("pilgrim_debug_last_stop").apply()
          }
          .setNegativeButton(R.string.no) { _, _ ->
            prefs.edit().remove("pilgrim_debug_last_stop").apply()
            // Declining drops the saved point and reopens the dialog, which now takes the entry
            // branch.
            showSendNotificationDialog()
          }
          .show()
    } else {
      val editText = EditText(this).apply {
        setHint(R.string.pilgrim_enter_location_hint)

        // Converts 16dp to pixels for the current screen density; for example, it gives 32 px at
        // density 2.0.
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
        setPadding(px, px, px, px)
      }
      AlertDialog.Builder(this)
          .setTitle(R.string.pilgrim_enter_location_title)
          .setMessage(R.string.pilgrim_enter_location_message)
          .setView(editText)
          .setPositiveButton(R.string.pilgrim_action_send) { _, _ ->
            val coordinateString = editText.text.toString().trim { it <= ' ' }
            // Without a comma the split yields one piece and index 1 would not exist, so the entry
            // is rejected here.
            if (!coordinateString.contains(",")) {
              Toast.makeText(this, R.string.pilgrim_enter_location_error, Toast.LENGTH_LONG).show()
              return@setPositiveButton
            }
            // Only the first two pieces are used, so "1,2,3" sends 1 and 2. An entry such as "12,"
            // gives an empty second piece, which fails to parse.
            val latLng = TextUtils.split(coordinateString, ",")
            val lat = latLng[0].toDoubleOrNull()
            val lng = latLng[1].toDoubleOrNull()
            if (lat == null || lng == null) {
              Toast.makeText(this, R.string.pilgrim_enter_location_error, Toast.LENGTH_LONG).show()
              return@setPositiveButton
            }
            PilgrimNotificationTester.sendTestVisitArrivalAtLocation(this, lat, lng, false)
            // The entry is stored only after a send, which arms the departure branch for the next
            // call.
            prefs.edit().putString("pilgrim_debug_last_stop", coordinateString).apply()
          }
          .show()
    }
  }

  private fun emailLogs() {
    // The log list is read here on the main thread; only the file export runs in the background.
    ShareLogsTask(this, PilgrimSdk.debugLogs).execute()
  }

  private fun showFilterDialog() {
    // These labels are both the dialog's items and the strings stored in adapter.filters; each
    // checkbox starts checked when its label is in that set.
    val filters = listOf("trigger", "moving", "stop", "everything else")
    val activeFilters = adapter.filters
    val filtersActive = booleanArrayOf(
      activeFilters.contains(filters[0]),
      activeFilters.contains(filters[1]),
      activeFilters.contains(filters[2]),
      activeFilters.contains(filters[3])
    )
    AlertDialog.Builder(this)
        .setMultiChoiceItems(filters.toTypedArray<CharSequence>(), filtersActive) { dialog, which, isChecked ->
          updateFilter(filters, this, dialog, which, isChecked)
        }
        .setPositiveButton(R.string.pilgrim_action_filter, null)
        .show()
  }

  class LogsLoadTask(activity: PilgrimSdkDebugActivity): AsyncTask<Void, Void, List<DebugLogItem>>() {
    private val activityRef = WeakReference<PilgrimSdkDebugActivity>(activity)

    /**
     * Runs off the main thread and never touches the activity.
     */
    override fun doInBackground(vararg params: Void?): List<DebugLogItem> {
      return PilgrimSdk.debugLogs
    }

    override fun onPostExecute(debugLogItems: List<DebugLogItem>) {
      super.onPostExecute(debugLogItems)
      // If the activity has been collected, the results are dropped and the tail loop ends, since
      // nothing reschedules it.
      activityRef.get()?.let {
        it.adapter.setLogs(debugLogItems)
        if (it.tailing) {
          it.handler.run {
            // Waits 15 * 1000 ms, or 15 s, after one load ends before the next starts, so each
            // cycle lasts 15 s plus the load time.
            postDelayed(it.tailRunnable, 15 * 1000)
          }
        }
      }
    }
  }

  class ShareLogsTask(activity: PilgrimSdkDebugActivity, private val logs: List<DebugLogItem>): AsyncTask<Void, Void, List<Uri>>() {
    private val activityRef = WeakReference<PilgrimSdkDebugActivity>(activity)
    /**
     * Captured when the task is built, so the subject shows when sharing was requested rather than
     * when it finished.
     */
    private val timestamp = DateTimeUtils.getNowStringInFormat("yyyyMMddHHmmss")

    override fun doInBackground(vararg params: Void?): List<Uri> {
      // The export needs a context; without the activity this returns an empty list, which is then
      // treated like a failed export.
      return activityRef.get()?.let {
        LogExporter.exportLogs(it.applicationContext, logs)
      } ?: emptyList()
    }

    override fun onPostExecute(debugUrilResultsList: List<Uri>) {
      super.onPostExecute(debugUrilResultsList)
      activityRef.get()?.let { activity ->
        when {
          // An empty result shows the toast instead of opening a chooser.
          debugUrilResultsList.isEmpty() -> {
            Toast.makeText(activity, "Unable to generate all logs", Toast.LENGTH_SHORT).show()
          }
          else -> shareLogs(activity, debugUrilResultsList)
        }
      }
    }

    private fun shareLogs(activity: PilgrimSdkDebugActivity, list: List<Uri>) {
      val builder = ShareCompat.IntentBuilder.from(activity)
          .apply {
            setSubject("Pilgrim SDK Logs (Android) - $timestamp")
            setType("plain/text")
          }
      // Each exported file is attached as its own stream.
      list.forEach { builder.addStream(it) }
      val intent = builder.createChooserIntent()
      // Grants read access so the chosen app can open the exported URIs.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
      activity.startActivity(intent)
    }
  }

  private fun updateFilter(options: List<String>, activity: PilgrimSdkDebugActivity, dialog: DialogInterface, which: Int, isChecked: Boolean) {
    val option = options[which]
    // Builds a new set rather than editing the current one, so the adapter's filters setter runs;
    // toSet also collapses any duplicate label.
    val list = activity.adapter.filters.toMutableList()
    if (!isChecked) {
      list.remove(option)
    } else {
      list.add(option)
    }
    activity.adapter.filters = list.toSet()
  }

  private fun runTail() {
    // Entry point for tailRunnable; each tail step is just an ordinary load.
    loadLogs()
  }

  private fun onFilterButtonClick(view: View) {
    showFilterDialog()
  }

  companion object
}
