/*
 * Holds an OAuth access token and sends it through a Parcel as a single string, which CREATOR
 * reads back.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class OAuthResponse(val accessToken: String) : FoursquareType, Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(accessToken)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OAuthResponse> {
            override fun createFromParcel(parcel: Parcel): OAuthResponse {
                return OAuthResponse(
                        accessToken = parcel.readString()!!)
            }

            override fun newArray(size: Int) = arrayOfNulls<OAuthResponse>(size)
        }
    }
}
