/*
 * Shows the recently viewed venues in a list and lets the user clear them. onActivityCreated
 * builds the adapter through ensureUi, switches refreshing off and updates the views. A tapped row
 * opens that venue. A menu item opens a confirmation dialog whose OK button clears the stored
 * venues and tells the adapter its data changed. Each listener that needs the fragment keeps a
 * reference to it, and that reference is how it reaches the fragment's activity and adapter.
 */
package com.teltania.foursquared.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.content.DialogInterface;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.common.widget.RecentVenuesAdapter;
import com.ixtaren.common.widget.VenueItemListener;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.R;
import com.teltania.foursquared.model.RecentlyViewedVenues;

public class ListRecentlyViewedVenuesFragment extends BaseListFragment {

    RecentVenuesAdapter adapter;
    /**
     * Created with the fragment, before ensureUi runs, so it already exists when the adapter is
     * given it.
     */
    private VenueItemListener itemListener = new RecentVenueItemListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is not called and the clear item never
        // appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ensureUi();
        // isRefreshable returns false for this list, so the refresh indicator is turned off from
        // the start.
        setRefreshing(false);
        updateViews();
    }

    @Override
    public void ensureUi() {
        super.ensureUi();

        // Set the screen title.
        getActivity().setTitle(getResources().getString(R.string.recently_viewed_venues));

        // Each ensureUi call replaces the adapter field, and ClearConfirmListener notifies
        // whichever adapter is current.
        adapter = new RecentVenuesAdapter(getActivity(), true);
        adapter.setListener(itemListener);
        setListAdapter(adapter);
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Item id 1 is the id that onOptionsItemSelected matches. Menu.NONE as the show-as-action
        // value keeps the item off the action bar and in the overflow menu.
        MenuItem item = menu.add(Menu.NONE, 1, Menu.NONE, R.string.clear_recently_viewed);
        MenuItemCompat.setShowAsAction(item, Menu.NONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // This only shows the dialog, and clearing happens in ClearConfirmListener. The
            // selection still goes on to the superclass, whose result is returned.
            case 1: {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getResources().getString(R.string.are_you_sure_question));
                builder.setMessage(getResources().getString(R.string.clear_recently_viewed_confirm_message));
                builder.setNegativeButton(R.string.cancel, new ClearCancelListener(this));
                builder.setPositiveButton(R.string.ok, new ClearConfirmListener(this));
                builder.show();
            }
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    /** Opens the tapped venue. */
    static class RecentVenueItemListener implements VenueItemListener {
        private final ListRecentlyViewedVenuesFragment fragment;

        RecentVenueItemListener(ListRecentlyViewedVenuesFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onVenueClicked(Venue venue) {
            // The screen title string is passed as the source, so the venue screen gets the same
            // text this list uses as its title.
            fragment.startActivity(VenueActivity.createIntentWithSource(fragment.getActivity(),
                    venue.getId(), fragment.getString(R.string.recently_viewed_venues)));
        }
    }

    static class ClearCancelListener implements DialogInterface.OnClickListener {
        /**
         * The fragment argument is accepted but not kept, because this button only dismisses the
         * dialog.
         */
        ClearCancelListener(ListRecentlyViewedVenuesFragment fragment) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /** Clears the recently viewed venues and empties the list. */
    static class ClearConfirmListener implements DialogInterface.OnClickListener {
        private final ListRecentlyViewedVenuesFragment fragment;

        ClearConfirmListener(ListRecentlyViewedVenuesFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The stored venues are cleared first and the adapter notified after, so the list
            // redraws against the emptied data.
            RecentlyViewedVenues.clear();
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
