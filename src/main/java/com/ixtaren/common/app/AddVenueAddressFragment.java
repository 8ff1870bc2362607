/*
 * Lets the user fill in or correct a venue's address, name and contact fields, then sends the
 * result one of two ways. In edit mode, chosen when the arguments carry EXTRA_VENUE_EDIT, a save
 * checks the required fields and submits an edit request through ApiClient, and venueCallback
 * closes the screen on success. Otherwise a save starts a GeocodeTask that looks up coordinates
 * for the typed address on a background thread. onGeocodeResult takes the found point, or failing
 * that the device's last known location, and returnResult hands the venue and point back to the
 * calling activity. AddressState holds the venue, mode, geocoding flag and point that these paths
 * share.
 */
package com.ixtaren.common.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.GeocodingException;
import com.ixtaren.network.RequestError;
import com.ixtaren.core.Logger;
import com.ixtaren.common.R;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.SnackbarHelper;
import com.ixtaren.common.util.KeyboardUtils;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.Contact;
import com.ixtaren.lib.types.Empty;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.location.LocManager;
import com.google.android.gms.maps.model.LatLng;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import java.io.IOException;
import java.util.List;

public class AddVenueAddressFragment extends BaseFragment {

    /**
     * TAG is the fully qualified class name, so each EXTRA_ key below carries it as a prefix.
     */
    private static final String TAG = AddVenueAddressFragment.class.getName();

    /**
     * Argument key for a venue to add; returnResult also uses it as the result key for the updated
     * venue.
     */
    public static final String EXTRA_VENUE_NEW = TAG + ".INTENT_EXTRA_VENUE_NEW";
    /**
     * Argument key for a venue to edit; onCreate tests it before EXTRA_VENUE_NEW, so it decides
     * edit mode when both are present.
     */
    public static final String EXTRA_VENUE_EDIT = TAG + ".INTENT_EXTRA_VENUE_EDIT";
    /**
     * Result key for the LatLng chosen in onGeocodeResult.
     */
    public static final String EXTRA_LAT_LNG = TAG + ".INTENT_EXTRA_LAT_LNG";

    private Button saveVenueButton;
    private EditText nameEditText;
    private EditText addressEditText;
    private EditText crossStreetEditText;
    private EditText cityEditText;
    private EditText stateEditText;
    private EditText zipEditText;
    private EditText phoneEditText;
    private EditText twitterEditText;

    /**
     * Created on the first showProgressDialog and dropped by hideProgress, so at most one dialog
     * is kept at a time.
     */
    private ProgressDialog progressDialog;
    private AddressState state;
    /**
     * Venue of the edit request in flight: assigned just before the request is executed, cleared
     * in onRequestFinished, and checked by onSuccess before it finishes the activity.
     */
    private Venue venue;

    /**
     * Holds the location-updates subscription made in onResume; onPause unsubscribes it and sets
     * it back to null.
     */
    private CompositeSubscription locationSubscription;

    /** Geocodes an address based on the address provided.
     */
    private static class GeocodeTask extends AsyncTask<Void, Void, Address> {

        /**
         * Failure recorded by doInBackground and read on the main thread in onPostExecute or
         * onCancelled; stays null when an address was found.
         */
        private Exception error;
        private AddVenueAddressFragment fragment;
        private Venue.Location location;

        public GeocodeTask(AddVenueAddressFragment fragment,
                Venue.Location location) {
            this.fragment = fragment;
            this.location = location;
        }

        @Override
        protected void onPreExecute() {
            // AddressState.geocodeAddress sets the geocoding flag before execute, so this call
            // already shows the progress indicator.
            fragment.updateLoadingState();
        }

