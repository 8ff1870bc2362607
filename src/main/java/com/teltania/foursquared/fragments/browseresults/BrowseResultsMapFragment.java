/*
 * Shows browse results as clustered markers on a map with a card pager, and offers a redo-search
 * button when the camera moves away from the searched area or zooms. The fragment owns a
 * BrowseResultsViewModel created in onAttach. onBrowseResults keeps only items that have a venue,
 * and the model's item change rebuilds the pager adapter, the markers and the first selection. The
 * camera fits the results once until resetMapState clears the flags. Camera changes feed both the
 * cluster manager and the redo logic, and pressing redo sends the visible bounds to the host.
 */
package com.teltania.foursquared.fragments.browseresults;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ixtaren.common.app.support.ViewModelListener;
import com.ixtaren.api.GeoUtils;
import com.ixtaren.common.animation.ViewAnimations;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.widget.MapFrameLayout;
import com.ixtaren.common.widget.ProgressButton;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.FoursquareType;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.BaseSwipeGalleryMapFragment;

import java.util.ArrayList;
import java.util.List;

public class BrowseResultsMapFragment extends BaseSwipeGalleryMapFragment implements ViewModelListener, MapCardHost {

    /**
     * Parent fragment or activity that implements MapHost; stays null otherwise.
     */
    MapHost host;
    ProgressButton redoButton;

    private
    BrowseResultsViewModel viewModel;
    /**
     * Replaced by a new instance on every item change.
     */
    private MapCardPagerAdapter galleryAdapter;
    private
    int actionBarHeight;
    /**
     * Zoom at the last baseline; 0 means none is captured yet, and then the next handled camera
     * change supplies it.
     */
    private
    float lastZoom;
    /**
     * Package-visible gate for onCameraChanged: the redo check runs only while this is true and
     * clears it at once, so each setting covers one camera change.
     */
    boolean awaitingCameraIdle;
    /**
     * Point that redo distances are measured from; when it is null the distance is 0, so only a
     * zoom change shows the button.
     */
    private
    LatLng center;
    /**
     * Set after the first camera fit so later result sets keep the user's view; resetMapState
     * clears it.
     */
    private
    boolean cameraFitted;
    private
    boolean centerCaptured;
    private ArrayList<String> tasteIds;

    private
    View.OnClickListener redoListener = new RedoSearchClickListener(this);

    private final
    MapFrameLayout.MapDragListener panelListener = new MapWrapperCallbacks(this);

    protected
    boolean isCardSwipeEnabled() {
        return false;
    }

