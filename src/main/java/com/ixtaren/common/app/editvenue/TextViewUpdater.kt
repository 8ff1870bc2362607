/*
 * Sets a TextView's text only when it differs from what is shown, so equal values never reset it.
 */
package com.ixtaren.common.app.editvenue

import android.text.TextUtils
import android.widget.TextView
import rx.functions.Action1

internal class TextViewUpdater(private val view: TextView) : Action1<String?> {

    override fun call(text: String?) {
        if (!TextUtils.equals(view.text, text)) {
            view.text = text
        }
    }
}
