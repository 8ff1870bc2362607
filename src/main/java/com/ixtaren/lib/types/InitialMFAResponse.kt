/*
 * Carries the first MFA step's data returned by the API: a flow id, an OAuth token, a
 * trusted-device value, a method and an optional user. It writes this data to and from a Parcel in
 * one fixed field order.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * represents basic MFA data for client
 */
data class InitialMFAResponse(
    val user: User?,
    val flowId: String,
    @SerializedName("oauth_token")
    val oauthToken: String,
    val trustedDevice: String,
    val method: MFAMethod
) : FoursquareType, Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeParcelable(user, flags)
        writeString(flowId)
        writeString(oauthToken)
        writeString(trustedDevice)
        // The method is stored by its enum name and restored with valueOf, which throws if the
        // name no longer matches a constant.
        writeString(method.name)
    }


    class Creator: Parcelable.Creator<InitialMFAResponse> {
        override fun createFromParcel(parcel: Parcel) =
                InitialMFAResponse(
                        parcel.readParcelable(InitialMFAResponse::class.java.classLoader),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        MFAMethod.valueOf(parcel.readString()!!)
                )

        override fun newArray(size: Int) = arrayOfNulls<InitialMFAResponse>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InitialMFAResponse> = Creator()
    }
}
