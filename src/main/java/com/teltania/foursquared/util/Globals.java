package com.teltania.foursquared.util;

import com.teltania.foursquare.types.Checkin;
import com.teltania.foursquare.util.ParcelUtils;

/**
 * Holds the logged in user's checkin and first name for sharing across Activitys.
 */
public class Globals {

    @SuppressWarnings("unused")
    private static final String TAG = "Globals";
    
    /**
     * For sharing the user's checked in state across Activitys.
     */
    private Checkin mLoggedInUserCheckin;
    
    private String mLoggedInUserFirstName;

    public Globals() {
        
    }
    
    /**
     * Clear out a checked in User
     */
    public void clear() {
      // Only the checkin is cleared; the first name stays set.
      mLoggedInUserCheckin = null;
    }
    
    public Checkin getLoggedInUserCheckin() {
        return mLoggedInUserCheckin;
    }

    public void setLoggedInUserCheckin(Checkin checkin) {
        if (checkin != null) {
            try {
                // Keeps whatever cloneCheckin returns, not the caller's reference. Any exception
                // leaves the previous checkin in place rather than clearing it.
                mLoggedInUserCheckin = ParcelUtils.cloneCheckin(checkin);
            } catch (Exception ex) {
                // Keep the previous checkin if cloning fails.
            }
        } else {
            mLoggedInUserCheckin = null;
        }
    }
    
    public String getLoggedInUserFirstName() {
        return mLoggedInUserFirstName;
    }

    public void setLoggedInUserFirstName(String firstName) {
        this.mLoggedInUserFirstName = firstName;
    }
}
