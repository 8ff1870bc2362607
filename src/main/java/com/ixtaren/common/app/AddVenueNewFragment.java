/*
 * Runs a form for creating a venue. The form takes a name, up to two categories, a map pin with
 * editable address parts and a private flag, and all of it is held in an AddVenueViewModel that is
 * parceled into the saved state so it survives recreation. Widget listeners write edits into the
 * view model, and the view model reports each change by field name to onViewModelChanged, which
 * redraws only the widgets that field affects. The location and category pickers are separate
 * screens started for a result, and their answers come back through onActivityResult into the view
 * model. Submitting runs the view model's add request, and a created venue opens the success
 * screen. Duplicate candidates switch the content to a list, where the user can return an existing
 * venue, create one of the listed venues, or ignore them and submit again.
 */
package com.ixtaren.common.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixtaren.common.R;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.util.ImageLoaderUtils;
import com.ixtaren.common.util.RxUtils;
import com.ixtaren.common.util.marker.MarkerIconBuilder;
import com.ixtaren.common.viewmodel.AddVenueViewModel;
import com.ixtaren.common.widget.AddVenueCategoryView;
import com.ixtaren.common.widget.DuplicatesAdapter;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.AddVenue;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.location.LocManager;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.core.Logger;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.request.ApiRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import java.util.List;

public class AddVenueNewFragment extends BaseFragment {

    private static final String TAG = AddVenueNewFragment.class.getSimpleName();

    /**
     * Key under which the whole view model is parceled. A restored bundle without it makes
     * onViewCreated throw rather than start an empty form.
     */
    public static final String SAVED_VIEW_MODEL_KEY = TAG + ".SAVED_INSTANCE_VIEW_MODEL";
    /**
     * Argument key for a starting venue name. createIntent adds it only for a non-empty name, so
     * when it is absent the name field starts blank.
     */
    public static final String PREPOPULATE_VENUE_NAME_EXTRA = TAG + ".INTENT_EXTRA_VENUE_NAME_PREPOPULATE";

    /**
     * Result key carrying the existing Venue that the user picked from the duplicates list;
     * finishWithVenue sets it along with RESULT_OK.
     */
    public static final String VENUE_ADDED_RESULT_EXTRA = TAG + ".EXTRA_RESULT_VENUE_ADDED";

    /**
     * These two codes tell onActivityResult which picker answered; a result with any other code is
     * ignored.
     */
    private static final int REQUEST_CODE_SET_LOCATION = 1701;
    private static final int REQUEST_CODE_SET_CATEGORY = 1703;

    /**
     * Tells each VenueAddressWatcher which Venue.Location setter receives its text.
     */
    public enum AddressField {
        STREET,
        CROSSSTREET,
        CITY,
        STATE,
        CODE,
        COUNTRY
    }

    /**
     * Child 0 holds the form and child 1 holds the duplicates list, as mapped by
     * getViewSwitcherIndex.
     */
    private ViewSwitcher contentSwitcher;

    private ImageView warningIcon;
    private Button ignoreDuplicatesButton;
    private ListView duplicatesList;

    private EditText nameEdit;
    private AddVenueCategoryView primaryCategoryView;
    private AddVenueCategoryView secondaryCategoryView;
    private View addressContainer;
    private EditText streetEdit;
    private EditText crossStreetEdit;
    private EditText localityEdit;
    private EditText stateEdit;
    private EditText postalCodeEdit;
    private EditText countryEdit;
    private CheckBox privateVenueCheckBox;

    private MapView mapView;
    private TextView addPinText;
    /**
     * Kept so updateAddButton can enable or disable it; onPrepareOptionsMenu reassigns it from the
     * current menu.
     */
    private MenuItem addMenuItem;

    /**
     * Shown in place of the content while the view model holds a request error; the button
     * resubmits.
     */
    LinearLayout errorContainer;
    TextView errorText;
    Button errorButton;

    private AddVenueViewModel vm;
    /**
     * One builder is reused for every pin, and setCategoryIcon changes it before each build.
     */
    private MarkerIconBuilder pinIconFactory;

