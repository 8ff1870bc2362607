/*
 * An insight of type tipUpvote that pairs a tip with a flag for hiding its upvote button. It is
 * parcelled as the tip, followed by an int for the flag.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

class TipUpvoteInsight(val tip: Tip, val hideUpvoteButton: Boolean) : AbsInsight() {

    override fun getType(): String = "tipUpvote"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(tip, flags)
        // The boolean goes into the parcel as 1 or 0; createFromParcel treats any non-zero value
        // as true.
        dest.writeInt(if (hideUpvoteButton) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TipUpvoteInsight> = TipUpvoteInsight.Creator()
    }

    class Creator : Parcelable.Creator<TipUpvoteInsight> {
        override fun newArray(size: Int): Array<TipUpvoteInsight?> = arrayOfNulls(size)

        override fun createFromParcel(source: Parcel): TipUpvoteInsight {
            // Resolves Tip with this class's loader and asserts the result is non-null.
            val tip = source.readParcelable<Tip>(TipUpvoteInsight::class.java.classLoader)!!
            val hideUpvoteButton = source.readInt() != 0

            return TipUpvoteInsight(tip, hideUpvoteButton)
        }
    }


}
