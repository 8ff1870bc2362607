/*
 * Shows a list of items as markers on a Google map, with hooks for subclasses to handle clicks
 * and, optionally, to fetch the items themselves. onActivityCreated picks the items from the
 * GROUP_EXTRA argument, from the static pendingGroup, or from a data source load, in that order.
 * It then reads the title, padding and screen size and checks Google Play Services. When the check
 * passes, setUpMap runs. If the services are missing, request code 78 opens an error dialog, and
 * onActivityResult retries setUpMap once they are available. setUpMap configures the action bar,
 * map, marker manager and listeners, then frames the camera on the items or on the last known
 * location.
 */
package com.ixtaren.common.app.support;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.common.R;
import com.ixtaren.common.app.map.MapMarkerHelper;
import com.ixtaren.common.app.map.MarkerManager;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.util.LatLngConverter;
import com.ixtaren.common.widget.MapFrameLayout;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Group;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.core.Logger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Abstract base map fragment that will determine which api call to perform and map the
 * locations to the map.
 */
public abstract class AbsSimpleMapFragment extends AbsMapFragment {
    /**
     * The fully qualified class name, which also prefixes the argument keys below.
     */
    private static final String TAG = AbsSimpleMapFragment.class.getName();

    public static final String EXTRA_TITLE = TAG + ".EXTRA_TITLE";
    /**
     * Read with getParcelableArrayList, so the argument must hold a parcelable list of items.
     */
    public static final String GROUP_EXTRA = TAG + ".GROUP";

    /**
     * Null until initGoogleMap obtains it; configureMap, setMarkerListeners and moveCamera use it
     * directly, so they must run after initGoogleMap.
     */
    protected GoogleMap map;
    private String title;

    /**
     * Filled from arguments, the pending group or setItems; when it is null or empty,
     * showItemsOnMap falls back to the current location.
     */
    private List<? extends FoursquareType> items;
    /**
     * Created once in setupMarkerManager; the click listeners and fitMapToItems resolve markers
     * and bounds through it.
     */
    protected MarkerManager markerManager;
    private int mapPadding;
    protected int screenWidth;
    protected int screenHeight;
    /**
     * Last bounds computed by fitMapToItems; it stays null until a non-empty list has been fitted.
     */
    private LatLngBounds bounds;
    private MapFrameLayout frameLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required so that onOptionsItemSelected receives the home/up item.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        if ( map != null ) {
            // Turns off the my-location layer that configureMap switched on before the fragment
            // goes away.
            map.setMyLocationEnabled(false);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        final boolean hasArgs = getArguments() != null;
        // Argument items take precedence over a pending group, and both take precedence over a
        // data-source load.
        if ( hasArgs && getArguments().containsKey(GROUP_EXTRA) ) {
            items = getArguments().getParcelableArrayList(GROUP_EXTRA);
        } else if ( pendingGroup != null && pendingGroup.get() != null ) {
            items = pendingGroup.get();
            pendingGroup.clear();
            // Cleared and nulled so that a later map fragment cannot pick up the same group.
            pendingGroup = null;
        } else if ( getDataSource() != null && !getDataSource().isLoading() ) {
            loadItems();
        } else {
            Logger.e(TAG, "Can't open map: Missing map items or network call!");
        }

        // Reached when the pending group was not consumed above; clear() drops the referent but
        // leaves the static field non-null.
        if ( pendingGroup != null ) {
            Logger.e(TAG, "Passed data as an intent extra and a WeakReference. Only use one!");
            pendingGroup.clear();
        }

        if ( hasArgs ) {
            title = getArguments().getString(EXTRA_TITLE);
        }

        // A 30dp margin in pixels; fitMapToItems adds getExtraPadding to it.
        mapPadding = DimensionUtil.dpToPx(30);

        final Display display = getActivity().getWindowManager().getDefaultDisplay();

        // The screen size serves as the viewport for the bounds camera update.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        final int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());

        if ( errorCode == ConnectionResult.SUCCESS ) {
            // Google Play Services are available
            setUpMap();

        } else {
            // Google Play Services are not available

            Logger.e(TAG, "GooglePlayServices not available. Can't show map.");

            // 78 is the request code for the Play Services error dialog
            GooglePlayServicesUtil.getErrorDialog(errorCode, getActivity(), 78).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View mapView = super.onCreateView(inflater, container, savedInstanceState);
        frameLayout = (MapFrameLayout) inflater.inflate(getLayoutId(), container, false);
        frameLayout.addView(mapView);

        return frameLayout;
    }

    protected int getLayoutId() {
        return R.layout.fragment_abs_simple_map;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Matches the request code of the error dialog; the dialog is shown again until the
        // services report SUCCESS, and then the map is set up.
        if ( requestCode == 78 ) {
            int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());

            if ( errorCode != ConnectionResult.SUCCESS ) {
                GooglePlayServicesUtil.getErrorDialog(errorCode, getActivity(), 78).show();
            } else {
                // Pick map up
                setUpMap();
            }
        }
    }

