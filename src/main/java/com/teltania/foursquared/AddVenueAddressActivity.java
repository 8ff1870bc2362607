/*
 * Collects a venue's address and contact fields and either geocodes them for a new venue or
 * submits them as a proposed edit. For a new venue, the save button starts a background geocode;
 * the first match becomes the venue's location and opens a map picker. The picked latitude and
 * longitude are written back, and the venue is returned to the caller with RESULT_OK. For an edit,
 * required fields and a current device location are checked, then the edit is posted; success
 * shows a toast and closes. A StateHolder keeps the venue, error text, running flags and tasks
 * across configuration changes, re-pointing the tasks at each new activity instance.
 */
package com.teltania.foursquared;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.teltania.foursquare.FoursquareApi;
import com.teltania.foursquare.FoursquareLocation;
import com.teltania.foursquare.error.FoursquareException;
import com.teltania.foursquare.error.FoursquareNoLocationException;
import com.teltania.foursquare.types.Contact;
import com.teltania.foursquare.types.Empty;
import com.teltania.foursquare.types.ResponseV2;
import com.teltania.foursquare.types.Venue;
import com.teltania.foursquare.util.VenueUtils;
import com.ixtaren.common.app.AddVenueLocationPickerFragment;
import com.teltania.foursquared.app.AnalyticsActivity;
import com.teltania.foursquared.util.NotificationsUtil;
import com.teltania.foursquared.util.StringFormatters;

import java.io.IOException;
import java.util.List;

public class AddVenueAddressActivity extends AnalyticsActivity {

    private static final String TAG = "AddVenueAddressActivity";

    /**
     * Dialog id for the error alert. onCreateDialog builds it from the message stored in the
     * StateHolder.
     */
    private static final int DIALOG_ERROR = 2;

    private StateHolder mStateHolder;

    private EditText mNameEditText;
    private EditText mAddressEditText;
    private EditText mCrossStreetEditText;
    private EditText mCityEditText;
    private EditText mStateEditText;
    private EditText mZipEditText;
    private EditText mPhoneEditText;
    private EditText mTwitterEditText;
    private Button mAddOrEditVenueButton;
    private ProgressDialog mDlgProgress;

    /**
     * When this extra holds a Venue, the screen opens in edit mode with all fields, the name among
     * them, filled from it.
     */
    public static final String INTENT_EXTRA_VENUE_EDIT = "com.teltania.foursquared.AddVenueAddressActivity.EXTRA_VENUE_TO_EDIT";

    /**
     * Carries the venue in when adding, and is also the key under which saveAddressAndFinish
     * returns the finished venue.
     */
    public static final String INTENT_EXTRA_VENUE_NEW = "com.teltania.foursquared.AddVenueAddressActivity.INTENT_EXTRA_ADDRESS";