    /**
     * Created in onResume and unsubscribed in onPause, so location updates are requested only
     * while the screen is resumed.
     */
    private CompositeSubscription locationSubscription;

    // 0 = primary category, 1 = secondary category
    private CategorySelectionCallbacks primaryCallbacks = new CategorySelectionCallbacks(0);
    /**
     * The number is passed to the category picker and returns as EXTRA_INT_CATEGORY_ORDER, which
     * selects the view-model slot for the picked category.
     */
    private CategorySelectionCallbacks secondaryCallbacks = new CategorySelectionCallbacks(1);
    /**
     * Declared as a raw Action1, so call receives an Object and casts it. submitVenue and
     * onAddVenueRequested both feed it. A null venue is only logged, and the form stays open.
     */
    final Action1<Venue> newVenueAction = new Action1() {
        public void handleNewVenue(Venue venue) {
            if (venue == null) {
                Logger.warn(TAG, "newVenueNextAction got null venue");
            } else {
                AddVenueNewFragment.this.openSuccessScreen(venue);
            }
        }

        @Override
        public void call(Object o) {
            handleNewVenue(((Venue) o));
        }
    };

    /**
     * Builds the shell-activity intent with the action-bar theme. For example, a null or "" name
     * adds no extra, while "Cafe" is stored under PREPOPULATE_VENUE_NAME_EXTRA.
     */
    public static Intent createIntent(Context context, String maybePrepoplateVenueName) {
        Intent intent = FragmentShellActivity.createIntent(context, AddVenueNewFragment.class, R.style.Theme_App_WithActionBar);
        if (!TextUtils.isEmpty(maybePrepoplateVenueName)) {
            intent.putExtra(PREPOPULATE_VENUE_NAME_EXTRA, maybePrepoplateVenueName);
        }

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the Add item is never created and the venue cannot be submitted from the
        // bar.
        setHasOptionsMenu(true);
        // Created here because it needs a Context, before any pin is drawn.
        pinIconFactory = new MarkerIconBuilder(getContext(), R.drawable.map_pin_large);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Item id 1 is what onOptionsItemSelected matches to submit; SHOW_AS_ACTION_ALWAYS keeps
        // it out of the overflow menu.
        addMenuItem = menu.add(Menu.NONE, 1, 0, R.string.add);
        MenuItemCompat.setShowAsAction(addMenuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Fetches the item again from the menu being prepared and relies on Add being its first
        // item, then syncs its enabled state.
        addMenuItem = menu.getItem(0);
        updateAddButton();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // This method only binds views. The view model's state is applied in onViewCreated, once
        // vm exists.
        View v = inflater.inflate(R.layout.fragment_add_venue_new, container, false);

        contentSwitcher = (ViewSwitcher) v.findViewById(R.id.vsContent);

        warningIcon = (ImageView) v.findViewById(R.id.ivWarningIcon);
        ignoreDuplicatesButton = (Button) v.findViewById(R.id.bIgnoreDuplicates);
        duplicatesList = (ListView) v.findViewById(R.id.lvDuplicates);

        nameEdit = (EditText) v.findViewById(R.id.etName);
        primaryCategoryView = (AddVenueCategoryView) v.findViewById(R.id.avcvPrimary);
        secondaryCategoryView = (AddVenueCategoryView) v.findViewById(R.id.avcvSecondary);
        addressContainer = v.findViewById(R.id.llAddressContainer);
        streetEdit = (EditText) v.findViewById(R.id.etStreet);
        crossStreetEdit = (EditText) v.findViewById(R.id.etCrossStreet);
        localityEdit = (EditText) v.findViewById(R.id.etLocality);
        stateEdit = (EditText) v.findViewById(R.id.etState);
        postalCodeEdit = (EditText) v.findViewById(R.id.etCode);
        countryEdit = (EditText) v.findViewById(R.id.etCountry);
        privateVenueCheckBox = (CheckBox) v.findViewById(R.id.cbPrivateVenue);

        mapView = (MapView) v.findViewById(R.id.mvVenue);
        addPinText = (TextView) v.findViewById(R.id.tvAddPin);

        // The callback objects are built with the fragment, so they are ready to attach here; each
        // reports its slot when the picker is opened.
        primaryCategoryView.setCallbacks(primaryCallbacks);
        secondaryCategoryView.setCallbacks(secondaryCallbacks);

        errorContainer = (LinearLayout) v.findViewById(R.id.llErrorContainer);
        errorText = (TextView) v.findViewById(R.id.tvError);
        errorButton = (Button) v.findViewById(R.id.btnError);

        return v;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On the restored path the parceled view model is reattached to the new activity. A
        // missing parcel is treated as fatal.
        if (savedInstanceState != null) {
            vm = savedInstanceState.getParcelable(SAVED_VIEW_MODEL_KEY);
            if (vm == null) {
                throw new IllegalStateException("Something bad happened, why wasn't "
                        + "this state persisted?");
            }
            vm.attach(getActivity());
        } else {
            // On a fresh start the name comes from the arguments and the map's starting point
            // comes from the last known location.
            vm = new AddVenueViewModel(getActivity());

            Bundle args = getArguments();
            if (args != null && args.containsKey(PREPOPULATE_VENUE_NAME_EXTRA)) {
                vm.setVenueName(getArguments().getString(PREPOPULATE_VENUE_NAME_EXTRA));
            }

            loadCurrentLocation();
        }

        contentSwitcher.setDisplayedChild(getViewSwitcherIndex(vm.getViewMode()));

        // set the name
        nameEdit.setText(vm.getVenueName());
        // The watcher is attached after setText, so filling the field does not echo the same name
        // back into the view model.
        nameEdit.addTextChangedListener(nameWatcher);

        // set the category
        primaryCategoryView.setCategory(vm.getPrimaryCategory());
        // This also hides the secondary slot until a primary category exists.
        updateSecondaryCategory();

        updateViewMode();

        updateMap();

        updateAddPinLabel();
        updateAddressFields();

        showDuplicates();

        // Runs after the content is filled, because an active request error hides the content
        // behind the error panel.
        updateErrorState();

        // set the private status
        privateVenueCheckBox.setChecked(vm.isPrivate());
        // As with the name, the listener is set after the initial check so restoring the state
        // does not write back.
        privateVenueCheckBox.setOnCheckedChangeListener(checkedChangeListener);

        addPinText.setOnClickListener(pickLocationClickListener);

        // Registered after every widget is filled, so later change notifications find all views
        // bound and showing current state.
        vm.setListener(this);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupToolbar();

        getActivity().setTitle(R.string.add_venue_title);
    }

    @Override
    public void onResume() {
        super.onResume();

        locationSubscription = new CompositeSubscription();
        // Subscribing with no callbacks consumes nothing here; it only keeps location updates
        // active until onPause.
        Subscription locationRequester = LocManager.requestLocationUpdatesObservable(getActivity(), true).subscribe();
        locationSubscription.add(locationRequester);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers an onPause that was not preceded by onResume.
        if (locationSubscription != null) {
            locationSubscription.unsubscribe();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saving the parceled view model here is what lets onViewCreated rebuild the form after
        // recreation.
        outState.putParcelable(SAVED_VIEW_MODEL_KEY, vm);
    }

    /**
     * Does nothing when the view model returns no request. Otherwise, compose(lifecycle()) ties
     * the request to the fragment's lifecycle, a created venue goes to newVenueAction, and errors
     * are only logged. The Add item, the ignore-duplicates button and the retry button all call
     * this.
     */
    public void submitVenue() {
        if (vm.addVenue() != null) {
            vm.addVenue()
                    .compose(lifecycle())
                    .subscribe(newVenueAction, RxUtils.logErrors(TAG));
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean rval;
        switch (item.getItemId()) {
            // Id 1 is the Add item created in onCreateOptionsMenu.
            case 1:
                submitVenue();
                rval = true;
                break;
            default:
                rval = super.onOptionsItemSelected(item);
                break;
        }
        return rval;
    }

    /**
     * Field names arrive as strings from the view model, and any name not listed falls through
     * with no effect. For example, a location returned by the picker reports VENUE_LOCATION, which
     * redraws the map, the pin label and the address fields.
     */
    @Override
    public void onViewModelChanged(final String field) {
        // Without a view the widget fields may belong to a destroyed layout, so nothing is
        // redrawn.
        if (getView() == null) {
            // return unless we're actually a part of the View
            return;
        }
        switch (field) {
            case "VENUE_PRIMARY_CATEGORY":
                primaryCategoryView.setCategory(vm.getPrimaryCategory());
                // The pin icon is drawn from the primary category's image, so the map must be
                // redrawn as well.
                updateMap();
                break;
            case "VENUE_SECONDARY_CATEGORY":
                updateSecondaryCategory();
                break;
            case "VENUE_LOCATION":
                updateMap();
                updateAddPinLabel();
                updateAddressFields();
                break;
            case "ADD_BUTTON_ENABLED":
                updateAddButton();
                break;
            case "INPUT_ERROR_STATE":
                // Input errors are logged here but not shown to the user.
                if (vm.getInputError() != null) {
                    Logger.error(TAG, "got an error with state: " + vm.getInputError());
                }
                break;
            case "VENUE_DUPLICATE_CANDIDATES":
                showDuplicates();
                break;
            case "VENUE_NAME":
            // These changes come from the user's own edits, so redrawing them would reset the text
            // or the check box while the user types.
            case "VENUE_IS_PRIVATE":
                // do nothing on a passive change
                break;
            case "VIEW_MODE":
                updateViewMode();
                break;
            case "REQUEST_ERROR":
                updateErrorState();
                break;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A cancelled picker leaves the view model as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SET_LOCATION:
                // The picked location replaces the view model's location as a whole.
                Venue.Location location = data.getParcelableExtra(AddVenueLocationPickerFragment.EXTRA_RESULT_VENUE_LOCATION);
                vm.setLocation(location);
                break;
            case REQUEST_CODE_SET_CATEGORY:
                if (data != null && data.hasExtra(AddVenueCategoryPickerFragment.EXTRA_RETURN_CATEGORY)) {
                    Category pickedCategory = data.getParcelableExtra(AddVenueCategoryPickerFragment.EXTRA_RETURN_CATEGORY);
                    // A missing order defaults to 0, so it fills the primary slot. Any value other
                    // than 0 or 1 is logged and the category is dropped.
                    int pickedCategoryOrder = data.getIntExtra(AddVenueCategoryPickerFragment.EXTRA_INT_CATEGORY_ORDER,
                            0);

                    // set the new category
                    switch (pickedCategoryOrder) {
                        case 0:
                            vm.setPrimaryCategory(pickedCategory);
                            break;
                        case 1:
                            vm.setSecondaryCategory(pickedCategory);
                            break;
                        default:
                            Logger.error(TAG, "Cannot tell which field to add new category to.");
                            break;
                    }
                }
        }
    }

    /**
     * The vm check skips the update when the menu is prepared before onViewCreated has built the
     * view model.
     */
    private void updateAddButton() {
        if (vm != null) {
            addMenuItem.setEnabled(vm.isAddEnabled());
        }
    }

    private void updateViewMode() {
        // match view switcher index
        contentSwitcher.setDisplayedChild(getViewSwitcherIndex(vm.getViewMode()));
    }

    /**
     * Copies each part of the set location into its field, then attaches watchers that write edits
     * back into the same Location. The setText calls run before this call's watchers are added, so
     * filling the fields does not write back. With no location set, the whole address block is
     * hidden.
     */
    private void updateAddressFields() {
        if (vm.isLocationSet()) {
            Venue.Location loc = vm.getLocation();
            streetEdit.setText(loc.getAddress());
            crossStreetEdit.setText(loc.getCrossStreet());
            localityEdit.setText(loc.getCity());
            stateEdit.setText(loc.getState());
            postalCodeEdit.setText(loc.getPostalCode());
            countryEdit.setText(loc.getCountry());

            // subscribe to textchanged
            streetEdit.addTextChangedListener(new VenueAddressWatcher(AddressField.STREET));
            crossStreetEdit.addTextChangedListener(new VenueAddressWatcher(AddressField.CROSSSTREET));
            localityEdit.addTextChangedListener(new VenueAddressWatcher(AddressField.CITY));
            stateEdit.addTextChangedListener(new VenueAddressWatcher(AddressField.STATE));
            postalCodeEdit.addTextChangedListener(new VenueAddressWatcher(AddressField.CODE));
            countryEdit.addTextChangedListener(new VenueAddressWatcher(AddressField.COUNTRY));

            addressContainer.setVisibility(View.VISIBLE);
        } else {
            addressContainer.setVisibility(View.GONE);
        }
    }

    private void updateSecondaryCategory() {
        secondaryCategoryView.setCategory(vm.getSecondaryCategory());
        // The secondary slot is shown only once a primary category exists, so the categories fill
        // in order.
        int visibility = vm.hasPrimaryCategory() ? View.VISIBLE : View.GONE;
        secondaryCategoryView.setVisibility(visibility);
    }

    /**
     * Picks the map point in this order. A valid picked location gives a locked point that gets a
     * pin. Otherwise the last known coordinate centers the camera without a pin. With neither, the
     * map is left untouched. For example, a fresh form with a last fix shows the camera there and
     * no marker until the picker returns a valid location.
     */
    private void updateMap() {
        final LatLng latLng;
        final boolean locked;
        if (vm.getLocation() != null && vm.getLocation().isValid()) {
            locked = true;
            latLng = new LatLng(vm.getLocation().getLat(), vm.getLocation().getLng());
        } else if (vm.getLatLng() != null) {
            locked = false;
            latLng = vm.getLatLng();
        } else {
            locked = false;
            latLng = null;
        }

        if (latLng != null) {
            // onCreate runs before every async map request, and showMapPin draws once the map is
            // ready.
            mapView.onCreate(null);
            mapView.getMapAsync(map -> showMapPin(latLng, locked, map));
        }
    }

    // map clicks open the location picker
    void pickLocation(LatLng latLng) {
        pickLocationClickListener.onClick(null);
    }

    void showMapPin(LatLng latLng, final boolean locked, final GoogleMap map) {
        // Any tap on the map opens the location picker, whether or not a pin is shown.
        map.setOnMapClickListener(this::pickLocation);

        map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        map.getUiSettings().setMapToolbarEnabled(false);
        // Clearing first leaves at most one pin after each redraw.
        map.clear();
        if (locked) {

            // When the primary category has an image, Glide loads it asynchronously as a 100 by
            // 100 bitmap, and the marker is added only after the bitmap is ready. Without an image
            // the plain large pin drawable is used.
            if (vm.getPrimaryCategory() != null && vm.getPrimaryCategory().getImage() != null) {
                Glide.with(getContext())
                        .load(vm.getPrimaryCategory().getImage())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>(100, 100) {
                            @Override
                            public void onResourceReady(final Bitmap resource,
                                    final GlideAnimation<? super Bitmap> transition) {
                                pinIconFactory.setCategoryIcon(new android.graphics.drawable.BitmapDrawable(getResources(), resource));

                                BitmapDescriptor bitmapDescriptor =
                                        BitmapDescriptorFactory.fromBitmap(pinIconFactory.build());
                                map.addMarker(new MarkerOptions().position(latLng).icon(bitmapDescriptor));
                            }
                        });
            } else {
                BitmapDescriptor marker = BitmapDescriptorFactory.fromResource(R.drawable.map_pin_large);
                map.addMarker(new MarkerOptions().position(latLng).icon(marker));
            }
        }
    }

    /**
     * The label offers to edit the pin once a valid location exists, and to add one otherwise.
     */
    private void updateAddPinLabel() {
        if (vm.getLocation() != null && vm.getLocation().isValid()) {
            addPinText.setText(R.string.edit_pin);
        } else {
            addPinText.setText(R.string.add_location_title);
        }
    }

    /**
     * Runs only on a fresh start. The coordinate only centers the map and does not count as a
     * picked location.
     */
    private void loadCurrentLocation() {
        FoursquareLocation currentLoc = LocationHistory.getLastLocation();
        // without a fix yet, the map keeps no point until a pin is picked
        if (currentLoc == null) {
            return;
        }

        vm.setLatLng(new LatLng(currentLoc.getLatitude(), currentLoc.getLongitude()));
    }

    /**
     * The adapter is replaced only when there are candidates; null or empty candidates leave the
     * list as it was. The ignore button and the icon tint are set again on every call.
     */
    private void showDuplicates() {
        // Populate.
        List<Venue> potentialMatches = vm.getDuplicateCandidates();
        if (potentialMatches != null && !potentialMatches.isEmpty()) {
            DuplicatesAdapter duplicatesAdapter = new DuplicatesAdapter(getContext(), true);
            duplicatesAdapter.setVenues(potentialMatches);
            duplicatesAdapter.setListener(duplicatesListener);
            duplicatesList.setAdapter(duplicatesAdapter);
        }

        // always show the off ramp
        ignoreDuplicatesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The view model marks the duplicates as ignored before the request is sent again.
                vm.ignoreDuplicates();
                submitVenue();
            }
        });

