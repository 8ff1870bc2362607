@file:JvmName("ViewDelegates")

package com.ixtaren.common.util.extension

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A text property kept in a text view: reading gives the view's text, writing sets it. The view is
 * looked up through view on each access; while it is missing, reads give null and writes do
 * nothing.
 */
fun Delegates.bindView(view: () -> TextView?): ReadWriteProperty<Any?, String?> =
    object : ReadWriteProperty<Any?, String?> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): String? = view()?.text?.toString()

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
            view()?.text = value
        }
    }

/**
 * An image property kept in an image view that must exist: reading gives the view's drawable,
 * writing sets it.
 */
fun Delegates.bindRequiredView(view: () -> ImageView): ReadWriteProperty<Any?, Drawable?> =
    object : ReadWriteProperty<Any?, Drawable?> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): Drawable? = view().drawable

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Drawable?) {
            view().setImageDrawable(value)
        }
    }
