/*
 * Collects a new venue's name, category, address and map position in a form, then submits it
 * through ApiClient and returns the result to the hosting activity. A private VenueDraft holds the
 * form state across trips to the map screen (request code 0), the address screen (1) and the
 * duplicate screen (2), whose results are merged back in onActivityResult. onCreate loads
 * categories from GlobalCache and fetches them only if none were cached. The first onResume
 * pre-fills the name, takes the device location and draws a static map preview. Submit validates
 * the form, then sends the request; a CONFLICT opens the duplicate screen, whose answer either
 * resubmits with an ignore-duplicate key or returns an existing venue. Success finishes the
 * activity with the venue under RESULT_VENUE_ADDED_EXTRA and, when not modal, first opens the
 * venue details screen.
 */
package com.ixtaren.common.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.RequestError;
import com.ixtaren.network.util.StaticMapUrls;
import com.ixtaren.common.R;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.global.GlobalCache;
import com.ixtaren.common.util.AddressFormatter;
import com.ixtaren.common.util.KeyboardUtils;
import com.ixtaren.common.util.LatLngConverter;
import com.teltania.foursquared.fragments.VenueAdditionalDetailsFragment;
import com.ixtaren.common.widget.CategoryPickerDialog;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.AddVenue;
import com.ixtaren.lib.types.CategoriesResponse;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.location.LocManager;
import com.google.android.gms.maps.model.LatLng;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * The fragment needs an arguments Bundle, since onCreate and prefillName call getArguments()
 * without a null check.
 */
public class AddVenueFragment extends BaseFragment {

    public static final String CLASS_NAME = AddVenueFragment.class.getName();

    /**
     * Optional string argument; when present it is written into the name field on the first resume
     * only.
     */
    public static final String PREPOPULATE_NAME_EXTRA = CLASS_NAME + ".INTENT_EXTRA_VENUE_NAME_PREPOPULATE";
    /**
     * Boolean argument; false, which is also the value when it is absent, makes a successful add
     * open the venue details screen before finishing.
     */
    public static final String IS_MODAL_EXTRA = CLASS_NAME + ".INTENT_EXTRA_IS_MODAL";

    /**
     * Key under which the added venue, or an existing venue picked on the duplicate screen, is put
     * in the RESULT_OK intent.
     */
    public static final String RESULT_VENUE_ADDED_EXTRA = CLASS_NAME + ".EXTRA_RESULT_VENUE_ADDED";
    
    /**
     * Form state kept apart from the views. venue carries the address and pinned location that get
     * submitted, while location is only a fallback center for the preview and a seed for the map
     * screen.
     */
    private static class VenueDraft {
        /**
         * Starts as an empty group rather than null, so populateForm's size check and
         * loadCategories work before any list arrives.
         */
        private Group<Category> categories = new Group<Category>();
        /**
         * Stays true until the first onResume finishes its setup, so returning from child screens
         * doesn't overwrite the typed name or the chosen location.
         */
        private boolean needsRefresh = true;
        
        /**
         * The map and address screens replace this with the venue they return, which can be null
         * if the extra is missing.
         */
        private Venue venue = new Venue();
        private Category category;
        private boolean isModal;
        private LatLng location;

        public void setNeedsRefresh(boolean needsRefresh) {
            this.needsRefresh = needsRefresh;
        }
        
        public boolean needsRefresh() {
            return needsRefresh;
        }
        
        /**
         * The null guard covers a null venue stored by setVenue after a child screen returned
         * nothing.
         */
        public void setVenueName(String name) {
            if (venue != null) {
                venue.setName(name);
            }
        }
        
        public void setCategories(Group<Category> categories) {
            this.categories = categories;
        }
        
        public Group<Category> getCategories() {
            return categories;
        }
        
        public void setVenue(Venue venue) {
            this.venue = venue;
        }
        
        public Venue getVenue() {
            return venue;
        }

        public void setCategory(Category category) {
            this.category = category;
        }
        
        public Category getCategory() {
            return category;
        }
        
        public boolean isModal() {
            return isModal;
        }
        