    /**
     * Request code shared by both launches of the location picker; onActivityResult matches only
     * this code.
     */
    private static final int ACTIVITY_RESULT_MAP_POSITION = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_venue_activity_address);

        mNameEditText = (EditText)findViewById(R.id.nameEditText);
        mAddressEditText = (EditText)findViewById(R.id.addressEditText);
        mCrossStreetEditText = (EditText)findViewById(R.id.crossstreetEditText);
        mCityEditText = (EditText)findViewById(R.id.cityEditText);
        mStateEditText = (EditText)findViewById(R.id.stateEditText);
        mZipEditText = (EditText)findViewById(R.id.zipEditText);

        mPhoneEditText = (EditText)findViewById(R.id.phoneEditText);
        mTwitterEditText = (EditText)findViewById(R.id.twitterEditText);

        mAddOrEditVenueButton = (Button)findViewById(R.id.saveVenueButton);
        mAddOrEditVenueButton.setOnClickListener(mOnAddOrEditVenueClickListener);

        mAddressEditText.addTextChangedListener(mAddressTextWatcher);

        // A StateHolder handed back after a configuration change is reused, so running tasks and
        // the edited venue survive rotation. Its tasks are re-pointed at this new instance so
        // their callbacks reach it.
        Object retained = getLastNonConfigurationInstance();
        if (retained != null && retained instanceof StateHolder) {
            mStateHolder = (StateHolder)retained;
            mStateHolder.setActivity(this);
        } else {
            mStateHolder = new StateHolder();
            
            Venue venue = null;
            // The edit extra is checked first, so if both extras are present the venue is edited
            // rather than added.
            if (getIntent().hasExtra(INTENT_EXTRA_VENUE_EDIT)) {
                venue = (Venue)getIntent().getExtras()
                        .getParcelable(INTENT_EXTRA_VENUE_EDIT);
                mStateHolder.setIsEditMode(true);
            } else if (getIntent().hasExtra(INTENT_EXTRA_VENUE_NEW)) {
                venue = (Venue)getIntent().getParcelableExtra(INTENT_EXTRA_VENUE_NEW);
            }
            logVenueDetails(venue);
            mStateHolder.setVenue(venue);
            
        }

        ensureUi();
    }

    private void logVenueDetails(Venue venue) {
        venue.getLocation();
    }

    private void ensureUi() {
        // Edit mode changes the title and the button label and keeps the name field. Add mode
        // hides the name field, so its text is whatever setFields copied in.
        if (mStateHolder.getIsEditMode()) {
            setFields(mStateHolder.getVenue());
            setTitle(getResources().getString(R.string.add_venue_activity_label_edit_venue));
            mAddOrEditVenueButton.setText(getResources().getString(
                    R.string.add_venue_activity_btn_submit_edits));
        } else {
            setFields(mStateHolder.getVenue());
            mNameEditText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reopens the progress dialog closed in onPause if an edit task is still running after the
        // pause or a rotation.
        if (mStateHolder.getIsRunningTaskAddOrEditVenue()) {
            startProgressBar();
        }

        // Restores the button state from the address text, since text restored by the view does
        // not pass through the watcher's decision at startup.
        enableSaveButton();

        App foursquared = (App) getApplication();
        foursquared.getLocationManager().register(this);
        MainActivity.handleLoginState(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        App foursquared = (App) getApplication();
        // Dismissing here pairs with onResume, which shows the dialog again while the task still
        // runs.
        foursquared.getLocationManager().unregister(this);
        stopProgressBar();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Detaching before hand-off makes task callbacks that finish between instances skip the
        // UI. Each task checks for a null activity before calling back.
        mStateHolder.setActivity(null);
        return mStateHolder;
    }

    private void showDialogError(String message) {
        // The message has to be stored before showDialog, because onCreateDialog reads it from the
        // StateHolder.
        mStateHolder.setError(message);
        showDialog(DIALOG_ERROR);
    }

    /**
     * Only non-empty values are copied into the fields, so an empty or null venue value leaves the
     * field's current text and hint in place.
     */
    private void setFields(Venue address) {
        Venue.Location loc = address.getLocation();
        Contact cnt = address.getContact();

        if (!TextUtils.isEmpty(address.getName())) {
            mNameEditText.setText(address.getName());
        }

        if (!TextUtils.isEmpty(loc.getAddress())) {
            mAddressEditText.setText(loc.getAddress());
        }

        if (!TextUtils.isEmpty(loc.getCrossStreet())) {
            mCrossStreetEditText.setText(loc.getCrossStreet());
        }

        if (!TextUtils.isEmpty(loc.getCity())) {
            mCityEditText.setText(loc.getCity());
        }

        if (!TextUtils.isEmpty(loc.getState())) {
            mStateEditText.setText(loc.getState());
        }

        if (!TextUtils.isEmpty(loc.getPostalCode())) {
            mZipEditText.setText(loc.getPostalCode());
        }

        if (!TextUtils.isEmpty(cnt.getPhone())) {
            mPhoneEditText.setText(cnt.getPhone());
        }

        if (!TextUtils.isEmpty(cnt.getTwitter())) {
            mTwitterEditText.setText(cnt.getTwitter());
        }

    }

    private void startProgressBar() {
        // Picks the add message when no venue is held and the edit message otherwise.
        startProgressBar(getResources()
                .getString(mStateHolder.getVenue() == null
                        ? R.string.add_venue_progress_bar_message_add_venue
                        : R.string.add_venue_progress_bar_message_edit_venue));
    }

    private void startProgressBar(String message) {
        // Reuses an existing dialog instead of stacking a second one. stopProgressBar clears the
        // reference so the next call builds a new dialog.
        if (mDlgProgress == null) {
            mDlgProgress = ProgressDialog.show(this, null, message);
        }
        mDlgProgress.show();
    }

    private void stopProgressBar() {
        if (mDlgProgress != null) {
            mDlgProgress.dismiss();
            mDlgProgress = null;
        }
    }

    /**
     * Called on the UI thread by TaskGeocode. It clears the running flag before refreshing the
     * progress indicator so the indicator turns off.
     */
    private void onTaskGeocodeComplete(AddressLookup addressLookup, Exception ex) {
        mStateHolder.setIsRunningTaskGeocode(false);

        ensureUiProgressBar();

        // On success the first geocoder match replaces the venue's location, and the map picker
        // opens at that spot. On failure the button is enabled again so the user can retry.
        if (ex == null) {
            mStateHolder.getVenue().setLocation(
                    VenueUtils.translateLocation(addressLookup.getAddress()));
            startMapActivity();
        } else {
            NotificationsUtil.ToastReasonForFailure(this, ex);
            mAddOrEditVenueButton.setEnabled(true);
        }
        logVenueDetails(mStateHolder.getVenue());
    }

    private void saveAddressAndFinish() {
        // Reuses the launching intent as the result, so the caller gets back its own extras plus
        // the updated venue under INTENT_EXTRA_VENUE_NEW.
        Intent intent = getIntent();
        intent.putExtra(INTENT_EXTRA_VENUE_NEW, mStateHolder.getVenue());
        setResult(RESULT_OK, intent);
        hideKeyboard();
        finish();
    }

    private void enableSaveButton() {
        // Saving needs at least one character in the address field. For example, an empty address
        // leaves the button disabled, while "1" enables it. Other fields are not checked here.
        if (mAddressEditText.getText().length() > 0) {
            mAddOrEditVenueButton.setEnabled(true);
        } else {
            mAddOrEditVenueButton.setEnabled(false);
        }
    }

    /**
     * Hide the keyboard.
     */
    private void hideKeyboard() {
        // Hides the soft keyboard for each field's window before the screen closes or moves on, so
        // none is left open.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mNameEditText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mAddressEditText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mCrossStreetEditText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mCityEditText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mStateEditText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mZipEditText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mPhoneEditText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mTwitterEditText.getWindowToken(), 0);
    }

    private TextWatcher mAddressTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Re-evaluates the save button on every edit to the address field.
            enableSaveButton();
        }
    };

    private View.OnClickListener mOnAddOrEditVenueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Grab current field values
            String name = mNameEditText.getText().toString();
            String addressString = mAddressEditText.getText().toString();
            String crossstreet = mCrossStreetEditText.getText().toString();
            String city = mCityEditText.getText().toString();
            String state = mStateEditText.getText().toString();
            String zip = mZipEditText.getText().toString();
            String phone = mPhoneEditText.getText().toString();
            String twitter = mTwitterEditText.getText().toString();
            Venue venue = mStateHolder.getVenue();
            Venue.Location location = venue.getLocation();
            Contact contact = venue.getContact();

            // Field values are written into the held venue object before validation, so it holds
            // the typed text even when a check below returns early.
            venue.setName(name);
            location.setAddress(addressString);
            location.setCrossStreet(crossstreet);
            location.setCity(city);
            location.setState(state);
            location.setPostalCode(zip);
            contact.setPhone(phone);
            contact.setTwitter(twitter);

            // Check if we should perform an add or edit
            if (mStateHolder.getIsEditMode()) {
                venue.setId(mStateHolder.getVenue().getId());

                // Some basic checks
                if (TextUtils.isEmpty(name)) {
                    showDialogError(getResources().getString(
                            R.string.add_venue_activity_error_no_venue_name));
                    return;
                }
                if (TextUtils.isEmpty(addressString)) {
                    showDialogError(getResources().getString(
                            R.string.add_venue_activity_error_no_venue_address));
                    return;
                }
                if (TextUtils.isEmpty(city)) {
                    showDialogError(getResources().getString(
                            R.string.add_venue_activity_error_no_venue_city));
                    return;
                }
                if (TextUtils.isEmpty(state)) {
                    showDialogError(getResources().getString(
                            R.string.add_venue_activity_error_no_venue_state));
                    return;
                }

                // Check for automatic lat/lng
                FoursquareLocation loc = ((App) getApplication()).getLocationManager()
                        .getCurrentLocation();
                // Without a current device location the edit is not sent. The method returns
                // before the button is disabled, so the user can try again.
                if (loc == null) {
                    NotificationsUtil.ToastReasonForFailure(AddVenueAddressActivity.this,
                            new FoursquareNoLocationException());
                    return;
                }

                // Perform the edit async
                mStateHolder.startTaskEditVenue(AddVenueAddressActivity.this, venue, loc);
            } else {
                // Geocode the address
                mStateHolder.startTaskGeocode(AddVenueAddressActivity.this, venue.getLocation());
            }

            // Disabled while a task runs to stop repeat submits. A geocode failure or a later
            // address edit enables it again.
            mAddOrEditVenueButton.setEnabled(false);
        }
    };

    /**
     * venueIdIfEditing is the venue id captured when the edit task was built. Null selects the add
     * path, which opens the location picker on success; a non-null id is the edit path, which
     * shows a toast and finishes. A null venue means failure, and ex is shown as a toast.
     */
    private void onTaskAddOrEditVenueComplete(Venue venue, String venueIdIfEditing, Exception ex) {
        mStateHolder.setIsRunningTaskAddOrEditVenue(false);
        stopProgressBar();
        hideKeyboard();

        if (venueIdIfEditing == null) {
            if (venue != null) {
                Intent intent = AddVenueLocationPickerFragment.createIntent(AddVenueAddressActivity.this,
                        toPickerLocation(mStateHolder.getVenue().getLocation()), null);
                startActivityForResult(intent, ACTIVITY_RESULT_MAP_POSITION /* requestCode */);
            } else {
                NotificationsUtil.ToastReasonForFailure(this, ex);
            }
        } else {
            if (venue != null) {
                Toast.makeText(
                        this,
                        getResources().getString(R.string.add_venue_activity_edit_venue_success),
                        Toast.LENGTH_SHORT).show();
                finish();
            } else {
                NotificationsUtil.ToastReasonForFailure(this, ex);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed picker result is ignored, so the screen stays open with the venue
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ACTIVITY_RESULT_MAP_POSITION: {
                    // The map returns the position the user chose for the venue.
                    com.ixtaren.lib.types.Venue.Location picked = (com.ixtaren.lib.types.Venue.Location)data
                            .getParcelableExtra(AddVenueLocationPickerFragment.EXTRA_RESULT_VENUE_LOCATION);
                    Venue venue = mStateHolder.getVenue();
                    // Only latitude and longitude are taken from the picker. The address text
                    // already on the venue is kept, then the venue is returned to the caller.
                    venue.getLocation().setLat(picked.getLat());
                    venue.getLocation().setLng(picked.getLng());
                    mStateHolder.setVenue(venue);
                    saveAddressAndFinish();
                    break;
                }
            }
        }
    }

    private void startMapActivity() {
        Intent intent = AddVenueLocationPickerFragment.createIntent(AddVenueAddressActivity.this,
                toPickerLocation(mStateHolder.getVenue().getLocation()), null);
        // SINGLE_TOP stops a second picker from stacking if the picker is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, ACTIVITY_RESULT_MAP_POSITION /* requestCode */);
    }

    /**
     * The venue's address and position as the location picker takes them.
     */
    private static com.ixtaren.lib.types.Venue.Location toPickerLocation(Venue.Location location) {
        // A null location gives an empty picker location. Latitude and longitude are narrowed to
        // float for the picker's type.
        com.ixtaren.lib.types.Venue.Location picker = new com.ixtaren.lib.types.Venue.Location();
        if (location != null) {
            picker.setAddress(location.getAddress());
            picker.setCrossStreet(location.getCrossStreet());
            picker.setCity(location.getCity());
            picker.setState(location.getState());
            picker.setPostalCode(location.getPostalCode());
            picker.setCountry(location.getCountry());
            picker.setLat((float)location.getLat());
            picker.setLng((float)location.getLng());
        }
        return picker;
    }

    private void ensureUiProgressBar() {
        // The indicator stays on while either the geocode or the edit task is running.
        if (mStateHolder.getIsRunningTaskGeocode()
                || mStateHolder.getIsRunningTaskAddOrEditVenue()) {
            _setProgressBarIndeterminateVisibility(true);
        } else {
            _setProgressBarIndeterminateVisibility(false);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dlgInfo;
        switch (id) {
            case DIALOG_ERROR:
                // The alert's title is the edit-venue string for every error, and its text comes
                // from the StateHolder.
                dlgInfo = new AlertDialog.Builder(this)
                        .setIcon(0)
                        .setTitle(
                                getResources().getString(
                                        R.string.add_venue_progress_bar_title_edit_venue)).setMessage(mStateHolder.getError())
                        .create();
                dlgInfo.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Removing the dialog on dismiss makes the next showDialog call
                        // onCreateDialog again, so a new error message is shown instead of the
                        // cached one.
                        removeDialog(DIALOG_ERROR);
                    }
                });
                break;
            default:
                dlgInfo = null;
        }
        return dlgInfo;
    }

    /**
     * Holds everything that must outlive one activity instance: the venue being edited, the last
     * error, the two tasks and their running flags. The running flags let each start method launch
     * at most one task of its kind at a time, and the completion callbacks clear them.
     */
    private static class StateHolder {

        private Venue mVenue;
        private TaskGeocode mTaskGeocode;
        private String mError;
        private EditVenueTask mTaskEditVenue;
        private boolean mIsRunningTaskEditVenue = false;
        private boolean mIsRunningTaskGeocode = false;
        private boolean mIsEditMode = false;

        public StateHolder() {
        }

        public void setIsRunningTaskGeocode(boolean isRunningTaskGeocode) {
            this.mIsRunningTaskGeocode = isRunningTaskGeocode;
        }

        public boolean getIsRunningTaskGeocode() {
            return mIsRunningTaskGeocode;
        }

        public void setVenue(Venue venue) {
            this.mVenue = venue;
        }

        public Venue getVenue() {
            return mVenue;
        }

        public boolean getIsEditMode() {
            return mIsEditMode;
        }

        public void setIsEditMode(boolean isEditMode) {
            this.mIsEditMode = isEditMode;
        }

        /**
         * Ignored while a geocode is running. The flag is set before execute so onPreExecute
         * already sees the task as running when it refreshes the indicator.
         */
        public void startTaskGeocode(AddVenueAddressActivity activity, Venue.Location address) {
            if (!mIsRunningTaskGeocode) {
                mIsRunningTaskGeocode = true;
                mTaskGeocode = new TaskGeocode(activity, address);
                mTaskGeocode.execute();
            }
        }

        /**
         * Guarded by the same flag that getIsRunningTaskAddOrEditVenue reads, so onResume knows to
         * reopen the progress dialog.
         */
        public void startTaskEditVenue(AddVenueAddressActivity activity, Venue address,
                FoursquareLocation location) {
            if (!mIsRunningTaskEditVenue) {
                mIsRunningTaskEditVenue = true;
                mTaskEditVenue = new EditVenueTask(activity, address, location);
                mTaskEditVenue.execute();
            }
        }

        /**
         * Passing null, as onRetainNonConfigurationInstance does, detaches both tasks from the UI.
         */
        public void setActivity(AddVenueAddressActivity activity) {
            if (mTaskGeocode != null) {
                mTaskGeocode.setActivity(activity);
            }
            if (mTaskEditVenue != null) {
                mTaskEditVenue.setActivity(activity);
            }
        }

        public void setIsRunningTaskAddOrEditVenue(boolean isRunningTaskEditVenue) {
            this.mIsRunningTaskEditVenue = isRunningTaskEditVenue;
        }

        public boolean getIsRunningTaskAddOrEditVenue() {
            return mIsRunningTaskEditVenue;
        }

        public String getError() {
            return mError;
        }

        public void setError(String error) {
            this.mError = error;
        }

    }

    /**
     * Pairs a geocoder Address with an optional FoursquareLocation. Only the single-argument
     * constructor is used here, so getLocation returns null for lookups built here.
     */
    protected static class AddressLookup {
        private Address mAddress;
        private FoursquareLocation mLocation;

        public AddressLookup(Address address) {
            mAddress = address;
        }

        public AddressLookup(FoursquareLocation location, Address address) {
            this(address);
            mLocation = location;
        }

        public FoursquareLocation getLocation() {
            return mLocation;
        }

        public Address getAddress() {
            return mAddress;
        }
    }

    /**
     * Runs a forward geocode of the typed address off the UI thread. It reports either the first
     * match or the exception reason through onTaskGeocodeComplete.
     */
    private static class TaskGeocode extends AsyncTask<Void, Void, AddressLookup> {

        private AddVenueAddressActivity mActivity;
        private Venue.Location mAddress;
        private Exception mReason;
        private Context mContext;

        public TaskGeocode(AddVenueAddressActivity activity, Venue.Location address) {
            mActivity = activity;
            // Geocoder and error strings use the application context, which stays valid when the
            // activity is recreated and mActivity is swapped or cleared.
            mContext = activity.getApplicationContext();
            mAddress = address;
        }

        public void setActivity(AddVenueAddressActivity activity) {
            mActivity = activity;
        }

        @Override
        protected void onPreExecute() {
            mActivity.ensureUiProgressBar();
        }

        @Override
        protected AddressLookup doInBackground(Void... params) {
            try {
                // First, try looking up address from text field
                String formAddressString = formAddressString();
                Geocoder coder = new Geocoder(mContext);
                // At most one result is requested. An empty or null list is turned into an
                // exception, which the general catch below stores as the reason.
                List<Address> addresses = coder.getFromLocationName(formAddressString, 1);
                if (addresses != null && addresses.size() > 0) {
                    Log.i(TAG, "Forward Address found: " + addresses.toString());
                    return new AddressLookup(addresses.get(0));
                } else {
                    Log.i(TAG, "No address could be found for current location.");
                    throw new FoursquareException(
                            "No address could be found for the current geolocation.");
                }
            } catch (IOException e) {
                // An IOException from the geocoder is replaced by a localized geocoder error
                // message. Any other exception is passed on as it is.
                Log.e(TAG, "Geocoder not available.", e);
                mReason = new FoursquareException(
                        mContext.getString(R.string.add_venue_activity_geocoder_error));
            } catch (Exception e) {
                Log.e(TAG, "Error finding Geocode coordinates.", e);
                mReason = e;
            }
            // Every failure path returns null with mReason set, which onTaskGeocodeComplete reads
            // as failure.
            return null;
        }

        @Override
        protected void onPostExecute(AddressLookup address) {
            if (mActivity != null) {
                mActivity.onTaskGeocodeComplete(address, mReason);
            }
        }

        @Override
        protected void onCancelled() {
            if (mActivity != null) {
                mActivity.onTaskGeocodeComplete(null, mReason);
            }
        }

        private String formAddressString() {
            // Joins address, city, cross street, postal code and state with ", " in that order.
            // For example, "12 Main St", "Springfield", "Oak Ave", "12345", "IL" gives "12 Main
            // St, Springfield, Oak Ave, 12345, IL". A null part appears as the text "null".
            return new StringBuilder(String.valueOf(mAddress.getAddress()))
                    .append(", ").append(mAddress.getCity())
                    .append(", ").append(mAddress.getCrossStreet())
                    .append(", ").append(mAddress.getPostalCode())
                    .append(", ").append(mAddress.getState())
                    .toString();
        }
    }

    /**
     * Posts the proposed edit off the UI thread and reports back through
     * onTaskAddOrEditVenueComplete. A non-null Venue means success and null means failure with
     * mReason set.
     */
    private static class EditVenueTask extends AsyncTask<Void, Void, Venue> {

        private AddVenueAddressActivity mActivity;
        private Venue mAddress;
        private FoursquareLocation mLocation;
        private Exception mReason;
        private String mEditVenueId;

        public EditVenueTask(AddVenueAddressActivity activity, Venue address,
                FoursquareLocation location) {
            mActivity = activity;
            mAddress = address;
            // The id is captured at construction and passed to the callback, where a non-null
            // value selects the edit-result path.
            mEditVenueId = address.getId();
            mLocation = location;
        }

        public void setActivity(AddVenueAddressActivity activity) {
            mActivity = activity;
        }

        @Override
        protected void onPreExecute() {
            mActivity.startProgressBar();
        }

        @Override
        protected Venue doInBackground(Void... params) {
            try {
                ResponseV2<Empty> result = FoursquareApi.proposeedit(
                        App.httpInstance(), mAddress,
                        mLocation);
                // Only a present meta with a code other than 200 counts as failure. A missing meta
                // is treated as success.
                if (result.getMeta() != null && result.getMeta().getCode() != 200) {
                    throw new FoursquareException(StringFormatters.getBestErrorMessage(result.getMeta()));
                }
                // The returned empty Venue only marks success; its fields are not read by the
                // callback.
                return new Venue();
            } catch (Exception e) {
                Log.e(TAG, "Exception during add or edit venue.", e);
                mReason = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(Venue address) {
            if (mActivity != null) {
                mActivity.onTaskAddOrEditVenueComplete(address, mEditVenueId, mReason);
            }
        }

        @Override
        protected void onCancelled() {
            if (mActivity != null) {
                // On cancellation the venue is null, so the callback takes the failure branch for
                // whichever path the id selects.
                mActivity.onTaskAddOrEditVenueComplete(null, mEditVenueId, mReason);
            }
        }
    }
}
