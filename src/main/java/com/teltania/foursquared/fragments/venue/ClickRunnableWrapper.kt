/*
 * Function object that runs the wrapped action once per invocation, adding nothing else.
 */
package com.teltania.foursquared.fragments.venue

class ClickRunnableWrapper(val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action.invoke()
    }
}
