package com.ixtaren.internal.api.types

import com.ixtaren.internal.api.Fson
import oc.c_2

class GoogleMotionReading private constructor(
    @c_2("timestamp")
    val timestamp: Long,
    @c_2("motionType")
    val motionType: MotionType
) {

    /**
     * Gives the timestamp, a comma, then Fson's output for the motion type.
     */
    override fun toString(): String {
        return timestamp.toString() + "," + Fson.get().t(motionType)
    }

    /**
     * The detectedActivityType codes do not follow declaration order (RUNNING is 8, STILL is 3),
     * so map codes through the field, not ordinal.
     */
    enum class MotionType private constructor(
        val detectedActivityType: Int,
        val activityName: String
    ) {
        @c_2("vehicle")
        IN_VEHICLE(0, "IN_VEHICLE"),

        @c_2("bicycle")
        ON_BICYCLE(1, "ON_BICYCLE"),

        @c_2("foot")
        ON_FOOT(2, "ON_FOOT"),

        @c_2("running")
        RUNNING(8, "RUNNING"),

        @c_2("still")
        STILL(3, "STILL"),

        @c_2("tilting")
        TILTING(5, "TILTING"),

        @c_2("walking")
        WALKING(7, "WALKING"),

        @c_2("unknown")
        UNKNOWN(4, "UNKNOWN");

        /**
         * Returns activityName, which differs from the serialized name in the annotation (e.g.
         * "IN_VEHICLE" versus "vehicle").
         */
        override fun toString(): String {
            return this.activityName
        }
    }

    companion object
}
