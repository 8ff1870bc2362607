/*
 * Lists two MFA delivery methods. Gson maps each one to its lowercase JSON name, which getApiValue
 * also returns.
 */
package com.ixtaren.lib.types;

import com.google.gson.annotations.SerializedName;

public enum MFAMethod {
    @SerializedName("sms")
    SMS("sms"),
    @SerializedName("email")
    EMAIL("email");

    private final String apiValue;

    MFAMethod(String apiValue) {
        this.apiValue = apiValue;
    }

    public final String getApiValue() {
        return apiValue;
    }

}
