package com.teltania.foursquared.events.location;

import com.ixtaren.common.events.AuthEvent;

/**
 * Posted when the user taps the button that turns on location services for the app (the location
 * upsell's "enable" button), before the permission is asked for.
 */
public class LocationServicesClickEvent extends AuthEvent {
}
