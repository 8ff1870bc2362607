package com.ixtaren.common.util.extension

/**
 * True for a string with at least one character; false for null or "".
 */
fun hasValue(value: String?): Boolean = !value.isNullOrEmpty()
