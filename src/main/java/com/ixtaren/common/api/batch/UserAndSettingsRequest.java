package com.ixtaren.common.api.batch;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.lib.FoursquareLocation;

/**
 * The signed-in user (users/self) and the settings, in one call, fetched again for the user the
 * caller names after a change made elsewhere (a linked account). The user, location and
 * connectivity the caller passes name the moment of the refetch; the two calls take none of them.
 */
public class UserAndSettingsRequest extends FoursquareApi.MultiUserSettingsRequest {
    public UserAndSettingsRequest(String userId, FoursquareLocation location, boolean hasConnectivity, boolean hasWifi) {
        super(null, null, null, null);
    }
}
