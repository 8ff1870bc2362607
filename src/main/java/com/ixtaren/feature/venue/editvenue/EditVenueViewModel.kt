/*
 * Holds the editable state of one venue in observable fields, fills them from a loaded venue and
 * turns them back into a propose-edit request. applyVenue copies a Venue, its hours and its
 * attribute sections into the fields and records the loaded coordinates in latLng. proposeEdit
 * later reads the fields into a fresh Venue and sends it with the attributes set, passing latLng
 * so the request can compare coordinates. writeToParcel and the private Parcel constructor move
 * the same fields in the same order, and CREATOR rebuilds the object from a Parcel.
 */
package com.ixtaren.feature.venue.editvenue

import android.os.Parcel
import android.os.Parcelable

import network.NetworkResult

import requests.RequestObservables

import ci.c_2

import com.ixtaren.api.FoursquareApi
import com.ixtaren.common.util.extension.BaseParcelable
import com.ixtaren.lib.types.Category
import com.ixtaren.lib.types.Contact
import com.ixtaren.lib.types.Empty
import com.ixtaren.lib.types.LatLng
import com.ixtaren.lib.types.Venue
import com.ixtaren.lib.types.VenueAttribute
import com.ixtaren.lib.types.VenueAttributeSection
import com.ixtaren.lib.types.VenueChain
import com.ixtaren.lib.types.VenueHoursResponse

import extensions.asLatLng
import extensions.asVenueLocation
import extensions.nullableSubject
import extensions.readBool
import extensions.readTypedListOf
import extensions.subjectOf
import extensions.writeBool

class EditVenueViewModel(val venueId: String) : BaseParcelable {

    val name = subjectOf("")
    val url = subjectOf("")
    /**
     * Starts with no value, unlike the string fields, which start as "". proposeEdit sets lat and
     * lng only when this holds a position.
     */
    val location = nullableSubject<LatLng?>()
    val address = subjectOf("")
    val crossStreet = subjectOf("")
    val neighborhood = subjectOf("")
    val city = subjectOf("")
    val state = subjectOf("")
    val postalCode = subjectOf("")
    val country = subjectOf("")
    val phone = subjectOf("")
    val facebook = subjectOf("")
    val instagram = subjectOf("")
    val twitter = subjectOf("")
    val categories = subjectOf<List<Category>>(emptyList())
    val parent = subjectOf<Venue?>(null)
    val venueChains = subjectOf<List<VenueChain>>(emptyList())
    val isPrivate = subjectOf(false)
    val isClosed = subjectOf(false)

    /**
     * These four start null; applyVenue fills them, and a section that find does not match is
     * stored as null.
     */
    val subjectiveSection = subjectOf<VenueAttributeSection?>(null)
    val foodAndDrinkSection = subjectOf<VenueAttributeSection?>(null)
    val featuresSection = subjectOf<VenueAttributeSection?>(null)
    val hours = subjectOf<VenueHoursResponse.Timeframes?>(null)
    /**
     * A plain mutable set rather than a subject. Its contents go to the request as a list, and
     * writeToParcel does not write it, so an instance rebuilt from a Parcel starts with it empty.
     */
    val attributes = mutableSetOf<VenueAttribute>()

    // Coordinates as loaded, passed to determineIfShouldSendLatLng
    private var latLng: LatLng? = null

    /**
     * Replaces the baseline that proposeEdit hands to determineIfShouldSendLatLng; applyVenue also
     * sets it whenever the venue has a location.
     */
    fun setLatLng(latLng: LatLng?) {
        this.latLng = latLng
    }

    /**
     * Builds a new Venue on every call from the fields' current values, so edits made after
     * applyVenue are what gets sent.
     */
    fun proposeEdit(): c_2<NetworkResult<Empty>> {
        val venue = Venue()
        venue.id = venueId
        venue.name = name.L0()
        venue.url = url.L0()

        val venueLocation = Venue.Location()
        // Coordinates are narrowed from the LatLng values to Float; with no location, lat and lng
        // are not assigned here.
        location.L0()?.let { venueLocation.lat = it.lat.toFloat() }
        location.L0()?.let { venueLocation.lng = it.lng.toFloat() }
        venueLocation.address = address.L0()
        venueLocation.crossStreet = crossStreet.L0()
        venueLocation.neighborhood = neighborhood.L0()
        venueLocation.city = city.L0()
        venueLocation.state = state.L0()
        venueLocation.postalCode = postalCode.L0()
        venueLocation.country = country.L0()
        venue.location = venueLocation

        val contact = Contact()
        contact.phone = phone.L0()
        contact.facebook = "http://facebook.com/${facebook.L0()}"
        contact.instagram = instagram.L0()
        contact.twitter = twitter.L0()
        venue.contact = contact

        // ArrayList(...) copies the subject's list, so the request's venue holds its own list.
        venue.categories = ArrayList(categories.L0())
        venue.parent = parent.L0()
        venue.venueChains = ArrayList(venueChains.L0())
        venue.isPrivate = isPrivate.L0()

        val proposeRequest = FoursquareApi.VenueProposeEditRequest(venue, attributes.toList())
        // latLng?.asVenueLocation gives null when no coordinates were loaded or set.
        return RequestObservables.toObservable(proposeRequest.determineIfShouldSendLatLng(latLng?.asVenueLocation))
            .n0(ni.a_2.c())
    }

