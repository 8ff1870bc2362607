/*
 * Holds a leaderboard snapshot as a parcelable: score entries, the user's position, display copy,
 * dates and payout settings. Derived properties find the user's entry by `userIndex` and compare
 * that index with `payoutSpots`. `writeToParcel` and `Creator.createFromParcel` must keep exactly
 * the same field order, with the scores written as a count followed by each entry.
 */
package com.ixtaren.lib.types

import android.os.Parcel
import android.os.Parcelable

data class Scoreboard(
        var scores: List<ScoreEntry> = ArrayList(),
        var userIndex: Int = 0,
        var leaderBoardCopy: String? = null,
        private var userRank: String,
        var bodyCopy: String,
        var state: String,
        var endDate: Long = 0,
        var payoutDate: Long = 0,
        var payoutSpots: Int = 0,
        var payoutCopy: String? = null,
        var showLastWeekLink: Boolean = false,
        var payoutAmount: Int = 0,
        var sharingMessage: SharingMessage? = null
) : Parcelable, FoursquareType {

    val userEntry: ScoreEntry?
        get() {
            val size = scores.size
            // An index outside the list gives null rather than throwing; with 3 scores, an index
            // of 3 or -1 yields null.
            return if (userIndex in 0..(size - 1)) scores[userIndex] else null
        }

    val userScore: Int
        get() = userEntry?.score ?: 0

    val lastRanking: Int
        get() = if (scores.isNotEmpty()) scores.last().ranking else 1

    /**
     * Indices are zero-based, so with 3 payout spots the indices 0 to 2 qualify; a negative index
     * never does.
     */
    val isInTopSpots: Boolean
        get() = payoutSpots - 1 >= userIndex && userIndex >= 0

    // An empty rank is shown as an em dash
    val readableUserRank: String
        get() = if (userRank.isEmpty()) "—" else userRank

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, i: Int) {

        // The count goes first so that `createFromParcel` knows how many entries to read back.
        parcel.writeInt(scores.size)

        for (scoreEntry in scores) {
            parcel.writeParcelable(scoreEntry, i)
        }

        parcel.writeInt(userIndex)
        parcel.writeString(leaderBoardCopy)
        parcel.writeString(userRank)
        parcel.writeString(bodyCopy)
        parcel.writeString(state)
        parcel.writeLong(endDate)
        parcel.writeLong(payoutDate)
        parcel.writeInt(payoutSpots)
        parcel.writeString(payoutCopy)
        // The boolean is stored as 1 or 0 and is read back as "not zero".
        parcel.writeInt(if (showLastWeekLink) 1 else 0)
        parcel.writeInt(payoutAmount)
        parcel.writeParcelable(sharingMessage, i)
    }

    class Creator : Parcelable.Creator<Scoreboard> {

        override fun createFromParcel(parcel: Parcel): Scoreboard {

            val scoresSize = parcel.readInt()

            val scores = ArrayList<ScoreEntry>(scoresSize)

            for (i in 0 until scoresSize) {
                // Entries are read with Scoreboard's class loader.
                scores.add(parcel.readParcelable(Scoreboard::class.java.classLoader))
            }

            return Scoreboard(scores,
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readParcelable(Scoreboard::class.java.classLoader)
            )
        }

        override fun newArray(i: Int): Array<Scoreboard?> = arrayOfNulls(i)
    }

    companion object {
        @JvmField
        val CREATOR: Creator = Creator()
    }


}