        public void setModal(boolean isModal) {
            this.isModal = isModal;
        }

        public void setLocation(LatLng location) {
            this.location = location;
        }

        public LatLng getLocation() {
            return location;
        }
    }
    
    private VenueDraft draft;

    /**
     * Created in onResume and released in onPause, so location updates run only while the fragment
     * is resumed.
     */
    private CompositeSubscription subscription;
    
    /**
     * validateForm never returns NO_MAP or UNKNOWN; a missing location is caught in submitVenue
     * instead.
     */
    private enum ValidationError {
        NO_NAME,
        NO_CATEGORY,
        NO_MAP,
        HOME_PERMISSION,
        UNKNOWN
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        draft = new VenueDraft();
        // A missing flag reads as false, which means non-modal.
        draft.setModal(getArguments().getBoolean(IS_MODAL_EXTRA));
        // The cache is read first. loadCategories then sends a request only if the list is still
        // empty, so a cached list means no network fetch here.
        loadCachedCategories();
        loadCategories();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_venue, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here rather than in onCreateView because every lookup goes through
        // getActivity().findViewById, which needs the layout to be attached to the activity.
        setupViews();
        updateProgress();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new composite is made on each resume because onPause unsubscribes the old one, and an
        // unsubscribed RxJava composite would cancel anything added to it.
        subscription = new CompositeSubscription();

        // Subscribed with no handlers, so this only keeps location updates running while resumed;
        // the values are not consumed here.
        Subscription locationSubscription = LocManager.requestLocationUpdatesObservable(getActivity(), true)
                .subscribe();

        subscription.add(locationSubscription);

        if (draft.needsRefresh()) {
            prefillName();
            // The location is set before the map update so the preview has a center even when the
            // venue has no pinned location yet.
            updateLocationFromDevice();
            updateMapIfLocated();
            draft.setNeedsRefresh(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        updateLocationFromDevice();
        updateMapIfLocated();
        loadCategories();
    }

    @Override
    public void setupViews() {
        super.setupViews();
        getActivity().setTitle(R.string.add_venue_activity_btn_add_new_venue);
        updateMapPreview();
        updateProgress();
        populateForm();
        bindListeners();
    }
    
    private void prefillName() {
        if (getArguments().containsKey(PREPOPULATE_NAME_EXTRA)) {
            ((EditText) getActivity().findViewById(R.id.nameEditText)).setText(getArguments().getString(PREPOPULATE_NAME_EXTRA));
        }
    }

    /**
     * Rewrites the address, category and Home checkbox from the draft after each child-screen
     * result and category pick. The name field is left alone, so typed text survives.
     */
    protected void populateForm() {
        //populate address
        ((EditText) getActivity().findViewById(R.id.addressEditText)).setText(AddressFormatter.formatAddress(draft.getVenue()));
        
        //populate category
        Category category = draft.getCategory();
        // With no category selected, whatever text the category field already holds is kept.
        if (category != null) {
            ((EditText) getActivity().findViewById(R.id.categoryEditText)).setText(category.getName());
        }

        // disable edit field if there is no category list
        ((EditText) getActivity().findViewById(R.id.categoryEditText)).setEnabled(draft.getCategories().size() > 0);
        //if we have selected Home category, show the home permission check box
        ((CheckBox) getActivity().findViewById(R.id.categoryHomePermissionCheckBox)).setVisibility(category != null
                && category.getName() != null && category.getName().equals("Home") ? View.VISIBLE : View.GONE);
        
        CheckBox privateCheckBox = ((CheckBox) getActivity().findViewById(R.id.privateVenueCheckBox));
    }
    
    /**
     * Picks the preview center. A venue with a valid location wins and shows the pin; otherwise
     * the draft's fallback location is used with the pin hidden. If neither exists, nothing
     * changes and the previous image stays.
     */
    private void updateMapPreview() {
        LatLng newLoc;
        Boolean needsPin = false;
        
        if (draft.getVenue() != null && draft.getVenue().hasValidLocation()) {
            newLoc = LatLngConverter.toLatLng(draft.getVenue().getLocation());
            needsPin = true;
        } else if (draft.getLocation() != null) {
            newLoc = draft.getLocation();
        } else {
            newLoc = null;
        }
        
        if(newLoc != null) {
            ImageView map = (ImageView) getActivity().findViewById(R.id.mapView);

            //Show pin if we have a venue
            if(needsPin) {
                getActivity().findViewById(R.id.mapPin).setVisibility(View.VISIBLE);
            } else {
                getActivity().findViewById(R.id.mapPin).setVisibility(View.INVISIBLE);
            }

            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);

            // The width is the full screen width in pixels and the height is 180 dp scaled by
            // density (density 2.0 gives 360 px). Zoom 17 matches the level passed to the map
            // screen.
            String imageUrl = StaticMapUrls
                      .buildUrl(newLoc.latitude, newLoc.longitude, metrics.widthPixels, (int) (metrics.density * 180), 17);

            Photo mapPhoto = new Photo(imageUrl);
            Glide.with(this).load(mapPhoto).centerCrop().into(map);
        }
    }
    
