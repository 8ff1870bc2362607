/*
 * Map for a single venue: it reads the venue from the arguments, stages it as a one-item group for
 * AbsSimpleMapFragment, and sets a fixed map title. A menu item with id 1 opens that venue's
 * screen.
 */
package com.teltania.foursquared.fragments;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.ixtaren.core.Logger;
import com.ixtaren.common.R;
import com.ixtaren.common.app.support.AbsSimpleMapFragment;
import com.teltania.foursquared.VenueActivity;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Venue;

public class SingleVenueMapFragment extends SimpleMapFragment {

    private static final String TAG = SingleVenueMapFragment.class.getName();
    public static final String EXTRA_VENUE_KEY = TAG + ".EXTRA_VENUE";
    public static final String EXTRA_TITLE_KEY = TAG + ".EXTRA_TITLE";

    private Venue venue;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        Bundle args = getArguments();
        // The group is staged before super.onActivityCreated is called, so it is already pending
        // when the base class setup runs. A missing venue is only logged.
        if (args != null && args.containsKey(EXTRA_VENUE_KEY)) {
            venue = getArguments().getParcelable(EXTRA_VENUE_KEY);
            Group<Venue> group = new Group<Venue>();
            group.add(venue);
            AbsSimpleMapFragment.setPendingGroup(group);
        } else {
            Logger.e(TAG, "Can't open map: Missing venue!");
        }

        super.onActivityCreated(savedInstanceState);

        // Set title
        getActivity().setTitle(R.string.accessibility_map);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the item with id 1 and order 1; onOptionsItemSelected matches it by that id.
        MenuItemCompat.setShowAsAction(menu.add(0, 1, 1, 2131296516), 2);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case 1:
                // Opens the venue screen with "map" as the source value. Other ids fall through to
                // the superclass.
                startActivity(VenueActivity.createIntentForVenue(getActivity(), venue, "map"));
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