        @Override
        protected Address doInBackground(Void... voids) {
            try {
                String address = formatAddress();
                Logger.i(TAG, "Looking for lat/long from:" + address);

                Geocoder forwardGeocoder = new Geocoder(fragment.getActivity());
                List<Address> addresses = forwardGeocoder
                        .getFromLocationName(address, 1); // only need 1 result

                // A null or empty list is not a result: the GeocodingException thrown below is
                // caught by the general catch, logged, and kept as the error with the no-match
                // message.
                if (addresses != null && addresses.size() > 0
                        ) {
                    Logger.d(TAG, "Forward Address found: "
                            + addresses.toString());
                    return addresses.get(0);
                }
                throw new GeocodingException(fragment.getActivity().getString(
                        R.string.add_venue_address_activity_no_geo));
            } catch (IOException e) {
                Logger.e(TAG, "Geocoder not available.", e);
                // An IOException from the Geocoder is replaced by a GeocodingException carrying
                // the geocoder-error message, so the caller sees one exception type for this case.
                error = new GeocodingException(fragment.getActivity().getString(
                        R.string.add_venue_activity_geocoder_error));
            } catch (Exception ex) {
                Logger.e(TAG, "Error finding Geocode coordinates.", ex);
                error = ex;
            }
            // Reached only through a catch; a null Address paired with a non-null error marks the
            // failure for onGeocodeResult.
            return null;
        }

        @Override
        protected void onPostExecute(Address result) {
            deliverResult(result);
        }

        protected void deliverResult(Address result) {
            // The result is dropped once the fragment is no longer added, because onGeocodeResult
            // works with its activity and finishes it.
            if (fragment != null && fragment.isAdded()) {
                fragment.onGeocodeResult(result, error);
            }
        }

        @Override
        protected void onCancelled() {
            // Unlike deliverResult this does not check isAdded; it reports a null address with
            // whatever error had been recorded.
            if (fragment != null) {
                fragment.onGeocodeResult(null, error);
            }
        }

        /**
         * Formats the address to work best with the Android Geocoder API.
         */
        private String formatAddress() {
            // Joins address, city, postal code and state with comma separators; for example
            // address 12 Elm St, city Portland, postal code 97201 and state OR give 12 Elm St,
            // Portland, 97201, OR.
            return location.getAddress()
                    + ", " + location.getCity()
                    + ", " + location.getPostalCode()
                    + ", " + location.getState();
        }
    }

