/*
 * Pairs a timestamp with a motion type and formats the pair as one comma-separated line. The
 * constructor is private and the companion is empty, so outside code cannot construct instances
 * directly.
 */
package com.ixtaren.internal.api.types

import com.ixtaren.internal.api.Fson
import com.google.gson.annotations.SerializedName

class GoogleMotionReading private constructor(
    @SerializedName("timestamp")
    val timestamp: Long,
    @SerializedName("motionType")
    val motionType: MotionType
) {

    override fun toString(): String {
        // The motion type goes through Fson's toJson rather than MotionType.toString, so its form
        // here may differ from activityName.
        return timestamp.toString() + "," + Fson.get().toJson(motionType)
    }

    /**
     * Each constant has a JSON name, a separate activityName that toString returns, and an int
     * code. The codes do not follow declaration order, so ordinal cannot stand in for
     * detectedActivityType.
     */
    enum class MotionType private constructor(
        val detectedActivityType: Int,
        val activityName: String
    ) {
        @SerializedName("vehicle")
        IN_VEHICLE(0, "IN_VEHICLE"),

        @SerializedName("bicycle")
        ON_BICYCLE(1, "ON_BICYCLE"),

        @SerializedName("foot")
        ON_FOOT(2, "ON_FOOT"),

        @SerializedName("running")
        RUNNING(8, "RUNNING"),

        @SerializedName("still")
        STILL(3, "STILL"),

        @SerializedName("tilting")
        TILTING(5, "TILTING"),

        @SerializedName("walking")
        WALKING(7, "WALKING"),

        @SerializedName("unknown")
        UNKNOWN(4, "UNKNOWN");

        override fun toString(): String {
            return this.activityName
        }
    }

    companion object
}
