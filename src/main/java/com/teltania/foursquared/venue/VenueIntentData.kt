/*
 * Carries the arguments for opening a venue screen as one Parcelable value: a reference to the
 * venue, either by id alone or as a whole Venue, plus referral, tip, search and display settings.
 * Builder starts from one of the two reference kinds and swaps in a changed copy on each call, so
 * build can return the current value at any point. writeToParcel and CREATOR.createFromParcel must
 * handle the fields in the same order, with the venue reference first behind an int marker that
 * readVenueRef turns back into the right VenueRef case.
 */
package com.teltania.foursquared.venue

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.ixtaren.common.util.extension.BaseParcelable
import com.ixtaren.lib.types.AdditionalParams
import com.ixtaren.lib.types.Venue
import com.ixtaren.lib.types.VenueJustification
import com.teltania.foursquared.venue.VenueIntentData.VenueRef.VenueIdRef
import com.teltania.foursquared.venue.VenueIntentData.VenueRef.VenueObjectRef
import com.ixtaren.common.util.extension.exhaustive
import com.ixtaren.common.util.extension.readBooleanValue
import com.ixtaren.common.util.extension.writeBooleanValue

/**
 * jumpToPromotedTips is computed by the constructor and again by Builder.withPromotedTipId. It is
 * true only for a full Venue object with a non-empty promotedTipId. For example, VenueObjectRef with
 * promotedTipId "t1" gives true, while VenueIdRef with "t1" gives false.
 */
