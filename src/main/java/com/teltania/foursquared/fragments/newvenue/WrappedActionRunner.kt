/*
 * Wraps an action so that calling it as a function or through invokeWrapped runs it.
 */
package com.teltania.foursquared.fragments.newvenue

private class WrappedActionRunner(private val action: () -> Unit) : () -> Unit {
    override fun invoke() = invokeWrapped()
    fun invokeWrapped() = action()
}
