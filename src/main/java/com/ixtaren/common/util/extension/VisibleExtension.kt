package com.ixtaren.common.util.extension

import android.view.View

/** Whether the view is shown; set to false it is gone. */
var View.visible: Boolean
    get() = isVisible()
    set(value) = setVisible(value)
