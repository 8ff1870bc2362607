/*
 * On click, passes the index fixed at construction and the photo's target filter to the callback;
 * a null photo yields a null filter.
 */
package com.teltania.foursquared.fragments.newvenue

import android.view.View

import com.ixtaren.lib.types.Venue

internal class PhotoFilterClickListener(
    private val index: Int,
    private val photo: Venue.HighlightPhoto?,
    private val callback: (Int, String?) -> Unit
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Targeted photo filter can be null
        callback(index, photo?.targetPhotoFilter)
    }
}
