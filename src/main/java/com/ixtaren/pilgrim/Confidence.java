package com.ixtaren.pilgrim;

import com.google.gson.annotations.SerializedName;

/**
 * How sure a visit's place is, as the server names it.
 */
public enum Confidence {
    @SerializedName("none")
    NONE("none"),
    @SerializedName("low")
    LOW("low"),
    @SerializedName("medium")
    MEDIUM("medium"),
    @SerializedName("high")
    HIGH("high");

    private final String value;

    Confidence(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
