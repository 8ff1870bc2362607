/*
 * Holds the state for adding venues to a list: list id and name, the explore location, the
 * location and query text, and the set of venue ids to send. The location and query text setters
 * push each new value into a BehaviorSubject, so late subscribers get the latest assigned value.
 * addVenuesToList turns the collected ids into one add request. Nothing in the class calls the
 * network until that observable is subscribed.
 */
package com.teltania.foursquared.fragments.lists

import android.os.Parcel
import android.os.Parcelable
import com.ixtaren.api.ExploreArgs
import com.ixtaren.api.FoursquareApi
import com.ixtaren.common.util.extension.BaseParcelable
import com.ixtaren.common.util.extension.toObservable
import com.ixtaren.lib.FoursquareLocation
import com.ixtaren.lib.types.AddToListResponse
import com.ixtaren.lib.types.CurrentVenue
import com.ixtaren.network.ApiResponse
import com.teltania.foursquared.util.ExploreUtils
import rx.Observable
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject

/**
 * Survives process death only through writeToParcel and CREATOR; addedVenueIds is not written, so it
 * is empty after a restore.
 */
class AddToListViewModel() : BaseParcelable {
    /**
     * Must be set before addVenuesToList or writeToParcel, which otherwise throw
     * UninitializedPropertyAccessException.
     */
    lateinit var listId: String
    /**
     * Defaults to "" when no name has been set.
     */
    var listName = ""

    // Explore Data Things
    var exploreLocation = ExploreArgs.ExploreLocation()
        /**
         * Replaced only by CREATOR; otherwise setLocationData changes the existing object in
         * place.
         */
        private set

    /**
     * Created empty, and the initial value of locationText is set without going through its
     * setter, so nothing is emitted until locationText is first assigned.
     */
    val locationTextSubject: BehaviorSubject<String> = BehaviorSubject.create()
    /**
     * Computed once from the default exploreLocation; setLocationData does not recompute it.
     */
    var locationText: String =
        ExploreUtils.getLocationText(exploreLocation, ExploreUtils.LocationTextType.Explore)
        set(value) {
            field = value
            locationTextSubject.onNext(value)
        }

    fun locationTextUpdates(): Observable<String> = locationTextSubject

    /**
     * Like locationTextSubject, it emits nothing for the initial "" and only emits from the first
     * assignment.
     */
    val querySubject: BehaviorSubject<String> = BehaviorSubject.create()
    var queryText: String = ""
        set(value) {
            field = value
            querySubject.onNext(value)
        }

    fun queryTextUpdates(): Observable<String> = querySubject

    // This just holds list add data plz
    val addedVenueIds: MutableSet<String> = LinkedHashSet()

    /**
     * The ids are copied into a list in insertion order when this is called, so later additions do
     * not change this request. There is no observeOn, so results arrive on an io thread.
     */
    fun addVenuesToList(): Observable<ApiResponse<AddToListResponse>> {
        return FoursquareApi
            .ListItemAddRequestBuilder(listId)
            .setVenueIds(addedVenueIds.toList())
            .build()
            .toObservable<AddToListResponse>()
            .subscribeOn(Schedulers.io())
    }

    fun setLocationData(
        location: FoursquareLocation? = null, googleGeocodeLocation: FoursquareLocation? = null,
        displayName: String? = null, near: String? = null, nearGeoId: String? = null,
        nearVenue: CurrentVenue? = null, superVenue: CurrentVenue? = null) {
        // Builds a new Data holding every argument, with those not passed left null, and hands it
        // to exploreLocation.set; locationText is not updated.
        exploreLocation.set(ExploreArgs.ExploreLocation.Data()
            .location(location)
            .googleGeocodeLocation(googleGeocodeLocation)
            .displayName(displayName)
            .near(near)
            .nearGeoId(nearGeoId)
            .nearVenue(nearVenue)
            .superVenue(superVenue)
        )
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AddToListViewModel> = object : Parcelable.Creator<AddToListViewModel> {
            // Reads must follow the exact order of writeToParcel. Setting locationText and queryText
            // here also emits them to their subjects.
            override fun createFromParcel(source: Parcel) = AddToListViewModel().apply {
                // The !! calls throw NullPointerException if a string was written as null.
                listId = source.readString()!!
                listName = source.readString()!!
                locationText = source.readString()!!
                queryText = source.readString()!!
                // Falls back to a default ExploreLocation when a null one was written.
                exploreLocation = source.readParcelable<Parcelable>(ExploreArgs.ExploreLocation::class.java.classLoader) as ExploreArgs.ExploreLocation? ?: ExploreArgs.ExploreLocation()
            }

            override fun newArray(size: Int): Array<AddToListViewModel?> = arrayOfNulls(size)
        }

    }


    /**
     * The write order here is the read order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(listId)
        dest.writeString(listName)
        dest.writeString(locationText)
        dest.writeString(queryText)
        dest.writeParcelable(exploreLocation, 0)
    }

}
