/*
 * Shared predicate: true for any TextView instance, false otherwise, including null.
 */
package com.teltania.foursquared.fragments.newvenue

import android.widget.TextView

object TextViewMatcher : (Any?) -> Boolean {

    private fun isTextView(o: Any?) = o is TextView

    override fun invoke(o: Any?): Boolean = isTextView(o)
}
