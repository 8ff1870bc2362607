/*
 * Holds the candidate parent venues and the chosen one. Both setters store the value and then pass
 * it to the matching subject, while location is a plain field with no subject.
 */
package com.ixtaren.feature.venue.addvenue

import com.ixtaren.lib.FoursquareLocation
import com.ixtaren.lib.types.Venue
import oi.a_2
import viewmodel.BaseViewModel

class AddVenueSuperVenueViewModel : BaseViewModel() {
    val venuesSubject: a_2<List<Venue>> = a_2.I0()
    var venues: List<Venue>? = null
        set(value) {
            field = value
            venuesSubject.b(value)
        }

    val superVenueSubject: a_2<Venue> = a_2.I0()
    var superVenue: Venue? = null
        set(value) {
            field = value
            superVenueSubject.b(value)
        }

    var location: FoursquareLocation? = null
}
