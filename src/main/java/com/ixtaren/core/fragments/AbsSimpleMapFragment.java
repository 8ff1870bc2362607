/*
 * Shows a set of items on a Google map and moves the camera to fit them. The items come from the
 * EXTRA_GROUP argument, then from the static pendingGroup, and otherwise from a subclass loader.
 * onCreateView wraps the parent's view in a MapFrameLayout. onActivityCreated resolves the items,
 * title, padding and display size, then calls setUpMap once Google Play Services is available. If
 * it is not, it shows an error dialog with request code 78, and onActivityResult retries on that
 * code. setUpMap runs the action bar, map, bounds calculator, map settings and camera steps in
 * that order. Subclasses supply the marker and info window handlers and may override the loader,
 * layout and padding hooks.
 */
package com.ixtaren.core.fragments;

import com.ixtaren.core.R;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.core.ResponseCallback;
import com.ixtaren.core.managers.LocationTracker;
import com.ixtaren.core.map.MapBoundsCalculator;
import com.ixtaren.core.map.MapMarkerManager;
import com.ixtaren.core.util.LatLngConverter;
import com.ixtaren.core.Logger;
import com.ixtaren.core.widget.MapFrameLayout;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Group;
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
import java.util.ArrayList;

public abstract class AbsSimpleMapFragment extends AbsMapFragment {
    private static final String TAG = AbsSimpleMapFragment.class.getName();
    public static final String EXTRA_TITLE = TAG + ".EXTRA_TITLE";
    public static final String EXTRA_GROUP = TAG + ".GROUP";
    /**
     * Static, so it is shared by every instance: a way to hand items over without parceling them.
     * It is weak, so the group can be collected before it is read. onActivityCreated consumes it
     * and sets it to null.
     */
    public static WeakReference<Group<? extends FoursquareType>> pendingGroup;
    //~~Views~~

    protected GoogleMap map;
    /* ~~ Properties ~~ */

    protected MapBoundsCalculator clusterManager;

    /**
     * Read from EXTRA_TITLE, and shown in the action bar only when it is non-empty.
     */
    private String title;
    /**
     * Filled from the arguments, pendingGroup or setItems. It may stay null, and showItems treats
     * null as empty.
     */
    private ArrayList<? extends FoursquareType> mapItems;

    /**
     * Pixel padding from R.dimen.mapPadding. zoomToItems adds getExtraPadding to it when fitting
     * bounds.
     */
    private int mapPadding;
    /**
     * Full display size in pixels, returned by getMapWidth and getMapHeight as the map size passed
     * to newLatLngBounds.
     */
    private int displayWidth;
    private int displayHeight;

    /**
     * The last bounds computed by zoomToItems, or set through setBounds.
     */
    private LatLngBounds bounds;
    private MapFrameLayout mapFrameLayout;

    //Map Listeners
    private final GoogleMap.OnMarkerClickListener markerClickListener = new MarkerClickListener(this);
    /**
     * Both listeners are created once per instance and attached in setMapListeners.
     */
    private final GoogleMap.OnInfoWindowClickListener infoWindowClickListener = new InfoWindowClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onOptionsItemSelected receives the home/up item.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final boolean hasArguments = getArguments() != null;
        // Sources are tried in order: arguments, then a live pendingGroup, then the loader. If no
        // loader exists or it is already done, only an error is logged, mapItems stays null, and
        // showItems later falls back to the default location.
        if (hasArguments && getArguments().containsKey(EXTRA_GROUP)) {
            mapItems = getArguments().getParcelableArrayList(EXTRA_GROUP);
        } else if (pendingGroup != null && pendingGroup.get() != null) {
            mapItems = pendingGroup.get();
            // Clearing and nulling the shared reference stops a later fragment from picking up the
            // same group.
            pendingGroup.clear();
            pendingGroup = null;
        } else if (getItemLoader() == null || getItemLoader().isDone()) {
            Logger.error(TAG, "Can't open map: Missing map items or network call!");
        } else {
            fetchMapItems();
        }

        // Reached when pendingGroup was not consumed above, for example because the arguments
        // branch won or its referent was already gone. Only the referent is cleared here, and the
        // field itself stays set.
        if (pendingGroup != null) {
            Logger.error(TAG, "Passed data as an intent extra and a WeakReference. Only use one!");
            pendingGroup.clear();
        }