    /**
     * Callback for the edit request; its tag is what updateLoadingState and onResume ask ApiClient
     * about.
     */
    private ApiCallback<Empty> venueCallback = new ApiCallback<Empty>() {
        @Override
        public void onRequestStarted(String requestTag) {
            // Refreshes the progress indicator from the geocoding flag and ApiClient's pending
            // state for this callback's tag.
            updateLoadingState();
        }

        @Override
        public void onRequestFinished(String requestTag) {
            updateLoadingState();
            // The submitted venue is stale, so reset it.
            venue = null;
        }

        @Override
        public void onSuccess(Empty result) {
            hideKeyboard();
            // Finishes only when the venue field still holds a submitted venue with an id;
            // otherwise the screen stays open after the keyboard is hidden.
            if (venue != null && venue.getId() != null) {
                // Nothing to do but notify that the edit was successful
                SnackbarHelper.getInstance().show(R.string.add_venue_activity_edit_venue_success);
                getActivity().finish();
            }


        }

        @Override
        public void onFail(String requestTag, ApiError error,
                String errorDetail, ResponseV2<Empty> response,
                RequestError requestError) {
            super.onFail(requestTag, error, errorDetail, response, requestError);
            // After the base class handles the failure, the save button disabled on submit is
            // enabled again if the address field still has text.
            updateSaveButton();
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    };

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every field's text is read and written into the state's venue, its location and its
            // contact before the code branches on mode.
            String name = nameEditText.getText().toString();
            String address = addressEditText.getText().toString();
            String crossstreet = crossStreetEditText.getText().toString();
            String city = cityEditText.getText().toString();
            String state = stateEditText.getText().toString();
            String zip = zipEditText.getText().toString();
            String phone = phoneEditText.getText().toString();
            String twitter = twitterEditText.getText().toString();

            // The venue changed here is the one held in AddressState, not the venue field, which
            // only tracks the request in flight.
            Venue venue = AddVenueAddressFragment.this.state.getVenue();

            Venue.Location location = venue.getLocation();
            Contact contact = venue.getContact();

            // Fields are written before validation, so a save rejected below still leaves the
            // typed text in the state's venue.
            venue.setName(name);
            location.setAddress(address);
            location.setCrossStreet(crossstreet);
            location.setCity(city);
            location.setState(state);
            location.setPostalCode(zip);
            contact.setPhone(phone);
            contact.setTwitter(twitter);

            // Edit mode validates and submits straight to the API; add mode geocodes first and
            // returns the result to the caller instead.
            if (AddVenueAddressFragment.this.state.isEditMode()) {
                // submit the edit
                venue.setId(AddVenueAddressFragment.this.state.getVenue()
                        .getId());

                // prevalidate before submitting
                if (TextUtils.isEmpty(name)) {
                    // Checks run in the order name, address, city, state and stop at the first
                    // empty one with a single dialog; returning here also skips disabling the save
                    // button, so the user can correct the field and try again.
                    showErrorDialog(R.string.add_venue_activity_error_no_venue_name);
                    return;
                } else if (TextUtils.isEmpty(address)) {
                    showErrorDialog(R.string.add_venue_activity_error_no_venue_address);
                    return;
                } else if (TextUtils.isEmpty(city)) {
                    showErrorDialog(R.string.add_venue_activity_error_no_venue_city);
                    return;

                }else if (TextUtils.isEmpty(state)) {
                    showErrorDialog(R.string.add_venue_activity_error_no_venue_state);
                    return;

                }

                // The edit request needs a device location; without one the save stops with the
                // location-services error and the button stays enabled.
                FoursquareLocation lock = LocationHistory.getLastLocation();
                if (lock == null) {
                    SnackbarHelper.getInstance().showError(ApiError.LOCATION_SERVICES_DISABLED);
                    return;
                }
                // send the updated venue to the API
                AddVenueAddressFragment.this.venue = venue;
                // Assigning the venue field before execute lets onSuccess recognise the edit when
                // the response arrives.
                ApiClient.getInstance().execute(new ApiRequests.EditVenueRequest(venue, lock), venueCallback);
            } else {
                // Verify the lat/lng before saving.
                AddVenueAddressFragment.this.state.geocodeAddress(AddVenueAddressFragment.this,
                        venue.getLocation());
            }

            // Disable the button so the user can't tap twice.
            saveVenueButton.setEnabled(false);
        }
    };

    /**
     * Attached only to the address field, so the save button follows whether an address is
     * entered; the other fields are checked only on an edit save.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            updateSaveButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Views are looked up later in setupViews, called from onActivityCreated, once getView
        // returns this layout.
        View v = inflater.inflate(R.layout.fragment_add_venue_address, container,
                false);

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh AddressState on each creation: edit mode and the venue come only from the
        // arguments.
        state = new AddressState();
        Venue venue = null;

        // getArguments must be non-null here; this key is the only path that turns on edit mode.
        if (getArguments().containsKey(EXTRA_VENUE_EDIT)) {
            venue = getArguments().getParcelable(EXTRA_VENUE_EDIT);
            state.setEditMode(true);
        } else if (getArguments().containsKey(EXTRA_VENUE_NEW)) {
            venue = getArguments().getParcelable(EXTRA_VENUE_NEW);
        }

        if (venue != null) {
            logVenue(venue);
            state.setVenue(venue);
        }
    }

    /**
     * Logs the location's fields at debug level, including the location's own lat/lng rather than
     * the point kept in AddressState.
     */
    private void logVenue(Venue venue) {
        Venue.Location location = venue.getLocation();

        Logger.d(TAG, "Logging Address:");
        Logger.d(TAG, "Address: " + location.getAddress());
        Logger.d(TAG, "City: " + location.getCity());
        Logger.d(TAG, "CrossStreet: " + location.getCrossStreet());
        Logger.d(TAG, "State: " + location.getState());
        Logger.d(TAG, "Lat: " + location.getLat());
        Logger.d(TAG, "Lng: " + location.getLng());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
        // After the views are bound, this shows progress if a geocode or the edit request is
        // already under way.
        updateLoadingState();
    }

    @Override
    public void setupViews() {
        super.setupViews();
        // The add title is set first and replaced below in edit mode.
        getActivity().setTitle(R.string.add_venue_activity_label_add_venue);
        nameEditText = (EditText) getView().findViewById(R.id.nameEditText);
        addressEditText = (EditText) getView()
                .findViewById(R.id.addressEditText);
        crossStreetEditText = (EditText) getView()
                .findViewById(R.id.crossstreetEditText);
        cityEditText = (EditText) getView().findViewById(R.id.cityEditText);
        stateEditText = (EditText) getView().findViewById(R.id.stateEditText);
        zipEditText = (EditText) getView().findViewById(R.id.zipEditText);
        phoneEditText = (EditText) getView().findViewById(R.id.phoneEditText);
        twitterEditText = (EditText) getView()
                .findViewById(R.id.twitterEditText);

        saveVenueButton = (Button) getView()
                .findViewById(R.id.saveVenueButton);
        saveVenueButton.setOnClickListener(saveClickListener);

        addressEditText.addTextChangedListener(textWatcher);

        // Both branches fill the fields from the state's venue; add mode also hides the name
        // field, so the name sent is whatever that hidden field holds.
        if (state.isEditMode()) {
            populateFields(state.getVenue());
            getActivity().setTitle(
                    getResources().getString(
                            R.string.add_venue_activity_label_edit_venue));
            saveVenueButton.setText(getResources().getString(
                    R.string.add_venue_activity_btn_submit_edits));

        } else {
            populateFields(state.getVenue());
            nameEditText.setVisibility(View.GONE);
        }
    }

    /**
     * Only non-empty values are copied, so an empty value leaves the field's current text in
     * place.
     */
    private void populateFields(Venue venue) {

        Venue.Location location = venue.getLocation();
        Contact c = venue.getContact();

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
            zipEditText.setText(location.getPostalCode());
        }
        if (!TextUtils.isEmpty(c.getPhone())) {
            phoneEditText.setText(c.getPhone());
        }
        if (!TextUtils.isEmpty(c.getTwitter())) {
            twitterEditText.setText(c.getTwitter());
        }
    }

    /**
     * Progress shows while either the geocoder runs or ApiClient still has a request pending under
     * venueCallback's tag.
     */
    public void updateLoadingState() {
        ApiClient apiClient = ApiClient.getInstance();
        setProgressVisible(state.isGeocoding() || (apiClient.isPending(venueCallback.getTag())));
    }

    @Override
    public boolean shouldRetainInstance() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Show progress if our request is still pending.
        if (ApiClient.getInstance().isPending(venueCallback.getTag())) {
            showProgress();
        }
        // Enables the button again whenever the address has text, including after a save disabled
        // it.
        updateSaveButton();
        // A new subscription on each resume asks LocManager for location updates with no handlers
        // of its own; it lives only until onPause.
        locationSubscription = new CompositeSubscription();
        Subscription thing = LocManager.requestLocationUpdatesObservable(getActivity(), true)
                .subscribe();
        locationSubscription.add(thing);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (locationSubscription != null) {
            locationSubscription.unsubscribe();
            locationSubscription = null;
        }
        hideProgress();
    }

    private void showProgress() {
        // The message depends only on whether the state holds a venue, not on edit mode.
        if (state.getVenue() == null) {
            showProgressDialog(getResources().getString(
                    R.string.add_venue_progress_bar_message_add_venue));
        } else {
            showProgressDialog(getResources().getString(
                    R.string.add_venue_progress_bar_message_edit_venue));
        }
    }

    private void showProgressDialog(String message) {
        if (progressDialog == null) {
            // ProgressDialog.show both creates and shows the dialog; the show call below then
            // reuses an existing one.
            progressDialog = ProgressDialog.show(getActivity(), null, message);
        }
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Nulling lets the next showProgressDialog build a new dialog for the current
            // activity.
            progressDialog = null;
        }
    }

    private void updateSaveButton() {
        // Example: an address of 12 Elm St enables the button and clearing the field disables it,
        // whatever the other fields hold.
        if (addressEditText.getText().length() > 0

                ) {
            saveVenueButton.setEnabled(true);
        } else {
            saveVenueButton.setEnabled(false);
        }
    }

    private void showErrorDialog(int errorMsg) {
        // Every message uses the edit-venue title; callers pass only the string resource for the
        // message.
        Bundle errData = new Bundle();
        errData.putInt(AlertDialogFragment.EXTRA_TITLE,
                R.string.add_venue_progress_bar_title_edit_venue);
        errData.putInt(AlertDialogFragment.EXTRA_MESSAGE, errorMsg);
        errData.putInt(AlertDialogFragment.EXTRA_OK, R.string.ok);

        AlertDialogFragment errorDialog = new AlertDialogFragment();
        errorDialog.setArguments(errData);
        errorDialog.show(getFragmentManager(), AlertDialogFragment.CLASS_NAME);
    }

    /**
     * Result of the geocoder task. The address is null if the lookup failed.
     */
    private void onGeocodeResult(Address result, Exception e) {
        // The flag is cleared first so updateLoadingState hides progress and a later
        // geocodeAddress can start a new task.
        state.setGeocoding(false);
        updateLoadingState();
        // No error means result is the first Geocoder match; for example latitude 45.5 and
        // longitude -122.6 become LatLng(45.5, -122.6).
        if (e == null) {

            state.setLatLng(new LatLng(result.getLatitude(), result.getLongitude()));
        } else {
            // Use the device location as a reference point
            if (LocationHistory.getLastLocation() != null) {
                // On failure the last device location, when one exists, stands in; if none exists
                // latLng keeps its earlier value, which starts as null.
                FoursquareLocation location = LocationHistory.getLastLocation();
                state.setLatLng(new LatLng(location.getLatitude(), location
                        .getLongitude()));
                Logger.i(TAG, "Updating location with current (failed Geocoder)");
            }
        }
        // Return the venue and its location to the caller.
        returnResult();
        // Runs after finish has been requested, since finish does not stop this method.
        logVenue(state.getVenue());

    }

    private void returnResult() {
        // The activity's own launch intent is reused as the result, so its existing extras go back
        // along with the venue and the point.
        Intent result = getActivity().getIntent();
        result.putExtra(EXTRA_VENUE_NEW, state.getVenue());
        result.putExtra(EXTRA_LAT_LNG, state.getLatLng());
        getActivity().setResult(Activity.RESULT_OK, result);

        hideKeyboard();

        // finish the activity
        getActivity().finish();
    }

    private void hideKeyboard() {
        KeyboardUtils.hideKeyboard(getActivity());
    }

    /**
     * Form state shared by the click listener, GeocodeTask and the loading indicator; geocoding is
     * set in geocodeAddress and cleared only in onGeocodeResult.
     */
    private static class AddressState {
        private boolean geocoding = false;
        private Venue venue;
        private GeocodeTask geocodeTask;
        private LatLng latLng;
        private boolean editMode =  false;

        public AddressState() {
        }

        public void setGeocoding(boolean geocoding) {
            this.geocoding = geocoding;
        }

        public boolean isGeocoding() {
            return geocoding;
        }

        public void setLatLng(LatLng latLng) {
            this.latLng = latLng;
        }

        public LatLng getLatLng() {
            return this.latLng;
        }

        public void setVenue(Venue venue) {
            this.venue = venue;
        }

        public Venue getVenue() {
            return venue;
        }

        public boolean isEditMode() {
            return editMode;
        }

        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
        }

        public void geocodeAddress(AddVenueAddressFragment fragment,
                Venue.Location location) {
            // A second request is ignored while a lookup runs; the flag is set before execute so
            // onPreExecute already sees it.
            if (!geocoding) {
                geocoding = true;
                geocodeTask = new GeocodeTask(fragment, location);
                geocodeTask.execute();
            }
        }
    }
}