    /**
     * Does nothing when detached; fetching subclasses reload their items, and the others redraw
     * the current list.
     */
    protected void showMarkers() {
        if (getActivity() != null) {
            if (isMapFetchEnabled()) {
                loadItems();
            } else {
                showItemsOnMap();
            }
        }
    }

    protected void loadItems() {
        //no op unless implemented by fetching sub class
    }

    //this should be overridden if API fetching is enabled
    protected boolean isMapFetchEnabled() {
        return false;
    }

    /**
     * Static, so it is shared by every instance: a caller sets it before the fragment starts and
     * onActivityCreated consumes it. The weak reference does not keep the group alive.
     */
    private static WeakReference<Group<? extends FoursquareType>> pendingGroup;

    /**
     * Stashes the Group in a WeakReference instead of passing it as an argument extra.
     */
    public static void setPendingGroup(Group<? extends FoursquareType> group) {
        // Replaces any group stashed earlier, so only the most recent one can be picked up.
        pendingGroup = new WeakReference<Group<? extends FoursquareType>>(group);
    }

    /**
     * Null here, so the load branch in onActivityCreated runs only when a subclass overrides this.
     */
    protected ApiCallback<? extends FoursquareType> getDataSource() {
        return null;
    }


    /**
     * Order matters: the marker manager needs the map, configureMap registers listeners that read
     * the marker manager, and showItemsOnMap asks the marker manager for bounds.
     */
    protected void setUpMap() {
        setupActionBar();

        initGoogleMap();
        setupMarkerManager();

        configureMap();

        showItemsOnMap();
    }


    public void setupActionBar() {
        // The action bar title is shown only when a non-empty EXTRA_TITLE was passed.
        final boolean hasCustomTitle = !TextUtils.isEmpty(title);

        // The cast requires the host activity to be an AppCompatActivity.
        final ActionBar ab = ((AppCompatActivity)getActivity()).getSupportActionBar();

        if ( ab != null ) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(hasCustomTitle);
        }

