/*
 * Drives the add-venue form. The entered venue, coordinates, chosen category and category list
 * live in a FormState created in onCreate; the widgets are filled from it, and an AddVenueRequest
 * is sent through ErrorResolver once the form validates. Categories come from the on-disk cache
 * when present, otherwise from a CategoriesRequest. Map and address screens hand back a venue and
 * coordinates through onActivityResult, after which the fields and static map are redrawn from
 * FormState. A duplicate screen can either trigger a resubmission carrying an ignore-duplicate
 * key, or hand back an existing venue that is returned to the caller before the activity finishes.
 */
package com.ixtaren.core.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.ixtaren.core.R;
import com.ixtaren.core.ResponseCallback;
import com.ixtaren.core.managers.ErrorResolver;
import com.ixtaren.core.managers.LocationTracker;
import com.ixtaren.core.requests.AddVenueRequest;
import com.ixtaren.core.requests.CategoriesRequest;
import com.ixtaren.core.util.CacheLog;
import com.ixtaren.core.util.DateFormatter;
import com.ixtaren.common.util.KeyboardUtils;
import com.ixtaren.core.util.LatLngUtils;
import com.ixtaren.core.widget.CategoryPickerDialog;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.AddVenue;
import com.ixtaren.lib.types.Categories;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.util.StaticMapMarker;
import com.ixtaren.lib.util.StaticMapUrlBuilder;
import com.ixtaren.lib.util.StringUtils;
import com.google.android.gms.maps.model.LatLng;

import java.lang.reflect.Type;
import java.util.Locale;

public class AddVenueFragment extends BaseFragment {

    /**
     * The intent and argument keys below are scoped by the fully qualified class name.
     */
    public static final String className = AddVenueFragment.class.getName();
    public static final String extraVenueNamePrepopulate = className + ".INTENT_EXTRA_VENUE_NAME_PREPOPULATE";
    public static final String extraIsModal = className + ".INTENT_EXTRA_IS_MODAL";
    public static final String extraResultVenueAdded = className + ".EXTRA_RESULT_VENUE_ADDED";

    /**
     * Single holder of form data, shared by the widgets, the listeners and the request callbacks.
     * It lives as long as the fragment instance, so the first-load flag is tracked per instance.
     */
    FormState formState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        formState = new FormState();
        // Arguments are required here because they are read without a null check. A missing flag
        // reads as false.
        formState.setModal(getArguments().getBoolean(extraIsModal));
        // The cache is read before fetching because fetchCategories only sends a request when the
        // list is empty. Cached categories therefore skip the network.
        loadCachedCategories();
        fetchCategories();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_venue_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ensureUi2();
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location updates run only while the fragment is resumed; onPause stops them.
        LocationTracker.getInstance().start(getActivity(), true);
        // One-time setup per FormState: it prefills the name, takes the current fix as the form's
        // coordinates and draws the map. It then clears the flag so later resumes keep what the
        // user entered.
        if (formState.isFirstLoad()) {
            assertEnsureUi();
            useCurrentLocation();
            maybeShowMap();
            formState.setFirstLoad(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LocationTracker.getInstance().stop(getActivity());
    }

    @Override
    public void onPrepareUi() {
        super.onPrepareUi();
        // Unlike onResume, this refreshes the coordinates from the tracker on every call. It also
        // retries the category fetch if the list is still empty.
        useCurrentLocation();
        maybeShowMap();
        fetchCategories();
    }

    @Override
    public void ensureUi2() {
        super.ensureUi2();

        getActivity().setTitle(R.string.add_venue_title);
        // The map is drawn before listeners are bound. showStaticMap loads nothing until FormState
        // has a venue location or coordinates.
        showStaticMap();
        onRefresh();
        assertUiReady();
        bindListeners();
    }

    private void assertEnsureUi() {
        // The name is prefilled only when the caller passed one. This runs from the first onResume
        // only, so later edits are not overwritten.
        if (getArguments().containsKey(extraVenueNamePrepopulate)) {
            ((EditText)getActivity().findViewById(R.id.venue_name))
                .setText(getArguments().getString(extraVenueNamePrepopulate));
        }
    }

    /**
     * Copies FormState into the widgets and is meant to run repeatedly, as onActivityResult does
     * after every result.
     */
    protected void assertUiReady() {

        ((EditText)getActivity().findViewById(R.id.venue_address))
            .setText(DateFormatter.format(formState.getVenue()));

        // The category field is filled only once a category is chosen, and it stays disabled while
        // the category list is empty. The home-permission checkbox is shown only for a category
        // named "Home", matching the rule in validateForm.
        Category category = formState.getCategory();
        if (category != null) {
            ((EditText)getActivity().findViewById(R.id.venue_category))
                .setText(category.getName());
        }
        ((EditText)getActivity().findViewById(R.id.venue_category))
                .setEnabled(formState.getCategories().size() > 0);

        ((CheckBox)getActivity().findViewById(R.id.home_permission))
                .setVisibility(category != null && category.getName() != null &&
                        category.getName().equals("Home") ? View.VISIBLE : View.GONE);
        CheckBox cb2 = (CheckBox)getActivity().findViewById(R.id.check_in);
    }

    /**
     * Picks coordinates in priority order. A venue with a valid location wins and shows the pin
     * overlay; otherwise the raw FormState coordinates are used with the pin hidden. With neither,
     * no image is loaded.
     */
    private void showStaticMap() {
        LatLng latlng = null;
        boolean gotCurrentLocation = false;
        if (formState.getVenue() != null && formState.getVenue().hasValidLocation()) {
            latlng = LatLngUtils.fromVenueLocation(formState.getVenue().getLocation());
            gotCurrentLocation = true;
        } else if (formState.getLatLng() != null) {
            latlng = formState.getLatLng();
        }


        if (latlng != null) {
            ImageView imageView = (ImageView)getActivity().findViewById(R.id.static_map);
            if (gotCurrentLocation) {
                getActivity().findViewById(R.id.map_pin).setVisibility(View.VISIBLE);
            } else {
                getActivity().findViewById(R.id.map_pin).setVisibility(View.INVISIBLE);
            }
            WindowManager wm = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displaymetrics);

            // The image spans the full screen width and 180dp of height at zoom 17. For example,
            // at density 2.0 the height is (int)(180 * 2.0) = 360 pixels.
            String url = StaticMapUrlBuilder.build(latlng.latitude, latlng.longitude, displaymetrics.widthPixels, (int)(180 * displaymetrics.density), 17, new StaticMapMarker[0]);
            Photo photo = new Photo(url);
            Glide.with(AddVenueFragment.this).load(photo).c().into(imageView);
        }
    }

