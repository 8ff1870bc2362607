package com.teltania.foursquared.fragments;

import android.content.Intent;

import com.ixtaren.common.app.NewPhotoGalleryFragment;
import com.ixtaren.common.app.PhotoFragment;
import com.teltania.foursquared.R;

/**
 * The phone app's gallery of a venue's photos, opened from the venue page with the venue
 * ("INTENT_EXTRA_VENUE"): NewPhotoGalleryFragment's grid of the server's photos, whose photos open
 * the app's photo screen (FoursquarePhotoFragment).
 */
public class FoursquarePhotoGalleryFragment extends NewPhotoGalleryFragment {

    @Override
    protected void configureIntent(Intent intent) {
    }

    @Override
    protected int getContentType() {
        return R.style.Theme_Foursquare_Dark;
    }

    @Override
    protected Class<? extends PhotoFragment> getPhotoFragmentClass() {
        return FoursquarePhotoFragment.class;
    }

    /**
     * The cells' placeholder colours, taken in turn until each photo has loaded.
     */
    @Override
    protected int[] getItemTypes() {
        return new int[] {
            getResources().getColor(R.color.batman_light_grey),
            getResources().getColor(R.color.batman_medium_grey)
        };
    }
}
