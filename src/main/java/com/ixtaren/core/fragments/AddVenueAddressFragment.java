/*
 * A form for a venue's address and contact details, in edit mode or new mode depending on which
 * argument key is present. onCreate builds a VenueAddressState from the arguments.
 * onActivityCreated binds the views, fills them from the venue and refreshes the progress state.
 * The save button is enabled only while the address field has text, and the save click and address
 * watcher are handled by separate listener classes holding this fragment. onGeocodeResult
 * completes the flow: it picks coordinates from the geocoder or from the device's current
 * location, returns the venue and coordinates to the caller with RESULT_OK, and finishes. Location
 * updates and the progress dialog follow onResume and onPause.
 */
package com.ixtaren.core.fragments;

import com.ixtaren.core.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ixtaren.core.ResponseCallback;
import com.ixtaren.core.fragments.app.AlertDialogFragment;
import com.ixtaren.core.managers.ErrorResolver;
import com.ixtaren.core.managers.LocationTracker;
import com.ixtaren.common.util.KeyboardUtils;
import com.ixtaren.core.Logger;
import com.ixtaren.lib.DeviceLocation;
import com.ixtaren.lib.types.Contact;
import com.ixtaren.lib.types.Empty;
import com.ixtaren.lib.types.Venue;
import com.google.android.gms.maps.model.LatLng;

/**
 * Lets the user enter a venue's address, phone and twitter information.
 */

public class AddVenueAddressFragment extends BaseFragment {

    /**
     * Prefix for the extra keys and the log tag.
     */
    static final String CLASS_NAME = AddVenueAddressFragment.class.getName();
    public static final String EXTRA_VENUE_NEW_KEY = CLASS_NAME + ".INTENT_EXTRA_VENUE_NEW";
    public static final String EXTRA_VENUE_EDIT_KEY = CLASS_NAME + ".INTENT_EXTRA_VENUE_EDIT";
    public static final String EXTRA_LAT_LNG_KEY = CLASS_NAME + ".INTENT_EXTRA_LAT_LNG";

    // Presenter
    VenueAddressState venueState;

    // UI
    EditText nameEditText;
    EditText addressEditText;
    EditText crossStreetEditText;
    EditText cityEditText;
    EditText stateEditText;
    EditText postalCodeEditText;
    EditText phoneEditText;
    EditText twitterEditText;
    Button saveButton;
    private ProgressDialog progressDialog;

    // Fields
    Venue venue;

    /**
     * Attached in ensureUi. The watcher reacts to edits of the address field.
     */
    private TextWatcher addressWatcher = new AddressTextWatcher(this);
    private View.OnClickListener saveClickListener = new SaveClickListener(this);

    /* Callbacks */
    ResponseCallback<Empty> sessionCallback = new EmptyResultCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        venueState = new VenueAddressState();

        Venue venue = null;

        // The edit key is checked first, so it wins if both keys are present. The fragment
        // requires arguments that contain one of the two keys.
        if (getArguments().containsKey(EXTRA_VENUE_EDIT_KEY)) {
            venue = getArguments().getParcelable(EXTRA_VENUE_EDIT_KEY);
            // Edit mode changes the title and save button text in ensureUi and keeps the name
            // field visible.
            venueState.setEditing(true);
        } else if (getArguments().containsKey(EXTRA_VENUE_NEW_KEY)) {
            venue = getArguments().getParcelable(EXTRA_VENUE_NEW_KEY);
        }