    /**
     * Uses the same two sources showStaticMap looks for, so the map is only requested when one of
     * them exists.
     */
    private void maybeShowMap() {
        if ((formState.getVenue() != null && formState.getVenue().hasValidLocation()) ||
                formState.getLatLng() != null) {
            showStaticMap();
        }
    }

    /**
     * Overwrites any coordinates already in FormState with the tracker's current fix.
     */
    private void useCurrentLocation() {
        FoursquareLocation location = LocationTracker.getInstance().getCurrentLocation(getActivity());
        formState.setLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
    }

    @Override
    public void onRefresh() {
        // The progress indicator follows whether the add-venue request is still pending, looked up
        // by its callback's request key.
        setProgressVisible(
            ErrorResolver.getInstance().isPending(getActivity(), addVenueCallback.getRequestKey()));

        // The categories-loading header may be absent from the layout, so it is toggled only when
        // found. It is visible only while the categories request is pending.
        LinearLayout categoryHeader = (LinearLayout)getActivity().findViewById(R.id.categories_loading);
        if (categoryHeader != null) {
            if (ErrorResolver.getInstance().isPending(getActivity(), categoriesCallback.getRequestKey())) {
                categoryHeader.setVisibility(View.VISIBLE);
            } else {
                categoryHeader.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK change no form data, but the fields and map are still
        // redrawn below.
        if (resultCode == Activity.RESULT_OK) {
            hideKeyboard();
            switch(requestCode) {
                // Request code 0 is the map screen started by photoClickListener, which returns
                // the venue with its chosen location.
                case 0:
                    formState.setVenue((Venue)data.getParcelableExtra(AddVenueMapFragment.extraVenueNew));
                    break;
                // Request code 1 returns both a venue and separate coordinates, read from the
                // address screen's keys.
                case 1:
                    formState.setVenue((Venue)data.getParcelableExtra(AddVenueAddressFragment.EXTRA_VENUE_NEW_KEY));
                    formState.setLatLng((LatLng)data.getParcelableExtra(AddVenueAddressFragment.EXTRA_LAT_LNG_KEY));
                    break;
                // Request code 2 is the duplicate screen. If it returns the failed AddVenue, its
                // ignore-duplicate key is sent with a resubmission. If it instead returns an
                // existing Venue, that venue becomes this screen's RESULT_OK result and the
                // activity finishes.
                case 2:
                    if (data != null) {
                        if (data.hasExtra(AddVenueDuplicateFragment.EXTRA_RETURN_ORIGINAL_ERROR) &&
                                data.getParcelableExtra(AddVenueDuplicateFragment.EXTRA_RETURN_ORIGINAL_ERROR) instanceof AddVenue) {
                            String ignoreDupeName = ((AddVenue)data.getParcelableExtra(AddVenueDuplicateFragment.EXTRA_RETURN_ORIGINAL_ERROR)).getIgnoreDuplicateKey();
                            submitVenue(ignoreDupeName);
                        } else if (data.hasExtra(AddVenueDuplicateFragment.EXTRA_RETURN_ORIGINAL_ERROR_COPY) &&
                                data.getParcelableExtra(AddVenueDuplicateFragment.EXTRA_RETURN_ORIGINAL_ERROR_COPY) instanceof Venue) {
                            Venue venue = (Venue)data.getParcelableExtra(AddVenueDuplicateFragment.EXTRA_RETURN_ORIGINAL_ERROR_COPY);
                            Intent intent = new Intent();
                            intent.putExtra(extraResultVenueAdded, venue);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        }
                    }
                    break;
            }
        }

        // Runs after every result so the widgets and map match whatever state was just stored.
        assertUiReady();
        maybeShowMap();
    }

    @Override
    public boolean isAutoRefreshEnabled() {
        return false;
    }


    // Bind listeners to the UI widgets
    private void bindListeners() {
        // The address and category fields react to touch rather than typing, and the static map
        // image opens the map screen.
        EditText addressEditText = (EditText)getActivity().findViewById(R.id.venue_address);
        EditText venueCategoryEditText = (EditText)getActivity().findViewById(R.id.venue_category);
        Button addButton = (Button)getActivity().findViewById(R.id.add_venue_button);
        ImageView mapImageView = (ImageView)getActivity().findViewById(R.id.static_map);
        addressEditText.setOnTouchListener(this.addressTouchListener);
        venueCategoryEditText.setOnTouchListener(this.categoryTouchListener);
        venueCategoryEditText.setOnFocusChangeListener(this.categoryFocusListener);

        addButton.setOnClickListener(this.submitClickListener);
        mapImageView.setOnClickListener(this.photoClickListener);
    }

    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Validation runs before any request; a failure only shows a toast and sends nothing.
            ValidationError validationError = validateForm();

            if (validationError == null) {
                // A null key marks a normal submission that is not overriding a duplicate match.
                submitVenue(null);
            }
            else {
                showValidationError(validationError);
            }
        }
    };

