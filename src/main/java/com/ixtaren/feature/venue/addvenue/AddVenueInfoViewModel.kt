/*
 * Keeps the location chosen on the add-venue info step and decides whether address autocomplete
 * applies. location has no field of its own; reads and writes go through locationSubject.
 */
package com.ixtaren.feature.venue.addvenue

import appstate.AppState
import com.ixtaren.lib.types.Venue
import oi.a_2
import viewmodel.BaseViewModel
import java.util.Locale

class AddVenueInfoViewModel : BaseViewModel() {
    val locationSubject: a_2<Venue.Location> = a_2.I0()
    var location: Venue.Location?
        get() = locationSubject.L0()
        set(value) {
            locationSubject.b(value)
        }

    // True unless the device's country is excluded from venue address autocomplete.
    val isCountryAllowed: Boolean
        get() {
            // If the setting is null, every country is allowed. The check uses the device locale's
            // country, not the venue's location.
            val countries = AppState.get().settings.excludeCountriesFromVenueAddressAutocomplete
            return countries == null || !countries.contains(Locale.getDefault().country)
        }
}
