/*
 * Adapts two lambdas to MenuDirectionsListener, running one on a menu click and the other on a
 * directions click.
 */
package com.teltania.foursquared.fragments.newvenue

import com.teltania.foursquared.fragments.simplifiedvenue.SimplifiedVenueMenuAndDirectionsView.MenuDirectionsListener

class MenuDirectionsListenerImpl(private val menuClicked: () -> Unit, private val directionsClicked: () -> Unit) : MenuDirectionsListener {
    override fun onMenuClicked() = menuClicked()
    override fun onDirectionsClicked() = directionsClicked()
}
