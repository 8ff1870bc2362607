package com.ixtaren.common.util.extension

import android.text.Editable
import android.text.TextWatcher

/**
 * Text watchers made from a function.
 */
object TextWatchers {

    /**
     * A watcher that hands the text to afterTextChanged after every change.
     */
    fun create(afterTextChanged: (Editable) -> Unit): TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            afterTextChanged(s)
        }
    }
}