data class VenueIntentData(
        val venue: VenueRef,
        val pCheckinId: String? = null,
        val visitConfirm: Boolean = false,
        val referralViewConstant: String? = null,
        val referrerName: String? = null,
        val promotedTipId: String? = null,
        val pingTipId: String? = null,
        val suggestionId: String? = null,
        val searchTipId: String? = null,
        val tasteIds: List<String> = emptyList(),
        val justification: VenueJustification? = null,
        val jumpToMyTips: Boolean = false,
        val jumpToPromotedTips: Boolean = venue is VenueRef.VenueObjectRef && !TextUtils.isEmpty(promotedTipId),
        val additionalParams: Map<String, List<String>> = emptyMap(),
        val showMenuOnLoad: Boolean = false,
        val source: String? = null,
        val query: String? = null,
        val searchId: String? = null,
        val referralId: String? = null,
        val campaign: String? = null,
        val isFromSearch: Boolean = false,
        val isFirstLoad: Boolean = true) : BaseParcelable {

    /** The name of the venue handed in whole, or null for an id-only reference. */
    val venueName: String? get() = (venue as? VenueObjectRef)?.venue?.name

    /** The address of the venue handed in whole, or null. */
    val venueAddress: String? get() = (venue as? VenueObjectRef)?.venue?.location?.address

    /**
     * Holds one immutable VenueIntentData and replaces it through copy on every setter, so each
     * setter returns the same Builder for chaining. A value already returned by build keeps the
     * field values it had when it was returned.
     */
    class Builder {
        private var data: VenueIntentData

        /**
         * An id-only reference keeps jumpToPromotedTips false, whatever promoted tip id is set
         * later.
         */
        constructor(venueId: String) {
            data = VenueIntentData(venue = VenueIdRef(venueId))
        }

        /**
         * Only this constructor lets withPromotedTipId turn jumpToPromotedTips on.
         */
        constructor(partialVenue: Venue) {
            data = VenueIntentData(venue = VenueObjectRef(partialVenue))
        }

        fun withAdditionalParams(additionalParams: Map<String, List<String>>): Builder {
            data = data.copy(additionalParams = additionalParams)
            return this
        }

        fun build(): VenueIntentData {
            return data
        }

        fun withJumpToMyTips(jumpToMyTips: Boolean): Builder {
            data = data.copy(jumpToMyTips = jumpToMyTips)
            return this
        }

        fun withCheckinId(checkinId: String?): Builder {
            data = data.copy(pCheckinId = checkinId)
            return this
        }

        fun withPingTipId(pingTipId: String?): Builder {
            data = data.copy(pingTipId = pingTipId)
            return this
        }

        /**
         * copy does not run the constructor default again, so the flag is recomputed here. For a
         * VenueObjectRef, "t1" sets it to true, and a later call with null or "" sets it back to
         * false.
         */
        fun withPromotedTipId(promotedTipId: String?): Builder {
            data = data.copy(promotedTipId = promotedTipId,
                    jumpToPromotedTips = data.venue is VenueObjectRef && !TextUtils.isEmpty(promotedTipId))
            return this
        }

        fun withReferralViewConstant(referralViewConstant: String?): Builder {
            data = data.copy(referralViewConstant = referralViewConstant)
            return this
        }

        fun withReferrerName(referrerName: String?): Builder {
            data = data.copy(referrerName = referrerName)
            return this
        }

        fun withSearchTipId(searchTipId: String?): Builder {
            data = data.copy(searchTipId = searchTipId)
            return this
        }

        fun withShowMenuOnLoad(showMenuOnLoad: Boolean): Builder {
            data = data.copy(showMenuOnLoad = showMenuOnLoad)
            return this
        }

        fun withSuggestionId(suggestionId: String?): Builder {
            data = data.copy(suggestionId = suggestionId)
            return this
        }

        /**
         * A null list is stored as an empty list because the field is non-null. createFromParcel
         * also relies on the written list never being null.
         */
        fun withTasteIds(tasteIds: List<String>?): Builder {
            data = data.copy(tasteIds = tasteIds ?: emptyList())
            return this
        }

        fun setSource(source: String?): Builder {
            data = data.copy(source = source)
            return this
        }

        fun withVisitConfirm(visitConfirm: Boolean): Builder {
            data = data.copy(visitConfirm = visitConfirm)
            return this
        }
    }

    /**
     * Holds exactly one of two cases: an id without venue details, or a Venue object whose name
     * and address can be read.
     */
    sealed class VenueRef {
        class VenueIdRef(override val venueId: String) : VenueRef()
        class VenueObjectRef(val venue: Venue) : VenueRef()

        /**
         * VenueIdRef overrides this getter with its constructor value, so in practice this body
         * only runs for VenueObjectRef. There a Venue whose id is null throws
         * NullPointerException.
         */
        open val venueId: String get() = when (this) {
            is VenueIdRef -> venueId
            is VenueObjectRef -> venue.id!!
        }
    }

    // Marker 0 is followed by a venue id, marker 1 by a parcelled Venue
    private fun Parcel.writeVenueRef(value: VenueRef, flags: Int) {
        // Writes the marker before the payload so that readVenueRef knows which reader to use
        // before it reads anything else.
        when (value) {
            is VenueIdRef -> {
                writeInt(0)
                writeString(value.venueId)
            }
            is VenueObjectRef -> {
                writeInt(1)
                writeParcelable(value.venue, flags)
            }
        }.exhaustive
    }

    /**
     * Every write here has a matching read at the same position in createFromParcel. Adding,
     * removing or reordering a field on one side only shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeVenueRef(venue, flags)
            writeString(pCheckinId)
            writeBooleanValue(visitConfirm)
            writeString(referralViewConstant)
            writeString(referrerName)
            writeString(promotedTipId)
            writeString(pingTipId)
            writeString(suggestionId)
            writeString(searchTipId)
            writeStringList(tasteIds)
            // A null justification is allowed; writeParcelable records null, and readParcelable
            // then returns null.
            writeParcelable(justification, flags)
            writeBooleanValue(jumpToMyTips)
            writeBooleanValue(jumpToPromotedTips)
            // The map is wrapped in AdditionalParams for writing and unwrapped on reading. A null
            // result on read becomes an empty map.
            writeParcelable(AdditionalParams(additionalParams), flags)
            writeBooleanValue(showMenuOnLoad)
            writeString(source)
            writeString(query)
            writeString(searchId)
            writeString(referralId)
            writeString(campaign)
            writeBooleanValue(isFromSearch)
            writeBooleanValue(isFirstLoad)
        }
    }

    companion object {
        const val INTENT_DATA_KEY = "KEY_VENUE_INTENT_DATA"

        @JvmField
        val CREATOR = object : Parcelable.Creator<VenueIntentData> {
            // jumpToPromotedTips is read back as stored, not recomputed from the venue and
            // promotedTipId. A value built by the constructor or by withPromotedTipId therefore
            // keeps its flag through the parcel.
            override fun createFromParcel(source: Parcel): VenueIntentData {
                return VenueIntentData(
                        venue = readVenueRef(source),
                        pCheckinId = source.readString(),
                        visitConfirm = source.readBooleanValue(),
                        referralViewConstant = source.readString(),
                        referrerName = source.readString(),
                        promotedTipId = source.readString(),
                        pingTipId = source.readString(),
                        suggestionId = source.readString(),
                        searchTipId = source.readString(),
                        tasteIds = source.createStringArrayList()!!,
                        justification = source.readParcelable(VenueJustification::class.java.classLoader),
                        jumpToMyTips = source.readBooleanValue(),
                        jumpToPromotedTips = source.readBooleanValue(),
                        additionalParams = source.readParcelable<AdditionalParams>(AdditionalParams::class.java.classLoader)?.additionalParams ?: emptyMap(),
                        showMenuOnLoad = source.readBooleanValue(),
                        source = source.readString(),
                        query = source.readString(),
                        searchId = source.readString(),
                        referralId = source.readString(),
                        campaign = source.readString(),
                        isFromSearch = source.readBooleanValue(),
                        isFirstLoad = source.readBooleanValue()
                )
            }

            // Parcelable.Creator requires this method; it returns a null-filled array of the
            // requested length.
            override fun newArray(size: Int): Array<VenueIntentData?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * A marker of 0 reads a non-null id string, and 1 reads a non-null Venue. Any other int,
         * such as one read from a misaligned parcel, throws IllegalStateException through error. A
         * null id or a null Venue after a valid marker throws NullPointerException.
         */
        private fun readVenueRef(parcel: Parcel): VenueRef {
            return when (val venueType = parcel.readInt()) {
                0 -> VenueIdRef(parcel.readString()!!)
                1 -> VenueObjectRef(parcel.readParcelable<Venue>(Venue::class.java.classLoader)!!)
                else -> error("Venue data int marker $venueType not valid")
            }
        }

    }
}
