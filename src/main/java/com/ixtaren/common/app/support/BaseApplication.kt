/*
 * Shared Application base class that records itself as the process-wide instance in onCreate and
 * then hands all remaining startup to the subclass through setUp. Subclasses supply the app key,
 * the silent-mode flag, the login and authorization callbacks and the app type. The base class
 * sends errors to ErrorReporter on the main thread, opens a validation URL for locked responses
 * and creates two notification channels. Crash handling wraps the current default
 * uncaught-exception handler, so a crash log is attempted before that handler runs.
 */
package com.ixtaren.common.app.support

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.ixtaren.lib.types.ResponseV2
import com.ixtaren.lib.types.Settings
import com.ixtaren.lib.types.User
import com.ixtaren.movement.MovementSdk
import com.ixtaren.network.FoursquareError
import com.ixtaren.notification.NotificationChannels
import com.google.firebase.crashlytics.FirebaseCrashlytics
import debug.DebugInfo
import helpers.IntentBuilder
import helpers.PermissionModule
import logging.DevicePlugin
import logging.LogStore
import logging.NetworkPlugin
import logging.Plugin
import net.NetworkUtils
import net.SessionProviderHolder
import session.AuthManager
import session.SessionStore
import state.AppState
import util.BuildInfo
import com.ixtaren.core.Logger;
import util.ProcessUtils
import java.util.Objects

abstract class BaseApplication : Application() {

    enum class AppType {
        BATMAN,
        ROBIN,
        PLAYGROUND,
        OTHER
    }

    /**
     * Null until setPermissionModule is called; getPermissionModule throws rather than returning
     * null.
     */
    @JvmField
    protected var permissionModule: PermissionModule? = null

    /**
     * The default provider reads the token and session id from AuthManager and SessionStore on
     * every call instead of caching them.
     */
    @JvmField
    protected var sessionProvider: SessionProviderHolder.Provider = SessionProvider()

    /**
     * Plugins used by the app; subclasses can override the list.
     */
    protected open val plugins: List<Plugin>
        get() = PluginList()

    /**
     * Passed to IntentBuilder.createUrlIntent when a locked response opens its validation URL.
     */
    abstract val appKey: String

    /**
     * The default list of plugins.
     */
    class PluginList : java.util.ArrayList<Plugin>() {
        /**
         * The three default plugins are added at construction, in this order. The plugins getter
         * builds a new list, and so new plugin instances, on every read.
         */
        init {
            add(LogStore())
            add(NetworkPlugin())
            add(DevicePlugin())
        }
    }

