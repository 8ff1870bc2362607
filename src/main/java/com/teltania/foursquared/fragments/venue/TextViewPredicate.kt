/*
 * Predicate that is true only for TextView instances and false for null.
 */
package com.teltania.foursquared.fragments.venue

import android.widget.TextView

object TextViewPredicate : (Any?) -> Boolean{
    override fun invoke(t: Any?): Boolean = t is TextView
}
