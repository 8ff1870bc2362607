package com.ixtaren.common.util.extension

import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

/** A property starting at initial that runs onChange with every value it is set to. */
fun <T> Delegates.onChange(initial: T, onChange: (T) -> Unit): ReadWriteProperty<Any?, T> =
    Delegates.observable(initial) { _, _, new -> onChange(new) }

/** A property starting at initial that runs onChange with every value it is set to. */
fun <T> Delegates.observableValue(initial: T, onChange: (T) -> Unit): ReadWriteProperty<Any?, T> =
    onChange(initial, onChange)