     @Override
    public
    void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getParentFragment() != null && getParentFragment() instanceof MapHost) {
            this.host = (MapHost) getParentFragment();
        } else if (activity != null && activity instanceof MapHost) {
            this.host = (MapHost) activity;
        }
        if (getArguments() != null) {
            tasteIds = getArguments().getStringArrayList("EXTRA_TASTE_IDS");
        }

        viewModel = new BrowseResultsViewModel();
        viewModel.setContext(activity);
        viewModel.setListener(this);
    }

     @Override
    public
    void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getDimension falls back to 0 when the theme lacks actionBarSize.
        TypedArray a = getActivity().getTheme().obtainStyledAttributes(new int[]{R.attr.actionBarSize});
        actionBarHeight = (int) a.getDimension(0, 0);
        a.recycle();

        // The redo button is built in code, centred at the top with 10dp margins and padding,
        // hidden by a zero-length fade, and added to the map wrapper that is this fragment's root
        // view.
        redoButton = new ProgressButton(getActivity());
        redoButton.setBackgroundResource(R.drawable.btn_white_rounded_shadow);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        int margins = DimensionUtil.dpToPx(10);
        params.setMargins(margins, margins, margins, margins);
        redoButton.setLayoutParams(params);
        redoButton.setPadding(margins, margins, margins, margins);
        redoButton.setText(getResources().getString(R.string.redo_search));
        int color = getResources().getColor(R.color.batman_dark_grey);
        redoButton.setTextColor(color);
        redoButton.setOnClickListener(redoListener);
        ViewAnimations.fadeOut(redoButton, 0, 0, null);

        // Leaves three action bar heights at the top, as the list does; getMapHeight subtracts the
        // same, e.g. screenHeight 1920 and a 56px bar give 1752.
        getMapWrapper().setPadding(0, actionBarHeight * 3, 0, 0);
        getMapWrapper().addView(redoButton);
    }

     @Override
    public
    void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Items the base class already holds are copied into the model as page 0. With none, the
        // redo button shows and the host is asked for results.
        ArrayList items = getItems() != null ? new ArrayList<>(getItems()) : null;
        if (items != null && !items.isEmpty()) {
            viewModel.replaceBrowseItems(items, 0);
        } else {
            ViewAnimations.fadeIn(redoButton, 0, 0, null);
            host.requestBrowseResults();
        }

        getMapWrapper().setMapDragListener(panelListener);

        lastZoom = getMap().getCameraPosition().zoom;

        if (getBounds() != null) {
            center = getBounds().getCenter();
        }

        // Calls the base class's loading display directly; this class's setLoading would only
        // write to the model.
        super.setLoading(true);

        getMap().getUiSettings().setZoomControlsEnabled(false);
    }

    private MapFrameLayout getMapWrapper() {
        // Valid only once the view exists, and only while the root view is a MapFrameLayout.
        return (MapFrameLayout) getView();
    }

    @Override
    protected
    boolean isClusteringEnabled() {
        return true;
    }

    /**
     * Camera changes regroup the markers and go to onCameraChanged.
     */
    @Override
    protected
    void setUpMap() {
        super.setUpMap();
        getMap().setOnCameraChangeListener(cameraListener);
    }

    private final GoogleMap.OnCameraChangeListener cameraListener = new GoogleMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition position) {
            // Markers regroup in the cluster manager first, then the redo logic runs.
            getMarkerManager().getClusterManager().onCameraChange(position);
            onCameraChanged(position);
        }
    };

    @Override
    protected
    void showItemsOnMap() {
        onItemsLoaded(getItems());
    }

    @Override
    protected
    int getScreenHeight() {
        // Used as the height for the bounds fit in onItemsLoaded, so the fit leaves out the padded
        // top area.
        return screenHeight - 3 * actionBarHeight;
    }

    @Override
    protected
    void onMapLayoutReady() {
        selectFirstItem();
    }

    @Override
    protected
    void onPageChanged(int position) {
        selectItemAt(position);
    }

    private
    void focusItem(FoursquareType item, boolean isSelected) {
        updateMarker(item, isSelected);
    }

    protected
    void selectFirstItem() {
        if (galleryAdapter != null && galleryAdapter.getCount() > 0) {
            // Focuses the first item with the selected flag false, unlike a page change.
            focusItem(galleryAdapter.getItemAt(0), false);
        }
    }

    protected
    void selectItemAt(int position) {
        if (galleryAdapter != null && galleryAdapter.getCount() >= position) {
            focusItem(galleryAdapter.getItemAt(position), true);
        }
    }

     @Override
    protected
    String getEntityType() {
        return "batman-discovery-map";
    }

     @Override
    protected
    void onMarkerItemClick(Marker marker, FoursquareType mObject) {
        scrollToItem(mObject);
    }

    private
    void onItemsLoaded(List<? extends FoursquareType> venues) {
        if (venues != null && venues.size() > 0) {
            // Bounds are recomputed on every non-empty load, but the center is captured only once
            // per reset.
            setBounds(markerManager.computeBounds(venues));

            if (!centerCaptured) {
                centerCaptured = true;
                center = getBounds().getCenter();
            }
            if (!cameraFitted) {
                cameraFitted = true;
                // A single venue has bounds with no extent, so the camera centres on it at zoom
                // 16; several venues are fitted to their bounds within the screen width, the
                // reduced height and the padding.
                CameraUpdate cameraUpdate = venues.size() == 1 ?
                        CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(getBounds().getCenter()).zoom(16).build()) :
                        CameraUpdateFactory.newLatLngBounds(getBounds(), getScreenWidth(), getScreenHeight(), getMapPadding() + getExtraPadding());
                getMap().moveCamera(cameraUpdate);
            }

            getMarkerManager().getClusterManager().cluster();

        } else if (venues != null && venues.size() == 0) {
            markerManager.clear();
        }
    }

    @Override
    public
    void onCameraChanged(CameraPosition cameraPosition) {
        super.onCameraChanged(cameraPosition);

        // Camera changes while the gate is closed do nothing beyond the base class's handling.
        if (!awaitingCameraIdle) {
            return;
        }
        awaitingCameraIdle = false;

        boolean showSearchArea = false;
        boolean zoomChanged = false;
        boolean centerMoved;

        // With no zoom baseline yet, this change becomes the baseline, counts as no zoom, and
        // hides the button.
        if (lastZoom == 0) {
            zoomChanged = false;
            lastZoom = cameraPosition.zoom;
            ViewAnimations.fadeOut(redoButton, 150, 0, null);
        } else {
            zoomChanged = cameraPosition.zoom != lastZoom;
        }

        // The redo button appears once the map moved more than 200 away from the searched center or was zoomed.
        double distance = center == null ? 0 : GeoUtils.distance(cameraPosition.target.latitude, cameraPosition.target.longitude,
                center.latitude, center.longitude);
        // For example, a distance of 250 shows the button and 150 at the same zoom does not.
        // Nothing in this method hides the button again.
        centerMoved = distance > 200;
        showSearchArea = centerMoved || zoomChanged;

        if (showSearchArea) {
            ViewAnimations.fadeIn(redoButton, 150, 0, null);
        }
    }

     @Override
    public
    void onPropertyChanged(String attribute) {
        if (getView() == null) {
            return;
        }

        switch (attribute) {
            case "BROWSE_EXPLORE_ITEMS":
                // Each item change builds a new pager adapter, replaces the base class's items and
                // markers, then focuses the first card.
                ArrayList<BrowseExploreItem> items = viewModel.getBrowseItems();
                galleryAdapter = new MapCardPagerAdapter(getChildFragmentManager(), getActivity(), tasteIds, getEntityType());
                galleryAdapter.setItems(items);
                getPager().setAdapter(galleryAdapter);
                setItems(items);
                onItemsLoaded(items);
                selectFirstItem();
                break;
            case "IS_LOADING":
                // The redo button stays visible while loading and shows its progress state; it
                // fades out when loading ends.
                if (viewModel.isLoading()) {
                    ViewAnimations.fadeIn(redoButton, 100, 0, null);
                } else {
                    ViewAnimations.fadeOut(redoButton, 100, 0, null);
                }
                redoButton.setLoading(viewModel.isLoading());
                break;
            default:
                break;
        }
    }

    public
    void resetMapState() {
        // The next onItemsLoaded captures a new center and fits the camera again.
        center = null;
        centerCaptured = false;
        cameraFitted = false;
    }

    public
    void onBrowseResults(ArrayList<BrowseExploreItem> items, int page) {
        if (viewModel != null) {
            ArrayList<BrowseExploreItem> mapItems = new ArrayList();

            // Only items with a venue can be placed on the map.
            if (items != null) {
                for (BrowseExploreItem item: items) {
                    if (item.getVenue() != null) {
                        mapItems.add(item);
                    }
                }
            } else {
                // Null results, unlike empty ones, move the redo center to the current bounds'
                // center; the model then gets an empty list.
                if (getBounds() != null) {
                    center = getBounds().getCenter();
                }
            }

            viewModel.replaceBrowseItems(mapItems, page);
            // New results hide the redo button until the camera moves again.
            ViewAnimations.fadeOut(redoButton, 150, 0, null);
        }
    }

    public
    void setLoading(boolean isLoading) {
        if (viewModel != null) {
            viewModel.setLoading(isLoading);
        }
    }

    public
    void onLoadingChanged(boolean isLoading) {
        super.setLoading(isLoading);
    }

    /**
     * Searches again within the bounds the map shows now.
     */
    void redoSearchInMapBounds() {
        // Sends the corners of the area the map shows now, not the last result bounds.
        LatLngBounds bounds = getMap().getProjection().getVisibleRegion().latLngBounds;
        host.onMapBoundsChanged(new FoursquareLocation(bounds.northeast.latitude, bounds.northeast.longitude),
                new FoursquareLocation(bounds.southwest.latitude, bounds.southwest.longitude));
    }

     @Override
    public
    void onCardSelected(int position, View view) {
        setPageView(position, view);
        // Only the first card sets the pager's drag view, and only while the pager is on page 0.
        if (position == 0 && getPager().getCurrentItem() == 0) {
            getPager().setSelectedDragView(view);
        }
    }

}
