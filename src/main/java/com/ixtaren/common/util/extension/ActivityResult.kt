package com.ixtaren.common.util.extension

import android.app.Activity
import android.content.Intent

/**
 * Finishes the activity with RESULT_OK (ok) or RESULT_CANCELED and the given data.
 */
@JvmOverloads
fun Activity.finishWithResult(ok: Boolean, data: Intent? = null) {
    setResult(if (ok) Activity.RESULT_OK else Activity.RESULT_CANCELED, data)
    finish()
}
