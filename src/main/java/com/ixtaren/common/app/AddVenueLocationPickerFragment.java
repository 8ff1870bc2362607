/*
 * Lets the user pick a venue's location on a map in one of two ways: drag the map under a fixed
 * center pin and drop it, or type a query and choose an address from the search results. The
 * fragment holds no selection logic itself. It forwards user input to
 * AddVenueLocationPickerViewModel and, as that model's change listener, redraws the part of the
 * screen named by each changed property. The model is built from the launch arguments or restored
 * from saved state in onViewCreated, must exist before any update method runs, and is parceled
 * again in onSaveInstanceState. When the model reports a confirmed pin, its location is returned
 * to the calling activity as the result and the activity finishes.
 */
package com.ixtaren.common.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.ixtaren.common.R;
import com.ixtaren.common.adapter.AddressResultsAdapter;
import com.ixtaren.common.app.support.AbsMapFragment;
import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.common.util.KeyboardUtils;
import com.ixtaren.common.util.LatLngConverter;
import com.ixtaren.common.util.Schedulers;
import com.ixtaren.common.viewmodel.AddVenueLocationPickerViewModel;
import com.ixtaren.common.widget.MapFrameLayout;
import com.ixtaren.common.widget.SearchBoxView;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.location.LocManager;
import com.ixtaren.location.LocationHistory;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import rx.Observable;
import rx.functions.Actions;
import rx.subscriptions.CompositeSubscription;

public class AddVenueLocationPickerFragment extends AbsMapFragment implements BaseViewModel.ChangeListener, MapFrameLayout.MapDragListener {

    public static final String TAG = AddVenueLocationPickerFragment.class.getSimpleName();

    /**
     * Keys are TAG plus a suffix with no separator, so EXTRA_VENUE_LOCATION becomes
     * "AddVenueLocationPickerFragmentINTENT_EXTRA_VENUE_LOCATION"; the prefix keeps them apart
     * from other extras on the same intent.
     */
    public static final String EXTRA_VENUE_LOCATION = TAG + "INTENT_EXTRA_VENUE_LOCATION";
    public static final String EXTRA_CATEGORY = TAG + "INTENT_EXTRA_CATEGORY";

    public static final String EXTRA_RESULT_VENUE_LOCATION = TAG + "INTENT_RESULT_VENUE_LOCATION";

    /**
     * Opens this fragment inside FragmentShellActivity. Either argument may be null; onViewCreated
     * reads the same keys from getArguments() and hands whatever it finds straight to the model.
     */
    static public Intent createIntent(final Context context, Venue.Location venueLocation, Category category) {
        final Intent intent = FragmentShellActivity.createIntent(context, AddVenueLocationPickerFragment.class);
        intent.putExtra(EXTRA_VENUE_LOCATION, venueLocation);
        intent.putExtra(EXTRA_CATEGORY, category);
        return intent;
    }

    /**
     * The whole view model is stored under this key, so the query, pin state and location come
     * back together when the fragment is recreated.
     */
    public static final String STATE_VIEW_MODEL = TAG + ".SAVED_INSTANCE_VIEW_MODEL";

    /**
     * All update methods read screen state from this model only, so it must be assigned before any
     * of them is called.
     */
    AddVenueLocationPickerViewModel viewModel;

    private ViewSwitcher contentSwitcher;
    private MapFrameLayout mapContainer;
    private LinearLayout pinLayout;
    private ImageView categoryImage;
    private LinearLayout locationEduContainer;
    private Button dropPinButton;
    private SearchBoxView searchBox;
    private RecyclerView addressResults;
    private AddressResultsAdapter addressAdapter;
    /**
     * Stays null until the options menu is built, which can happen after onViewCreated. For that
     * reason updateConfirmButton checks for null, and onCreateOptionsMenu calls it again.
     */
    private MenuItem confirmMenuItem;

    /**
     * Created in onResume and unsubscribed and cleared in onPause, so the location request is
     * active only while the fragment is resumed.
     */
    private CompositeSubscription locationSubscription;

