/*
 * Shows a venue's photos in a paged grid, loads them page by page by offset, and lets the user
 * open a gallery or upload a photo. onCreate builds a VenuePhotoState from the venue parcel or
 * venue ID in the arguments. onActivityCreated builds the grid and sends the first request, and
 * photosCallback appends each page to that state, then either rebuilds or just notifies the grid.
 * setupGrid recreates the PagedGridAdapter, photo section and loading footer from the current
 * state on every rebuild, while the scroll and touch listeners pass grid events to the context
 * bar's ScrollHandler. Gallery results remove deleted photos and restore the position; picker
 * results upload one photo, which is prepended.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixtaren.common.R;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.core.WebViewActivity;
import com.ixtaren.common.app.support.AbsPhotoGalleryFragment;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.PickedPhoto;
import com.ixtaren.common.app.support.RequestCodes;
import com.ixtaren.common.app.support.RequestCodes;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.widget.OnDataChangedListener;
import com.ixtaren.common.widget.PagedGridAdapter;
import com.ixtaren.common.widget.PhotoGridSection;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.PhotoResponse;
import com.ixtaren.lib.types.PhotosResponse;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.core.Logger;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.AppConfig;
import com.ixtaren.network.RequestCallback;
import com.teltania.foursquared.util.AuthorInteractionMapper;
import com.teltania.foursquared.util.ContextBarScroller;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.ixtaren.common.util.VenueIntents;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Serves as the PagedGridAdapter listener, which supplies loadNextPage and isLoading, and as
 * ScrollableContent, which receives a ScrollHandler and reports whether the grid sits at its top.
 */
public class VenuePhotosFragment extends BaseFragment implements PagedGridAdapter.Listener, ContextBarScroller.ScrollableContent {

    public static final String CLASS_NAME = VenuePhotosFragment.class.getName();

    /**
     * Argument keys read in onCreate. A Venue parcel is checked before a bare venue ID, and the
     * request ID is optional and only forwarded to the analytics actions.
     */
    public static final String VENUE_EXTRA_KEY = CLASS_NAME + ".INTENT_EXTRA_VENUE";
    public static final String VENUE_ID_EXTRA_KEY = CLASS_NAME + ".INTENT_EXTRA_VENUE_ID";
    public static final String VENUE_PAGE_REQUEST_ID_EXTRA_KEY = CLASS_NAME + ".INTENT_EXTRA_VENUE_PAGE_REQUEST_ID";

    /**
     * Page size kept as a string: nextPageId multiplies its integer value by the page count to get
     * the offset, and requestPhotos passes the string unchanged to venuePhotos.
     */
    private static final String PAGE_KEY = "100";
    /**
     * Holds the loaded photos, the venue and the paging position; it survives view rebuilds, so
     * setupGrid can recreate every adapter from it.
     */
    private VenuePhotoState venueState;
    /**
     * Replaced on each setupGrid call, so scrollListener always forwards to whichever instance is
     * current and null-checks it first.
     */
    private PagedGridAdapter gridAdapter;
    private PhotoGridSection photoGridAdapter;
    /**
     * Loading footer, added only while more pages may follow and hidden rather than removed once
     * the end is reached.
     */
    private LinearLayout footerView;
    /**
     * Set through setScrollHandler and possibly null, so every use checks it first.
     */
    private ContextBarScroller.ScrollHandler scrollHandler;
    private RequestCodes photoPickerHelper;
    /**
     * Grid view IDs already reported as impressions, so each is logged at most once per fragment
     * instance.
     */
    private HashSet<Integer> impressionIds;
    private String requestId;

