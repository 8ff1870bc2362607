/*
 * Collects a new venue's name and map location from the user, then returns them to a listener or
 * as an activity result. Focus hooks on the form fields send tracking events. Text-change hooks on
 * the same fields re-check whether the next button may be enabled. The map and the pin button open
 * a location picker, and its result is stored in the view model. The view model's location stream
 * drives showLocation, which toggles the pin, the address block and the camera target. The view
 * model is restored from the instance-state bundle and saved back to it, and views are looked up
 * through a cache that is cleared when the view is destroyed.
 */
package com.ixtaren.common.app.addvenue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixtaren.common.R;
import com.ixtaren.common.app.AddVenueLocationPickerFragment;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.LifecycleCallbacks;
import com.ixtaren.common.tracking.EditVenueAction;
import com.ixtaren.common.util.KeyboardUtils;
import com.ixtaren.common.util.extension.ViewExtensions;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.Venue.Location;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Gets the basic info about the venue from the user: name and location
 */

public final class AddVenueInfoFragment extends BaseFragment {

    // Add result keys so that the activity that hosts this fragment can extract the save information
    public static final Companion companion;
    /**
     * Prefix for every intent and bundle key below, so the keys share one namespace built from a
     * class's simple name.
     */
    private static final String tag;
    private static final String intentVenueNameKey;
    private static final String intentResultVenueNameKey;
    private static final String intentResultVenueLocationKey;
    /**
     * Request codes are compared in onActivityResult and onRequestPermissionsResult to route each
     * callback to its handler.
     */
    private static int pickerRequestCode;
    private static int permissionRequestCode;
    private static final String savedViewModelKey;
    /**
     * Maps a view id to its view, filled lazily by findViewCached and emptied in onDestroyView so
     * a recreated view never gets views from the old layout.
     */
    private HashMap viewCache;

    static {
        // Order matters: companion and tag must be set before the keys, which are built by
        // appending a suffix to companion.getTag(); tag "AddVenueInfoViewModel" gives
        // "AddVenueInfoViewModel.INTENT_VENUE_NAME".
        companion = new Companion(null);
        tag = AddVenueInfoViewModel.class.getSimpleName();
        intentVenueNameKey = (companion.getTag() + ".INTENT_VENUE_NAME");
        intentResultVenueNameKey = (companion.getTag() + ".INTENT_RESULT_VENUE_NAME");
        intentResultVenueLocationKey = (companion.getTag() + ".INTENT_RESULT_VENUE_LOCATION");
        pickerRequestCode = 5050;
        permissionRequestCode = 4040;
        savedViewModelKey = (companion.getTag() + ".SAVED_INSTANCE_VIEWMODEL");
    }

    /**
     * Holds the chosen location and the country rule. onCreate creates or restores it, so it is
     * non-null from then on; onSaveInstanceState carries it across recreation.
     */
    public AddVenueInfoViewModel viewModel;
    /**
     * Set in onAttach. When it is null, saveVenueResult falls back to setting the host activity's
     * result and finishing it.
     */
    private VenueSaveListener venueSaveListener;

    public boolean showsBackButton() {
        return false;
    }

