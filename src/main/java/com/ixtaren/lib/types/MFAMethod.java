package com.ixtaren.lib.types;

import oc.c_2;

/**
 * Each constant's annotation value is the same string its apiValue holds.
 */
public enum MFAMethod {
    @c_2("sms")
    SMS("sms"),
    @c_2("email")
    EMAIL("email");

    private final String apiValue;

    MFAMethod(String apiValue) {
        this.apiValue = apiValue;
    }

    public final String getApiValue() {
        return apiValue;
    }

}
