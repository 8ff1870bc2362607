/*
 * Wraps any no-argument action so that invoking this object runs it once.
 */
package com.teltania.foursquared.fragments.newvenue

internal class NoArgCallbackForwarder(private val action: () -> Unit) : () -> Unit {

    private fun invokeCallback() {
        action()
    }

    override fun invoke() {
        invokeCallback()
    }
}