    /**
     * Pushes loaded data into the fields. Callers can then edit the fields before calling
     * proposeEdit.
     */
    fun applyVenue(
        venue: Venue,
        hours: VenueHoursResponse.Timeframes,
        attributeSections: List<VenueAttributeSection>
    ) {
        // A null name, url, location, contact, categories, parent or chain list leaves that field
        // at its previous value rather than clearing it.
        venue.name?.let { name.b(it) }
        venue.url?.let { url.b(it) }
        venue.location?.let {
            val position = it.asLatLng
            location.b(position)
            // Sets the baseline to the same loaded position as location, so latLng starts equal to
            // the editable field.
            latLng = position
            address.b(it.address)
            crossStreet.b(it.crossStreet)
            neighborhood.b(it.neighborhood)
            city.b(it.city)
            state.b(it.state)
            postalCode.b(it.postalCode)
            country.b(it.country)
        }
        venue.contact?.let {
            phone.b(it.phone)
            facebook.b(it.facebook)
            instagram.b(it.instagram)
            twitter.b(it.twitter)
        }
        venue.categories?.let { categories.b(it) }
        venue.parent?.let { parent.b(it) }
        venue.venueChains?.let { venueChains.b(it) }
        isPrivate.b(venue.isPrivate)
        isClosed.b(venue.isClosed)
        // The subjective section comes from the venue's own sections, matched on displayType. The
        // other two come from the attributeSections parameter, matched on machineName. find takes
        // the first match.
        subjectiveSection.b(venue.attributeSections.find {
            it.displayType == "subjective"
        })
        this.hours.b(hours)
        foodAndDrinkSection.b(attributeSections.find {
            it.machineName == "foodAndDrink"
        })
        featuresSection.b(attributeSections.find {
            it.machineName == "features"
        })
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; adding or moving a field means
     * changing both in the same position. A null venueId string makes !! throw.
     */
    private constructor(source: Parcel) : this(source.readString()!!) {
        name.b(source.readString())
        url.b(source.readString())
        location.b(source.readParcelable(LatLng::class.java.classLoader))
        latLng = source.readParcelable(LatLng::class.java.classLoader)
        address.b(source.readString())
        crossStreet.b(source.readString())
        neighborhood.b(source.readString())
        city.b(source.readString())
        state.b(source.readString())
        postalCode.b(source.readString())
        country.b(source.readString())
        phone.b(source.readString())
        facebook.b(source.readString())
        instagram.b(source.readString())
        twitter.b(source.readString())
        categories.b(source.readTypedListOf(Category.CREATOR))
        parent.b(source.readParcelable(Venue::class.java.classLoader))
        venueChains.b(source.readTypedListOf(VenueChain.CREATOR))
        isPrivate.b(source.readBool())
        isClosed.b(source.readBool())
        subjectiveSection.b(source.readParcelable(VenueAttributeSection::class.java.classLoader))
        foodAndDrinkSection.b(source.readParcelable(VenueAttributeSection::class.java.classLoader))
        featuresSection.b(source.readParcelable(VenueAttributeSection::class.java.classLoader))
        hours.b(source.readParcelable(VenueHoursResponse.Timeframes::class.java.classLoader))
    }

    /**
     * The order here defines the Parcel layout the private constructor expects. location and
     * latLng are written separately, so the edited position and the loaded baseline both survive.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(venueId)
        writeString(name.L0())
        writeString(url.L0())
        writeParcelable(location.L0(), flags)
        writeParcelable(latLng, flags)
        writeString(address.L0())
        writeString(crossStreet.L0())
        writeString(neighborhood.L0())
        writeString(city.L0())
        writeString(state.L0())
        writeString(postalCode.L0())
        writeString(country.L0())
        writeString(phone.L0())
        writeString(facebook.L0())
        writeString(instagram.L0())
        writeString(twitter.L0())
        writeTypedList(categories.L0())
        writeParcelable(parent.L0(), flags)
        writeTypedList(venueChains.L0())
        writeBool(isPrivate.L0())
        writeBool(isClosed.L0())
        writeParcelable(subjectiveSection.L0(), flags)
        writeParcelable(foodAndDrinkSection.L0(), flags)
        writeParcelable(featuresSection.L0(), flags)
        writeParcelable(hours.L0(), flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditVenueViewModel> =
            object : Parcelable.Creator<EditVenueViewModel> {
                override fun createFromParcel(source: Parcel): EditVenueViewModel =
                    EditVenueViewModel(source)

                override fun newArray(size: Int): Array<EditVenueViewModel?> = arrayOfNulls(size)
            }
    }
}