    private ApiCallback<PhotosResponse> photosCallback = new ApiCallback<PhotosResponse>() {
        @Override
        public void onSuccess(PhotosResponse response) {
            // A null response is handled like an empty page.
            Group<Photo> newPhotos = response == null ? null : response.getPhotos();

            // Measured before appending, so the first page to arrive, even an empty one, rebuilds
            // the whole view; a rebuild is needed because setupPhotoSection only adds a photo
            // section when photos exist.
            boolean isFirstLoad = (venueState.getPhotos().size() == 0);

            // An empty or missing page marks the end, which stops loadNextPage from requesting
            // again and keeps setupFooter from adding a new footer.
            if (newPhotos != null && newPhotos.size() > 0) {
                venueState.appendPhotos(newPhotos);
            } else {
                venueState.setEndReached(true);
            }

            if (isFirstLoad) {
                refreshViews();
            } else {
                gridAdapter.notifyDataSetChanged();
            }

            if (venueState.isEndReached()) {
                if (footerView != null) {
                    footerView.setVisibility(View.GONE);
                }
            }

            // Fewer than 60 photos came back, so ask for the next page right away
            if (newPhotos != null && newPhotos.size() > 0 && newPhotos.size() < 60) {
                loadNextPage();
            }

            // A fragment started with only an ID learns its venue and name from here, so the title
            // can be set only after this point.
            if (response != null && response.getVenue() != null) {
                venueState.setVenue(response.getVenue());

                //now that venue is updated, update title name for the fragment
                updateTitle();
            }
        }

        @Override
        public Context getContext() {
            return getActivity();
        }

    };

    /**
     * Receives the upload result submitted in onActivityResult, and checkinReceiver also calls it
     * with null. A null result prepends nothing, but the grid is still rebuilt and the toast still
     * shown.
     */
    private RequestCallback<PhotoResponse> photoCallback = new ApiCallback<PhotoResponse>() {
        @Override
        public void onSuccess(PhotoResponse result) {
            // only add the photo while no photos request is running
            if (!ApiClient.get().isRunning(photosCallback.getRequestId())) {
                venueState.prependPhoto(result != null ? result.getPhoto() : null);
                setupGrid();
            }

            // Shown whether or not the photo was prepended.
            Toast.makeText(getActivity(), getActivity().getString(R.string.venue_photos_toast_upload_photo_success), Toast.LENGTH_LONG).show();

        }

        @Override
        public Context getContext() {
            return getActivity();
        }

    };

    /**
     * Paging and content state that outlives the views: the venue if known, its ID, the loaded
     * photos, the end-of-data flag and the number of pages requested.
     */
    private static class VenuePhotoState {
        private Venue venue;
        private boolean endReached;
        private Group<Photo> photos;
        /**
         * Kept apart from venue so a fragment started with only an ID can still request pages.
         */
        private String venueId;

        /**
         * Pages requested so far; nextPageId reads and then increments it, so it counts requests
         * sent, not responses received.
         */
        private int pageCount = 0;

        public VenuePhotoState(Venue venue) {
            this.venueId = venue != null ? venue.getId() : null;
            this.venue = venue;
            this.endReached = false;
            this.photos = new Group<>();
            this.pageCount = 0;
        }

        public Venue getVenue() {
            return venue;
        }

        public void setVenue(Venue v) {
            venue = v;

            // Keeps the earlier ID when the new venue has none.
            if (v != null && !TextUtils.isEmpty(venue.getId())) {
                this.venueId = venue.getId();
            }
        }

        public String getVenueId() {
            return venueId;
        }

        public void setVenueId(String venueId) {
            this.venueId = venueId;
        }

        public Group<Photo> getPhotos() {
            return photos;
        }

        /**
         * When nothing is loaded yet, the given group itself becomes the list, so later appends
         * and prepends change that same group. Otherwise its photos are copied onto the end in
         * order.
         */
        public void appendPhotos (Group<Photo> photos) {
            if (this.photos.size() > 0) {
                for (Photo p : photos) {
                    this.photos.add(p);
                }
            } else {
                this.photos = photos;
            }
        }

        /**
         * A null photo is ignored, which is what lets photoCallback run with a null result.
         */
        public void prependPhoto(Photo photo) {
            if (photo != null) {
                photos.add(0, photo);
            }
        }

