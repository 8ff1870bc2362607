package com.ixtaren.common.architecture

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Observes the live data for as long as the owner is started; null values are not handed on.
 */
fun <T> observe(liveData: LiveData<T>, owner: LifecycleOwner, onChanged: (T) -> Unit) {
    liveData.observe(owner, Observer { value -> if (value != null) onChanged(value) })
}
