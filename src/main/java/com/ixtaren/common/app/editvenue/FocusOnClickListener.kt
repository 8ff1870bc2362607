/*
 * On click, moves focus to the given text field and shows the keyboard for it, using the
 * fragment's context.
 */
package com.ixtaren.common.app.editvenue

import android.view.View
import android.widget.EditText
import com.ixtaren.common.util.KeyboardUtils

internal class FocusOnClickListener(private val text: EditText, private val fragment: EditVenueFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        text.requestFocus()
        KeyboardUtils.showKeyboard(fragment.context, text)
    }
}