        if ( hasCustomTitle ) {
            getActivity().setTitle(title);
        }

    }

    protected void initGoogleMap() {
        // The map is fetched only once, so a repeated setUpMap keeps it; the first camera move
        // centers on the last location without changing the zoom.
        if ( map == null ) {
            map = getMap();
            if ( map != null && getCurrentLatLng() != null ) {
                moveCamera(CameraUpdateFactory.newLatLng(getCurrentLatLng()));
            }
        }
    }

    protected void setupMarkerManager() {
        if (markerManager == null) {
            this.markerManager = new MapMarkerHelper(getActivity(), map);
        }
    }

    protected void configureMap() {
        map.setIndoorEnabled(true);
        map.setMyLocationEnabled(true);

        final UiSettings uiSettings = map.getUiSettings();

        // Gestures, the my-location button and the map toolbar are on; the compass and zoom
        // buttons are off.
        uiSettings.setAllGesturesEnabled(true);
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMapToolbarEnabled(true);

        setMarkerListeners();
    }

    protected void setMarkerListeners() {
        // Marker Listener
        map.setOnMarkerClickListener(markerClickListener);

        // Info Window Click Listeners
        map.setOnInfoWindowClickListener(infoWindowClickListener);
    }


    /**
     * Returns true to consume the click, so it shows the info window itself, records the selected
     * marker, and passes the item mapped to the marker id to the subclass.
     */
    private final GoogleMap.OnMarkerClickListener markerClickListener = new GoogleMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            marker.showInfoWindow();

            markerManager.setSelectedMarker(marker);

            final FoursquareType item = markerManager.getItem(marker.getId());
            onMarkerItemClick(marker, item);
            return true;
        }
    };

    /**
     * Looks up the item by marker id the same way as the marker listener, then hands it to the
     * subclass.
     */
    private final GoogleMap.OnInfoWindowClickListener infoWindowClickListener = new GoogleMap.OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick(Marker marker) {
            final FoursquareType item = markerManager.getItem(marker.getId());
            onInfoWindowItemClick(marker, item);
        }
    };

    protected void showItemsOnMap() {
        fitMapToItems(items);

        // For a null or empty list, fitMapToItems leaves the camera alone, so the view animates to
        // the user's location instead.
        if ( items == null || items.size() == 0) {
            moveToCurrentLocation();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Defaults to true so the home case reports the item as handled; any other item goes to
        // super.
        boolean result = true;
        switch ( item.getItemId() ) {
            case android.R.id.home:

                getActivity().finish();

                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Example: two items on the same latitude give northeast.latitude == southwest.latitude, so
     * the camera centers on the box at zoom 16. Two items differing in both axes instead use
     * newLatLngBounds with the screen size and the padding getMapPadding() + getExtraPadding().
     */
    protected void fitMapToItems(List<? extends FoursquareType> items) {
        if ( items != null && items.size() > 0 ) {
            bounds = markerManager.getBounds(items);
            final CameraUpdate cu = items.size() == 1 ||
                bounds.northeast.latitude == bounds.southwest.latitude ||
                bounds.northeast.longitude == bounds.southwest.longitude ?
                    CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(bounds.getCenter()).zoom(16).build()) :
                    CameraUpdateFactory.newLatLngBounds(bounds, getScreenWidth(), getScreenHeight(), getMapPadding() + getExtraPadding());

            // The move is instant; subclasses can change this by overriding moveCamera.
            moveCamera(cu);

        }
    }

    protected abstract void onMarkerItemClick(Marker marker, FoursquareType item);
    protected abstract void onInfoWindowItemClick(Marker marker, FoursquareType item);

    protected void moveCamera(CameraUpdate cu) {
        map.moveCamera(cu);
    }

    /**
     * Converts the last entry in LocationHistory; moveToCurrentLocation and initGoogleMap treat a
     * null result as no location.
     */
    protected LatLng getCurrentLatLng(){
        return LatLngConverter.toLatLng(LocationHistory.getLastLocation());
    }

    public void moveToCurrentLocation() {
        final LatLng currentPosition = getCurrentLatLng();
        if ( currentPosition != null && map != null ) {
            // Animates over 350 ms to zoom 8, and only when both a location and a map exist.
            final CameraUpdate tz = CameraUpdateFactory.newLatLngZoom(currentPosition, 8);
            map.animateCamera(tz, 350, null);
        }
    }

    protected GoogleMap.OnInfoWindowClickListener getInfoWindowClickListener() {
        return infoWindowClickListener;
    }

    protected int getScreenHeight() {
        return screenHeight;
    }

    protected int getScreenWidth() {
        return screenWidth;
    }

    protected int getMapPadding() {
        return mapPadding;
    }

    /**
     * Extra padding is 0 here; subclasses add pixels on top of the 30dp margin when fitting
     * bounds.
     */
    protected int getExtraPadding() {
        return 0;
    }

    protected LatLngBounds getBounds() {
        return bounds;
    }

    protected void setBounds(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    /**
     * Only stores the list; call showMarkers or showItemsOnMap to redraw it.
     */
    public void setItems(List<? extends FoursquareType> items) {
        this.items = items;
    }

    protected List<? extends FoursquareType> getItems() {
        return items;
    }

}
