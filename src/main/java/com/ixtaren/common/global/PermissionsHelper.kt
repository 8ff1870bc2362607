/*
 * Checks, requests and interprets Android runtime permissions, with most of the logic for location
 * and some for storage. The companion methods are stateless checks that branch on the OS version.
 * An instance holds one pending request code and one result callback. requestPermissions, or the
 * confirm button in showRationaleOrRequest, sets both, and onRequestPermissionsResult reads them
 * once the fragment forwards its result. Counters in AppPrefs persist across launches. The
 * rationale counter stops later rationale prompts. The request counter limits how many times
 * NEVER_ASK_AGAIN is reported.
 */
package com.ixtaren.common.global

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.ixtaren.common.R
import core.AppPrefs
import core.LocationHandler
import core.LocationStatus
import platform.BuildInfo
import utils.RationaleUtils
import java.util.Random
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class PermissionsHelper {
    companion object {
        /**
         * Android 13 and higher check the media-images permission, and older versions check the
         * general external-storage read permission.
         */
        val storagePermission: String =
            if (BuildInfo.isAndroid13OrHigher()) "android.permission.READ_MEDIA_IMAGES"
            else "android.permission.READ_EXTERNAL_STORAGE"

        @JvmStatic
        fun hasFineLocation(context: Context): Boolean {
            return ActivityCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        }

        fun hasAnyLocation(context: Context): Boolean {
            return ActivityCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        }

        fun getLocationPermissions(): Array<String> {
            // Only on API 29 exactly is background location requested together with fine location;
            // every other version gets only fine location.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                return arrayOf(
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                )
            }

            return arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }

        @JvmStatic
        fun hasAllPermissions(context: Context, vararg permissions: String): Boolean {
            // An empty permission list yields true. Once one check fails, && short-circuits, so
            // the remaining permissions are not queried.
            return permissions.fold<String, Boolean>(true) { acc, permission ->
                acc && ActivityCompat.checkSelfPermission(
                    context, permission
                ) == PackageManager.PERMISSION_GRANTED
            }
        }

        /**
         * Access level is chosen in order: "always" if background access is reported, else
         * "whenInUse" if fine or coarse is granted, else "denied". Precision is reported
         * separately.
         */
        fun getLocationStatus(context: Context): LocationStatus {
            val hasBackground = hasBackgroundAccess(context)
            val hasAny = hasAnyLocation(context)
            val hasPrecise = hasPreciseLocation(context)
            return LocationStatus(if (hasBackground) "always" else if (hasAny) "whenInUse" else "denied",
                if (hasPrecise) "precise" else "approximate"
            )
        }

        fun hasBackgroundAccess(context: Context): Boolean {
            // Below Android 11, granted fine location counts as background access.
            return if (BuildInfo.isAndroid11OrHigher()) ActivityCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_BACKGROUND_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            else hasFineLocation(context)
        }

        fun hasPreciseLocation(context: Context): Boolean {
            // Before Android 12 this is always true. From 12 on it depends on the fine-location
            // grant.
            return !BuildInfo.isAndroid12OrHigher() || (ActivityCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED)
        }

        fun handleLocationResults(
            results: Map<String, PermissionResult>, handler: LocationHandler
        ) {
            // From Android 11 on, the background entry is checked first, then fine. On older
            // versions only the fine entry is read.
            val hasBackground = BuildInfo.isAndroid11OrHigher()
            if (hasBackground) {
                if (PermissionResult.GRANTED == results[Manifest.permission.ACCESS_BACKGROUND_LOCATION]) {
                    handler.onAlwaysGranted()
                } else if (PermissionResult.GRANTED == results[Manifest.permission.ACCESS_FINE_LOCATION]) {
                    // A missing background entry (null) is not DENIED, so it passes true, the same
                    // as NEVER_ASK_AGAIN or DID_NOT_ASK.
                    handler.onWhileInUseGranted(results[Manifest.permission.ACCESS_BACKGROUND_LOCATION] !== PermissionResult.DENIED)
                } else {
                    handler.onDenied(results[Manifest.permission.ACCESS_FINE_LOCATION] !== PermissionResult.DENIED)
                }
            } else {
                // A fine entry that is NEVER_ASK_AGAIN, DID_NOT_ASK or absent falls to else and
                // calls onDenied(true).
                when (results[Manifest.permission.ACCESS_FINE_LOCATION]) {
                    PermissionResult.GRANTED -> handler.onAlwaysGranted()
                    PermissionResult.DENIED -> handler.onDenied(false)
                    else -> handler.onDenied(true)
                }
            }
        }

        fun isLocationRequestStale(context: Context): Boolean {
            val time = System.currentTimeMillis()
            val lastFinePermRequest = AppPrefs.getLastRequestTime(context)
            // Integer division drops partial days: 36 hours gives 1 and is not stale, while 48
            // hours gives 2 and is stale.
            val fineDeltaDays = (time - lastFinePermRequest) / (TimeUnit.DAYS.toMillis(1))
            return fineDeltaDays > 1
        }

    }

    /**
     * Both fields are overwritten by each new request, so only the latest request's callback
     * receives results.
     */
    private var pendingRequestCode = 0
    private var onResultBlock: ((Map<String, PermissionResult>) -> Unit)? = null

    /**
     * DID_NOT_ASK is also produced for a repeat never-ask-again denial and for any grant code
     * other than granted or denied.
     */
    enum class PermissionResult {
        GRANTED,
        DENIED,
        NEVER_ASK_AGAIN,
        DID_NOT_ASK // request was not made
    }
    /**
     * Reads the request counter under permissionKey, which is separate from the rationale counter
     * under rationaleKey.
     */
    private fun getRequestCount(context: Context?, permission: String): Int {
        return AppPrefs.getInt(
            context, AppPrefs.permissionKey(permission), 0
        )
    }

    private fun shouldShowBackgroundRationale(activity: Activity): Boolean {
        // Launch counts 0, 5 and 10 pass the modulo test, while 6 does not. The system's rationale
        // flag must also be true.
        val launchCount = AppPrefs.getAppLaunchCount(activity)
        // only show on every 5th lifetime app launch
        return launchCount % 5 == 0 && ActivityCompat.shouldShowRequestPermissionRationale(
            activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION
        )
    }

    /**
     * Reports false when fine location is granted but a background rationale is due, even though
     * location is technically available.
     */
    fun canUseLocation(activity: Activity): Boolean {
        val hasFineLocation = ActivityCompat.checkSelfPermission(
            activity, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // on android R+, if we have background location access, we can always use our location
            if (ActivityCompat.checkSelfPermission(
                    activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                return true
            }
            // For example, with launch count 10, fine granted, background not granted and the
            // rationale flag true, this returns false. At launch count 11 it returns true.
            if (hasFineLocation && shouldShowBackgroundRationale(activity)) {
                return false
            }
            hasFineLocation
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // on android Q, background location access also lets us always use our location
            if (ActivityCompat.checkSelfPermission(
                    activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                return true
            }
            // Uses the same rule as shouldShowBackgroundRationale, repeated inline for API 29.
            val firstLaunchCount = AppPrefs.getAppLaunchCount(activity)
            // only show on every 5th lifetime app launch
            val shouldShowBackgroundLocationRationale = firstLaunchCount % 5 == 0 &&
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    )
            !shouldShowBackgroundLocationRationale && hasFineLocation
        } else {
            hasFineLocation
        }
    }

    fun onRequestPermissionsResult(
        fragment: Fragment,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {

        // the fixed request code 20 is handled as well
        if (requestCode == pendingRequestCode || requestCode == 20) {
            // zip stops at the shorter array. If a permission appears twice, associate keeps the
            // last result for it.
            val result = grantResults.toList().zip(permissions).associate { (result, permission) ->
                val permissionResult: PermissionResult = when (result) {
                    PackageManager.PERMISSION_GRANTED -> {
                        // once granted, clear the requestCount so a later denial is tracked from scratch
                        AppPrefs.putInt(fragment.context, AppPrefs.permissionKey(permission), 0)
                        PermissionResult.GRANTED
                    }
                    PackageManager.PERMISSION_DENIED -> {
                        // The system reports no rationale both when the permission is permanently
                        // denied and in some first-time cases, so the request counter decides what
                        // is reported.
                        val neverAskAgain = !fragment.shouldShowRequestPermissionRationale(permission)
                        val requestCount = getRequestCount(fragment.context, permission)

                        // only report Never Ask Again once
                        if (neverAskAgain && requestCount > 0) {
                            // don't show Never Ask Again
                            PermissionResult.DID_NOT_ASK
                        } else if (neverAskAgain) {
                            // increment the requestCount to track that we showed Never Ask Again
                            AppPrefs.putInt(
                                fragment.context,
                                AppPrefs.permissionKey(permission), requestCount + 1
                            )
                            PermissionResult.NEVER_ASK_AGAIN
                        } else {
                            PermissionResult.DENIED
                        }
                    }
                    else -> PermissionResult.DID_NOT_ASK
                }
                permission to permissionResult
            }
            // The callback is not cleared after use, so a later matching result will invoke it
            // again.
            onResultBlock?.invoke(result)
        }
    }

    /**
     * Opens the system app-details screen for this package, which the user can use to change a
     * permission that can no longer be requested.
     */
    fun openAppSettings(activity: Activity) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts("package", activity.packageName, null)
        onResultBlock = onResultBlock
        intent.data = uri
        activity.startActivity(intent)
    }

    fun requestPermissions(
        fragment: Fragment,
        permissions: Array<String>,
        onResultBlock: (Map<String, PermissionResult>) -> Unit
    ) {
        // nextInt(16) returns 0 to 15, so the code always fits the small range that fragment
        // permission requests accept.
        pendingRequestCode = abs(Random().nextInt(16))
        this.onResultBlock = onResultBlock
        // The rationale counter is incremented even though no rationale is shown here. This makes
        // a later showRationaleOrRequest treat these permissions as already asked.
        fragment.requestPermissions(permissions, pendingRequestCode)
        // track rationale count
        for (permission in permissions) {
            val count: Int = AppPrefs.getInt(
                fragment.context, AppPrefs.rationaleKey(permission), 0
            )
            AppPrefs.putInt(
                fragment.context, AppPrefs.rationaleKey(permission), count + 1
            )
        }
    }

    /**
     * Shows the rationale dialog, and makes the actual request only when the user confirms. If no
     * permission qualifies, the callback immediately receives DID_NOT_ASK for every permission.
     */
    fun showRationaleOrRequest(
        fragment: Fragment,
        rationale: CharSequence,
        onConfirm: (() -> Unit)?,
        permissions: Array<String>,
        onResultBlock: (Map<String, PermissionResult>) -> Unit,
        ignoreNeverAsk: Boolean = false
    ) {

        // if we've asked for a permission before and it's "never ask", don't prompt
        val permissionToCheck = permissions.find {
            val countForPermission = AppPrefs.getInt(
                fragment.context, AppPrefs.rationaleKey(it), 0
            )

            // A permission is skipped when it was asked before (counter above 0) and the system
            // offers no rationale, unless ignoreNeverAsk is set. The first permission not skipped
            // is found, or null if every one is skipped.
            !(countForPermission != 0
                    && !fragment.shouldShowRequestPermissionRationale(it) && !ignoreNeverAsk
                    )
        }
        // The choice between dialog and immediate callback depends on RationaleUtils.isPresent
        // applied to the found permission, or to null.
        val shouldShow = RationaleUtils.isPresent(permissionToCheck)
        if (shouldShow) {
            val dialog = AlertDialog.Builder(fragment.context)
                .setMessage(rationale)
                .setPositiveButton(
                    R.string.i_understand
                ) { _, _ ->
                    onConfirm?.invoke()
                    // The code and callback are stored only on confirm. Dismissing the dialog
                    // leaves the previous request's state in place.
                    pendingRequestCode = abs(Random().nextInt(16))
                    this.onResultBlock = onResultBlock
                    fragment.requestPermissions(permissions, pendingRequestCode)
                }
            val d = dialog.create()
            d.show()
            // The message view exists only after show(). The link movement method makes links in
            // the rationale text clickable.
            val message = d.findViewById<TextView>(android.R.id.message)
            message!!.movementMethod = LinkMovementMethod.getInstance()
        } else {
            // none of the permissions can be asked for
            onResultBlock(permissions.associateWith { PermissionResult.DID_NOT_ASK })
        }
        // This runs after both branches and whether or not the dialog is confirmed. After one
        // call, each permission's counter is at least 1, so the skip rule applies from then on.
        for (permission in permissions) {
            // increment the rationale count for each permission
            val count: Int = AppPrefs.getInt(
                fragment.context, AppPrefs.rationaleKey(permission), 0
            )
            AppPrefs.putInt(
                fragment.context, AppPrefs.rationaleKey(permission), count + 1
            )
        }
    }

    fun requestWithRationale(
        fragment: Fragment,
        rationale: CharSequence,
        onConfirm: (() -> Unit)?,
        permissions: Array<String>,
        onResultBlock: (Map<String, PermissionResult>) -> Unit
    ) {
        // ignoreNeverAsk keeps its default of false, so permanently denied permissions that were
        // asked before are skipped.
        showRationaleOrRequest(fragment, rationale, onConfirm, permissions, onResultBlock)
    }

}