        /**
         * Removes each photo whose ID is listed from two places. In the venue's grouped photos,
         * each removal also lowers that group's count and the venue's overall photo count by one;
         * then it removes them from the flat loaded list that backs the grid.
         */
        public void removePhotos(List<String> newPhotos) {
            for (int newPhoto = 0; newPhoto < newPhotos.size(); newPhoto++) {
                for (Group<Photo> items : venue.getPhotos().getGroups()) {
                    // Iterating backwards keeps the remaining indices valid after a removal and
                    // also catches repeated entries with the same ID.
                    for (int j = items.size() - 1; j > -1; j--) {
                        if (items.get(j).getId().equals(newPhotos.get(newPhoto))) {
                            items.remove(j);
                            items.setCount(items.getCount() - 1);
                            venue.getPhotos().setCount(venue.getPhotos().getCount() - 1);
                        }
                    }
                }
            }

            for (int newPhoto = 0; newPhoto < newPhotos.size(); newPhoto++) {
                for (int i = photos.size() - 1; i > -1; i--) {
                    if (photos.get(i).getId().equals(newPhotos.get(newPhoto))) {
                        photos.remove(i);
                    }
                }
            }
        }

        private boolean isEndReached() {
            return endReached;
        }

        public void setEndReached(boolean endReached) {
            this.endReached = endReached;
        }

        /**
         * Returns the offset for the next request and advances the counter: with a page size of
         * 100, successive calls return "0", "100", "200".
         */
        public String nextPageId() {
            int offset = Integer.parseInt(PAGE_KEY) * pageCount;
            pageCount++;
            return Integer.toString(offset);
        }
    }

