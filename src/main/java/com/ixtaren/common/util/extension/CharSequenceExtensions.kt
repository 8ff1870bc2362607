package com.ixtaren.common.util.extension

/**
 * True when there is at least one character; false for null or empty.
 */
fun CharSequence?.hasText(): Boolean = !this.isNullOrEmpty()
