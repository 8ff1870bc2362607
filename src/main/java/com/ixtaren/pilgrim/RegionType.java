package com.ixtaren.pilgrim;

import com.google.gson.annotations.SerializedName;

/**
 * What kind of place a region is, as the server names it.
 */
public enum RegionType {
    @SerializedName("home")
    HOME("home"),
    @SerializedName("work")
    WORK("work"),
    @SerializedName("venue")
    VENUE("venue"),
    @SerializedName("none")
    NONE("none");

    private final String value;

    RegionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public boolean isHomeOrWork() {
        return this == HOME || this == WORK;
    }
}
