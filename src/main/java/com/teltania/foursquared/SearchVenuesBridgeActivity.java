/*
 * After the first layout, and again for each new search intent, the fragment in R.id.main gets a
 * search bundle. On the first pass the bundle is null.
 */
package com.teltania.foursquared;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.teltania.foursquared.app.base.FragmentHostActivity;
import com.teltania.foursquared.fragments.SearchVenuesBridgeFragment;

/**
 * Hosts a SearchVenuesBridgeFragment and hands search extras to it.
 */
public class SearchVenuesBridgeActivity extends FragmentHostActivity {
    @Override
    protected Fragment createFragment() {
        return new SearchVenuesBridgeFragment();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // onPostCreate runs after onCreate has finished, by which point the fragment lookup by
        // R.id.main can find the hosted fragment. The null bundle means no search extras.
        super.onPostCreate(savedInstanceState);

        deliverBundleToFragment(null);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only ACTION_SEARCH intents are passed on. Other new intents are dropped, and setIntent
        // and super are not called, so getIntent still returns the original intent.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            deliverBundleToFragment(intent.getExtras());
        }
    }

    private void deliverBundleToFragment(Bundle intentBundle) {
        SearchVenuesBridgeFragment fragment =
                (SearchVenuesBridgeFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.main);

        // If no fragment sits in R.id.main yet, the bundle is silently dropped.
        if (fragment != null) {
            fragment.searchFromBundle(intentBundle);
        }

    }

}
