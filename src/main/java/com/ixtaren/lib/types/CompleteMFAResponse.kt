/*
 * Holds the result of completing MFA: the user, an OAuth token and a trusted-device string. Gson
 * maps the token from the JSON key oauth_token, and the other fields map by name. The object is
 * parceled in the order user, token, device, and the Creator reads the same order.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CompleteMFAResponse(
    val user: UserResponse,
    @SerializedName("oauth_token") val oauthToken: String,
    val trustedDevice: String) : FoursquareType, Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(user, flags)
        out.writeString(oauthToken)
        out.writeString(trustedDevice)
    }

    class Creator: Parcelable.Creator<CompleteMFAResponse> {
        override fun createFromParcel(source: Parcel): CompleteMFAResponse {
            // Each field uses !!, so a null read at any position throws instead of building a
            // partial response.
            return CompleteMFAResponse(
                    source.readParcelable<UserResponse>(CompleteMFAResponse::class.java.classLoader)!!,
                    source.readString()!!,
                    source.readString()!!)
        }

        override fun newArray(size: Int) = arrayOfNulls<CompleteMFAResponse>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CompleteMFAResponse> = CompleteMFAResponse.Creator()
    }
}