    private final TextWatcher searchTextWatcher = new AddVenueNewFragment.EmptyTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Comparing with the model's query breaks a loop: updateSearchText copies the model's
            // query into the box, which fires this watcher. Equal text is ignored, so no second
            // search starts.
            if (!s.toString().equals(viewModel.getQuery())) {
                viewModel.setQuery(s.toString());
                refreshSearchResults();
            }
        }
    };

    private final AddressResultsAdapter.AddressSelectedListener addressSelectedListener = new AddressResultsAdapter.AddressSelectedListener() {
        @Override
        public void onAddressSelected(final Address address) {
            // The two boolean flags are interpreted by the model. Any map or list changes that
            // result come back through onViewModelChanged, not from here.
            viewModel.selectAddress(address, true, true);
            KeyboardUtils.hideKeyboard(getActivity());
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The map view from AbsMapFragment is inserted at child index 0 of the container, so it is
        // drawn first and the pin and other layout children sit on top of it.
        final View mapView = super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.fragment_add_venue_location_picker, container, false);

        contentSwitcher = (ViewSwitcher) view.findViewById(R.id.vsMainContent);
        // Child 0 is the map and child 1 is the address list; updateDisplayMode picks between them
        // from the model's view mode.
        contentSwitcher.setDisplayedChild(0);

        mapContainer = (MapFrameLayout) view.findViewById(R.id.mflMapContainer);
        mapContainer.addView(mapView, 0);
        // The end of each drag calls onMapDragFinished, which resets the pin and geocodes the new
        // center.
        mapContainer.setMapDragListener(this);

        pinLayout = (LinearLayout) view.findViewById(R.id.llPin);
        categoryImage = (ImageView) view.findViewById(R.id.ivCategory);

        locationEduContainer = (LinearLayout) view.findViewById(R.id.llLocationEduContainer);
        dropPinButton = (Button) view.findViewById(R.id.bDropPin);

        searchBox = (SearchBoxView) view.findViewById(R.id.sbvQuery);
        searchBox.setHint(getString(R.string.search_for_location));
        searchBox.setLeftIconRes(R.drawable.ic_searchglass, R.string.search_for_location);
        searchBox.setAutomaticallyShowClear(true);

        addressResults = (RecyclerView) view.findViewById(R.id.rvAddressResults);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        addressResults.setLayoutManager(linearLayoutManager);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved state means the fragment is being recreated, so the parceled model is reused
        // instead of being rebuilt from arguments, and attach binds it to the new activity.
        if (savedInstanceState != null) {
            viewModel = savedInstanceState.getParcelable(STATE_VIEW_MODEL);
            if (viewModel != null) {
                viewModel.attach(getActivity());
            } else {
                // If this happened we have a problem with persisting the state.
                throw new IllegalStateException("Something bad happened, why wasn't this state persisted?");
            }
        } else {
            viewModel = new AddVenueLocationPickerViewModel(getActivity());
            // Without arguments the model keeps its defaults, and updateMapCamera then falls back
            // to the last known device location.
            if (getArguments() != null) {
                Venue.Location location = getArguments().getParcelable(EXTRA_VENUE_LOCATION);
                viewModel.setLocation(location);
                Category category = getArguments().getParcelable(EXTRA_CATEGORY);
                viewModel.setCategory(category);
            }
        }
        // The text is set before the watcher is added, so a restored query fills the box without
        // starting a new search.
        updateSearchText();
        searchBox.addTextWatcher(searchTextWatcher);

        // The listener is registered only afterwards and reports only later changes, so the full
        // current state is pushed to every view once here.
        updateDisplayMode();
        updateMapCamera();
        updatePinAppearance();
        updateEduVisibility();
        updateDropPinButton();
        updateConfirmButton();

        viewModel.addListener(this);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The address adapter is created here, after onViewCreated, and ADDRESS_LIST events feed
        // their results into it.
        viewModel.attach(getActivity());

        addressAdapter = new AddressResultsAdapter(getActivity());
        addressAdapter.setAddressSelectedListener(addressSelectedListener);
        addressResults.setAdapter(addressAdapter);

        getActivity().setTitle(R.string.add_location_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        locationSubscription = new CompositeSubscription();
        // Subscribing with no handlers only keeps the location request running for as long as this
        // subscription lives.
        locationSubscription.add(LocManager.requestLocationUpdatesObservable(getActivity(), true).subscribe());
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Id 1 is the value onOptionsItemSelected matches. The item's state is set at once because
        // the model may already hold a valid location.
        confirmMenuItem = menu.add(0, 1, 0, R.string.confirm);
        MenuItemCompat.setShowAsAction(confirmMenuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        updateConfirmButton();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            case 1:
                // Confirming returns nothing directly. The model raises CONFIRM_STATE, and
                // onViewModelChanged returns the location when the pin state is CONFIRMED.
                viewModel.confirmPin();
                handled = true;
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (locationSubscription != null) {
            locationSubscription.unsubscribe();
            locationSubscription = null;
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_VIEW_MODEL, viewModel);
    }

    @Override
    public void onViewModelChanged(final String propertyName) {
        // Each case is a property name sent by the model, and names not listed here are ignored. A
        // new location recenters the camera and restyles the pin.
        switch (propertyName) {
            case "ADDRESS_LIST":
                addressAdapter.setAddresses(viewModel.getAddressList());
                break;
            case "VENUE_LOCATION":
                updateMapCamera();
                updatePinAppearance();
                break;
            case "LOCATION_EDU_VISIBLE":
                updateEduVisibility();
                break;
            case "DISPLAYED_QUERY":
                updateSearchText();
                break;
            case "CONFIRM_STATE":
                // CONFIRMED ends the screen with the model's location. NEW and DROPPED only
                // refresh the pin, the drop button and the confirm item.
                switch (viewModel.getPinState()) {
                    case CONFIRMED:
                        Venue.Location returnLocation = viewModel.getLocation();
                        returnVenueLocation(returnLocation);
                        break;
                    case NEW:
                    case DROPPED:
                        updatePinAppearance();
                        updateDropPinButton();
                        updateConfirmButton();
                        break;
                }
                break;
            case "VIEW_MODE":
                updateDisplayMode();
                break;
        }
    }

    private void updateDisplayMode() {
        switch (viewModel.getViewMode()) {
            case MAP:
                contentSwitcher.setDisplayedChild(0);
                break;
            case ADDRESS_LIST:
                contentSwitcher.setDisplayedChild(1);
                break;
        }

    }

    private void updateSearchText() {
        // An empty model query leaves the box as it is rather than clearing it.
        if (!TextUtils.isEmpty(viewModel.getQuery())) {
            searchBox.setText(viewModel.getQuery());
        }
    }

    private void updateConfirmButton() {
        if (confirmMenuItem != null) {
            // The confirm item is enabled only while the model says the location is valid.
            confirmMenuItem.setEnabled(viewModel.isLocationValid());
        }
    }

    /**
     * Returns the camera target, which is the point under the centered pin, or null when no map is
     * available yet.
     */
    private LatLng getCenterLatLng() {
        LatLng latLng = null;

        GoogleMap googleMap = getMap();
        if (googleMap != null) {
            CameraPosition cameraPosition = googleMap.getCameraPosition();
            if (cameraPosition != null) {
                latLng = cameraPosition.target;
            }
        }
        return latLng;
    }

    @Override
    public void onMapDragFinished() {
        // The model's pin state is reset before the address at the new center is looked up.
        viewModel.resetPin();
        reverseGeocodeCenter();
    }

    private void reverseGeocodeCenter() {

        final LatLng latLng = getCenterLatLng();

        if (latLng != null) {
            final Observable<Address> addressesObservable = viewModel.reverseGeocode(latLng);
            if (addressesObservable != null) {
                // bindToLifecycle ties the lookup to the fragment's lifecycle. The subscriber
                // ignores emitted addresses, so any visible effect comes from the model, and
                // errors go to Schedulers.ON_ERROR.
                addressesObservable.compose(bindToLifecycle()).subscribe(Actions.empty(), Schedulers.ON_ERROR);
            }
        }
    }

    private void updateMapCamera() {
        // The model's location comes first, then the last known device fix; if neither exists the
        // camera is not moved, but the UI settings and listener are still applied.
        LatLng latLng = null;
        if (viewModel.getLocation() != null) {
            latLng = new LatLng(viewModel.getLocation().getLat(), viewModel.getLocation().getLng());
        } else {
            FoursquareLocation lastLocation = LocationHistory.lastKnownLocation();
            if (lastLocation != null) {
                latLng = LatLngConverter.toLatLng(lastLocation);
            }
        }

        GoogleMap googleMap = getMap();

        if (googleMap != null) {
            if (latLng != null) {
                // Fixed zoom of 15 whenever the camera is moved here.
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 15f);
                googleMap.moveCamera(update);
            }

            UiSettings uiSettings = googleMap.getUiSettings();
            uiSettings.setAllGesturesEnabled(true);
            uiSettings.setCompassEnabled(false);
            uiSettings.setMyLocationButtonEnabled(true);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setMapToolbarEnabled(false);

            // Each VENUE_LOCATION change sets a new listener, replacing the previous one, and
            // every camera change passes its zoom to the model.
            googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    viewModel.setZoom(cameraPosition.zoom);
                }
            });
        }
    }

    private void updatePinAppearance() {
        // The pin is fully opaque except in NEW, where 102 out of 255 (40 percent) marks a pin
        // that has not been dropped yet.
        int alpha = 255;
        AddVenueLocationPickerViewModel.PinState pinState = viewModel.getPinState();
        switch (pinState) {
            case NEW:
                alpha = 102;
                break;
        }
        pinLayout.getBackground().setAlpha(alpha);

        Category category = viewModel.getCategory();
        if (category != null && category.getImage() != null) {
            Glide.with(getContext())
                    .load(viewModel.getCategory().getImage())
                    .dontAnimate()
                    .into(categoryImage);

            // The icon uses the same 0–255 alpha as the pin background, so both fade together.
            categoryImage.setAlpha(alpha);
        } else {
            // With no category image, any earlier load is cleared so no stale icon remains.
            Glide.clear(categoryImage);
        }
    }

    private void updateEduVisibility() {
        if (viewModel.isLocationEduVisible()) {
            locationEduContainer.setVisibility(View.VISIBLE);
        } else {
            locationEduContainer.setVisibility(View.GONE);
        }
    }

    private void updateDropPinButton() {
        // Drop is enabled only in NEW and disabled once the pin is dropped or confirmed.
        switch (viewModel.getPinState()) {
            case NEW:
                dropPinButton.setEnabled(true);
                break;
            case CONFIRMED:
            case DROPPED:
                dropPinButton.setEnabled(false);
                break;
        }

        // A click drops the pin at the current map center. If the map is not available,
        // getCenterLatLng returns null and the click does nothing.
        dropPinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final LatLng centerLatLng = getCenterLatLng();
                if (centerLatLng != null) {
                    viewModel.dropPin(centerLatLng);
                }
            }
        });
    }

    private void refreshSearchResults() {
        // Runs only if the model returns an observable. Emitted items are ignored and errors go to
        // Schedulers.ON_ERROR.
        if (viewModel.searchAddresses() != null) {
            viewModel.searchAddresses().compose(bindToLifecycle()).subscribe(Actions.empty(), Schedulers.ON_ERROR);
        }
    }

    /**
     * The location goes out under EXTRA_RESULT_VENUE_LOCATION with RESULT_OK, and then the host
     * activity closes.
     */
    public void returnVenueLocation(Venue.Location venueLocation) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT_VENUE_LOCATION, venueLocation);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
