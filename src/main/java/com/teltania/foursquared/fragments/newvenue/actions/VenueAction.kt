package com.teltania.foursquared.fragments.newvenue.actions

import com.ixtaren.lib.types.ServiceProvider
import com.usebutton.sdk.ButtonContext

/**
 * Something the venue page offers to do at the venue: a partner's link (labelled by string
 * resources) or a partner's own button.
 */
sealed class VenueAction {

    class Provider(
            val provider: ServiceProvider,
            val labelRes: Int,
            val url: String,
            val sublabelRes: Int? = null
    ) : VenueAction()

    sealed class Button(val context: ButtonContext) : VenueAction() {
        class OpenTable(context: ButtonContext) : Button(context)
        class Quandoo(context: ButtonContext) : Button(context)
        class Delivery(context: ButtonContext) : Button(context)
        class Ticketmaster(context: ButtonContext) : Button(context)
        class Groupon(context: ButtonContext) : Button(context)
        class Ride(context: ButtonContext) : Button(context)
    }
}
