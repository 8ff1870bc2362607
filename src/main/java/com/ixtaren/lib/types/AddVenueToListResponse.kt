/*
 * Wraps a list response of Share items and parcels it as that single parcelable field. The Creator
 * reads it back using this class's class loader and requires it to be non-null.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class AddVenueToListResponse(val items: FSListResponseImpl<Share>): Parcelable, FoursquareType {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(items, flags)
    }

    class Creator: Parcelable.Creator<AddVenueToListResponse> {
        /**
         * The !! throws if the parcel holds null where the items were written.
         */
        override fun createFromParcel(source: Parcel) =
                AddVenueToListResponse(source.readParcelable<FSListResponseImpl<Share>>(AddVenueToListResponse::class.java.classLoader)!!)

        override fun newArray(size: Int) = arrayOfNulls<AddVenueToListResponse>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AddVenueToListResponse> = AddVenueToListResponse.Creator()
    }
}
