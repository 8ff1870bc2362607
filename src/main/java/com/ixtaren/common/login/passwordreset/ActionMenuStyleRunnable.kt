/*
 * Restyles the first item of an action menu once it runs, using the H2 medium text appearance in
 * white.
 */
package com.ixtaren.common.login.passwordreset

import android.graphics.Color
import android.support.v7.view.menu.ActionMenuItemView
import android.support.v7.widget.ActionMenuView
import com.ixtaren.common.R
import android.support.v4.widget.TextViewCompat

/**
 * Applies the text style and color to the logout action menu item
 */
internal class ActionMenuStyleRunnable(private val actionMenuView: ActionMenuView) : Runnable {
    override fun run() {
        // If the first child is missing or is not an ActionMenuItemView, the safe cast gives null
        // and nothing is styled.
        val actionMenuItemView = actionMenuView.getChildAt(0) as? ActionMenuItemView
        actionMenuItemView?.apply {
            TextViewCompat.setTextAppearance(this, R.style.TextStyle_H2_Medium)
            setTextColor(Color.WHITE)
        }
    }
}
