package com.teltania.foursquared.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.view.M;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.common.widget.RecentVenuesAdapter;
import com.ixtaren.common.widget.VenueItemListener;
import com.teltania.foursquared.R;

/**
 * Lists recently viewed venues with refresh disabled, and offers a menu item that clears them
 * after confirmation.
 */
public class ListRecentlyViewedVenuesFragment extends BaseListFragment {

    RecentVenuesAdapter adapter;
    private VenueItemListener itemListener = new RecentVenueItemListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupViews();
        // The list is not refreshable, so the refresh indicator is switched off from the start.
        setRefreshing(false);
        updateViews();
    }

    @Override
    public void setupViews() {
        super.setupViews();

        // Set the screen title.
        getActivity().setTitle(getResources().getString(R.string.recently_viewed_venues));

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
        // Item id 1 is matched in onOptionsItemSelected, so the two must change together.
        MenuItem item = menu.add(Menu.NONE, 1, Menu.NONE, R.string.clear_recently_viewed);
        M.a(item, Menu.NONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // This only shows the dialog, and clearing happens in ClearConfirmListener. Afterwards
            // the call still falls through to super and returns its result.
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
}
