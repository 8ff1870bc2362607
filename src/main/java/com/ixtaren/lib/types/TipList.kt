/*
 * Holds a list of tips as deserialized by Gson, whose SerializedName annotations map JSON keys
 * such as "public", "guide" and "following" onto the boolean properties, and lets it be passed
 * between Android components as a Parcelable. writeToParcel flattens every constructor property in
 * a fixed order, and Creator.createFromParcel reads them back in that same order straight into the
 * constructor, so the two sequences must stay aligned. Two computed properties derive billboard
 * status and a completion count, and neither is stored or parceled.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Private properties such as mIsPublic, guideType, doneCount, collaborators and saves are still
 * parceled, so they survive a round trip even though outside callers cannot read them.
 */
data class TipList(
    var id: String,
    var name: String,
    var description: String? = null,
    var user: User? = null,
    @SerializedName("editable")
    val isEditable: Boolean = false,
    @SerializedName("public")
    private val mIsPublic: Boolean = false,
    @SerializedName("collaborative")
    val isCollaborative: Boolean = false,
    var canonicalUrl: String? = null,
    var url: String? = null,
    var type: String? = null,
    private val guideType: String? = null,
    @SerializedName("guide")
    var isGuide: Boolean = false,
    var photo: Photo? = null,
    var photos: Groups<Photo>? = null,
    var createdAt: Long = 0,
    val updatedAt: Long = 0,
    private val doneCount: Int = 0,
    private val visitedCount: Int = 0,
    var categories: Group<Category>? = Group(),
    @SerializedName("following")
    val isFollowing: Boolean = false,
    var followers: Group<User>? = Group(),
    private val collaborators: Group<User>? = Group(),
    private val saves: Group<User>? = Group(),
    val listItems: Group<Share>? = Group(),
    val readMoreUrl: String? = null,
    val sort: String? = null,

    val travelCountryCode: String? = null,
    val travelGeoId: String? = null,
    val travelGeoName: String? = null) : Parcelable, FoursquareType {

    /**
     * True only when both flags agree: isGuide=true with guideType="billboard" gives true, while
     * isGuide=false with guideType="billboard" gives false.
     */
    val isBillboard: Boolean
        get() = isGuide && guideType == TYPE_BILLBOARD

    /**
     * Number of list items whose venue is marked as been here.
     */
    val completedItemsCount: Int
        get() = listItems?.count { listItem ->
            listItem.associatedVenue != null && listItem.associatedVenue?.beenHere != null &&
                    listItem.associatedVenue?.beenHere?.isMarked == true
        } ?: 0

    /**
     * Zero means the parceled data carries no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Writes each property in exactly the order the constructor declares it, because
     * createFromParcel reads positionally; swapping two writes of the same kind would silently put
     * values into the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeParcelable(user, i)
        // Booleans are written as 1 or 0, and createFromParcel treats any nonzero int as true.
        parcel.writeInt((if (isEditable) 1 else 0))
        parcel.writeInt((if (mIsPublic) 1 else 0))
        parcel.writeInt((if (isCollaborative) 1 else 0))
        parcel.writeString(canonicalUrl)
        parcel.writeString(url)
        parcel.writeString(type)
        parcel.writeString(guideType)
        parcel.writeInt((if (isGuide) 1 else 0))
        // Nullable nested objects go through writeParcelable, which lets a null photo or group be
        // written and read back as null.
        parcel.writeParcelable(photo, i)
        parcel.writeParcelable(photos, i)
        parcel.writeLong(createdAt)
        parcel.writeLong(updatedAt)
        parcel.writeInt(doneCount)
        parcel.writeInt(visitedCount)
        parcel.writeParcelable(categories, i)
        parcel.writeInt((if (isFollowing) 1 else 0))
        parcel.writeParcelable(followers, i)
        parcel.writeParcelable(collaborators, i)
        parcel.writeParcelable(saves, i)
        parcel.writeParcelable(listItems, i)
        parcel.writeString(readMoreUrl)
        parcel.writeString(sort)
        parcel.writeString(travelCountryCode)
        parcel.writeString(travelGeoId)
        parcel.writeString(travelGeoName)
    }

    /**
     * Rebuilds a TipList from a parcel produced by writeToParcel.
     */
    class Creator : Parcelable.Creator<TipList> {

        override fun createFromParcel(src: Parcel): TipList {
            // Arguments are positional, so adding a property means inserting it at the same index
            // in the constructor, in writeToParcel and here.
            return TipList(
                src.readString(), // id
                src.readString(), // name
                src.readString(), // description
                src.readParcelable<User>(TipList::class.java.classLoader), // user
                src.readInt() != 0, // editable
                src.readInt() != 0, // public
                src.readInt() != 0, // collaborative
                src.readString(), // canonicalUrl
                src.readString(), // url
                src.readString(), // type
                src.readString(), // guideType
                src.readInt() != 0, // guide
                src.readParcelable<Photo>(TipList::class.java.classLoader), // photo
                src.readParcelable<Groups<Photo>>(TipList::class.java.classLoader), // photos
                src.readLong(), // createdAt
                src.readLong(), // updatedAt
                src.readInt(), // doneCount
                src.readInt(), // visitedCount
                src.readParcelable<Group<Category>>(TipList::class.java.classLoader), // categories
                src.readInt() != 0, // following
                src.readParcelable<Group<User>>(TipList::class.java.classLoader), // followers
                src.readParcelable<Group<User>>(TipList::class.java.classLoader), // collaborators
                src.readParcelable<Group<User>>(TipList::class.java.classLoader), // saves
                src.readParcelable<Group<Share>>(TipList::class.java.classLoader), // items
                src.readString(), // readMoreUrl
                src.readString(), // sort
                src.readString(), // travelCountryCode
                src.readString(), // travelGeoId
                src.readString()) // travelGeoName
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<TipList?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Creator = Creator()

        /**
         * Of these list type values, only TYPE_BILLBOARD is used in this class, where isBillboard
         * compares it against guideType.
         */
        const val TYPE_YOURS: String = "yours"
        const val TYPE_LIKED: String = "liked"
        const val TYPE_CREATED: String = "created"
        const val TYPE_FOLLOWED: String = "followed"
        const val TYPE_SUGGESTED: String = "suggested"
        const val TYPE_SAVES: String = "todos"
        const val TYPE_BILLBOARD: String = "billboard"
    }
}
