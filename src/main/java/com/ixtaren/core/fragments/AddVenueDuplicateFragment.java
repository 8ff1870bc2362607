/*
 * Lists the candidate duplicate venues from an AddVenue passed in the arguments, with a button to
 * create a new venue anyway. Item clicks and the button are handled by listener classes that hold
 * this fragment. Without that argument, the fragment logs an error and finishes its host activity.
 * Refresh and activity results are ignored.
 */
package com.ixtaren.core.fragments;

import com.ixtaren.core.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ixtaren.core.Logger;
import com.ixtaren.core.widget.DuplicateVenueAdapter;
import com.ixtaren.lib.types.AddVenue;

/**
 * Lists the candidate duplicate venues of an add venue response.
 *
 */
public class AddVenueDuplicateFragment extends BaseFragment {

    public static final String CLASS_NAME = AddVenueDuplicateFragment.class.getName();

    public static final String EXTRA_ORIGINAL_ERROR_RESPONSE = CLASS_NAME
            + ".INTENT_EXTRA_ORIGINAL_ERROR_RESPONSE";

    public static final String EXTRA_RETURN_ORIGINAL_ERROR = CLASS_NAME
            + ".EXTRA_RETURN_ORIGINAL_ERROR_RESPONSE";

    /**
     * Holds the same string as EXTRA_RETURN_ORIGINAL_ERROR, so both constants name one extra key.
     */
    public static final String EXTRA_RETURN_ORIGINAL_ERROR_COPY = CLASS_NAME
            + ".EXTRA_RETURN_ORIGINAL_ERROR_RESPONSE";

    // Presenter
    DuplicateVenueState presenter;
    DuplicateVenueAdapter duplicatesAdapter;

    // Listeners
    private AdapterView.OnItemClickListener itemClickListener = new DuplicateItemClickListener(
            this);
    private View.OnClickListener buttonClickListener = new CreateVenueClickListener(this);

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragmentAddVenueDuplicate, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Bundle args = getArguments();
        // getArguments must be non-null here.
        if (args.containsKey(EXTRA_ORIGINAL_ERROR_RESPONSE)) {
            presenter =
                    new DuplicateVenueState((AddVenue) args.getParcelable(EXTRA_ORIGINAL_ERROR_RESPONSE));
            // ensureUi reads the AddVenue from the presenter, so it must run after the presenter
            // is set.
            ensureUi();
        } else {
            Logger.error(CLASS_NAME, "Activity missing original error response in intent extras.");
            getActivity().finish();
        }
    }

    @Override
    public void ensureUi() {
        super.ensureUi();

        getActivity().setTitle(getString(R.string.duplicateVenuesTitle));

        duplicatesAdapter = new DuplicateVenueAdapter(getActivity());
        // The list shows exactly the candidate duplicates from the original response.
        duplicatesAdapter.setVenues(presenter.getAddVenue().getCandidateDuplicateVenues());

        final ListView duplicatesListView = (ListView)getView().findViewById(R.id.duplicatesList);
        duplicatesListView.setAdapter(duplicatesAdapter);
        duplicatesListView.setOnItemClickListener(itemClickListener);

        final Button createNewVenueButton =
                (Button)getView().findViewById(R.id.createVenueButton);
        // The button starts creating the venue despite the candidate duplicates.
        createNewVenueButton.setOnClickListener(buttonClickListener);
    }

    /* Ignored Res callbacks */

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Noop
    }

    /**
     * No data is reloaded, because the list comes only from the arguments.
     */
    @Override
    public void onRefresh() {
        // Noop
    }

    @Override
    public boolean isAutoRefreshEnabled() {
        // Automatic refreshes are turned off for the same reason.
        return false;
    }

}
