/*
 * Shows a map of Foursquare items with a swipeable card pager laid over its bottom edge, and keeps
 * the pager, the markers and the camera in step. setUpMap styles the pager, pads the map above it
 * and waits for the pager's first layout before calling onMapLayoutReady. Selecting a page calls
 * onPageChanged, and scrollToItem and updateMarker move the pager, restyle a marker and bring it
 * into view. Cluster and marker clicks, swipes, zooms and pans are logged, and the drag flag is
 * shared between the swipe logging and the pan logging. Subclasses supply the page handling, the
 * entity type used in every log action and what happens once the layout is ready.
 */
package com.teltania.foursquared.fragments;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.support.v7.app.AppCompatActivity;

import com.ixtaren.common.R;
import com.ixtaren.common.app.support.AbsSimpleMapFragment;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.api.GeoUtils;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.widget.DragPanelViewPager;
import com.ixtaren.core.Logger;
import com.teltania.foursquared.map.markers.MapMarkerManager;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.common.app.support.ApiCallback;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.teltania.foursquared.widget.EmptyCardView;

import java.util.List;

public abstract class BaseSwipeGalleryMapFragment extends AbsSimpleMapFragment {

    private static final String TAG = BaseSwipeGalleryMapFragment.class.getName();
    /**
     * Pages within 0.4 of the centre are fully opaque; alpha = min(1 - |position| + 0.6, 1), so
     * position 0.5 gives 1.0, position 1 gives 0.6, and anything beyond one page away gives 0.
     */
    private static final ViewPager.PageTransformer pageTransformer = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View view, float position) {
            float alpha = 0f;
            if ((position <= 1.0f) && (position >= -1.0f)) {
                alpha = Math.min(1.0f - Math.abs(position) + 0.6f, 1.0f);
            }
            view.setAlpha(alpha);
        }
    };

    /**
     * Holds the same instance as the inherited markerManager, typed as MapMarkerManager so that
     * cluster and selection calls are available.
     */
    private MapMarkerManager markerManager2;

    private int galleryPadding;
    private int halfPadding;
    private int actionBarHeight;
    private int sideMargin;
    private LatLng lastCenter;

    /**
     * Only updated after a user drag, so programmatic page changes do not shift the base used to
     * decide next or previous.
     */
    private int lastPage;
    /**
     * Set when the user starts dragging the pager and cleared once the resulting page is selected;
     * while set, camera moves are not logged as pans.
     */
    private boolean userDragging;
    private float lastZoom;

    /**
     * Created lazily in ensureEmptyCardView()
     */
    private EmptyCardView emptyCardView;

    private SparseArray<View> pageViews = new SparseArray<>();

    private DragPanelViewPager pager;
    private View indicatorView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        galleryPadding = getResources().getDimensionPixelSize(R.dimen.map_gallery_padding);
        actionBarHeight = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
        sideMargin = DimensionUtil.dpToPx(25);
        // Integer division, so an odd gallery padding loses its half pixel.
        halfPadding = galleryPadding / 2;

    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {

        // The pager is wrapped in a full-size frame that sits above the map view that the
        // superclass returns.
        FrameLayout rootView = (FrameLayout) super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout pagerWrapper = new FrameLayout(getActivity());
        pager = new DragPanelViewPager(getActivity());
        pager.setId(R.id.fs_view);
        pager.setOnPageChangeListener(pageChangeListener);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
        pagerWrapper.setLayoutParams(params);
        pager.setLayoutParams(params);

        // A 7 dp bar, inset 25 dp on each side, along the bottom of the wrapper; it is hidden
        // until setIndicatorVisible(true).
        indicatorView = new View(getActivity());
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtil.dpToPx(7));
        params.gravity = Gravity.BOTTOM;
        params.setMargins(sideMargin, 0, sideMargin, 0);
        indicatorView.setLayoutParams(params);
        indicatorView.setBackgroundResource(R.drawable.shape_goldbar);
        indicatorView.setVisibility(View.GONE);

        pagerWrapper.addView(pager);
        pagerWrapper.addView(indicatorView);
        rootView.addView(pagerWrapper);
        // Reset on every view creation so that swipe direction is measured from the first page of
        // the new pager.
        lastPage = 0;
        userDragging = false;
        return rootView;
    }

    @Override
    protected void fitMapToItems(List<? extends FoursquareType> items) {
        // Null or empty lists leave the camera where it is.
        if (items != null && items.size() > 0) {
            setBounds(markerManager.computeBounds(items));
            CameraUpdate update;
            // A single item yields bounds with no extent, so a fixed zoom of 16 around its centre
            // is used instead of fitting the bounds.
            if (items.size() == 1) {
                CameraPosition position = new CameraPosition.Builder().target(getBounds().getCenter()).zoom(16f).build();
                update = CameraUpdateFactory.newCameraPosition(position);
            }
            else {
                // Fits the bounds into the width and the reduced height from getScreenHeight, with
                // the map padding plus half the gallery padding around them.
                update = CameraUpdateFactory.newLatLngBounds(getBounds(), getScreenWidth(), getScreenHeight(), getMapPadding() + getExtraPadding());
            }

            getMap().animateCamera(update);
        }
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(final int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                userDragging = true;
            }
        }

        @Override
        public void onPageSelected(int position) {
            onPageChanged(position);
            // The drag view is only switched when the selected position is the pager's current
            // item.
            if (position == getPager().getCurrentItem()) {
                View v = getPageView(position);
                getPager().setSelectedDragView(v);
            }

            // Only pages reached by a user drag are logged, as next or previous relative to the
            // last dragged-to page; selecting the same page logs nothing.
            if (userDragging) {
                if (position > lastPage) {
                    logAction(ActionFactory.MapActions.swipedToNext(getEntityType(), position));
                } else if (position < lastPage) {
                    logAction(ActionFactory.MapActions.swipedToPrevious(getEntityType(), position));
                }
                lastPage = position;
                userDragging = false;
            }
        }

    };

    @Override
    protected final void onInfoWindowItemClick(Marker marker, FoursquareType item) {
    }

    @Override
    protected int getScreenHeight() {
        // The usable map height excludes the gallery and the action bar, so camera fitting avoids
        // the area those cover.
        return super.getScreenHeight() - galleryPadding - actionBarHeight;
    }

    @Override
    protected int getExtraPadding() {
        return halfPadding;
    }

    /**
     * Shows the activity's progress indicator while the data source's request is running.
     */
    protected void updateLoadingState() {
        ApiCallback<? extends FoursquareType> source = getDataSource();
        setLoading(source != null && source.isLoading());
    }

    /**
     * Only has an effect when the host activity is an AppCompatActivity.
     */
    protected void setLoading(boolean loading) {
        if (getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(loading);
        }
    }

    protected void setIndicatorVisible(final boolean visible) {
        // Requires onCreateView to have run, because the indicator is only created there.
        indicatorView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setUpMap() {
        super.setUpMap();
        // setupPager needs the pager from onCreateView and the map from super.setUpMap, so this
        // order matters.
        setupPager();
        ensureEmptyCardView();
    }

    public MapMarkerManager getMarkerManager() {
        return markerManager2;
    }

    public DragPanelViewPager getPager() {
        return pager;
    }

    private void setupPager() {
        pager.setFadingEdgeLength(0);
        // With a page margin of -38 dp the neighbouring cards overlap the current one, and the
        // transformer fades them.
        pager.setPageTransformer(true, pageTransformer);
        // Keeps up to four pages on each side of the current one alive, so their views stay
        // registered in pageViews.
        pager.setOffscreenPageLimit(4);
        pager.setSaveEnabled(false);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -38,
                getResources().getDisplayMetrics());
        pager.setPageMargin(margin);
        final GoogleMap map = getMap();
        final int padding = galleryPadding;
        if (map != null) {
            // Bottom padding lifts the map's centre and controls above the gallery.
            map.setPadding(0, 0, 0, padding);
        } else {
            Logger.d(TAG, "getMap() returned null");
        }
        if (pager.getViewTreeObserver() != null) {
            pager.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }

    }

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {

                // Fires on the pager's first global layout, then unregisters itself so
                // onMapLayoutReady runs once per setupPager call.
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    onMapLayoutReady();
                    getPager().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            };


    /**
     * One view per position; registering again for a position replaces the earlier view.
     */
    public void setPageView(int position, View pageView) {
        if (pageViews != null) {
            pageViews.put(position, pageView);
        }
    }

    protected View getPageView(int position) {
        return (pageViews != null ? pageViews.get(position) : null);
    }

    protected abstract void onMapLayoutReady();

    protected abstract void onPageChanged(int position);

    protected boolean isClusteringEnabled() {
        return false;
    }

    @Override
    protected void setupMarkerManager() {
        // Only creates a manager when none exists yet, so a manager set elsewhere is kept and
        // markerManager2 then stays as it was.
        if (markerManager == null) {
            markerManager2 = new MapMarkerManager(getActivity(), getMap(), this, isClusteringEnabled());
            markerManager = markerManager2;
        }
    }

    @Override
    protected void setMarkerListeners() {

        // The cluster manager receives the map's marker and info window clicks and passes them on
        // as cluster or item clicks; requires setupMarkerManager to have run first.
        ClusterManager<MapMarkerManager.MarkerItem> clusterManager = markerManager2.getClusterManager();
        clusterManager.setOnClusterClickListener(clusterClickListener);
        clusterManager.setOnClusterItemClickListener(clusterItemClickListener);

        getMap().setOnInfoWindowClickListener(clusterManager);
        getMap().setOnMarkerClickListener(clusterManager);
    }

    private final ClusterManager.OnClusterClickListener<MapMarkerManager.MarkerItem> clusterClickListener =
            new ClusterManager.OnClusterClickListener<MapMarkerManager.MarkerItem>() {

                @Override
                public boolean onClusterClick(final Cluster<MapMarkerManager.MarkerItem> cluster) {
                    FoursquareType item = markerManager2.getItemForCluster(cluster);
                    LatLng position;
                    // If the cluster's item is the selected one, the zoom centres on that item;
                    // otherwise it centres on the cluster's position.
                    if (item != null && item == markerManager2.getSelectedItem()) {
                        position = MapMarkerManager.getLatLng(item);
                    } else {
                        position = cluster.getPosition();
                    }
                    // Zooms in by 1.5 levels from the current zoom, so from zoom 12 the camera
                    // moves to 13.5 over 350 ms.
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(position,
                            getMap().getCameraPosition().zoom + 1.5f);
                    getMap().animateCamera(cameraUpdate, 350, null);
                    logAction(ActionFactory.MapActions.clusterClicked(getEntityType()));
                    // Returning true reports the click as handled to the cluster manager.
                    return true;
                }
            };

    private final ClusterManager.OnClusterItemClickListener<MapMarkerManager.MarkerItem> clusterItemClickListener =
            new ClusterManager.OnClusterItemClickListener<MapMarkerManager.MarkerItem>() {

                @Override
                public boolean onClusterItemClick(final MapMarkerManager.MarkerItem markerItem) {

                    FoursquareType item = markerItem.getItem();
                    Marker marker = markerManager2.getMarker(item);
                    // Passes on the Marker found for the item, which may be null if the manager
                    // has no marker for it.
                    onMarkerItemClick(marker, item);

                    logAction(ActionFactory.MapActions.markerClicked(getEntityType()));
                    return true;
                }
            };

    /**
     * Marker selection goes through markerManager2; when the marker does not exist yet, the item
     * is stored as pending.
     */
    protected void updateMarker(final FoursquareType item, boolean isSelected) {
        Marker marker = markerManager2.getMarker(item);
        if (marker != null) {
            if (markerManager2.shouldUpdateIcon(marker)) {
                markerManager2.updateIcon(marker, item);
            }
            markerManager2.selectItem(item, marker);
            markerManager2.refreshMarker(marker);
            if (isSelected) {
                // Only the selected item pulls the camera; a deselected marker is just restyled.
                ensureVisible(marker.getPosition());
            }
        } else {
            markerManager2.setPendingItem(item);
        }
    }

    protected void scrollToItem(FoursquareType item) {
        if (item != null) {
            // Uses the adapter's getItemPosition, so any negative result means the item is not
            // placed and nothing happens.
            int newPos = pager.getAdapter().getItemPosition(item);
            if (newPos >= 0 && newPos != getPager().getCurrentItem()) {
                getPager().setCurrentItem(newPos);
            } else if (newPos == getPager().getCurrentItem()) {
                onPageChanged(newPos);
            }
        }
    }


    /**
     * Requires the marker manager to exist; the adapter is then detached so the pager shows no
     * pages.
     */
    public void reset() {
        getMarkerManager().clear();
        if (getPager() != null) {
            getPager().setAdapter(null);
        }
    }

    public void onCameraChanged(final CameraPosition position) {

        // The first camera event only records the starting centre and zoom, so it is never logged.
        if (lastCenter == null) {
            lastCenter = position.target;
            lastZoom = position.zoom;
        }

        if (lastZoom != position.zoom) {
            logAction(ActionFactory.MapActions.zoomed(getEntityType()));
            lastZoom = position.zoom;
        }

        // lastCenter only moves when a pan is logged, so small moves add up until their total
        // distance from it exceeds 100.
        double distance = GeoUtils.distance(position.target.latitude, position.target.longitude,
                lastCenter.latitude, lastCenter.longitude);
        if (distance > 100d && !userDragging) {
            logAction(ActionFactory.MapActions.panned(getEntityType()));
            lastCenter = position.target;
        }
    }

    /**
     * Moves the camera only when the point is near or outside the visible edges, and only along
     * the axis that needs it.
     */
    public void ensureVisible(@Nullable LatLng position) {
        if (position == null) {
            return;
        }
        VisibleRegion region = getMap().getProjection().getVisibleRegion();

        Point p = getMap().getProjection().toScreenLocation(position);
        Point farRight = getMap().getProjection().toScreenLocation(region.farRight);
        Point nearLeft = getMap().getProjection().toScreenLocation(region.nearLeft);

        int padding = getMapPadding();

        // Screen size is measured between the projected corners of the visible region, so it is in
        // pixels.
        int screenWidth = farRight.x - nearLeft.x;
        int screenHeight = nearLeft.y - farRight.y;

        // How far to shift a point toward the middle; with a width of 1000, a height of 1600 and a
        // padding of 50, adjX is 450 and adjY is 750.
        int adjX = (screenWidth / 2) - padding;
        int adjY = (screenHeight / 2) - padding;

        boolean shouldCenterY = false;
        boolean shouldCenterX = false;

        if (region.latLngBounds.contains(position)) {
            // Near the top, with the example numbers, a marker at y=60 gives a target point y=760,
            // so after the move the marker sits 700 px above the new centre.
            if (p.y <= farRight.y + (padding * 2)) {
                p.y = p.y + adjY - padding;
                shouldCenterY = true;
            } else if (p.y >= nearLeft.y - padding) {
                p.y -= adjY;
                shouldCenterY = true;
            }
            if (p.x <= nearLeft.x + padding) {
                p.x = p.x + adjX;
                shouldCenterX = true;
            } else if (p.x >= farRight.x - padding) {
                p.x = p.x - adjX;
                shouldCenterX = true;
            }
        } else {
            // Off-screen points are shifted inward by half the screen less the padding in each
            // direction they overflow.
            if (p.x >= farRight.x) {
                p.x = p.x - adjX;
                shouldCenterX = true;
            } else if (p.x <= nearLeft.x) {
                p.x = p.x + adjX;
                shouldCenterX = true;
            }
            if (p.y >= nearLeft.y) {
                p.y -= adjY;
                shouldCenterY = true;
            } else if (p.y <= farRight.y) {
                p.y = p.y + adjY - padding;
                shouldCenterY = true;

            }
        }
        // When only one axis needs a shift, the other coordinate is set to the middle of the
        // screen before the point is turned back into a map position.
        if (shouldCenterY || shouldCenterX) {
            if (shouldCenterY && !shouldCenterX) {
                p.x = screenWidth / 2;
            } else if (shouldCenterX && !shouldCenterY) {
                p.y = screenHeight / 2;
            }
            LatLng newCenter = getMap().getProjection().fromScreenLocation(p);
            getMap().animateCamera(CameraUpdateFactory.newLatLng(newCenter), 1500, null);
        }
    }

    protected abstract String getEntityType();

    /**
     * Created at most once. It is moved onto the current root view whenever the fragment has one.
     */
    protected void ensureEmptyCardView() {
        if (emptyCardView == null) {
            emptyCardView = new EmptyCardView(getActivity());
        }
        // The card is reparented onto the current root view, so a recreated view still gets it and
        // it is never attached twice.
        ViewGroup mainContainer = ((ViewGroup) getView());
        if (mainContainer != null && emptyCardView.getParent() != mainContainer) {
            if (emptyCardView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyCardView.getParent()).removeView(emptyCardView);
            }
            mainContainer.addView(emptyCardView);
        }
    }

    protected void showEmptyCard(@StringRes int titleRes,
                                 @StringRes int messageRes,
                                 @StringRes int buttonRes,
                                 View.OnClickListener onClickListener) {

        // A resource id of zero or below becomes an empty string instead of a lookup.
        String title = titleRes > 0 ? getString(titleRes) : "";
        String message = messageRes > 0 ? getString(messageRes) : "";
        String button = buttonRes > 0 ? getString(buttonRes) : "";

        showEmptyCard(title, message, button, onClickListener);

    }

    protected void showEmptyCard(String title,
                                 String message,
                                 String buttonText,
                                 View.OnClickListener clickListener) {
        ensureEmptyCardView();
        emptyCardView.setContent(title, message, buttonText, clickListener);
        emptyCardView.setVisibility(View.VISIBLE);
    }

    protected void hideEmptyCard() {
        // Requires the card to have been created already by setUpMap or showEmptyCard.
        emptyCardView.setVisibility(View.GONE);
    }

}
