package com.ixtaren.common.architecture

/**
 * The observer the screens hand to live data: the lifecycle library's own.
 */
typealias Observer<T> = androidx.lifecycle.Observer<T>
