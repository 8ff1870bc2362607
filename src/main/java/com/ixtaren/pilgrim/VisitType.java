package com.ixtaren.pilgrim;

import com.google.gson.annotations.SerializedName;

/**
 * Whether a visit report is the arrival at a place or the departure from it.
 */
public enum VisitType {
    @SerializedName("arrival")
    ARRIVAL("arrival"),
    @SerializedName("departure")
    DEPARTURE("departure");

    private final String value;

    VisitType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
