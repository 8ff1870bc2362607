/*
 * Captures an index and a tippet so the callback can later run with no arguments.
 */
package com.teltania.foursquared.fragments.venue

import com.ixtaren.lib.types.Tippet

class TippetImpressionRunnable(val callback: (Int, Tippet) -> Unit, val index: Int, val tippet: Tippet) : () -> Unit {
    override fun invoke() {
        callback.invoke(index, tippet)
    }
}
