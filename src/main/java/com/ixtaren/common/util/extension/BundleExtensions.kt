@file:JvmName("BundleExtensions")

package com.ixtaren.common.util.extension

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

/**
 * The entry under key, or null when there is no bundle or no such entry.
 */
@Suppress("DEPRECATION")
fun Bundle?.get(key: String): Any? = this?.get(key)

/**
 * Stores the list under key (copied into the ArrayList a bundle takes).
 */
fun Bundle.putParcelableList(key: String, list: List<Parcelable>) {
    putParcelableArrayList(key, ArrayList(list))
}

/**
 * Adds the list under key (copied into the ArrayList an intent takes); returns the intent.
 */
fun Intent.putParcelableListExtra(key: String, list: List<Parcelable>): Intent =
    putParcelableArrayListExtra(key, ArrayList(list))

/**
 * The parcelable under key; null for a null bundle or a missing entry.
 */
fun <T : Parcelable> Bundle?.getParcelableOrNull(key: String): T? = this?.getParcelable(key)