    private fun installCrashHandler() {
        // The current handler is read before it is replaced so the lambda can forward to it. Each
        // call wraps whatever handler is current, so a second call adds a second wrapper.
        val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, ex ->
            handleUncaughtCrash(defaultUncaughtExceptionHandler, thread, ex)
        }
    }

    fun updateMovementSdk() {
        // When enabled, the SDK is started and the subclass's onLoggedIn runs; otherwise the SDK
        // is stopped. Calling this after each change of the flag keeps the SDK in step with it.
        if (AppState.get().isMovementEnabled()) {
            MovementSdk.start(this)
            onLoggedIn()
        } else {
            MovementSdk.stop(this)
        }
    }

    protected fun createNotificationChannels() {
        // Create the NotificationChannel with all the paramaters
        val notificationChannel = NotificationChannel(
            NotificationChannels.GENERAL.name,
            "General",
            NotificationManager.IMPORTANCE_HIGH
        )
        // If getSystemService returns null, the safe calls skip creating both channels without
        // error.
        val notificationManager = getSystemService(NotificationManager::class.java)

        notificationManager?.createNotificationChannel(notificationChannel)

        // Channel ids are the enum constant names, so calling this again reuses the same two ids
        // instead of adding more channels.
        val alarmManagerChannel = NotificationChannel(
            NotificationChannels.REMINDERS.name,
            "Reminders",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        notificationManager?.createNotificationChannel(alarmManagerChannel)
    }


    protected fun postError(error: FoursquareError?, message: String?, silent: Boolean) {
        // The message is shown only when it is non-empty and either silent mode is on or the
        // caller passed silent; for example, silent=true with message "" still reports the error.
        // Both paths post to the main looper, so ErrorReporter is called on the main thread.
        if ((isSilentMode() || silent) && !TextUtils.isEmpty(message)) {
            Handler(Looper.getMainLooper()).post { reportMessage(message!!) }
        } else {
            Handler(Looper.getMainLooper()).post { reportError(error) }
        }

    }

    fun handleError(error: FoursquareError?) {
        // Only NOT_AUTHORIZED leads to an action; every other value, including null, is ignored.
        when (error) {
            FoursquareError.NOT_AUTHORIZED -> onNotAuthorized()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Set before setUp so that code run from setUp can already call getApplication.
        instance = this
        setUp()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // pass the trim level on to Glide
        Glide.d(applicationContext).s(level)
    }

    /**
     * Implementation of base application should perform all their standard app init inside setUp method
     */
    abstract fun setUp()

    abstract fun onLogin(token: String, user: User, settings: Settings, fourSync: Boolean)

    abstract fun onAppReady()

    abstract fun onLoggedIn()

    /**
     * Acts only when the response, its meta and meta's validationUrl are all non-null and the
     * error is LOCKED; any other input returns with no effect.
     */
    fun handleLockedResponse(response: ResponseV2<*>?, error: FoursquareError?) {
        if (response != null) {
            if (response.meta != null) {
                val validationUrl = response.meta.validationUrl
                if (error == FoursquareError.LOCKED && validationUrl != null) {
                    val intent = IntentBuilder.createUrlIntent(applicationContext, validationUrl, appKey)
                    // Starting an activity from the application context rather than from an
                    // activity requires FLAG_ACTIVITY_NEW_TASK.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    applicationContext.startActivity(intent)
                }
            }
        }
    }

    fun getAppName(): String {
        val applicationInfo = applicationInfo
        val stringId = applicationInfo.labelRes
        // A labelRes of 0 means the label is not a string resource, so the raw nonLocalizedLabel
        // is used instead of a localized lookup.
        return (if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else this.getString(stringId))
    }

    fun getPermissionModule(): PermissionModule {
        return permissionModule ?: throw RuntimeException("Permission Module is not set.")
    }

    fun setPermissionModule(module: PermissionModule?) {
        permissionModule = module
    }

    /**
     * Enables or disables crash reporting and installs the crash handler
     */
    protected fun setCrashReportingEnabled(enabled: Boolean) {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled)
        // The handler is installed whatever the value of enabled, so disabling collection still
        // adds a wrapper.
        installCrashHandler()
    }

    abstract fun isSilentMode(): Boolean

    abstract fun onNotAuthorized()

    /**
     * The default OTHER makes isBatman, isRobin and isPlayground all return false unless a
     * subclass overrides this.
     */
    open fun getAppType(): AppType {
        return AppType.OTHER
    }

    fun isBatman(): Boolean {
        return getAppType() == AppType.BATMAN
    }

    fun isRobin(): Boolean {
        return getAppType() == AppType.ROBIN
    }

    fun isPlayground(): Boolean {
        return getAppType() == AppType.PLAYGROUND
    }

    /**
     * Supplies the access token and the session id to [SessionProviderHolder].
     */
    class SessionProvider : SessionProviderHolder.Provider {

        override fun getAccessToken(): String {
            return AuthManager.get().getAccessToken()
        }

        override fun getSessionId(): String {
            return SessionStore.get().sessionId
        }
    }

    companion object {

        private val MODULE_NAME = BaseApplication::class.java.simpleName

        // global app instance that can be used to access
        // non-static methods from static contexts.
        private var instance: BaseApplication? = null

        @JvmStatic
        fun getApplication(): BaseApplication {
            // Throws NullPointerException with this message if called before onCreate has run.
            Objects.requireNonNull(instance, "App instance cannot be null")
            return instance!!
        }

        @JvmStatic
        fun initCrashlyticsKeys(context: Context?) {
            // Add custom keys
            val firebaseCrashlytics = FirebaseCrashlytics.getInstance()
            // The keys describe the network, carrier, language and process at the moment of the
            // call. The user id is read and passed on only while AppState reports a logged-in
            // user.
            firebaseCrashlytics.setCustomKey("wifi_connected", NetworkUtils.isWifiConnected(context))
            firebaseCrashlytics.setCustomKey("carrier", BuildInfo.getCarrierName(context))
            firebaseCrashlytics.setCustomKey("user_lang", SessionProviderHolder.get().getUserLanguage())
            firebaseCrashlytics.setCustomKey("process_name", ProcessUtils.getProcessName(context))
            if (AppState.get().isLoggedIn()) {
                firebaseCrashlytics.h(AppState.get().getUserId())
            }

        }

        private fun handleUncaughtCrash(handler: Thread.UncaughtExceptionHandler,
                                        thread: Thread,
                                        ex: Throwable) {
            try {
                // The crash log is skipped when CrashLogger was never initialized. Any exception
                // from collecting or writing the debug info is logged and swallowed.
                if (CrashLogger.isInitialized()) {
                    CrashLogger.get().logLastCrash(DebugInfo.collect())
                }
            } catch (exception: Exception) {
                Logger.error(MODULE_NAME, "Couldn't log last crash", exception)
            } finally {
                // Runs in finally so the previous handler receives every crash, even when logging
                // fails.
                handler.uncaughtException(thread, ex)
            }
        }

        private fun reportMessage(message: String) {
            // Reached only through postError's main-thread post, as is reportError below.
            ErrorReporter.get().showMessage(message)
        }

        private fun reportError(error: FoursquareError?) {
            ErrorReporter.get().showError(error)
        }
    }


}