    /*
     * Sets the activity title to the venue name once the venue is known
     */
    private void updateTitle() {
        if (venueState.getVenue() != null) {
            getActivity().setTitle(venueState.getVenue().getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_venue_photos, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A Venue parcel is preferred when both a parcel and an ID are present.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(VENUE_EXTRA_KEY)) {
                venueState = new VenuePhotoState((Venue) args.getParcelable(VENUE_EXTRA_KEY));
            } else if (args.containsKey(VENUE_ID_EXTRA_KEY)) {
                venueState = new VenuePhotoState(null);
                venueState.setVenueId(args.getString(VENUE_ID_EXTRA_KEY));
            }
        }

        if (args != null && args.containsKey(VENUE_PAGE_REQUEST_ID_EXTRA_KEY)) {
            this.requestId = args.getString(VENUE_PAGE_REQUEST_ID_EXTRA_KEY);
        }

        // With neither a venue nor a non-empty ID, the host activity is finished and the
        // impression set and picker helper are left uncreated.
        if ((venueState.getVenue() == null) && (TextUtils.isEmpty(venueState.getVenueId()))) {
            Logger.e(VenuePhotosFragment.CLASS_NAME, VenuePhotosFragment.CLASS_NAME + " requires a venue parcel or venue ID in its intent extras.");
            getActivity().finish();
        } else {
            impressionIds = new HashSet<>();
            photoPickerHelper = new RequestCodes();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A parcel venue is titled right away; an ID-only start gets its title later from
        // photosCallback.
        updateTitle();

        // Drops Glide's in-memory image cache before the grid starts loading thumbnails.
        Glide.get((Context) getActivity()).clearMemory();

        // Builds the grid from the current state before requesting, so an empty state first shows
        // the progress spinner.
        refreshViews();
        // Skips the request when photosCallback reports an earlier completed load.
        if (!photosCallback.hasLoaded()) {
            requestPhotos();
        }

        // The view action is logged only when a venue ID is known.
        if (venueState != null && venueState.getVenueId() != null) {
            logAction(ActionFactory.VenuePhotos.view(venueState.getVenueId(), requestId));
        }
    }

    /**
     * Rebuilds the grid and the context bar from venueState; photosCallback calls it when the
     * first page arrives.
     */
    @Override
    public void refreshViews() {
        super.refreshViews();

        setupGrid();
        setupContextBar();
    }

    @Override
    public void onPageLoadFailed() {
    }

    /**
     * Hides the context bar while no photos are loaded. Otherwise it attaches a new
     * ContextBarScroller with this fragment as content and the toolbar height in pixels, and makes
     * the bar open the photo tour.
     */
    private void setupContextBar() {
        TextView contextBarText = (TextView)getView().findViewById(R.id.contextBar);
        if (venueState.getPhotos().size() == 0) {
            contextBarText.setVisibility(View.GONE);
        } else {
            contextBarText.setVisibility(View.VISIBLE);

            ContextBarScroller scroller = new ContextBarScroller();
            scroller.attach(this, contextBarText, (int)getResources().getDimension(R.dimen.explore_toolbar_height));
            contextBarText.setText(R.string.photos_tour_link);
            contextBarText.setOnClickListener(this::onContextBarClick);
        }
    }

    /**
     * Opens the venue's photoranker page, built from the configured base URL and the venue ID, in
     * a dark-themed web view, and only when canPickPhoto allows it.
     */
    void onContextBarClick(View v) {
        if (canPickPhoto()) {
            String photoRankUrl = AppConfig.get().getBaseUrl() + "/device/venue/" + venueState.getVenueId() + "/photoranker";
            Intent intent = VenueIntents.buildWebViewIntent(getActivity(), getResources().getString(R.string.photos_tour_title), photoRankUrl, true, false, false, null, null);
            intent.putExtra(WebViewActivity.EXTRA_THEME_ID, R.style.Theme_Foursquare_Dark);
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // unregisterReceiver throws when the receiver is not registered; any exception is
        // swallowed so onPause always completes.
        try {
            getActivity().unregisterReceiver(checkinReceiver);
        } catch (Exception e) { }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered here and removed in onPause, so completion broadcasts reach the fragment only
        // while it is resumed.
        getActivity().registerReceiver(checkinReceiver, new IntentFilter("AttachPhotoToCheckinService.BROADCAST_SERVICE_COMPLETE"));
    }


    private BroadcastReceiver checkinReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both extras must be present. The photo itself is not read: the upload success path
            // runs with null, which refreshes the grid and shows the toast without adding a photo.
            if (intent.hasExtra("AttachPhotoToCheckinService.BROADCAST_EXTRA_PHOTO") &&
                    intent.hasExtra("AttachPhotoToCheckinService.BROADCAST_EXTRA_CHECKIN_ID")) {
                photoCallback.onSuccess(null);
            }
        }
    };

    /**
     * Set on the grid in each setupGrid call; it forwards scroll callbacks to the current
     * PagedGridAdapter and refreshes only the photo section when the data changes.
     */
    private OnDataChangedListener scrollListener = new OnDataChangedListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

            if (gridAdapter != null) {
                gridAdapter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }

        @Override
        public void onDataChanged() {
            super.onDataChanged();

            refreshPhotoSection();
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            super.onScrollStateChanged(view, scrollState);

            if (gridAdapter != null) {
                gridAdapter.onScrollStateChanged(view, scrollState);
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = this::onPhotoClick;

    private PhotoGridSection.ImpressionListener impressionListener = new PhotoGridSection.ImpressionListener() {
        @Override
        public void onImpression(int viewId) {
            // Checks the set before logging, so scrolling a view back into sight does not log it
            // again.
            if (!impressionIds.contains(viewId)) {
                trackPhotoEvent("impression", viewId);
                impressionIds.add(viewId);
            }
        }
    };

    /**
     * Recreates the adapter on every call, which drops the sections and footer of earlier calls.
     * The photo section and footer are added before setAdapter so the grid first binds to a
     * complete adapter.
     */
    private void setupGrid() {
        GridView gv = (GridView)getView().findViewById(R.id.gridview);
        View empty = getView().findViewById(android.R.id.empty);

        gridAdapter = new PagedGridAdapter(this, gv) {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollHandler != null) {
                    // Shows the context bar only when the first item is the top visible row and no
                    // scroll is in progress, and hides it as soon as the grid moves past the first
                    // item.
                    if (firstVisibleItem == 0) {
                        if (!isScrolling()) {
                            scrollHandler.showBar();
                        }
                    } else {
                        scrollHandler.hideBar();
                    }
                }
            }
        };

        gv.setSmoothScrollbarEnabled(true);
        gv.setOnScrollListener(scrollListener);
        gv.setOnTouchListener(touchListener);
        gv.setOnItemClickListener(itemClickListener);

        setupPhotoSection();

        setupFooter();

        // Without photos, show the empty view: a message once loading is done, else a progress bar
        if (venueState.getPhotos().size() == 0) {
            // The grid is hidden and the empty view shown; photosCallback.hasLoaded chooses
            // between the no-photos text and the spinner.
            gv.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);

            if (photosCallback.hasLoaded()) {
                showEmptyMessage();
            } else {
                showEmptyProgress();
            }
        } else {
            gv.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        }


