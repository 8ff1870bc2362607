/*
 * Dialog button listener that does nothing, so pressing the button only closes the dialog.
 */
package com.ixtaren.common.app.editvenue

import android.content.DialogInterface

internal object NoOpDialogClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Do nothing.
    }
}
