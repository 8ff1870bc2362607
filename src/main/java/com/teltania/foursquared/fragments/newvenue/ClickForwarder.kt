/*
 * Adapts a no-argument lambda into a View click listener that ignores the clicked view.
 */
package com.teltania.foursquared.fragments.newvenue

import android.view.View

private class ClickForwarder(private val action: () -> Unit) : View.OnClickListener {
    override fun onClick(view: View?) = action()
}
