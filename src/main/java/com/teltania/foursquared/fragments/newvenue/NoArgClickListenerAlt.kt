/*
 * Runs the given action on every click, ignoring which view was clicked.
 */
package com.teltania.foursquared.fragments.newvenue

import android.view.View

internal class NoArgClickListenerAlt(private val action: () -> Unit) : View.OnClickListener {

    override fun onClick(view: View) {
        action()
    }
}
