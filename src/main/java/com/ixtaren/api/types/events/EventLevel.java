/*
 * Two event levels, which Gson reads and writes as "error" and "warning".
 */
package com.ixtaren.api.types.events;

import com.google.gson.annotations.SerializedName;

public enum EventLevel {
    @SerializedName("error")
    ERROR,

    @SerializedName("warning")
    WARNING
}
