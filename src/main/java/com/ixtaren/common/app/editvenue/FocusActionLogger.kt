/*
 * Logs its action through the fragment each time the watched view gains focus; losing focus logs
 * nothing.
 */
package com.ixtaren.common.app.editvenue

import android.view.View
import com.ixtaren.unifiedlogging.models.gen.Action

internal class FocusActionLogger(val action: Action, val fragment: EditVenueFragment) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            fragment.openAction(action)
        }
    }
}
