package com.ixtaren.common.util.extension

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import com.ixtaren.common.app.FragmentShellActivity
import kotlin.properties.Delegates
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass

/**
 * A key for an intent extra or a bundle entry, made from the owner's class and the property's
 * name, e.g. "com.example.MyFragment$Companion.TITLE"; the same property always gives the same key.
 */
fun Delegates.keyName(): ReadOnlyProperty<Any?, String> = ReadOnlyProperty { thisRef, property ->
    (thisRef?.javaClass?.name ?: "") + "." + property.name
}

/**
 * An argument of the fragment: the entry under key in its arguments, else in the extras of the
 * intent that started its activity (how FragmentShellActivity hands them on); defaultValue when
 * neither holds it.
 */
fun <T> Fragment.argument(key: String, defaultValue: T? = null): ReadOnlyProperty<Fragment, T> =
    ReadOnlyProperty { thisRef, _ ->
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        (thisRef.arguments?.get(key) ?: thisRef.activity?.intent?.extras?.get(key) ?: defaultValue) as T
    }

/**
 * An intent that opens the fragment in FragmentShellActivity, with the app's theme and title bar.
 */
inline fun <reified T : Fragment> Context.intentFor(): Intent = fragmentShellIntent(T::class, null, false)

/**
 * An intent that opens the fragment in FragmentShellActivity, with the given theme (none for null
 * or 0) and without a title bar when noTitle is set.
 */
fun Context.fragmentShellIntent(fragmentClass: KClass<out Fragment>, themeId: Int?, noTitle: Boolean): Intent {
    val intent = FragmentShellActivity.createIntent(this, fragmentClass.java)
    if (themeId != null && themeId != 0) {
        FragmentShellActivity.setThemeId(intent, themeId)
    }
    FragmentShellActivity.setNoTitle(intent, noTitle)
    return intent
}

/**
 * A property starting at initial that runs onChange with the new value each time it is set to a
 * different value; setting the same value again runs nothing.
 */
fun <T> Delegates.observeChanges(initial: T, onChange: (T) -> Unit): ReadWriteProperty<Any?, T> =
    Delegates.observable(initial) { _, old, new ->
        if (old != new) {
            onChange(new)
        }
    }
