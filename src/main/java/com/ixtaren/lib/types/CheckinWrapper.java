/*
 * Holds a check-in together with a signature string, readable only through getters; nothing shown
 * here sets either field.
 */
package com.ixtaren.lib.types;

public class CheckinWrapper implements FoursquareType {

    @SuppressWarnings("unused")
    private String signature;

    @SuppressWarnings("unused")
    private Checkin checkin;


    public Checkin getCheckin() {
        return this.checkin;
    }

    public String getSignature() {
        return this.signature;
    }
}