    @Override
    public void onActivityResult(int req, int res, Intent data) {
        super.onActivityResult(req, res, data);
        // Only picker results are handled here; any other request code goes no further than the
        // superclass.
        if (req == companion.getPickerRequestCode()) {
            this.handlePickerResult(res, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        final Object parentFragment = this.getParentFragment();
        final Object activity = this.getActivity();
        // The parent fragment is checked before the activity, so if both implement
        // VenueSaveListener the parent fragment wins; if neither does, the listener ends up null.
        Collection destination = (Collection) (new ArrayList());
        Object[] candidates = (new Object[] { parentFragment, activity });
        int count = candidates.length;

        for (int index = 0; index < count; ++index) {
            Object it = candidates[index];
            if (it instanceof VenueSaveListener)
                destination.add(it);
        }

        List list = (List) destination;
        // An empty match list becomes null, so first(), which throws on an empty list, is only
        // called when there is at least one match.
        if (((Collection) list).isEmpty())
            list = null;

        this.venueSaveListener = list != null ? (VenueSaveListener) kotlin.collections.CollectionsKt.first(list) : null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == companion.getPermissionRequestCode()) {
            // grantResults can be empty when the request is cancelled. Index 0 is the single
            // permission requested, and 0 is PERMISSION_GRANTED.
            if (0 != grantResults.length && grantResults[0] == 0) {
                // Once fine location is granted, the view model's location is set to null.
                this.viewModel.setLocation(null);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AddVenueInfoViewModel savedModel;
        // Restores the parcelled view model if the bundle has one; a missing bundle or a missing
        // key yields a fresh model.
        if (savedInstanceState == null
                || (savedModel = (AddVenueInfoViewModel) savedInstanceState.getParcelable(companion.getSavedViewModelKey())) == null) {
            savedModel = new AddVenueInfoViewModel();
        }

        this.viewModel = savedModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null inflater yields a null view. The layout is not attached to the container here,
        // because the fragment manager adds it.
        return inflater != null ? inflater.inflate(R.layout.fragment_add_venue_info, container, false) : null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each focus hook sends one tracking event for its field; the five hooks differ only in
        // the EditVenueAction they send.
        final EditText etVenueName = (EditText) this.findViewCached(R.id.etVenueName);
        final class VenueNameClickAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                this.onFocusChanged();
                return Unit.INSTANCE;
            }

            public final void onFocusChanged() {
                AddVenueInfoFragment.this.trackEvent(EditVenueAction.venueName());
            }

            VenueNameClickAction() {
                super(0);
            }
        }

        ViewExtensions.onFocus((View) etVenueName, (Function0) (new VenueNameClickAction()));
        EditText addressText = (EditText) this.findViewCached(R.id.etAddress);
        final class AddressClickAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                this.onFocusChanged();
                return Unit.INSTANCE;
            }

            public final void onFocusChanged() {
                AddVenueInfoFragment.this.trackEvent(EditVenueAction.address());
            }

            AddressClickAction() {
                super(0);
            }
        }

