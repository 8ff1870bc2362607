package com.ixtaren.common.util.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import java.io.Serializable
import kotlin.properties.Delegates
import kotlin.properties.ReadOnlyProperty

/**
 * A key for an intent extra, made from the owner's class and the property's name (as keyName).
 */
fun Delegates.extraKey(): ReadOnlyProperty<Any?, String> = keyName()

/**
 * The parcelable extra under key of the intent that started the activity, read on first use and
 * kept; throws when the intent has none.
 */
fun <T : Parcelable> Activity.extra(key: String): ReadOnlyProperty<Activity, T> {
    var value: T? = null
    return ReadOnlyProperty { thisRef, _ ->
        value ?: thisRef.intent.getParcelableExtra<T>(key)!!.also { value = it }
    }
}

/**
 * The serializable extra under key, turned into T by map, read on first use and kept.
 */
fun <T> Activity.serializableExtra(key: String, map: (Serializable?) -> T): ReadOnlyProperty<Activity, T> {
    var read = false
    var value: T? = null
    return ReadOnlyProperty { thisRef, _ ->
        if (!read) {
            value = map(thisRef.intent.getSerializableExtra(key))
            read = true
        }
        @Suppress("UNCHECKED_CAST")
        value as T
    }
}

/**
 * An intent that opens the activity class in this application.
 */
fun Context.intentFor(activityClass: Class<out Activity>): Intent = Intent(this, activityClass)
