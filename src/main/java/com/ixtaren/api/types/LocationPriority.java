/*
 * Lists four location priorities that Gson reads and writes by their camelCase names, and maps
 * each one to a fixed integer for the system.
 */
package com.ixtaren.api.types;

import com.google.gson.annotations.SerializedName;

import kotlin.NoWhenBranchMatchedException;

public enum LocationPriority {
    @SerializedName("balanced")
    BALANCED,

    @SerializedName("highAccuracy")
    HIGH_ACCURACY,

    @SerializedName("lowPower")
    LOW_POWER,

    @SerializedName("noPower")
    NO_POWER;


    /**
     * Returns 100, 102, 104 or 105 for HIGH_ACCURACY, BALANCED, LOW_POWER and NO_POWER. The final
     * throw is unreachable because all four constants are covered.
     */
    public final int getSystemValue() {
        if (this == HIGH_ACCURACY) {
            return 100;
        }
        if (this == BALANCED) {
            return 102;
        }
        if (this == LOW_POWER) {
            return 104;
        }
        if (this == NO_POWER) {
            return 105;
        }
        throw new NoWhenBranchMatchedException();
    }
}
