package com.teltania.foursquared.util;

import com.ixtaren.lib.types.RadarUpdateResponseWrapper;

/**
 * Hears the answers to the radar updates the here screen asks for (HereUtils.requestUpdate).
 */
public interface RadarUpdateListener {

    void onRadarUpdate(RadarUpdateResponseWrapper update);

    /**
     * The update failed; networkError tells a missing connection from any other failure.
     */
    void onRadarUpdateFailed(boolean networkError);
}
