/*
 * Sends the menu and directions clicks of a SimplifiedVenueMenuAndDirectionsView to two lambdas: a
 * menu click calls first, a directions click calls second.
 */
package com.teltania.foursquared.fragments.venue

import com.teltania.foursquared.fragments.simplifiedvenue.SimplifiedVenueMenuAndDirectionsView

internal class JustificationActionListener(private val first: () -> Unit, private val second: () -> Unit) : SimplifiedVenueMenuAndDirectionsView.ActionListener{
    override fun onMenuClick() = first()
    override fun onDirectionsClick() = second()
}