        // highlight the warning icon
        ImageLoaderUtils.tint(getContext(), R.color.batman_yellow, warningIcon);
    }

    /**
     * Ends the flow by returning the existing venue that the user chose, with no create request.
     */
    private void finishWithVenue(Venue venue) {
        // Return the venue data.
        Intent venueData = new Intent();
        venueData.putExtra(VENUE_ADDED_RESULT_EXTRA, venue);
        getActivity().setResult(Activity.RESULT_OK, venueData);
        getActivity().finish();
    }

    /**
     * Starts the success screen, then finishes this one, so going back does not return to the
     * filled form.
     */
    private void openSuccessScreen(Venue venue) {
        // Open success screen.
        Activity activity = getActivity();
        startActivity(AddVenueSuccessFragment.createIntent(getContext(), venue));
        activity.finish();
    }

    /**
     * Writes every keystroke straight into vm.getLocation(). Watchers are attached only while a
     * location is set, so the location is non-null when they are added.
     */
    private class VenueAddressWatcher extends EmptyTextWatcher {
        AddressField field;

        public VenueAddressWatcher(final AddressField f) {
            field = f;
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before,
                final int count) {
            String value = s.toString();
            switch (field) {
                case STREET:
                    vm.getLocation().setAddress(value);
                    break;
                case CROSSSTREET:
                    vm.getLocation().setCrossStreet(value);
                    break;
                case CITY:
                    vm.getLocation().setCity(value);
                    break;
                case STATE:
                    vm.getLocation().setState(value);
                    break;
                case CODE:
                    vm.getLocation().setPostalCode(value);
                    break;
                case COUNTRY:
                    vm.getLocation().setCountry(value);
                    break;
            }
        }
    }

    /**
     * Maps the view mode to a switcher child; any mode other than FIELDS or DUPLICATES throws.
     */
    private int getViewSwitcherIndex(AddVenueViewModel.ViewMode viewMode) {
        switch (viewMode) {
            case FIELDS:
                return 0;
            case DUPLICATES:
                return 1;
            default:
                throw new IllegalStateException("Unsupported mode for view switcher index: " +
                        viewMode);
        }
    }

    /**
     * Duplicates Adapter Callbacks
     */

    DuplicatesAdapter.DuplicateListener duplicatesListener = new DuplicatesAdapter.DuplicateListener() {
        // Selecting a listed venue returns it to the caller instead of creating anything.
        @Override
        public void onVenueSelected(final Venue venue) {
            finishWithVenue(venue);
        }

        @Override
        public void onAddVenueRequested(final Venue venue) {
            // Creates the chosen row's venue, subscribing on the io scheduler and observing on the
            // main thread. The answer is read as submitVenue reads it: the new venue goes to
            // newVenueAction, and a failure or duplicates are shown through the view model.
            ApiRequest request = ApiRequests.createVenueRequest(venue);
            // The response passes through the view model's addVenueCallback before newVenueAction,
            // just as submitVenue's request does.
            ApiClient.getInstance().<AddVenue>submitRequest(request)
                    // Subscribe on a worker thread.
                    .subscribeOn(Schedulers.io())
                            // Observe on the main thread.
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(vm.addVenueCallback)
                    .compose(lifecycle())
                    .subscribe(newVenueAction, RxUtils.logErrors(TAG));
        }
    };

    /**
     * One instance serves each category slot; pickerType tells the picker which slot it is
     * filling.
     */
    private class CategorySelectionCallbacks extends AddVenueCategoryView.Callbacks {

        private int pickerType;

        public CategorySelectionCallbacks(int pcType) {
            pickerType = pcType;
        }

        @Override
        public void onAdd() {
            super.onAdd();

            // relay to the category selection fragment which category we're populating
            Intent categoryPicker = AddVenueCategoryPickerFragment.createIntent(getContext(), pickerType);
            // The shared request code leads the result back to onActivityResult, which reads the
            // slot from the returned order.
            startActivityForResult(categoryPicker, REQUEST_CODE_SET_CATEGORY);
        }

        @Override
        public void onRemove(final Category category) {
            super.onRemove(category);
            // The primary slot is matched first by equals, so if both slots hold equal categories
            // only the primary is cleared. An unmatched or null category is logged and nothing
            // changes.
            if (vm.getPrimaryCategory() != null && vm.getPrimaryCategory().equals(category)) {
                vm.setPrimaryCategory(null);
            } else if (vm.getSecondaryCategory() != null && vm.getSecondaryCategory().equals(category)) {
                vm.setSecondaryCategory(null);
            } else {
                Logger.error(TAG,
                        "No matching category to clear: " +
                                (category != null ? category.getShortName() : "(no category)"));
            }
        }
    }

    /**
     * Each check change is written straight into the view model.
     */
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView,
                        final boolean isChecked) {
                    vm.setPrivate(isChecked);
                }
            };

    /**
     * Each keystroke updates the view model's name.
     */
    private final TextWatcher nameWatcher = new EmptyTextWatcher() {
        @Override
        public void onTextChanged(final CharSequence sequence, final int start, final int before,
                final int count) {
            vm.setVenueName(sequence.toString());
        }
    };

    /**
     * A no-op base so the watchers above override only onTextChanged.
     */
    public static class EmptyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(final CharSequence sequence, final int start,
                final int before, final int count) {
        }

        @Override
        public void onTextChanged(final CharSequence sequence, final int start, final int before,
                final int count) {
        }

        @Override
        public void afterTextChanged(final Editable editable) {
        }
    }

    private void showGenericError() {
        showError(getActivity().getString(R.string.something_went_wrong), null);
    }

    /**
     * With no error, the content shows and the error panel hides. With an error, the panel shows
     * and the content turns INVISIBLE, which keeps its layout space. A lost connection gets its
     * own message, and every other error gets the generic one.
     */
    private void updateErrorState() {
        ApiError error = vm.getRequestError();
        if (error == null) {
            errorContainer.setVisibility(View.GONE);
            contentSwitcher.setVisibility(View.VISIBLE);
        } else {
            errorContainer.setVisibility(View.VISIBLE);

            if (ApiError.NETWORK_UNAVAILABLE == error) {
                showError(getActivity().getString(R.string.no_internet_connection_try_again), null);
            } else {
                showGenericError();
            }

            contentSwitcher.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null or empty label falls back to the try-again text, and the button always resubmits
     * through submitVenue.
     */
    private void showError(String message, String buttonLabel) {
        errorText.setText(message);
        errorButton.setText(TextUtils.isEmpty(buttonLabel) ?
                getActivity().getString(R.string.try_again) :
                buttonLabel);
        errorButton.setOnClickListener(retryClickListener);
    }

    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            submitVenue();
        }
    };

    /**
     * Passes the current location, which may be null, and the primary category, falling back to
     * the secondary one; when neither is set, null is passed.
     */
    private final View.OnClickListener pickLocationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Launch location picker.
            Category catToPass = vm.getPrimaryCategory();
            if (catToPass == null) {
                catToPass = vm.getSecondaryCategory();
            }

            Intent pinPickerIntent = AddVenueLocationPickerFragment.createIntent(getContext(),
                    vm.getLocation(),
                    catToPass);
            startActivityForResult(pinPickerIntent, REQUEST_CODE_SET_LOCATION);
        }
    };
}
