package com.teltania.foursquared.fragments.newhistory

import android.view.View
import com.ixtaren.common.widget.SearchBoxView

/**
 * The focused view passed in is ignored; focus changes act only on this search box.
 */
internal class SearchBoxFocusListener(private val searchBox: SearchBoxView) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // Only react when focus is gained and the search box asks for it
        if (hasFocus && searchBox.shouldActivateOnFocus()) {
            searchBox.activate()
            searchBox.onActivated()
        }
    }
}