        logVenueAddress(venue);
        venueState.setVenue(venue);
    }

    private void logVenueAddress(final Venue v) {
        final Venue.Location location = v.getLocation();
        Logger.debug(CLASS_NAME, "Logging Address:");
        Logger.debug(CLASS_NAME, "Address: " + location.getAddress());
        Logger.debug(CLASS_NAME, "City: " + location.getCity());
        Logger.debug(CLASS_NAME, "CrossStreet: " + location.getCrossStreet());
        Logger.debug(CLASS_NAME, "State: " + location.getState());
        Logger.debug(CLASS_NAME, "Lat: " + location.getLat());
        Logger.debug(CLASS_NAME, "Lng: " + location.getLng());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound before onRefresh updates the progress state.
        ensureUi();
        onRefresh();
    }

    @Override
    public void ensureUi() {
        super.ensureUi();

        getActivity().setTitle(R.string.addVenueAddressTitle);

        nameEditText = (EditText)getView().findViewById(R.id.venueName);
        addressEditText = (EditText)getView().findViewById(R.id.address);
        crossStreetEditText = (EditText)getView().findViewById(R.id.crossStreet);
        cityEditText = (EditText)getView().findViewById(R.id.city);
        stateEditText = (EditText)getView().findViewById(R.id.state);
        postalCodeEditText = (EditText)getView().findViewById(R.id.postalCode);
        phoneEditText = (EditText)getView().findViewById(R.id.phone);
        twitterEditText = (EditText)getView().findViewById(R.id.twitter);
        saveButton = (Button)getView().findViewById(R.id.saveButton);
        saveButton.setOnClickListener(saveClickListener);
        // The watcher is added before populateFields, so filling the address below also fires it.
        addressEditText.addTextChangedListener(addressWatcher);

        /* Are we updating the venue information? */
        if (venueState.isEditing()) {
            populateFields(venueState.getVenue());
            getActivity().setTitle(getResources().getString(R.string.editVenueTitle));
            saveButton.setText(getResources().getString(R.string.save));
        } else {
            populateFields(venueState.getVenue());
            // New venues hide the name field. Their name is not edited here.
            nameEditText.setVisibility(View.GONE);
        }
    }

    /**
     * Only non-empty values are written, so empty fields keep their layout defaults and hints.
     */
    private void populateFields(final Venue venue) {
        final Venue.Location location = venue.getLocation();
        final Contact info = venue.getContact();

        if (!TextUtils.isEmpty(venue.getName())) {
            nameEditText.setText(venue.getName());
        }
        if (!TextUtils.isEmpty(location.getAddress())) {
            addressEditText.setText(location.getAddress());
        }
        if (!TextUtils.isEmpty(location.getCrossStreet())) {
            crossStreetEditText.setText(location.getCrossStreet());
        }
        if (!TextUtils.isEmpty(location.getCity())) {
            cityEditText.setText(location.getCity());
        }
        if (!TextUtils.isEmpty(location.getState())) {
            stateEditText.setText(location.getState());
        }
        if (!TextUtils.isEmpty(location.getPostalCode())) {
            postalCodeEditText.setText(location.getPostalCode());
        }
        if (!TextUtils.isEmpty(info.getPhone())) {
            phoneEditText.setText(info.getPhone());
        }
        if (!TextUtils.isEmpty(info.getTwitter())) {
            twitterEditText.setText(info.getTwitter());
        }
    }

    @Override
    public void onRefresh() {
        final ErrorResolver resolver = ErrorResolver.getInstance();
        // Progress shows while a geocode is loading or while ErrorResolver still tracks a request
        // under the session callback's key.
        setProgressVisible(venueState.isLoading()
                || resolver.isRequestPending(getActivity(), sessionCallback.getRequestKey()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragmentAddVenueAddress, container, false);
    }

    @Override
    public boolean isAutoRefreshEnabled() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        final ErrorResolver resolver = ErrorResolver.getInstance();
        final boolean requestPending = resolver.isRequestPending(getActivity(), sessionCallback.getRequestKey());
        // Coming back to a request that is still pending, for example after recreation, brings the
        // progress dialog back.
        if (requestPending) {
            assertUiReady();
        }
        updateSaveButton();

        // Keeps the current location fresh for the fallback in onGeocodeResult. Updates stop in
        // onPause.
        LocationTracker.getInstance().startUpdates(getActivity(), true);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocationTracker.getInstance().stopUpdates(getActivity());
        // The dialog is dismissed and nulled so that the next showProgressDialog call builds a new
        // one for the current activity.
        assertEnsureUi();
    }

    private void assertUiReady() {
        // A null venue selects progressNewVenue. Otherwise progressVenue is used.
        showProgressDialog(getResources().getString(venueState.getVenue() == null
                ? R.string.progressNewVenue
                : R.string.progressVenue));
    }

    private void showProgressDialog(final String message) {
        // An existing dialog is shown again with its old message, and message is used only when
        // the dialog is created.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity(), null,
                    message);
        }
        progressDialog.show();
    }

    private void assertEnsureUi() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    final void updateSaveButton() {
        // Any text counts, including whitespace alone.
        if (addressEditText.getText().length() > 0) {
            saveButton.setEnabled(true);
        } else {
            saveButton.setEnabled(false);
        }
    }

    /**
     * message is a string resource id, shown with an error title and an OK button.
     */
    private void showErrorDialog(final int message) {
        final Bundle errorArgs = new Bundle();
        errorArgs.putInt(AlertDialogFragment.EXTRA_TITLE, R.string.errorTitle);
        errorArgs.putInt(AlertDialogFragment.EXTRA_MESSAGE, message);
        errorArgs.putInt(AlertDialogFragment.EXTRA_POSITIVE_BUTTON,
                R.string.ok);

        final AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        alertDialogFragment.setArguments(errorArgs);
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.TAG);
    }

    /* ~~ Network & GeoLocation ~~ */

    private void onGeocodeResult(final Address result, final Exception e) {
        // Loading is cleared first so that onRefresh hides the progress before the result is
        // returned.
        venueState.setLoading(false);
        onRefresh();

        final Venue.Location loc = venueState.getVenue().getLocation();

        // On success the geocoded coordinates are used. On failure the device's current location
        // is used if there is one. Otherwise the state keeps its previous LatLng.
        if (e == null) {
            venueState.setLatLng(new LatLng(result.getLatitude(),
                    result.getLongitude()));

        } else if (LocationTracker.getInstance().getCurrentLocation(getActivity()) != null) {
            final DeviceLocation location = LocationTracker.getInstance().getCurrentLocation(getActivity());
            venueState.setLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
            Logger
                    .info(CLASS_NAME, "Updating location with current (failed Geocoder)");
        }

        // The venue is returned whether or not geocoding succeeded.
        returnVenueResult();

        logVenueAddress(venueState.getVenue());
    }

    private void returnVenueResult() {
        // Reuses the activity's own launch intent as the result data. The venue is stored under
        // EXTRA_VENUE_NEW_KEY in both edit and new modes.
        final Intent data = getActivity().getIntent();
        data.putExtra(EXTRA_VENUE_NEW_KEY, venueState.getVenue());
        data.putExtra(EXTRA_LAT_LNG_KEY, venueState.getLatLng());
        getActivity().setResult(Activity.RESULT_OK, data);
        // The keyboard is hidden while the activity still exists, just before finishing.
        hideKeyboard();
        getActivity().finish();
    }

    final void hideKeyboard() {
        KeyboardUtils.hideKeyboard(getActivity());
    }
}