        //Get Extras
        if (hasArguments) {
            title = getArguments().getString(EXTRA_TITLE);
        }

        //~~Setup UI~~

        //Additional offset for map padding
        mapPadding = this.getResources().getDimensionPixelSize(R.dimen.mapPadding);

        //Figure out screen width and height
        final Display d = getActivity().getWindowManager().getDefaultDisplay();
        // These values become getMapWidth and getMapHeight. Subclasses override those getters when
        // the map does not fill the display.
        displayWidth = d.getWidth();
        displayHeight = d.getHeight();

        //Try to set up the map.
        //Check for Google Play Services
        final int playStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (playStatus == ConnectionResult.SUCCESS) {
            setUpMap();
            //Otherwise, hint the Google Play Services Dialog.
        } else {
            Logger.error(TAG, "GooglePlayServices not available. Can't show map.");
            // Request code 78 routes the dialog's result to the matching case in onActivityResult.
            // getErrorDialog returns null for statuses that the user cannot resolve.
            final Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(playStatus, getActivity(), 78);
            if (errorDialog != null) {
                errorDialog.show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching (false), so the MapFrameLayout becomes the root view and
        // holds the parent's map view as its child.
        mapFrameLayout = (MapFrameLayout) inflater.inflate(getLayoutResId(), container, false);
        mapFrameLayout.addView(view);
        return mapFrameLayout;
    }

    protected int getLayoutResId() {
        return R.layout.fragmentSimpleMap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only code 78 is handled. It re-checks availability and either sets the map up or shows
        // the dialog again, which repeats until services are available or the user backs out.
        switch (requestCode) {
            case 78:
                final int playStatus = GooglePlayServicesUtil
                        .isGooglePlayServicesAvailable(getActivity());
                //Try to setup the map again
                if (playStatus == ConnectionResult.SUCCESS) {
                    setUpMap();
                    //Otherwise show the error dialog again
                } else {
                    GooglePlayServicesUtil
                            .getErrorDialog(playStatus, getActivity(), 78).show();
                }
                break;
        }
    }

    public void reloadMapItems() {
        if (getActivity() == null) {
            return;
        }

        // A fresh helper is created on every call, and it is told whether a subclass supplies its
        // own items. Calls made while the fragment is detached are ignored by the guard above.
        createMapHelper().reload(getActivity(), hasCustomItems());
    }

    /* ~~Abstract Methods~~ */

    protected abstract void onMarkerClick(Marker marker, FoursquareType type);

    public abstract void onInfoWindowClick(Marker marker, FoursquareType venue);

    /**
     * Called from onActivityCreated only when getItemLoader returns a loader that is not done.
     */
    protected void fetchMapItems() {
        // For subclasses
    }

    protected boolean hasCustomItems() {
        return false; //For subclasses
    }

    /**
     * A null loader means the items must come from the arguments or pendingGroup.
     */
    protected ResponseCallback<? extends FoursquareType> getItemLoader() {
        return null;
    }

    protected void setUpMap() {
        setUpActionBar();
        // initMap can leave map null while the map is not ready, so the steps after the check
        // would fail on it. initClusterManager must run before showItems because zoomToItems calls
        // calculateBounds. A repeat call from onActivityResult reuses the existing map and cluster
        // manager.
        initMap();
        if (map == null) {
            return;
        }
        initClusterManager();
        configureMap();
        showItems();
    }

    public void setUpActionBar() {
        final boolean showTitle = !TextUtils.isEmpty(title);
        // Assumes the host is an ActionBarActivity. The home button is enabled so that the item
        // handled in onOptionsItemSelected appears.
        final ActionBar bar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        bar.setHomeButtonEnabled(true);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setDisplayShowTitleEnabled(showTitle);
        if (showTitle) {
            getActivity().setTitle(title);
        }
    }

    /*
     * Initializes the map
     */
    protected void initMap() {
        // The map is fetched once. The camera jumps to the last known location at the current
        // zoom, and showItems may move it again afterwards.
        if (map == null) {
            map = getMap();
            if (map != null) {
                final LatLng here = getDefaultLocation();
                if (here != null) {
                    moveCamera(CameraUpdateFactory.newLatLng(here));
                }
            }
        }
    }

    /* ~~Utility Methods~~ */

    /**
     * Creates the marker manager used to determine the bounds of the items.
     */
    protected void initClusterManager() {
        if (clusterManager == null) {
            // Created once and kept across repeated setUpMap calls. MapMarkerManager serves as the
            // bounds calculator.
            clusterManager = new MapMarkerManager(getActivity(), map);
        }
    }

    protected void configureMap() {
        map.setIndoorEnabled(true);
        map.setMyLocationEnabled(true);
        final UiSettings settings = map.getUiSettings();
        settings.setAllGesturesEnabled(true);
        settings.setCompassEnabled(false);
        settings.setMyLocationButtonEnabled(true);
        settings.setZoomControlsEnabled(true);
        settings.setMapToolbarEnabled(false);
        // Listeners are attached last, after the UI settings.
        setMapListeners();
    }

    protected void setMapListeners() {
        map.setOnMarkerClickListener(markerClickListener);
        map.setOnInfoWindowClickListener(infoWindowClickListener);
    }

    protected void showItems() {
        // zoomToItems does nothing for null or empty lists, so the animated fallback below covers
        // those cases.
        zoomToItems(mapItems);
        if (mapItems == null || mapItems.size() == 0) {
            animateToDefaultLocation();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // Home finishes the host activity instead of navigating up.
            case android.R.id.home:
                getActivity().finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /* ~~ Zoom/Animation Controls ~~ */
    protected void zoomToItems(ArrayList<? extends FoursquareType> items) {
        if (items != null && items.size() > 0) {
            bounds = clusterManager.calculateBounds(items);
            CameraUpdate update;
            // newLatLngBounds cannot fit a single point or a zero-height or zero-width box. For
            // example, two venues at the same latitude give northeast.latitude ==
            // southwest.latitude. In that case the camera centers on the bounds at zoom 16.
            if (items.size() == 1 || bounds.northeast.latitude == bounds.southwest.latitude ||
                    bounds.northeast.longitude == bounds.southwest.longitude) {
                update = CameraUpdateFactory.newCameraPosition(
                        new CameraPosition.Builder().target(bounds.getCenter()).zoom(16).build()
                );
            } else {
                // The explicit width and height let this update work before the map view has been
                // laid out. Padding is mapPadding plus getExtraPadding.
                update = CameraUpdateFactory.newLatLngBounds(bounds, getMapWidth(), getMapHeight(),
                        getMapPadding() + getExtraPadding());
            }
            moveCamera(update);
        }
    }

    /**
     * A hook that subclasses can override. It jumps the camera without animation.
     */
    protected void moveCamera(CameraUpdate update) {
        map.moveCamera(update);
    }

    /*
     * Gets the last known location.
     */
    protected LatLng getDefaultLocation() {
        // Callers treat a null result as "no location known".
        return LatLngConverter.toLatLng(LocationTracker.getInstance().getLastKnownLocation(getActivity()));
    }

    /*
     * Smooth animate to the last known location
     */
    public void animateToDefaultLocation() {
        final LatLng here = getDefaultLocation();
        if (here != null && map != null) {
            // Zoom level 8, animated over 350 ms, with no completion callback.
            final CameraUpdate update = CameraUpdateFactory.newLatLngZoom(here, 8);
            map.animateCamera(update, 350, null);
        }
    }

    /* ~~ Getters & Setters ~~*/

    @Override
    protected MapHelper createMapHelper() {
        // A new helper is created each time reloadMapItems calls this.
        return new MapHelper();
    }

    protected GoogleMap.OnInfoWindowClickListener getInfoWindowClickListener() {
        return infoWindowClickListener;
    }

    protected int getMapHeight() {
        return displayHeight;
    }

    protected int getMapWidth() {
        return displayWidth;
    }

    protected int getMapPadding() {
        return mapPadding;
    }

    /**
     * Subclasses can reserve extra space, for example for overlays, when bounds are fitted.
     */
    protected int getExtraPadding() {
        return 0;
    }

    protected MapFrameLayout getMapFrameLayout() {
        return mapFrameLayout;
    }

    /**
     * @return The zoom bounds representation
     */
    protected LatLngBounds getBounds() {
        return bounds;
    }

    /**
     * Set the map item bounds
     *
     * @param bounds The new bounds
     */
    protected void setBounds(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    /**
     * Only stores the list and does not move the camera. showItems reads it when setUpMap runs.
     */
    public void setItems(ArrayList<? extends FoursquareType> items) {
        mapItems = items;
    }

    protected ArrayList<? extends FoursquareType> getItems() {
        return mapItems;
    }
}
