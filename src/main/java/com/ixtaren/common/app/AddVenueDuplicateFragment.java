/*
 * Shows the candidate duplicate venues carried in an AddVenue response and lets the user either
 * pick one of them or go ahead anyway. Picking a row returns that venue under EXTRA_RETURN_VENUE,
 * while the create button returns the unchanged response under
 * EXTRA_RETURN_ORIGINAL_ERROR_RESPONSE. Both set RESULT_OK and finish the activity, so the caller
 * tells them apart by which extra is present. Without the response argument the screen logs a
 * warning and closes without setting a result.
 */
package com.ixtaren.common.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ixtaren.core.Logger;
import com.ixtaren.common.R;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.widget.VenueListAdapter;
import com.ixtaren.lib.types.AddVenue;
import com.ixtaren.lib.types.Venue;

public class AddVenueDuplicateFragment extends BaseFragment {

    public static final String TAG = AddVenueDuplicateFragment.class.getName();

    /**
     * Argument key for the AddVenue response whose duplicate list is shown.
     */
    public static final String EXTRA_ORIGINAL_ERROR_RESPONSE = TAG
            + ".INTENT_EXTRA_ORIGINAL_ERROR_RESPONSE";

    public static final String EXTRA_RETURN_ORIGINAL_ERROR_RESPONSE = TAG
            + ".EXTRA_RETURN_ORIGINAL_ERROR_RESPONSE";

    public static final String EXTRA_RETURN_VENUE = TAG
            + ".EXTRA_RETURN_VENUE";

    private VenueListAdapter duplicatesAdapter;
    private ErrorResponseHolder errorResponseHolder;

    /**
     * Wraps the response so the list setup and the create-anyway button read the same object.
     */
    private static class ErrorResponseHolder {
        private AddVenue response;
        public ErrorResponseHolder(AddVenue response) {
            this.response = response;

        }

        public AddVenue getResponse() {
            return response;
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i,
                long l) {
            // The row position indexes the adapter's items, which setupViews filled from the
            // response's candidate duplicates.
            Venue venue = duplicatesAdapter.getItemAt(i);

            Intent intent = new Intent();
            intent.putExtra(EXTRA_RETURN_VENUE, venue);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    };

    private View.OnClickListener createAnywayListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
           Intent intent = new Intent();
            // Hands back the same response the screen received, so the caller gets exactly what it
            // passed in.
            intent.putExtra(EXTRA_RETURN_ORIGINAL_ERROR_RESPONSE, errorResponseHolder.getResponse());
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_venue_duplicate,
                container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        // setupViews runs only when the response is present, since it reads errorResponseHolder.
        if (args.containsKey(EXTRA_ORIGINAL_ERROR_RESPONSE)) {
            errorResponseHolder = new ErrorResponseHolder(
                    (AddVenue) args
                            .getParcelable(EXTRA_ORIGINAL_ERROR_RESPONSE));

            setupViews();
        } else {
            Logger.w(TAG, "Activity missing original error response in intent extras.");
            getActivity().finish();
        }
    }

    @Override
    public void setupViews() {
        super.setupViews();
        getActivity().setTitle(getString(R.string.are_you_sure_question));

        duplicatesAdapter = new VenueListAdapter(getActivity());
        duplicatesAdapter.setItems(errorResponseHolder.getResponse()
                .getCandidateDuplicateVenues());

        ListView duplicatesListView = (ListView) getView().findViewById(
                R.id.listview);
        duplicatesListView.setAdapter(duplicatesAdapter);
        duplicatesListView.setOnItemClickListener(itemClickListener);

        Button createBtn = (Button) getView().findViewById(R.id.btnCreate);
        createBtn.setOnClickListener(createAnywayListener);
    }

    public void updateLoadingState() {

    }

    @Override
    public boolean shouldRetainInstance() {
        return false;
    }

}
