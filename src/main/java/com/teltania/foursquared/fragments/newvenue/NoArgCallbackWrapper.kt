/*
 * Holds a no-argument action and runs it each time this object is invoked.
 */
package com.teltania.foursquared.fragments.newvenue

internal class NoArgCallbackWrapper(private val action: () -> Unit) : () -> Unit {

    private fun invokeCallback() {
        action()
    }

    override fun invoke() {
        invokeCallback()
    }
}
