@file:JvmName("StringExtensions")

package com.ixtaren.common.util.extension

import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

/**
 * True for a string with at least one character; false for null or "".
 */
fun hasValue(value: String?): Boolean = !value.isNullOrEmpty()

/**
 * A property starting at initial that hands every value it is set to, changed or not, to onChange.
 */
fun <T> Delegates.observable(initial: T, onChange: (T) -> Unit): ReadWriteProperty<Any?, T> =
    Delegates.observable(initial) { _, _, new -> onChange(new) }