    /**
     * Uses the same two sources as updateMapPreview, so the preview is redrawn only when one of
     * them has a location.
     */
    private void updateMapIfLocated() {
        if((draft.getVenue() != null && draft.getVenue().hasValidLocation()) || draft.getLocation() != null) {
            updateMapPreview();
        }
    }
    
    private void updateLocationFromDevice() {
        // Overwrites any earlier fallback, including a coordinate that came back from the address
        // screen.
        FoursquareLocation deviceCenter = LocationHistory.getCurrentLocation();
        draft.setLocation(new LatLng(deviceCenter.getLatitude(), deviceCenter.getLongitude()));
    }
    
    /**
     * Drives two indicators from ApiClient's pending state, looked up by each callback's request
     * key: the main progress for venue submission and the inline container for categories. Both
     * callbacks call this when their request starts and finishes.
     */
    public void updateProgress() {
        //update progress bar
        boolean showProgress = ApiClient.getInstance().isPending(venueCallback.getRequestKey());
        setProgressVisible(showProgress);
        
        LinearLayout categoryProgress = (LinearLayout)getActivity().findViewById(R.id.addVenueCategoryProgressContainer);
        // Null-checked, so if the container isn't found only the category indicator is skipped.
        if (categoryProgress != null) {
            if (ApiClient.getInstance().isPending(categoriesCallback.getRequestKey())) {
                categoryProgress.setVisibility(View.VISIBLE);
            } else {
                categoryProgress.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This runs for any result code, so cancelling the duplicate screen also re-enables
        // submit, which was disabled when the submission started.
        if (requestCode == 2) {
            setSubmitEnabled(true);
        }
        // User has clicked OK on submission form
        if (resultCode == Activity.RESULT_OK) {
            hideKeyboard();
            // The codes match the startActivityForResult calls: 0 is the map screen, 1 the address
            // screen, 2 the duplicate screen.
            switch (requestCode) {
                //map
                case 0:
                    //Update map
                    draft.setVenue((Venue) data.getParcelableExtra(AddVenueMapFragment.EXTRA_VENUE_NEW));
                    break;
                //address
                case 1: {
                    draft.setVenue((Venue) data.getParcelableExtra(AddVenueAddressFragment.EXTRA_VENUE_NEW));
                    // The address screen can also supply a coordinate, which becomes the preview's
                    // fallback center when the returned venue has no valid location.
                    draft.setLocation((LatLng) data.getParcelableExtra(AddVenueAddressFragment.EXTRA_LAT_LNG));
                    break;
                }
                // Duplicate
                case 2: {
                    if (data != null) {
                        // There are two outcomes. If the original AddVenue response comes back,
                        // its ignore-duplicate key is used to resubmit the same draft. If an
                        // existing Venue comes back, it is returned as this screen's result, as if
                        // it had just been added.
                        if (data.hasExtra(AddVenueDuplicateFragment.EXTRA_RETURN_ORIGINAL_ERROR_RESPONSE)
                                && data.getParcelableExtra(AddVenueDuplicateFragment.EXTRA_RETURN_ORIGINAL_ERROR_RESPONSE) instanceof AddVenue) {
                            submitVenue(((AddVenue)data.getParcelableExtra(AddVenueDuplicateFragment.EXTRA_RETURN_ORIGINAL_ERROR_RESPONSE)).getIgnoreDuplicateKey());
                        } else if (data.hasExtra(AddVenueDuplicateFragment.EXTRA_RETURN_VENUE)
                                && data.getParcelableExtra(AddVenueDuplicateFragment.EXTRA_RETURN_VENUE) instanceof Venue) {
                            Venue venue = (Venue)data.getParcelableExtra(AddVenueDuplicateFragment.EXTRA_RETURN_VENUE);
                            Intent result = new Intent();
                            result.putExtra(RESULT_VENUE_ADDED_EXTRA, venue);
                            getActivity().setResult(Activity.RESULT_OK, result);
                            getActivity().finish();
                        }
                    }
                }
            }
        }
        // This runs after every result, cancelled ones included, so the form and the preview
        // always reflect the draft.
        populateForm();
        updateMapIfLocated();
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }
    
    private void bindListeners() {
        EditText address = (EditText) getActivity().findViewById(R.id.addressEditText);
        EditText category = (EditText) getActivity().findViewById(R.id.categoryEditText);

        Button submit = (Button) getActivity().findViewById(R.id.addVenueButton);
        ImageView map = (ImageView) getActivity().findViewById(R.id.mapView);

        // The touch listeners return true and consume every event, so these fields never take text
        // input. Only ACTION_UP opens the address screen or the category picker.
        address.setOnTouchListener(addressTouchListener);
        category.setOnTouchListener(categoryTouchListener);
        category.setOnFocusChangeListener(categoryFocusListener);
        submit.setOnClickListener(submitClickListener);
        map.setOnClickListener(mapClickListener);
    }
    
    private void hideKeyboard() {
        KeyboardUtils.hideKeyboard(getActivity());
    }
    
    private void setSubmitEnabled(boolean enabled) {
        Button submit = (Button) getActivity().findViewById(R.id.addVenueButton);
        submit.setEnabled(enabled);
    }
    
    /**
     * Validates the form, returning the first validation error it encounters.
     * @return the first validation error or null if there's no error
     */
    private ValidationError validateForm() {
        EditText name = (EditText) getActivity().findViewById(R.id.nameEditText);
        CheckBox homePermission = (CheckBox) getActivity().findViewById(R.id.categoryHomePermissionCheckBox);
        Category category = draft.getCategory();

        // The name is copied into the draft before any check, because submitVenue reads the name
        // from the draft rather than from the field.
        draft.setVenueName(name.getText().toString());

        // The checks run in order (name, then category, then Home permission), and only the first
        // failure is reported.
        if (TextUtils.isEmpty(name.getText().toString())) {
            return ValidationError.NO_NAME;
        }
        if (category == null) {
            return ValidationError.NO_CATEGORY;
        }
        if (category.getName().equals("Home") && !homePermission.isChecked()) {
            return ValidationError.HOME_PERMISSION;
        }
        return null;
    }
    
    /**
     * HOME_PERMISSION has no case of its own and falls through to the general network error text.
     */
    private void showValidationError(ValidationError validationError) {
        int errorStringResource;
        switch(validationError) {
            case NO_NAME:
                errorStringResource = R.string.add_venue_activity_error_no_venue_name;
                break;
            case NO_CATEGORY:
                errorStringResource = R.string.add_venue_activity_error_no_venue_category;
                break;
            case NO_MAP:
                errorStringResource = R.string.add_venue_map_activity_overlay_instructions;
                break;
            default:
                //there is no specific validation error message for this case,
                //so fall back to the general error
                errorStringResource = R.string.network_error_general;
                break;
        }
        
        if (errorStringResource != -1) {
            Toast.makeText(getActivity(), getResources().getString(errorStringResource), Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * dupeKey is null on a normal submit and holds the server's ignore-duplicate key when
     * resubmitting from the duplicate screen.
     */
    private void submitVenue(String dupeKey) {
        // A valid location is required, and only this method checks it. Submit is re-enabled so
        // the user can set a location on the map and retry.
        if (draft.getVenue() == null || !draft.getVenue().hasValidLocation()) {
            setSubmitEnabled(true);
            Toast.makeText(getActivity(), R.string.add_venue_map_activity_overlay_instructions, Toast.LENGTH_SHORT).show();
            return;
        }
        
        // validateForm has already required a category on the normal path, but the resubmit path
        // comes here without validation, so the null case is still handled.
        String categoryId = draft.getCategory() == null ? null : draft.getCategory().getId();
        boolean privateCheck = ((CheckBox) getActivity().findViewById(R.id.privateVenueCheckBox)).isChecked();

        // Stops double submission: while a request under venueCallback's key is pending, the call
        // does nothing.
        if(!ApiClient.getInstance().isPending(venueCallback.getRequestKey())) {
            // Submit stays disabled until success finishes the activity, or a failure, a non-200
            // response or the duplicate screen's return enables it again.
            setSubmitEnabled(false);

            Venue v = draft.getVenue();
            Venue.Location l = v.getLocation();
            l.setLat(draft.getVenue().getLocation().getLat());
            l.setLng(draft.getVenue().getLocation().getLng());
            
            ApiClient.getInstance().submit(ApiRequests.addVenue(
                    v.getName(),
                    l,
                    null,
                    categoryId,
                    dupeKey,
                    Boolean.valueOf(privateCheck)),
                    venueCallback);
        }
    }
    
    /**
     * Callback for the add request; its start and finish hooks refresh the progress indicators.
     */
    private ApiCallback<AddVenue> venueCallback = new ApiCallback<AddVenue>() {

        @Override
        public void onRequestStarted(String msg) {
            updateProgress();
        }
        
        @Override
        public void onRequestFinished(String msg) {
            updateProgress();
        }

        @Override
        public void onSuccess(AddVenue result, ApiResponse<AddVenue> response) {
            // Only a meta code of 200 counts as added; any other successful response just
            // re-enables submit.
            if (response.getMeta() != null && response.getMeta().getCode() == 200) {
                if (!draft.isModal()) {
                    Intent intent = VenueAdditionalDetailsFragment.createVenueIntent(getActivity(), result.getVenue(), null, null);
                    startActivity(intent);
                }
                // The result intent is set whether or not the fragment is modal, so the caller
                // always gets the added venue back.
                Intent resultIntent = new Intent();
                resultIntent.putExtra(RESULT_VENUE_ADDED_EXTRA, result.getVenue());
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                getActivity().finish();
            } else {
                setSubmitEnabled(true);
            }
        }

        @Override
        public void onFail(
                String errorMessage,
                ApiError errorType,
                String errorBody,
                ResponseV2<AddVenue> responseV2,
                RequestError requestError) {
            super.onFail(errorMessage, errorType, errorBody, responseV2, requestError);
            // A CONFLICT response opens the duplicate screen with the server's AddVenue result
            // under request code 2. Any other error re-enables submit.
            if (errorType == ApiError.CONFLICT) {
                Intent duplicate = FragmentShellActivity.createIntent(getActivity(), AddVenueDuplicateFragment.class);
                duplicate.putExtra(AddVenueDuplicateFragment.EXTRA_ORIGINAL_ERROR_RESPONSE, responseV2.getResult());
                startActivityForResult(duplicate, 2);
            } else {
                setSubmitEnabled(true);
            }
        }
        
        @Override
        public Context getContext() {
            return getActivity();
        }
    };
    
    /**
     * Sends a request only when the list is empty, using the last known location and the default
     * locale's country code.
     */
    private void loadCategories() {
        if (draft.getCategories() == null || draft.getCategories().size() == 0) {
            FoursquareLocation loc = LocationHistory.getLastLocation();
            final String country = Locale.getDefault().getCountry();
            ApiClient.getInstance().submit(new ApiRequests.CategoriesRequest(loc, country), categoriesCallback);
        }
    }
    
    private void loadCachedCategories() {
        // A Gson TypeToken keeps the generic type Group<Category> so the cached list can be
        // rebuilt with its element type; categoriesCallback saves the same type.
        Type type = new com.google.gson.reflect.TypeToken<Group<Category>>(){}.getType();
        Group<Category> categories = GlobalCache.load(getActivity(), type);
        if (categories != null) {
            draft.setCategories(categories);
        }
    }
    
    private ApiCallback<CategoriesResponse> categoriesCallback = new ApiCallback<CategoriesResponse>() {

        @Override
        public void onRequestStarted(String msg) {
            updateProgress();
        }
        
        @Override
        public void onRequestFinished(String msg) {
            updateProgress();
        }

        @Override
        public void onSuccess(CategoriesResponse result) {
            if (result != null) {
                // The cache is written before the draft is updated, so the next onCreate starts
                // from the fresh list and skips the fetch.
                GlobalCache.save(getActivity(),
                        result.getCategories());
                
                draft.setCategories(result.getCategories());
                // now that we have a category list, enable the field
                ((EditText) getActivity().findViewById(R.id.categoryEditText)).setEnabled(true);
            }
        }
        
        @Override
        public Context getContext() {
            return getActivity();
        }
    };
    
    private View.OnTouchListener addressTouchListener = new View.OnTouchListener() {
        
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Intent addressIntent = FragmentShellActivity.createIntent(getActivity(), AddVenueAddressFragment.class);
                addressIntent.putExtra(AddVenueAddressFragment.EXTRA_VENUE_NEW, draft.getVenue());
                // The current draft venue is passed in so the address screen starts from the
                // address already entered.
                addressIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(addressIntent, 1);
            }
            return true;
        }
    };
    
    private View.OnTouchListener categoryTouchListener = new View.OnTouchListener() {
        
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showCategoryPicker();
            }
            return true;
        }
    };
    
    private View.OnClickListener mapClickListener = new View.OnClickListener() {
    
        @Override
        public void onClick(View v) {
            Intent mapIntent = FragmentShellActivity.createIntent(getActivity(), AddVenueMapFragment.class);
            FragmentShellActivity.setSoftInputMode2(mapIntent, WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            mapIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Both the venue and the fallback location are passed, so the map can open on the
            // pinned spot or on the device position.
            mapIntent.putExtra(AddVenueMapFragment.EXTRA_VENUE_NEW, draft.getVenue());
            mapIntent.putExtra(AddVenueMapFragment.EXTRA_LAT_LNG, draft.getLocation());
            // The same zoom level 17 as the static preview URL.
            mapIntent.putExtra(AddVenueMapFragment.EXTRA_ZOOM_LEVEL, 17.0F);
            startActivityForResult(mapIntent, 0);
        }
    };
    
    private View.OnClickListener submitClickListener = new View.OnClickListener() {
    
        @Override
        public void onClick(View view) {
            ValidationError validationError = validateForm();
            if (validationError == null) {
                submitVenue(null);
            } else {
                showValidationError(validationError);
            }
        }
    };
    
    private View.OnFocusChangeListener categoryFocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                // Hide the keyboard; if the categories are still loading,
                // show a message that they are loading.
                hideKeyboard();
                // The toast appears only while the category request is pending; the touch listener
                // still opens the picker with the list the draft has so far.
                if (ApiClient.getInstance().isPending(categoriesCallback.getRequestKey())) {
                    Toast.makeText(getActivity(), getString(R.string.add_venue_activity_progress_loading_categories), Toast.LENGTH_SHORT).show();
                }
            }
        }
        
    };
    
    /**
     * The chosen category is read in the cancel listener. Cancelling without a selection keeps the
     * previous category, and the form is refreshed either way.
     */
    private void showCategoryPicker() {
        CategoryPickerDialog dialog = new CategoryPickerDialog(getActivity(), draft.getCategories());
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                CategoryPickerDialog pickerDialog = (CategoryPickerDialog)dialog;
                if (pickerDialog.getSelectedCategory() != null) {
                    draft.setCategory(pickerDialog.getSelectedCategory());
                }
                populateForm();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
