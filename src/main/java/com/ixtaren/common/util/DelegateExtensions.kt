package com.ixtaren.common.util

import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

/**
 * A property starting at initial that runs onChange after each assignment of a different value.
 */
fun <T> Delegates.onChange(initial: T, onChange: () -> Unit): ReadWriteProperty<Any?, T> =
    Delegates.observable(initial) { _, old, new ->
        if (old != new) {
            onChange()
        }
    }