        ViewExtensions.onFocus((View) addressText, (Function0) (new AddressClickAction()));
        EditText cityText = (EditText) this.findViewCached(R.id.etCity);
        final class CityClickAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                this.onFocusChanged();
                return Unit.INSTANCE;
            }

            public final void onFocusChanged() {
                AddVenueInfoFragment.this.trackEvent(EditVenueAction.city());
            }

            CityClickAction() {
                super(0);
            }
        }

        ViewExtensions.onFocus((View) cityText, (Function0) (new CityClickAction()));
        EditText stateText = (EditText) this.findViewCached(R.id.etState);
        final class StateClickAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                this.onFocusChanged();
                return Unit.INSTANCE;
            }

            public final void onFocusChanged() {
                AddVenueInfoFragment.this.trackEvent(EditVenueAction.state());
            }

            StateClickAction() {
                super(0);
            }
        }

        ViewExtensions.onFocus((View) stateText, (Function0) (new StateClickAction()));
        EditText postalCodeText = (EditText) this.findViewCached(R.id.etPostalCode);
        final class PostalCodeClickAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                this.onFocusChanged();
                return Unit.INSTANCE;
            }

            public final void onFocusChanged() {
                AddVenueInfoFragment.this.trackEvent(EditVenueAction.postalCode());
            }

            PostalCodeClickAction() {
                super(0);
            }
        }

        ViewExtensions.onFocus((View) postalCodeText, (Function0) (new PostalCodeClickAction()));

        // The text-change hooks on the same five fields all just recompute the next button state,
        // with the fragment passed as the LifecycleCallbacks argument.
        EditText venueNameInput = (EditText) this.findViewCached(R.id.etVenueName);
        final class VenueNameTextAction extends Lambda implements Function1 {
            @Override
            public Object invoke(Object text) {
                this.onTextChanged((CharSequence) text);
                return Unit.INSTANCE;
            }

            public final void onTextChanged(CharSequence it) {
                AddVenueInfoFragment.this.updateNextButtonState();
            }


            VenueNameTextAction() {
                super(1);
            }
        }

        ViewExtensions.onTextChanged(venueNameInput, (LifecycleCallbacks) this, (Function1) (new VenueNameTextAction()));
        EditText addressInput = (EditText) this.findViewCached(R.id.etAddress);
        final class AddressTextAction extends Lambda implements Function1 {
            @Override
            public Object invoke(Object text) {
                this.onTextChanged((CharSequence) text);
                return Unit.INSTANCE;
            }

            public final void onTextChanged(CharSequence it) {
                AddVenueInfoFragment.this.updateNextButtonState();
            }


            AddressTextAction() {
                super(1);
            }
        }

        ViewExtensions.onTextChanged(addressInput, (LifecycleCallbacks) this, (Function1) (new AddressTextAction()));
        EditText cityInput = (EditText) this.findViewCached(R.id.etCity);
        final class CityTextAction extends Lambda implements Function1 {
            @Override
            public Object invoke(Object text) {
                this.onTextChanged((CharSequence) text);
                return Unit.INSTANCE;
            }

            public final void onTextChanged(CharSequence it) {
                AddVenueInfoFragment.this.updateNextButtonState();
            }


            CityTextAction() {
                super(1);
            }
        }

        ViewExtensions.onTextChanged(cityInput, (LifecycleCallbacks) this, (Function1) (new CityTextAction()));
        EditText stateInput = (EditText) this.findViewCached(R.id.etState);
        final class StateTextAction extends Lambda implements Function1 {
            @Override
            public Object invoke(Object text) {
                this.onTextChanged((CharSequence) text);
                return Unit.INSTANCE;
            }

            public final void onTextChanged(CharSequence it) {
                AddVenueInfoFragment.this.updateNextButtonState();
            }


            StateTextAction() {
                super(1);
            }
        }

        ViewExtensions.onTextChanged(stateInput, (LifecycleCallbacks) this, (Function1) (new StateTextAction()));
        EditText postalCodeInput = (EditText) this.findViewCached(R.id.etPostalCode);
        final class PostalCodeTextAction extends Lambda implements Function1 {
            @Override
            public Object invoke(Object text) {
                this.onTextChanged((CharSequence) text);
                return Unit.INSTANCE;
            }

            public final void onTextChanged(CharSequence it) {
                AddVenueInfoFragment.this.updateNextButtonState();
            }


            PostalCodeTextAction() {
                super(1);
            }
        }

        ViewExtensions.onTextChanged(postalCodeInput, (LifecycleCallbacks) this, (Function1) (new PostalCodeTextAction()));
        MapView mapView = (MapView) findViewCached(R.id.mvVenue);
        // MapView needs the fragment's lifecycle forwarded by hand: onCreate here, then onResume,
        // onPause and onDestroy below. Passing null restores no saved map state.
        mapView.onCreate(null);
        ((MapView) this.findViewCached(R.id.mvVenue)).getMapAsync((OnMapReadyCallback) (new OnMapReadyCallback() {
            @Override
            public final void onMapReady(GoogleMap map) {
                // With the toolbar hidden, a tap anywhere on the map opens the full-screen picker;
                // this screen never places a pin directly.
                UiSettings uiSettings = map.getUiSettings();
                uiSettings.setMapToolbarEnabled(false);
                map.setOnMapClickListener((GoogleMap.OnMapClickListener) (new GoogleMap.OnMapClickListener() {
                    @Override
                    public final void onMapClick(LatLng it) {
                        AddVenueInfoFragment.this.openLocationPicker();
                    }
                }));
            }
        }));
        ((Button) this.findViewCached(R.id.btnAddMapPin)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The pin button opens the same picker as a map tap.
                AddVenueInfoFragment.this.openLocationPicker();
            }
        }));
        ((Button) this.findViewCached(R.id.btnNextStep)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // This listener is only called while the button is enabled; updateNextButtonState
                // decides when that is.
                AddVenueInfoFragment.this.saveVenueResult();
            }
        }));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set here, once the host activity is available.
        this.getActivity().setTitle(R.string.add_place_title);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // Prefills the name passed to newInstance. If the key is absent, the field keeps
            // whatever text it already has.
            String venueName = arguments.getString(companion.getIntentVenueNameKey());
            if (venueName != null) {
                ((EditText) findViewCached(R.id.etVenueName)).setText((CharSequence) venueName);
            }
        }

        AddVenueInfoViewModel model = this.viewModel;
        // bindToLifecycle ties the subscription to the fragment's lifecycle, and observeOn
        // delivers each emission on the main thread, because showLocation changes views.
        model.getLocationSubject().compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe((Action1) (new Action1() {
            @Override
            public final void call(Object it) {
                AddVenueInfoFragment.this.showLocation((Location) it);
            }
        }));
        // Permission is requested only when it is not yet granted; the answer arrives in
        // onRequestPermissionsResult under permissionRequestCode.
        if (ContextCompat.checkSelfPermission((Context) this.getActivity(), "android.permission.ACCESS_FINE_LOCATION") != 0)
            this.requestPermissions(new String[] { "android.permission.ACCESS_FINE_LOCATION" }, companion.getPermissionRequestCode());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The view model is stored as a Parcelable under savedViewModelKey, where onCreate looks
        // for it.
        if (outState != null) {
            String key = companion.getSavedViewModelKey();
            AddVenueInfoViewModel model = this.viewModel;
            outState.putParcelable(key, (Parcelable) model);
        }
    }

    @Override
    public void onResume() {
        // Forwarded so the map resumes rendering along with the fragment.
        super.onResume();
        ((MapView) this.findViewCached(R.id.mvVenue)).onResume();
    }

    @Override
    public void onPause() {
        // Forwarded so the map pauses along with the fragment.
        super.onPause();
        ((MapView) this.findViewCached(R.id.mvVenue)).onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view may already be gone here, in which case findViewCached returns null and the map
        // call is skipped.
        MapView mapView = (MapView) this.findViewCached(R.id.mvVenue);
        if (mapView != null) {
            mapView.onDestroy();
        }

    }

    /**
     * -1 is Activity.RESULT_OK. A cancelled picker or a missing intent leaves the current location
     * unchanged.
     */
    private final void handlePickerResult(int res, Intent data) {

        if (res == -1 && data != null) {
            Location location = (Location) data.getParcelableExtra(AddVenueLocationPickerFragment.EXTRA_RESULT_VENUE_LOCATION);
            this.viewModel.setLocation(location);
        }

    }

    /**
     * The button is enabled only when the name is non-empty and the view model has a location. For
     * example, name "Cafe" with no pin leaves it disabled. Text hooks call this, and so does
     * showLocation.
     */
    private final void updateNextButtonState() {

        boolean hasVenueName = false;
        Button nextButton = (Button) this.findViewCached(R.id.btnNextStep);
        EditText venueNameText = (EditText) this.findViewCached(R.id.etVenueName);
        Editable venueName = venueNameText.getText();
        if (venueName != null) {
            hasVenueName = venueName.length() > 0;
        }

        boolean enabled;
        if (hasVenueName) {
            if (this.viewModel.getLocation() != null) {
                enabled = true;
            } else {
                enabled = false;
            }
        } else {
            enabled = false;
        }

        nextButton.setEnabled(enabled);

    }

    /**
     * With a location, the camera targets it, the pin and address block are shown and the button
     * reads edit. Without one, both are hidden and the target falls back to the device position,
     * or to none.
     */
    private final void showLocation(Location location) {

        LatLng target = (LatLng) null;
        if (location != null) {
            target = new LatLng(location.getLat(), location.getLng());
            ImageView mapPin = (ImageView) this.findViewCached(R.id.ivMapPin);
            mapPin.setVisibility(View.VISIBLE);
            Button addPinButton = (Button) this.findViewCached(R.id.btnAddMapPin);
            addPinButton.setText((CharSequence) this.getString(R.string.edit_pin));
            LinearLayout addressLayout = (LinearLayout) this.findViewCached(R.id.llAddress);
            addressLayout.setVisibility(View.VISIBLE);
            // City, state, postal code and country are filled from the picked location only when
            // the view model allows the country; otherwise the fields keep the user's text.
            if (this.viewModel.isCountryAllowed()) {
                ((EditText) this.findViewCached(R.id.etCity)).setText((CharSequence) location.getCity());
                ((EditText) this.findViewCached(R.id.etState)).setText((CharSequence) location.getState());
                ((EditText) this.findViewCached(R.id.etPostalCode)).setText((CharSequence) location.getPostalCode());
                ((EditText) this.findViewCached(R.id.etCountry)).setText((CharSequence) location.getCountry());
            }
        }

        if (location == null) {
            LinearLayout addressLayout = (LinearLayout) this.findViewCached(R.id.llAddress);
            addressLayout.setVisibility(View.GONE);
            FoursquareLocation currentLocation = com.ixtaren.location.LocationProvider.getCurrentLocation();
            if (currentLocation != null) {
                target = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            }

            ImageView mapPin = (ImageView) this.findViewCached(R.id.ivMapPin);
            mapPin.setVisibility(View.GONE);
            Button addPinButton = (Button) this.findViewCached(R.id.btnAddMapPin);
            addPinButton.setText((CharSequence) this.getString(R.string.add_location_title));
        }

        // When neither a venue location nor a device position is known, the camera is left where
        // it is.
        if (target != null) {
            ((MapView) this.findViewCached(R.id.mvVenue)).getMapAsync((OnMapReadyCallback) (new CameraMoveCallback(target)));
        }

        // A new or cleared location can change whether the next button is allowed.
        this.updateNextButtonState();

    }

    /**
     * The preselected point is, in order, the venue's current location, the device position, or
     * null. Only latitude and longitude are copied into a new Location for the picker. The result
     * comes back through onActivityResult under pickerRequestCode.
     */
    public final void openLocationPicker() {
        this.trackEvent(EditVenueAction.locationTapped());
        Location currentVenueLocation = this.viewModel.getLocation();
        Location preselectedLocation;
        if (currentVenueLocation != null) {
            preselectedLocation = new Location(currentVenueLocation.getLat(), currentVenueLocation.getLng());
        } else {
            FoursquareLocation location = com.ixtaren.location.LocationProvider.getCurrentLocation();
            if (location != null) {
                preselectedLocation = new Location(location.getLatitude(), location.getLongitude());
            } else {
                preselectedLocation = (Location) null;
            }
        }

        this.startActivityForResult(AddVenueLocationPickerFragment.createIntent(this.getContext(), preselectedLocation, null), companion.getPickerRequestCode());
    }

    private final void saveVenueResult() {
        // The keyboard is hidden before the fields are read, so it does not stay over the screen
        // after saving.
        KeyboardUtils.hideKeyboard((Activity) this.getActivity());
        EditText venueNameText = (EditText) this.findViewCached(R.id.etVenueName);
        String venueName = venueNameText.getText().toString();
        // An empty name is turned into null, which blocks the save further down.
        if (venueName.length() <= 0) {
            venueName = (String) null;
        }

        Location location = this.viewModel.getLocation();
        // The form's address fields are written into the Location returned by the view model; the
        // cross street and country fields are read here even though they have no hooks above.
        if (location != null) {
            EditText addressText = (EditText) this.findViewCached(R.id.etAddress);
            Editable address = addressText.getText();
            location.setAddress(address != null ? address.toString() : null);
            EditText crossStreetText = (EditText) this.findViewCached(R.id.etCrossStreet);
            Editable crossStreet = crossStreetText.getText();
            location.setCrossStreet(crossStreet != null ? crossStreet.toString() : null);
            EditText cityText = (EditText) this.findViewCached(R.id.etCity);
            Editable city = cityText.getText();
            location.setCity(city != null ? city.toString() : null);
            EditText stateText = (EditText) this.findViewCached(R.id.etState);
            Editable state = stateText.getText();
            location.setState(state != null ? state.toString() : null);
            EditText postalCodeText = (EditText) this.findViewCached(R.id.etPostalCode);
            Editable postalCode = postalCodeText.getText();
            location.setPostalCode(postalCode != null ? postalCode.toString() : null);
            EditText countryText = (EditText) this.findViewCached(R.id.etCountry);
            Editable country = countryText.getText();
            location.setCountry(country != null ? country.toString() : null);
        }

        // Nothing happens unless both a name and a location are present.
        if (venueName != null && location != null) {
            final VenueSaveListener listener = this.venueSaveListener;
            if (listener != null) {
                listener.onVenueSaved(venueName, location);
            } else {
                // The keys come from the companion, so the host can read the same extras back out
                // of the result intent.
                Intent it = new Intent();
                it.putExtra(companion.getIntentResultVenueNameKey(), venueName);
                it.putExtra(companion.getIntentResultVenueLocationKey(), (Parcelable) location);
                this.getActivity().setResult(Activity.RESULT_OK, it);
                this.getActivity().finish();
            }
        }
    }

    /**
     * Returns null without caching while no view exists. A miss from findViewById is stored as
     * null, and because a null entry triggers a new lookup, misses are searched again on every
     * call.
     */
    public View findViewCached(int id) {

        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                view = null;
            } else {
                view = root.findViewById(id);
                viewCache.put(Integer.valueOf(id), view);
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // The MapView is destroyed before the superclass call and before the cache is cleared,
        // because finding it still needs the cache or the view.
        MapView mapView = (MapView) this.findViewCached(R.id.mvVenue);
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroyView();
        // Empties the cache so the next inflated layout's views are looked up fresh.
        clearViewCache();
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Implemented by a parent fragment or the host activity to receive the name and location
     * directly instead of through an activity result.
     */
    public interface VenueSaveListener {
        void onVenueSaved(String venueName, Location location);
    }

    /**
     * Holds the key accessors and the factory. The getters for request codes, tag and saved-state
     * key are private and used only inside the fragment.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        private final String getTag() {
            return AddVenueInfoFragment.tag;
        }

        public final String getIntentVenueNameKey() {
            return intentVenueNameKey;
        }

        public final String getIntentResultVenueNameKey() {
            return intentResultVenueNameKey;
        }

        public final String getIntentResultVenueLocationKey() {
            return intentResultVenueLocationKey;
        }

        private final int getPickerRequestCode() {
            return AddVenueInfoFragment.pickerRequestCode;
        }

        private final int getPermissionRequestCode() {
            return AddVenueInfoFragment.permissionRequestCode;
        }

        private final String getSavedViewModelKey() {
            return AddVenueInfoFragment.savedViewModelKey;
        }

        /**
         * The name is optional. An arguments bundle is always set, even an empty one, so
         * onActivityCreated finds a non-null bundle.
         */
        public final AddVenueInfoFragment newInstance(String venueName) {
            AddVenueInfoFragment fragment = new AddVenueInfoFragment();
            Bundle bundle = new Bundle();
            if (venueName != null) {
                bundle.putString(AddVenueInfoFragment.companion.getIntentVenueNameKey(), venueName);
            }

            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
