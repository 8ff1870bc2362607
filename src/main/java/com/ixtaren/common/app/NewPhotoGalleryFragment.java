/*
 * Shows a paged photo gallery for either a user or a venue, switchable between a four-column grid
 * and a one-column list, with its state kept in a parcelable view model saved across recreation.
 * onActivityCreated restores or builds that view model, subscribes the handlers to its properties,
 * and then either replays the restored state or fetches the first page. Scrolling until the
 * loading footer is visible fetches the next page through createPhotoRequest, which refuses to
 * start a second request while one is in flight. Tapping a photo opens a photo display activity
 * for result, and the deletions it reports are summed and handed back when this screen finishes.
 */
package com.ixtaren.common.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixtaren.common.R;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.util.ListUtils;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class NewPhotoGalleryFragment extends BaseFragment {

    private static final String TAG = NewPhotoGalleryFragment.class.getSimpleName();

    /**
     * Flag stored in pendingRequests while a photo page is loading; createPhotoRequest checks it
     * to avoid overlapping requests.
     */
    private static final String PROGRESS_LOADING_PHOTOS = "LOADING_PHOTOS";
    private static final String INTENT_EXTRA_USER = "INTENT_EXTRA_USER";
    private static final String INTENT_EXTRA_VENUE = "INTENT_EXTRA_VENUE";
    private static final String INTENT_RESULT_DELETED_PHOTOS_COUNT =
        "INTENT_RESULT_DELETED_PHOTOS_COUNT";
    private static final String INTENT_SELECTED_PHOTO_POSITION = "INTENT_SELECTED_PHOTO_POSITION";
    private static final String INTENT_RESPONSE_DELETED_IDS = "INTENT_RESPONSE_DELETED_IDS";

    /**
     * onActivityResult reads deleted ids only for results carrying this code, which
     * startPhotoDisplay uses.
     */
    private static final int PHOTO_DELETED_REQUEST_CODE = 7001;

    private static final String SAVED_INSTANCE_VIEWMODEL = "SAVED_INSTANCE_VIEWMODEL";

    protected Toolbar toolbar;
    private ImageView listGridToggle;
    protected ListIconListeners photoAdapter;
    private RecyclerView photoList;
    private ProgressBar loadingBar;
    private GridLayoutManager layoutManager;

    /**
     * List-mode item width: the full screen width. columnWidth is a quarter of it for the
     * four-column grid, e.g. 1080 px gives 270 px columns.
     */
    private int photoWidth;
    private int columnWidth;

    /**
     * Holds PROGRESS_LOADING_PHOTOS from subscription until a request terminates;
     * markLoadingPhotos and clearLoadingPhotos are its only writers.
     */
    private Set<String> pendingRequests = new HashSet<>();

    protected NewPhotoGalleryViewModel viewModel;

    /**
     * Running total over every return from the photo display; finishWithResult reports it, even
     * when it is zero.
     */
    private int deletedCount = 0;

    /**
     * These handlers receive changes from the view model properties subscribed in
     * onActivityCreated.
     */
    private Action1<List<Photo>> photosObserver = this::onPhotosLoaded;
    private Action1<Boolean> gridModeObserver = this::onGridModeChanged;
    private Action1<Boolean> hasMoreObserver = this::onHasMoreChanged;

    private RecyclerView.OnScrollListener scrollListener = new LocationRightIconListeners() {
        @Override
        public void onScrollChanged() {
            super.onScrollChanged();
            // Position is -1 when nothing is visible and can exceed the adapter range while items
            // change, so those cases are skipped.
            int lastPos = layoutManager.findLastVisibleItemPosition();
            if (lastPos < 0 || lastPos > photoAdapter.getItemCount() - 1) {
                return;
            }
            SavedFilterLongClickListeners holder =
                photoAdapter.getItem(lastPos);
            // Only a visible loading footer triggers the next page; scroll events during a load
            // get an empty observable from createPhotoRequest.
            if (holder.getType()
                == ListIconListeners.ItemType.LOADING_FOOTER) {
                createPhotoRequest().subscribe(this::addPhotos, error -> { });
            }
        }

        // Runs after updateHasMore, because doOnNext sits before subscribe, so getHasMore already
        // reflects this page. Appends to the view model's list in place.
        void addPhotos(List photos) {
            List<Photo> currentPhotos = viewModel.getPhotos();
            currentPhotos.addAll(photos);
            int prevItemCount = photoAdapter.getItemCount();
            boolean hasMore = viewModel.getHasMore();
            photoAdapter.setPhotos(currentPhotos, hasMore);
            int insertPosition = prevItemCount;
            // With more pages the footer stays as the last row, so new rows go in before it: 32
            // photos plus footer is 33 items, and a new page is inserted from position 32.
            if (hasMore) {
                insertPosition--;
            }
            photoAdapter.notifyItemRangeInserted(insertPosition, photos.size());
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_DELETED_REQUEST_CODE: {
                if (resultCode == Activity.RESULT_OK) {
                    List<String> deletedIds = data.getStringArrayListExtra(
                        INTENT_RESPONSE_DELETED_IDS);
                    if (deletedIds != null) {
                        // Counts accumulate because the display activity can be opened many times
                        // before this screen finishes.
                        deletedCount = deletedCount + deletedIds.size();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    public void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra(INTENT_RESULT_DELETED_PHOTOS_COUNT, deletedCount);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_new_photo_gallery, container, false);

        toolbar = (Toolbar) v.findViewById(R.id.tbPhotoGallery);
        listGridToggle = (ImageView) v.findViewById(R.id.ivListGrid);
        photoList = (RecyclerView) v.findViewById(R.id.rvPhotoGallery);
        loadingBar = (ProgressBar) v.findViewById(R.id.pbLoading);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listGridToggle.setOnClickListener(this::toggleGridMode);
        // Starts as a four-column grid with one span per item; onGridModeChanged later replaces
        // the span count and the lookup.
        layoutManager = new GridLayoutManager(activity, 4);
        layoutManager.setSpanSizeLookup(
            new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            }
        );
        photoList.setLayoutManager(layoutManager);
        photoAdapter = new ListIconListeners(activity,
            getItemTypes(),
            this::openPhotoAt);

        photoList.setAdapter(photoAdapter);
        photoList.setOnScrollListener(scrollListener);

        Point windowSize = DisplayUtils.getScreenSize(activity);
        // Matches the four columns of the grid.
        columnWidth = windowSize.x / 4;
        photoWidth = windowSize.x;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadPreview();

        // A restored view model wins over the arguments; the arguments are still read because a
        // fresh one needs the user or venue.
        if (savedInstanceState != null) {
            viewModel = savedInstanceState.getParcelable(SAVED_INSTANCE_VIEWMODEL);
        }

        Bundle args = getArguments();

        User user = args.getParcelable(INTENT_EXTRA_USER);
        Venue venue = args.getParcelable(INTENT_EXTRA_VENUE);

        if (viewModel == null) {
            if (user != null) {
                viewModel = new UserPhotoGalleryViewModel();
            } else if (venue != null) {
                viewModel = new VenuePhotoGalleryViewModel();
            } else {
                throw new IllegalStateException(TAG + " needs either INTENT_EXTRA_USER or INTENT_EXTRA_VENUE");
            }
        }

        // Observers are attached before notifyObservables so that a replay of restored state
        // reaches them.
        viewModel.query.observe(this, this::setActivityTitle);
        viewModel.photos.observe(this, photosObserver);

        viewModel.gridMode.observe(this, gridModeObserver);
        viewModel.hasMore.observe(this, hasMoreObserver);

        if (viewModel.isInitialized()) {
            viewModel.notifyObservables();
        } else {
            // The user or venue is set on a fresh view model before the first request is built.
            if (viewModel instanceof UserPhotoGalleryViewModel) {
                ((UserPhotoGalleryViewModel) viewModel).setUser(user);
            } else if (viewModel instanceof VenuePhotoGalleryViewModel) {
                ((VenuePhotoGalleryViewModel) viewModel).setVenue(venue);
            }

            // Setting grid mode runs onGridModeChanged, which applies column count and item width
            // before any photos arrive.
            viewModel.setGridMode(true);
            // The spinner is shown on subscription and hidden when the request completes or fails.
            createPhotoRequest()
                .doOnTerminate(this::hideLoading)
                .doOnSubscribe(this::showLoading)
                .subscribe(this::appendPhotos, error -> { });
        }
    }

    void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * Despite its name, this replaces the view model's list, passing false to updatePhotos, then
     * announces every adapter row, footer included, as inserted. Marking the model initialized
     * makes a recreated fragment replay its state instead of fetching again.
     */
    void appendPhotos(final List photos) {
        viewModel.updatePhotos(photos, /* append */ false);

        photoAdapter.setPhotos(viewModel.getPhotos(), viewModel.getHasMore());
        photoAdapter.notifyItemRangeInserted( 0, photoAdapter.getItemCount());

        viewModel.setInitialized(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(SAVED_INSTANCE_VIEWMODEL, viewModel);
    }

    public Observable<List<Photo>> createPhotoRequest() {
        // While a load is in flight this returns an empty observable, so the caller's subscriber
        // gets no photos and the loading flag stays with the earlier request.
        if (pendingRequests.contains(PROGRESS_LOADING_PHOTOS)) {
            return Observable.empty();
        }

        // Results are moved to the main thread so the terminate and next callbacks, and the
        // subscriber's handling, can update views.
        return viewModel.createPhotoObservable()
            .compose(this.<List<Photo>>bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(this::markLoadingPhotos)
            .doOnTerminate(this::clearLoadingPhotos)
            .doOnNext(this::updateHasMore);
    }

    void updateHasMore(List photos) {
        // A page of 32 or more photos means another page may follow; 20 photos or an empty page
        // sets hasMore false.
        viewModel.setHasMore(!ListUtils.isEmpty(photos) && photos.size() >= 32);
    }

    void markLoadingPhotos() {
        pendingRequests.add(PROGRESS_LOADING_PHOTOS);
    }

    void clearLoadingPhotos() {
        pendingRequests.remove(PROGRESS_LOADING_PHOTOS);
    }

    private void startPhotoDisplay(ArrayList<Photo> photos,
        int selectedPosition,
        ArrayList<Photo> preloadedMapPhotos,
        ArrayList<PhotoFragment.PreloadedPhotoDetails> preloadedDetails) {
        // configureIntent runs after the common extras are put, so subclasses can add their own;
        // the result comes back through onActivityResult.
        Intent intent = FragmentShellActivity.createIntent(getActivity(), getPhotoFragmentClass(), getContentType());
        intent.putExtra(FragmentShellActivity.EXTRA_KEYCODE_BACK, true);
        intent.putExtra("INTENT_PLACEHOLDER_MAP_PHOTOS", preloadedMapPhotos);
        intent.putExtra("INTENT_PLACEHOLDER_MAP_DETAILS", preloadedDetails);
        intent.putExtra("INTENT_PHOTO_LIST", photos);
        intent.putExtra(INTENT_SELECTED_PHOTO_POSITION, selectedPosition);
        configureIntent(intent);
        startActivityForResult(intent, PHOTO_DELETED_REQUEST_CODE);
    }

    private void toggleGridMode(View view) {
        viewModel.setGridMode(!viewModel.isGridMode());
    }

    protected void openPhotoAt(Photo photo, int pos) {
        // For long lists, pass a fixed window of 25 photos around the selected one.
        ArrayList<Photo> currentPhotos = (ArrayList<Photo>) viewModel.getPhotos();
        Map<Photo, PhotoFragment.PreloadedPhotoDetails> allPreloadedDetails =  photoAdapter.getPreloadedDetails();

        // A window of 25 keeps 12 photos each side of pos, shifted to stay within the list. Out of
        // 100 photos, pos 5 gives indices 0 to 24 with pos still 5; pos 95 gives left 83 and right
        // 107, so the start moves back by 8 to 75, the end is 99, and pos becomes 20.
        if (currentPhotos.size() > 25) {
            Photo[] photos = currentPhotos.toArray(new Photo[currentPhotos.size()]);
            currentPhotos = new ArrayList<>();
            allPreloadedDetails = new HashMap<>();

            int leftPos = pos - 12;
            int rightPos = pos + 12;

            int photoPanelStartIndex = 0;
            int photoPanelEndIndex = 0;

            if (leftPos < 0) {
                photoPanelStartIndex = 0;
                photoPanelEndIndex = rightPos + Math.abs(leftPos);

            } else if (rightPos >= photos.length) {
                photoPanelStartIndex = leftPos - (rightPos - photos.length + 1);
                photoPanelEndIndex = photos.length - 1;

            } else {
                photoPanelStartIndex = leftPos;
                photoPanelEndIndex = rightPos;
            }

            int positionOffset = 0;
            for (int i = photoPanelStartIndex; i <= photoPanelEndIndex; i++) {
                Photo currentPhoto = photos[i];
                // The new position of the selected photo is its index within the window being
                // built.
                if (i == pos) {
                    positionOffset = currentPhotos.size();
                }
                currentPhotos.add(currentPhoto);
                // Details come from the adapter's map and are null for photos it has no details
                // for.
                allPreloadedDetails.put(currentPhoto, photoAdapter.getPreloadedDetails().get(currentPhoto));
            }
            pos = positionOffset;
        }

        // Keys and values are read from the same unchanged map, so the two lists stay paired index
        // by index.
        startPhotoDisplay(
            currentPhotos,
            pos,
            new ArrayList<Photo>(allPreloadedDetails.keySet()),
            new ArrayList<PhotoFragment.PreloadedPhotoDetails>(allPreloadedDetails.values()));

    }

    private void setActivityTitle(String title) {
        getActivity().setTitle(title);
    }

    void onPhotosLoaded(List photos) {
        // Ignores its argument and rebinds the whole adapter from the view model.
        photoAdapter.setPhotos(viewModel.getPhotos(), viewModel.getHasMore());
        photoAdapter.notifyDataSetChanged();
    }

    void onGridModeChanged(Boolean block) {
        // The icon shows the mode a tap would switch to: the list icon while in grid mode.
        int resId = block ? R.drawable.vector_ic_list :
                                 R.drawable.vector_ic_grid;

        Drawable drawable = DimensionUtil.getDrawable(getActivity(), resId);

        listGridToggle.setImageDrawable(drawable);

        int numCols = 1;
        // Columns follow the view model rather than the argument: grid mode uses four columns of
        // columnWidth, list mode uses one column at full width.
        if (viewModel.isGridMode()) {
            numCols = 4;
            photoAdapter.setItemWidth(columnWidth);
        } else {
            photoAdapter.setItemWidth(photoWidth);
        }

        layoutManager.setSpanCount(numCols);
        layoutManager.setSpanSizeLookup(photoAdapter.getSpanSizeLookup(numCols));
        // Every row is rebound so the new item width takes effect.
        photoAdapter.notifyItemRangeChanged(0, photoAdapter.getItemCount());
    }

    void onHasMoreChanged(Boolean hasMore) {
        // The row count is taken before setPhotos drops the footer, so the footer's old last
        // position is the one removed; a true value changes nothing.
        if (!hasMore) {
            int itemCount = photoAdapter.getItemCount();
            photoAdapter.setPhotos(viewModel.getPhotos(), hasMore);
            photoAdapter.notifyItemRemoved(itemCount - 1);
        }
    }

    /**
     * Lets subclasses add extras to the intent that opens the photo display.
     */
    protected abstract void configureIntent(final Intent intent);

    /**
     * Passed to FragmentShellActivity.createIntent together with the photo fragment class.
     */
    protected abstract int getContentType();

    protected abstract Class<? extends PhotoFragment> getPhotoFragmentClass();

    /**
     * Passed to the adapter when it is built in onViewCreated.
     */
    protected abstract int[] getItemTypes();
}
