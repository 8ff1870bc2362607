/*
 * Three constants: CHECKIN, VENUE and TIP.
 */
package com.teltania.foursquared.data.model;

public enum PhotoContentType {
    CHECKIN, VENUE, TIP
}
