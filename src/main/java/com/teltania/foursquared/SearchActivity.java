/*
 * Screen that hosts a SearchFragment, but only for a logged-in user on a device where Google Play
 * Services are usable. When either check fails, onCreate logs the reason and finishes the
 * activity.
 */
package com.teltania.foursquared;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixtaren.core.Logger;
import com.ixtaren.common.user.CurrentUserHolder;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.ixtaren.common.app.support.SingleFragmentActivity;
import com.teltania.foursquared.fragments.SearchFragment;

public class SearchActivity extends SingleFragmentActivity {

    private static final String TAG = SearchActivity.class.getSimpleName();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // isGooglePlayServicesAvailable returns 0 (ConnectionResult.SUCCESS) when the services are
        // usable, and any other code counts as unavailable.
        int playServicesRC = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // The null check short-circuits before isLoggedIn, so a missing current user counts as
        // logged out.
        boolean loggedIn = CurrentUserHolder.get() != null && CurrentUserHolder.get().isLoggedIn();
        
        // Search needs both a logged-in user and Play Services; leave right away otherwise.
        if (playServicesRC != 0 || !loggedIn) {
            
            // When both checks fail, only the login error is logged.
            if (!loggedIn) {
                Logger.e(TAG, "User not logged in. Finishing search before it begins.");
            } else {
                Logger.e(TAG, "GooglePlayServices not available. Finishing search before it begins.");
            }
            
            finish();
        }
    }
    
    @Override
    protected Fragment createFragment() {
        return new SearchFragment();
    }

}
