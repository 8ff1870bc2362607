/*
 * Shows the keyboard for a text field when run, and skips it if the fragment no longer has an
 * activity.
 */
package com.ixtaren.common.app.editvenue

import android.widget.EditText
import com.ixtaren.common.util.KeyboardUtils

internal class ShowKeyboardRunnable(private val text: EditText, private val fragment: EditVenueFragment) : Runnable {

    override fun run() {
        if (fragment.activity != null) {
            KeyboardUtils.showKeyboard(fragment.activity, text)
        }
    }
}
