package com.ixtaren.common.util.extension

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

/**
 * A live data that hands on this one's values, less the nulls.
 */
fun <T> LiveData<T>.nonNull(): LiveData<T> = MediatorLiveData<T>().also { result ->
    result.addSource(this) { value -> if (value != null) result.value = value }
}

/**
 * This live data seen read-only: a live data that hands on each of its values.
 */
fun <T> LiveData<T>.wrap(): LiveData<T> = MediatorLiveData<T>().also { result ->
    result.addSource(this) { value -> result.value = value }
}

/**
 * Sets the value only when it differs from the one held, so observers see no repeat.
 */
fun <T> MutableLiveData<T>.update(newValue: T?) {
    if (value != newValue) {
        value = newValue
    }
}
