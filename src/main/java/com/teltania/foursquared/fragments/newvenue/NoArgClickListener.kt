/*
 * Click listener that runs a no-argument action, ignoring the clicked view.
 */
package com.teltania.foursquared.fragments.newvenue

import android.view.View

internal class NoArgClickListener(private val action: () -> Unit) : View.OnClickListener {

    override fun onClick(view: View) {
        action()
    }
}
