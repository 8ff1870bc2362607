/*
 * Holds the venue picker's search state and runs venue searches. searchVenues returns early while
 * the loading flag is true, or when a search with no term would repeat results that are already
 * shown. Otherwise it records the search location, submits a request through requestExecutor on
 * the IO scheduler and, on success, replaces the whole state with the returned venues, geo venue
 * and sections. A location given to onLocationChanged is kept and then used in place of the
 * location passed to every later search. setVenues and setGeoVenue each change one field of the
 * current state.
 */
package com.ixtaren.feature.venuepicker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixtaren.api.FoursquareApi
import com.ixtaren.lib.FoursquareLocation
import com.ixtaren.lib.types.Venue
import com.ixtaren.lib.types.VenueSearch
import com.ixtaren.lib.types.VenueStickerIds
import config.AppState
import network.NetworkUtils
import network.RequestQueue
import pickerui.VenuePickerState
import rx.schedulers.Schedulers
import rxtransform.RxTransformers
import util.LocationUtils
import com.ixtaren.core.Logger;
import viewmodels.BaseViewModel

class VenuePickerViewModel(
    private val requestExecutor: RequestQueue,
    private val networkScanManager: NetworkUtils
) : BaseViewModel() {

    /**
     * Starts with a default VenuePickerState, so the !! in setGeoVenue and setVenues has a value
     * to copy.
     */
    private val venuesLiveData: MutableLiveData<VenuePickerState> = MutableLiveData(VenuePickerState())

    private val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData(false)

    private var location: FoursquareLocation? = null

    /**
     * Location of the last search that was started. The next search compares its location against
     * it to skip repeats.
     */
    private var searchLocation: FoursquareLocation? = null

    /**
     * Filled from the last successful search and null until then.
     */
    private var venueStickers: HashMap<String, VenueStickerIds>? = null

    fun getVenueStickers() = venueStickers

    fun getVenuesLiveData(): LiveData<VenuePickerState> = venuesLiveData

    fun getLoadingLiveData(): LiveData<Boolean> = loadingLiveData

    fun setLoading(loading: Boolean) {
        loadingLiveData.q(loading)
    }

    fun searchVenues(location: FoursquareLocation, term: String? = null) {
        val hasEmptyTerm = term.isNullOrEmpty()

        // True only when there is no term, the last search location is less than 20 from the new
        // one by LocationUtils.distanceBetween, and venues are already shown. Any non-empty term
        // makes it false.
        val hasSameLocationAndNoTerm = searchLocation
            ?.takeIf { hasEmptyTerm }
            ?.takeIf { LocationUtils.distanceBetween(it, location) < 20f }
            ?.let {
                venuesLiveData.value?.venues
                    ?.isNotEmpty()
            }
            ?: false

        // A location set by onLocationChanged takes precedence over the argument.
        val searchLocation = this.location ?: location
        // Once onLocationChanged has stored a location, a search with no term returns early
        // whenever venues are shown. This includes the search that onLocationChanged itself
        // starts.
        val hasForcedLocationAndNoTerm = this.location
            ?.takeIf { hasEmptyTerm }
            ?.let { venuesLiveData.value?.venues?.isNotEmpty() }
            ?: false

        if (loadingLiveData.value == true || hasSameLocationAndNoTerm || hasForcedLocationAndNoTerm) {
            if (loadingLiveData.value == false) {
                setLoading(false)
            }
            return
        }

        // Stored so that the next call can compare its location against it.
        searchLocation.apply { this@VenuePickerViewModel.searchLocation = this }

        setLoading(true)
        val request = FoursquareApi.VenueSearchRequest(
            searchLocation,
            term,
            30,
            "fragment",
            0,
            "checkin"
        )
        // The network scan is attached only when the app setting enables it.
        if (AppState.instance().settings().wifiScanOnVenuesSearch) {
            request.setWifiScan(networkScanManager.currentScan())
        }

        addSubscription(
            subscriptions(),
            requestExecutor.submitObservable(request)
                .subscribeOn(Schedulers.io())
                .h(RxTransformers.standard())
                .x { onSearchTerminated(this) }
                .t { onSearchUnsubscribed(this) }
                .subscribe({ onSearchSucceeded(this, it) }, { logSearchError(it) })
        )
    }

    fun setGeoVenue(geoVenue: Venue) {
        venuesLiveData.value!!.apply {
            venuesLiveData.q(copy(geoVenue = geoVenue))
        }
    }

    fun onLocationChanged(location: FoursquareLocation) {
        this.location = location
        searchVenues(location)
    }

    fun setVenues(venues: List<Venue>) {
        // copy keeps the geo venue and sections and replaces only the venues.
        venuesLiveData.value!!.apply {
            venuesLiveData.q(copy(venues = venues))
        }
    }

    companion object {

        private fun onSearchTerminated(model: VenuePickerViewModel) {
            model.setLoading(false)
        }

        private fun onSearchUnsubscribed(model: VenuePickerViewModel) {
            model.setLoading(false)
        }

        private fun onSearchSucceeded(
            model: VenuePickerViewModel,
            venueSearch: VenueSearch
        ) {
            // Null venues become an empty list, and null sections become an empty set. Otherwise
            // the sections are copied into a new HashSet before the state is replaced.
            val venues = venueSearch
                .venues
                ?: listOf()

            model.venuesLiveData.q(
                VenuePickerState(
                    venues,
                    venueSearch.geoVenue,
                    venueSearch.sections
                        ?.let { HashSet<VenueSearch.VenueSearchSection>(it) }
                        ?: setOf()
                )
            )
            model.venueStickers = venueSearch.venueStickers
        }

        private fun logSearchError(throwable: Throwable) {
            Logger.error("VenuePickerViewModel", throwable)
        }
    }
}