        gv.setAdapter(gridAdapter);
    }

    /**
     * Adds a photo section only when photos exist, and takes the grid's column count from that
     * section.
     */
    private void setupPhotoSection() {
        if (venueState.getPhotos().size() > 0) {
            photoGridAdapter = new PhotoGridSection(getActivity(), impressionListener);
            photoGridAdapter.setPhotos(venueState.getPhotos());
            gridAdapter.addSection(photoGridAdapter);

            GridView gridView = (GridView)getView().findViewById(R.id.gridview);
            gridView.setNumColumns(photoGridAdapter.getNumColumns());
        }
    }

    /**
     * The footer is created only while the end has not been reached, so a rebuild after the last
     * page adds none.
     */
    private void setupFooter() {
        if (!venueState.isEndReached()) {
            footerView = DimensionUtil.createLoadingFooter(getActivity());
            gridAdapter.addFooter(footerView);
        }
    }


    /**
     * Swaps the empty view's spinner for the no-photos text; showEmptyProgress does the reverse.
     */
    private void showEmptyMessage() {
        LinearLayout empty = (LinearLayout)getView().findViewById(android.R.id.empty);
        ProgressBar emptyProgress = (ProgressBar)empty.findViewById(R.id.emptyProgress);
        emptyProgress.setVisibility(View.GONE);
        TextView emptyText = (TextView)empty.findViewById(R.id.emptyText);
        emptyText.setText(getString(R.string.venue_photos_empty_message));
        emptyText.setVisibility(View.VISIBLE);
    }

    private void showEmptyProgress() {
        LinearLayout empty = (LinearLayout)getView().findViewById(android.R.id.empty);
        ProgressBar emptyProgress = (ProgressBar)empty.findViewById(R.id.emptyProgress);
        emptyProgress.setVisibility(View.VISIBLE);
        TextView emptyText = (TextView)empty.findViewById(R.id.emptyText);
        emptyText.setVisibility(View.GONE);
    }

    /**
     * Notifies only the photo section; used after deletions and data changes so the grid keeps its
     * adapter.
     */
    private void refreshPhotoSection() {
        if (photoGridAdapter != null) {
            photoGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the photo gallery at the tapped position, passing at most 100 photos around the
     * selection plus the venue ID and title.
     */
    private void openGallery(int selectedIndex) {
        Group<Photo> photos = venueState.getPhotos();
        String venueName = venueState.getVenue() != null ? venueState.getVenue().getName() : null;

        Intent intent = FragmentShellActivity.createIntent(
                getActivity(),
                PhotoGalleryFragment.class,
                R.style.Theme_Foursquare_Light);
        intent.putExtra(PhotoGalleryFragment.EXTRA_TITLE, getString(R.string.photo_gallery_venue_title_format, venueName));

        intent.putExtra(AbsPhotoGalleryFragment.EXTRA_VIEW_CONSTANT, "batman-venue-page");
        intent.putExtra(AbsPhotoGalleryFragment.EXTRA_VENUE_ID, venueState.getVenueId());

        // Passes a window of at most 100 photos with up to 50 before the selection. With 250
        // photos and index 120, startIndex is 50 and endIndex 70, so photos 70 to 169 go with
        // selection 50. With index 10, photos 0 to 99 go with selection 10.
        if (photos.size() > 100) {
            final int MAX_ITEMS = 100;
            final int MAX_LEFT = 50;
            int startIndex = Math.min(MAX_LEFT, selectedIndex);
            int endIndex = Math.max(0, selectedIndex - startIndex);
            int size = Math.min(photos.size() - endIndex, MAX_ITEMS);

            Group<Photo> subGroup = new Group<>();
            for (int i = 0; i < size; ++i) {
                subGroup.add(photos.get(endIndex + i));
            }
            intent.putExtra(PhotoGalleryFragment.EXTRA_PHOTOS_PARCEL, (Parcelable)subGroup);
            intent.putExtra(PhotoGalleryFragment.EXTRA_SELECTION, startIndex);
        } else {
            intent.putExtra(PhotoGalleryFragment.EXTRA_PHOTOS_PARCEL, (Parcelable)photos);
            intent.putExtra(PhotoGalleryFragment.EXTRA_SELECTION, selectedIndex);
        }

        // Request code 1 is matched by the first case in onActivityResult.
        startActivityForResult(intent, 1);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1: {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        if (data.hasExtra(PhotoGalleryFragment.RESULT_DELETED_PHOTO_IDS)) {
                            // Deleted IDs reported by the gallery are removed from both the venue
                            // and the loaded list before the section is refreshed.
                            ArrayList<String> jsonArray = data.getStringArrayListExtra(PhotoGalleryFragment.RESULT_DELETED_PHOTO_IDS);
                            venueState.removePhotos(jsonArray);
                            refreshPhotoSection();
                        }

                        if (data.hasExtra(PhotoGalleryFragment.RESULT_INDEX)) {
                            GridView gv = (GridView)getView().findViewById(R.id.gridview);
                            // Moves the grid to the index the gallery reports, defaulting to 0.
                            gv.setSelection(data.getIntExtra(PhotoGalleryFragment.RESULT_INDEX, 0));
                        }
                    }
                }
                break;
            }

            default: {
                // Any other request code is handled only if the picker helper recognises it as its
                // own.
                if (RequestCodes.isPhotoPickerRequest(requestCode)) {
                    // The title is set only once the venue is loaded. A fragment started with only
                    // an ID has a venue only after a photos response has set one.
                    if (venueState.getVenue() != null) {
                        photoPickerHelper.setTitle(venueState.getVenue().getName());
                    }
                    List<PickedPhoto> images = photoPickerHelper.handleActivityResult(getActivity(), requestCode, resultCode, data);

                    //only handle 1 selected photo
                    if (images != null && images.size() >= 1) {
                        // Uploads the first picked photo with the last known location and the
                        // venue ID; photoCallback then prepends the returned photo.
                        ApiRequests.AddVenuePhoto req = new ApiRequests.AddVenuePhoto(LocationHistory.getLastLocation(), venueState.getVenueId(), 1, images.get(0).getPath());
                        ApiClient.get().submit(req, photoCallback);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to the picker helper, which sends the permission requests.
        photoPickerHelper.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }

    private void requestPhotos() {
        // Sets the limit flag while the venue or its name is unknown, which covers the first
        // request of an ID-only start.
        boolean shouldLimitPhotos = venueState.getVenue() == null || TextUtils.isEmpty(venueState.getVenue().getName());
        // Each call advances the page counter through nextPageId, so a request sent twice still
        // moves the offset forward.
        ApiClient.get().submit(ApiRequests.venuePhotos(venueState.getVenueId(), venueState.nextPageId(), PAGE_KEY, null, shouldLimitPhotos), photosCallback);
    }

    void onPhotoClick(AdapterView<?> parent, View v, int position, long id) {
        // The grid position is logged as a click and then used as the gallery selection index.
        trackPhotoEvent("click", position);

        openGallery(position);
    }

    /**
     * Logs a photo action only when a venue ID is known, with the request ID from the arguments.
     */
    public void trackPhotoEvent(String type, int position) {
        if (venueState != null && !TextUtils.isEmpty(venueState.getVenueId())) {
            logAction(ActionFactory.VenuePhotos.photoEvent(venueState.getVenueId(), requestId, type, position));
        }
    }

    /**
     * Also called by photosCallback after short pages; after the end is reached it does nothing.
     */
    @Override
    public void loadNextPage() {
        if (!venueState.isEndReached()) {
            requestPhotos();

        }
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public boolean isLoading() {
        // Loading means the paged photos request is still running in ApiClient.
        return ApiClient.get().isRunning(photosCallback.getRequestId());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The add-photo item is added only when AuthorInteractionMapper does not restrict it; its
        // ID 5 is matched in onOptionsItemSelected.
        if (!AuthorInteractionMapper.isRestricted()) {
            final MenuItem item = menu.add(5, 5, 0, R.string.menu_add_photo);
            item.setIcon(R.drawable.ic_add_a_photo_black_24dp);
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = false;
        switch (item.getItemId()) {
            case 5:
                // The item counts as handled even when canPickPhoto refuses and no picker opens.
                res = true;
                if (canPickPhoto()) {
                    photoPickerHelper.pickPhoto(getActivity(), getString(
                            R.string.menu_add_photo));
                }
                break;

            default:
                res = super.onOptionsItemSelected(item);
                break;
        }
        return res;
    }

    @Override
    public boolean hasHeader() {
        return false;
    }

    @Override
    public void setScrollHandler(ContextBarScroller.ScrollHandler scrollHandler) {
        this.scrollHandler = scrollHandler;
    }

    /*
     * Whether the grid is scrolled all the way to its top
     */
    public boolean isScrolledToTop() {
        GridView gv = (GridView)getView().findViewById(R.id.gridview);

        // Both checks are needed: row 0 may be visible yet partly scrolled off, and an empty grid
        // has no child, so it returns false.
        if (gv.getFirstVisiblePosition() == 0) {
            View v = gv.getChildAt(0);
            if (v  != null) {
                return (v.getTop() == 0);
            }
        }

        return false;
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (scrollHandler != null) {
                // Passes each touch and the top-of-grid state to the handler; returning false lets
                // the grid still handle the touch.
                scrollHandler.onTouch(event, isScrolledToTop());
            }

            return false;
        }
    };

    private boolean canPickPhoto() {
        return EntitySpanFactory.canPickPhoto(this);
    }

    /**
     * Builds a shell intent that carries only the venue ID, so onCreate starts without a venue and
     * the title appears after the first response.
     */
    public static Intent createIntentWithVenueId(Context context, String venueId, String requestId) {
        Intent intent = createBaseIntent(context, requestId);
        intent.putExtra(VenuePhotosFragment.VENUE_ID_EXTRA_KEY, venueId);

        return intent;
    }

    /**
     * Builds a shell intent that carries the whole venue parcel, so the title is available as soon
     * as the activity is created.
     */
    public static Intent createIntentWithVenue(Context context, Venue venue, String requestId) {
        Intent intent = createBaseIntent(context, requestId);
        intent.putExtra(VenuePhotosFragment.VENUE_EXTRA_KEY, venue);

        return intent;
    }

    private static Intent createBaseIntent(Context context, String requestId) {
        // Both factory methods share this dark-themed intent to the shell activity; the request ID
        // is attached only when it is not empty, and onCreate reads it only if present.
        Intent intent = FragmentShellActivity.createIntent(context, VenuePhotosFragment.class);
        FragmentShellActivity.setThemeId(intent, R.style.Theme_Foursquare_Dark);

        if (!TextUtils.isEmpty(requestId)) {
            intent.putExtra(VenuePhotosFragment.VENUE_PAGE_REQUEST_ID_EXTRA_KEY, requestId);
        }

        return intent;
    }
}