    private View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The map screen receives the venue only when its location is valid, plus the current
            // coordinates when known. Its result comes back as request code 0.
            Intent intent = new Intent(getActivity(), AddVenueMapActivity.class);
            if (formState.getVenue() != null && formState.getVenue().hasValidLocation()) {
                intent.putExtra(AddVenueMapFragment.extraVenueNew, formState.getVenue());
            }
            if (formState.getLatLng() != null) {
                intent.putExtra(AddVenueMapFragment.extraLatLng, formState.getLatLng());
            }
            startActivityForResult(intent, 0);
        }
    };

    private View.OnTouchListener addressTouchListener = new AddressTouchListener(this);

    private View.OnTouchListener categoryTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only the finger-up event is consumed, opening the picker instead of the keyboard.
            // Other events return false so default touch handling continues.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                hideKeyboard();
                showCategoryPicker();
                return true;
            }
            return false;
        }
    };

    private View.OnFocusChangeListener categoryFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // The keyboard is hidden whenever the field gains focus, not only when it is tapped.
            if (hasFocus) {
                hideKeyboard();
            }
        }
    };

    /**
     * Its request key is what onRefresh and submitVenue use to tell whether an add is pending.
     */
    private ResponseCallback<AddVenue> addVenueCallback = new AddVenueCallback(this);

    /**
     * Package-visible; its request key drives the categories-loading header in onRefresh.
     */
    ResponseCallback<Categories> categoriesCallback = new CategoriesCallback(this);

    final void hideKeyboard() {
        KeyboardUtils.hideKeyboard(getActivity());
    }

    final void setSubmitEnabled(boolean enabled) {
        ((Button)getActivity().findViewById(R.id.add_venue_button))
            .setEnabled(enabled);
    }

    /**
     * Checks run in a fixed order and the first failure wins: empty name, then no category, then a
     * "Home" category without the permission box ticked. For example, an empty name with no
     * category gives NO_NAME. The typed name is copied into FormState whether or not validation
     * passes.
     */
    final ValidationError validateForm() {
        EditText name = ((EditText)getActivity().findViewById(R.id.venue_name));
        CheckBox home = ((CheckBox)getActivity().findViewById(R.id.home_permission));
        Category category = formState.getCategory();

        formState.setName(name.getText().toString());

        return StringUtils.isEmpty(name.getText().toString())
                ? ValidationError.NO_NAME
            : category == null
                ? ValidationError.NO_CATEGORY
            : (category.getName().equals("Home") && !home.isChecked())
                ? ValidationError.HOME_PERMISSION
            : null;
    }

    /**
     * HOME_PERMISSION, and any other value without its own case, falls to the generic add-venue
     * error text.
     */
    private void showValidationError(ValidationError error) {
        int resId;
        switch (error) {
            case NO_NAME:
                resId = R.string.add_venue_no_name;
                break;
            case NO_CATEGORY:
                resId = R.string.add_venue_no_category;
                break;
            case NO_MAP:
                resId = R.string.add_venue_no_location;
                break;
            default:
                resId = R.string.add_venue_error;
                break;
        }

        if (resId != -1) {
            Toast.makeText(
                    getActivity(),
                    getResources().getString(resId),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void submitVenue(String ignoreDuplicate) {
        // The location is checked here rather than in validateForm. The submit button is
        // re-enabled so the user can retry after picking a location.
        if ((formState.getVenue() == null || !formState.getVenue().hasValidLocation())) {
            setSubmitEnabled(true);
            Toast.makeText(
                    getActivity(),
                    R.string.add_venue_no_location,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // catId is null when no category is chosen. The request's location is rebuilt from the
        // venue's own lat and lng.
        String catId = formState.getCategory() == null
                ? null : formState.getCategory().getId();
        boolean checkIn = ((CheckBox)getActivity().findViewById(R.id.check_in)).isChecked();

        // Skipped while an add request with the same key is pending, so repeated taps or a
        // resubmission send at most one request. The button is disabled before sending.
        if(!ErrorResolver.getInstance().isPending(getActivity(), addVenueCallback.getRequestKey())) {
            setSubmitEnabled(false);
            ErrorResolver.getInstance().execute(getActivity(),
                new AddVenueRequest(
                    formState.getVenue(),
                    catId,
                    new FoursquareLocation(formState.getVenue().getLocation().getLat(),
                          formState.getVenue().getLocation().getLng()),
                    ignoreDuplicate,
                    checkIn), addVenueCallback);
        }

    }

    private void fetchCategories() {
        // Requests only when the list is null or empty, so a cached or earlier result stops repeat
        // fetches from onCreate and onPrepareUi.
        if(formState.getCategories() == null || formState.getCategories().size() == 0) {
            FoursquareLocation location = LocationTracker.getInstance().getLastLocation(getActivity());
            // This is the country code of the default locale, such as "US" for en_US, not a full
            // locale tag.
            String locale = Locale.getDefault().getCountry();
            ErrorResolver.getInstance().execute(getActivity(), new CategoriesRequest(location, locale), categoriesCallback);
        }
    }

    private void loadCachedCategories() {
        try {
            // A reflective Type for the generic Group<Category> is handed to the cache reader,
            // which a plain class literal cannot express.
            Type catType = new CategoryTypeToken(this).getType();
            Group<Category> cachedCategories = CacheLog.read(getActivity(), catType);
            // A null result leaves FormState untouched, so fetchCategories will go on to request
            // the list.
            if(cachedCategories != null) {
                formState.setCategories(cachedCategories);
            }
        } catch (Exception e) {
            // A missing or unreadable cache is ignored
        }
    }

    /**
     * The dialog lists whatever categories FormState holds at the moment of the call. Cancelling
     * it hides the keyboard again.
     */
    final void showCategoryPicker() {
        CategoryPickerDialog categoryDialog =
                new CategoryPickerDialog(getActivity(), formState.getCategories());
        categoryDialog.setOnCancelListener(new CancelListener());
        categoryDialog.show();
    }

    private class CancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            hideKeyboard();
        }
    }
}
