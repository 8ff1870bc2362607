/*
 * Gathers the answers from the add-venue steps and turns them into requests. fetchSuggestions
 * sends the name and location, then stores the result, the location and the screen order. The
 * other steps fill category, chains, superVenue and isPrivate, and createVenue sends all of it.
 * Only fetchSuggestions sets venueLocation, because its setter is private, so createVenue sends a
 * null location if no fetch has run.
 */
package com.ixtaren.feature.venue.addvenue

import ci.c_2
import com.ixtaren.api.FoursquareApi
import com.ixtaren.lib.FoursquareLocation
import com.ixtaren.lib.types.AddVenue
import com.ixtaren.lib.types.Category
import com.ixtaren.lib.types.Venue
import com.ixtaren.lib.types.VenueAddScreen
import com.ixtaren.lib.types.VenueAddSuggestions
import com.ixtaren.lib.types.VenueChain
import network.RequestExecutor
import network.Response
import ni.a_2
import requests.RequestFactory
import rxutil.ResponseTransformers
import viewmodel.BaseViewModel
import java.util.LinkedList

class AddVenueFlowViewModel : BaseViewModel() {
    val screens = LinkedList<VenueAddScreen>()
    var query: String? = null
    var suggestions: VenueAddSuggestions? = null
        private set
    var venueName: String? = null
    var venueLocation: Venue.Location? = null
        private set
    var category: Category? = null
    var chains: List<VenueChain>? = null
    var superVenue: Venue? = null
    var isPrivate: Boolean = false

    fun createVenue(query: String?): c_2<Response<AddVenue>> {
        // The query sent is the argument, not the query field. isPrivate is inverted, so a private
        // venue sends false. A null category, chains or superVenue sends null.
        val request = FoursquareApi.addVenue(venueName, venueLocation, null, category?.id, query, chains?.map { it.id }, superVenue?.id, !isPrivate)
        return RequestExecutor.get().enqueue(request).n0(a_2.c())
    }

    fun fetchSuggestions(venueName: String, venueLocation: Venue.Location): c_2<VenueAddSuggestions> {
        val request = RequestFactory.addVenueSuggestions(venueName, FoursquareLocation(venueLocation.lat, venueLocation.lng))
        return RequestExecutor.get().enqueue(request)
                .n0(a_2.c())
                .h(ResponseTransformers.unwrap())
                .u { suggestions ->
                    this.venueName = suggestions.capitalizedName
                    this.suggestions = suggestions
                    this.venueLocation = venueLocation
                    //always add new fields in the order we want to display.
                    screens.clear()
                    screens.addAll(suggestions.orderOfScreens)
                }
    }
}
