/*
 * Shows explore results as clustered map markers with a swipeable card pager, inside a
 * pull-to-refresh layout whose spinner follows whether the parent browse fragment's explore
 * request is running. A successful load keeps only items that have a venue and stores them with
 * setItems. It then calls onMapReady, which rebuilds the card adapter, the hidden redo-search
 * button and the drag listener, while showItemsOnMap fits the camera once per activity creation.
 * After pendingRefresh is set, the next camera change shows the redo button if the zoom changed or
 * the center moved far enough. Most steps need a ParentBrowseFragment parent, and card fragments
 * reach this fragment through a static reference set in onMapReady.
 */
package com.teltania.foursquared.fragments;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ixtaren.core.error.ErrorType;
import com.ixtaren.api.GeoUtils;
import com.ixtaren.core.network.RequestExecutor;
import com.ixtaren.core.api.Request;
import com.ixtaren.common.widget.MapFrameLayout;
import com.ixtaren.lib.types.BrowseExplore;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.ResponseV2;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.teltania.foursquared.AppState;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class BrowseExploreMapFragment extends BaseSwipeGalleryMapFragment implements ExploreLoadListener {

    private static final String TAG = BrowseExploreMapFragment.class.getName();
    /**
     * Argument key for the taste id list, read in onActivityCreated and passed on by cards when
     * they open a venue.
     */
    public static final String EXTRA_CONTEXT_TASTE_IDS = TAG + ".EXTRA_CONTEXT_TASTE_IDS";

    Button redoSearchButton;
    /**
     * Set outside the shown code; only the next onCameraChanged call compares the camera, and that
     * call clears it again.
     */
    boolean pendingRefresh;

    /**
     * A value of 0 means no zoom has been recorded yet; onCameraChanged fills it in on its first
     * check.
     */
    private float lastZoom;
    /**
     * Center of the current result bounds, captured in onMapReady; camera moves are measured
     * against it to decide whether the user panned away.
     */
    private LatLng lastCenter;
    /**
     * Limits the automatic camera fit to the first non-empty batch after each onActivityCreated.
     */
    private boolean initialCameraSet;
    private final MapFrameLayout.MapDragListener cardListener = new MapCardListener(this);
    private MapFrameLayout mapContainer;
    private final View.OnClickListener redoSearchListener = new RedoSearchClickListener(this);
    private CardPagerAdapter pagerAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ArrayList<String> contextTasteIds;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getMarkerManager() != null) {
            getMarkerManager().setClusteringEnabled(true);
        }
        initialCameraSet = false;
        // getArguments must be non-null here; the list itself may be null if the caller did not
        // supply it.
        contextTasteIds = getArguments().getStringArrayList(EXTRA_CONTEXT_TASTE_IDS);
    }

    /**
     * The map is set up (where Play services are available) and shows its items.
     */
    @Override
    protected void setUpMap() {
        super.setUpMap();
        onMapReady();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass view must be a MapFrameLayout or this cast throws; it is kept so the redo
        // button goes into the map container rather than the refresh wrapper.
        mapContainer = (MapFrameLayout) ret;

        //wrap the map in a swiperefresh thing
        swipeRefreshLayout = new SwipeRefreshLayout(getActivity());
        swipeRefreshLayout.addView(ret);
        // Disabled so drag gestures on the map never start a pull-to-refresh; the spinner is
        // driven only through setRefreshing in updateRefreshState and onPause.
        swipeRefreshLayout.setEnabled(false);

        // One TypedValue is reused, so each color is copied out before the next attribute is
        // resolved; with resolveRefs false the raw data field is used directly as the color.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getActivity().getTheme();
        theme.resolveAttribute(R.attr.swipeRefreshColor0, typedValue, false);
        int swipeRefreshColor0 = typedValue.data;
        theme.resolveAttribute(R.attr.swipeRefreshColor1, typedValue, false);
        int swipeRefreshColor1 = typedValue.data;
        theme.resolveAttribute(R.attr.swipeRefreshColor2, typedValue, false);
        int swipeRefreshColor2 = typedValue.data;
        theme.resolveAttribute(R.attr.swipeRefreshColor3, typedValue, false);
        int swipeRefreshColor3 = typedValue.data;
        swipeRefreshLayout.setColorSchemeColors(swipeRefreshColor0, swipeRefreshColor1, swipeRefreshColor2, swipeRefreshColor3);


        //make sure keyboard is hidden
        View currentFocus = getActivity().getCurrentFocus();
        // A window token is needed to hide the keyboard, so this runs only when some view holds
        // focus.
        if (currentFocus != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }


        // The wrapper becomes the fragment's root view, so code that needs the map container uses
        // the mapContainer field instead of getView.
        return swipeRefreshLayout;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing first drops items added by the superclass or parent, so only the results list
        // menu is shown.
        menu.clear();

        inflater.inflate(R.menu.results_list_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_search_results:
                getParentBrowse().popMapFragment();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sets the map up for the items it shows: the drag listener, the redo button, the cards.
     */
    void onMapReady() {
        // Does nothing without a ParentBrowseFragment parent. It runs from setUpMap and after
        // every successful load, so each step tolerates repeats: the redo button is reused, and
        // the adapter is rebuilt with the current items. The static registration must happen
        // before cards build their views, since they call back into it.
        if (getParentBrowse() != null) {
            getMapContainer().setMapDragListener(cardListener);
            lastZoom = getMap().getCameraPosition().zoom;
            getParentBrowse().updateActionBar();
            lastCenter = getBounds().getCenter();
            ensureRedoButton();
            setupCardAdapter();
            updateRefreshState();
            BrowseItemCardFragment.setMapFragment(this);
            getMap().getUiSettings().setZoomControlsEnabled(false);
        }
    }

    @Override
    protected void showItemsOnMap() {
        onItemsLoaded(getItems());
    }

    private void onItemsLoaded(List<? extends FoursquareType> items) {
        // A null or empty list changes nothing, so clearing the results leaves the camera and
        // clusters where they were.
        if (items != null && items.size() > 0) {
            //add markers
            setBounds(markerManager.computeBounds(items));

            //move camera
            if (!initialCameraSet) {
                initialCameraSet = true;
                CameraUpdate cameraUpdate;
                // One item gives bounds that collapse to a point, so the camera is centered on it
                // at zoom 16. Two or more items are fitted to the screen size with padding
                // getMapPadding() plus 0 from getExtraPadding.
                if (items.size() == 1) {
                    cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                            .target(getBounds().getCenter())
                            .zoom(16)
                            .build());
                } else {
                    cameraUpdate = CameraUpdateFactory.newLatLngBounds(getBounds(), getScreenWidth(), getScreenHeight(),
                            getMapPadding() + getExtraPadding());
                }

                getMap().moveCamera(cameraUpdate);
            }

            // Reclustering makes the markers match the items just placed.
            getMarkerManager().getClusterManager().cluster();
        }
    }

    @Override
    protected boolean isClusteringEnabled() {
        return true;
    }

    @Override
    protected int getExtraPadding() {
        return 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getParentBrowse() != null) {
            // Stops the spinner so it is not left running when the user returns, and closes the
            // refinement drop-down if it is showing.
            swipeRefreshLayout.setRefreshing(false);

            View view = getActivity().findViewById(R.id.refinementDropDown);
            if (view != null && view.getVisibility() == View.VISIBLE) {
                getParentBrowse().hideRefinementDropDown();
            }
        }
    }

    protected boolean isLocationRefreshNeeded() {
        // True while the parent's explore request is still running. Needs a ParentBrowseFragment
        // parent, because getParentBrowse returns null otherwise.
        return RequestExecutor.get().isRequestRunning(getActivity(), getParentBrowse().getExploreCallback().getRequestId());
    }

    protected void updateRefreshState() {
        swipeRefreshLayout.setRefreshing(isLocationRefreshNeeded());
    }

    private void setupCardAdapter() {
        pagerAdapter =
                new CardPagerAdapter(getChildFragmentManager(),
                        getParentSection());
        // Raw cast: the adapter takes the item list as is, and onExploreLoaded only stores
        // BrowseExploreItem entries.
        pagerAdapter.setItems((ArrayList) getItems());
        if (getPager() != null) {
            getPager().setAdapter(pagerAdapter);
        }
    }


    @Override
    protected void onMapLayoutReady() {
        // The first card's marker is selected once layout is done, but only when the adapter has
        // cards.
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            selectFirstCard();
        }
    }

    protected void selectFirstCard() {
        updateMarker(pagerAdapter.getItemAt(0), false);
    }

    @Override
    protected void onPageChanged(int position) {
        onCardSelected(position);
    }

    protected void onCardSelected(int position) {
        BrowseExploreItem item = pagerAdapter.getItemAt(position);
        if (item != null) {
            updateMarker(item, true);
        }
    }

    protected boolean isCardGalleryEnabled() {
        return false;
    }


    private void ensureRedoButton() {
        // The button is rebuilt when none exists or when it sits in another container, as after
        // the view is recreated. Either way it ends up hidden, so every onMapReady hides it until
        // the camera moves.
        if (redoSearchButton == null || redoSearchButton.getParent() != getMapContainer()) {
            // The same 10dp value serves as both margin and inner padding.
            int margin = DisplayUtils.dpToPx(10, getActivity());

            redoSearchButton = new Button(getActivity());
            redoSearchButton.setBackgroundResource(R.drawable.btn_white_rounded_shadow);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            params.setMargins(margin, margin, margin, margin);
            redoSearchButton.setLayoutParams(params);
            redoSearchButton.setPadding(margin, margin, margin, margin);
            redoSearchButton.setText(getResources().getString(R.string.redo_search));
            redoSearchButton.setTextColor(getResources().getColor(R.color.batman_dark_grey));

            redoSearchButton.setOnClickListener(redoSearchListener);
            getMapContainer().addView(redoSearchButton);

        }

        redoSearchButton.setVisibility(View.GONE);
    }

    private void fadeViewVisibility(final View view, boolean visible) {
        //fade it in
        if (visible) {
            // Fades in only on a change from not visible, so repeated calls do not restart the
            // animation; hiding is immediate and has no fade.
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);

                ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
                anim.setInterpolator(new DecelerateInterpolator());
                anim.setDuration(250);
                anim.start();
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onMarkerItemClick(Marker marker, FoursquareType selectedItem) {
        scrollToItem(selectedItem);
    }


    private void setRedoButtonVisible(boolean visible) {
        fadeViewVisibility(redoSearchButton, visible);
    }

    @Override
    protected String getEntityType() {
        return "batman-discovery-map";
    }

    @Override
    public void onCameraChanged(CameraPosition cameraPosition) {
        super.onCameraChanged(cameraPosition);

        if (pendingRefresh) {
            pendingRefresh = false;
            boolean panedSomewhere = false;
            boolean deltaZoom = false;

            //if not set, set it.  the first time this gets called is when the map is 'ready'
            if (lastZoom == 0f) {
                lastZoom = cameraPosition.zoom;
                setRedoButtonVisible(false);
            } else {
                //did the map move?
                deltaZoom = cameraPosition.zoom != lastZoom;
            }


            //did the the focus center change?
            if (lastCenter != null && GeoUtils.distance(cameraPosition.target.latitude, cameraPosition.target.longitude,
                    lastCenter.latitude, lastCenter.longitude) > 200.0) {
                panedSomewhere = true;
            }

            //should show the 'search here button?'
            if (panedSomewhere || deltaZoom) {
                setRedoButtonVisible(true);
            }

        }
    }

    public ArrayList<String> getContextTasteIds() {
        return contextTasteIds;
    }

    final ParentBrowseFragment getParentBrowse() {
        // instanceof already returns false for null, so the null check is redundant but harmless.
        if (getParentFragment() != null && getParentFragment() instanceof ParentBrowseFragment) {
            return (ParentBrowseFragment) getParentFragment();
        }
        return null;
    }

    public String getParentSection() {
        String ret = null;

        if (getParentBrowse() != null) {
            ret = getParentBrowse().getIntentValue();
        }

        return ret;
    }


    @Override
    public void onLoadingStarted(String request) {
        updateRefreshState();
    }

    @Override
    public void onLoadingFinished(String request) {
        updateRefreshState();
    }

    @Override
    public void onLoadError(String request, ErrorType errorType) {
        // With no network, only the retry card is shown, and the items and request state stay as
        // they are.
        if (errorType == ErrorType.NETWORK_UNAVAILABLE) {
            showEmptyCard(R.string.no_network_connection, 0,
                    R.string.try_again,
                    redoSearchListener);
        } else {
            if (getParentBrowse() != null) {
                showEmptyCard(R.string.something_went_wrong, 0,
                        R.string.try_again,
                        redoSearchListener);

                // Items are cleared only when page 0 fails, so a failure on a later page keeps the
                // results already shown; the request is then reset and location use turned back
                // on.
                if (getParentBrowse().getPage() == 0) {
                    clearItems();
                }
                getParentBrowse().setRequest((Request) null);

                getParentBrowse().setUseLocation(true);
            }
        }
    }

    @Override
    public void onExploreLoaded(BrowseExplore explore, ResponseV2.Meta meta) {
        if (getParentBrowse() != null && getView() != null) {

            // Only a non-empty group counts as a result. Items without a venue are dropped, so 5
            // group items with 2 lacking venues give 3 markers and cards.
            if (explore != null && explore.getGroup() != null && explore.getGroup().getItems() != null && !explore.getGroup().getItems().isEmpty()) {
                AppState.getInstance().setSection(explore.getGroup());

                //update state
                getParentBrowse().setSection(explore.getGroup());

                //push result
                ArrayList<FoursquareType> items = new ArrayList<FoursquareType>();
                for (BrowseExploreItem item : explore.getGroup().getItems()) {
                    if (item.getVenue() != null) {
                        items.add(item);
                    }
                }

                setItems(items);
                hideEmptyCard();
                // Rebuilds the card adapter and baselines from the items just stored.
                onMapReady();
            } else {
                // With no results, the markers and cards are cleared and location use is turned
                // back on, so the next search starts from location.
                clearItems();
                getParentBrowse().setUseLocation(true);
                showEmptyCard(R.string.sorry_no_results,
                        R.string.try_changing_search, 0, null);
            }
        }
    }

    private MapFrameLayout getMapContainer() {
        return mapContainer;
    }

    /**
     * Takes every result off the map.
     */
    void clearItems() {
        // Empties the stored items, the markers and the pager cards; the marker manager and
        // adapter are checked for null because they may not exist yet.
        setItems(new ArrayList<FoursquareType>());
        if (markerManager != null) {
            markerManager.clear();
        }
        if (pagerAdapter != null) {
            pagerAdapter.setItems(new ArrayList<BrowseExploreItem>());
        }
    }

    public void clearVenues() {
        clearItems();
    }

    /**
     * A card shows its item's view; the first card takes the drag while the pager is on it.
     */
    public void registerCardView(int position, View view) {
        setPageView(position, view);
        // Mirrors the check in BrowseItemCardFragment.onCreateView: whichever runs while the pager
        // is on page 0 makes the first card the drag view.
        if (position == 0 && getPager().getCurrentItem() == 0) {
            getPager().setSelectedDragView(view);
        }
    }
}
