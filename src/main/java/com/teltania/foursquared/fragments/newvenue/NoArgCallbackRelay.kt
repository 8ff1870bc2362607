/*
 * Wraps a no-argument action; each invoke runs the wrapped action exactly once.
 */
package com.teltania.foursquared.fragments.newvenue

internal class NoArgCallbackRelay(private val action: () -> Unit) : () -> Unit {

    private fun invokeCallback() {
        action()
    }

    override fun invoke() {
        invokeCallback()
    }
}
