/*
 * Keeps its action private and runs it each time this object is invoked.
 */
package com.teltania.foursquared.fragments.venue

class DismissActionWrapper(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action.invoke()
    }
}
