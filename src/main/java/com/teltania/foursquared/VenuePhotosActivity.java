/*
 * Shows a venue's photos in a grid split into a checkin section and a venue section, fetched from
 * a remote photo API. onCreate either reuses a StateHolder kept across a configuration change and
 * reattaches its tasks, or builds a new one from the venue parcel in the intent. It then builds
 * the grid and starts the first fetch if none has finished yet. TaskPhotos fetches the first batch
 * of both groups, and TaskPhotosPager fetches further venue pages when the merge adapter calls
 * loadNextPage. Their results come back through onTaskComplete and onTaskVenuePhotosComplete,
 * which update the StateHolder's groups and received-all flags. Tapping a photo opens a gallery on
 * the combined list, and photo ids it reports as deleted are removed from the state.
 */
package com.teltania.foursquared;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teltania.foursquare.FoursquareApi;
import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.Groups;
import com.teltania.foursquare.types.MultiVenuePhotos;
import com.teltania.foursquare.types.Photo;
import com.teltania.foursquare.types.Venue;
import com.teltania.foursquared.app.PageableMergeAdapter;
import com.teltania.foursquared.app.RemoteResourcesActivity;
import com.teltania.foursquared.util.NotificationsUtil;
import com.teltania.foursquared.util.RemoteResourceManager;
import com.teltania.foursquared.util.UiUtil;
import com.teltania.foursquared.widget.VenuePhotosAdapter;

/**
 * Implementing PageableGridActivity supplies getIsRunningTask and loadNextPage to the
 * PageableMergeAdapter, which is built with this activity and also serves as the grid's scroll
 * listener.
 */
public class VenuePhotosActivity extends RemoteResourcesActivity implements PageableMergeAdapter.PageableGridActivity {

    /**
     * Key for the Venue parcelable the caller must supply; onCreate finishes the activity when it
     * is absent.
     */
    public static final String INTENT_EXTRA_VENUE =
        "com.teltania.foursquared.VenuePhotosActivity.INTENT_EXTRA_VENUE";
    public static final String INTENT_EXTRA_RETURNED_VENUE_PARCEL =
        "com.teltania.foursquared.VenuePhotosActivity.INTENT_EXTRA_RETURNED_VENUE_PARCEL";

    public static final String TAG = "VenuePhotosActivity";

    public static final int TAB_FRIENDS = 0;

    /**
     * Cap on how many photos go into the gallery intent; onTaskComplete also uses it to stop
     * paging once the fetched total reaches it.
     */
    private static final int MAX_PHOTOS_TO_PARCEL = 160;
    /**
     * Checkin page size asked for in the first fetch; a shorter reply means every checkin photo
     * has arrived.
     */
    private static final int PHOTOS_PER_PAGE_CHECKIN = 100;
    /**
     * A venue page shorter than this ends venue paging.
     */
    private static final int PHOTOS_PER_PAGE_VENUE = 30;

    private static final int RESULT_CODE_ACTIVITY_PHOTO_GALLERY = 1;

    /**
     * Holds the fetched photos, completion flags and running tasks;
     * onRetainNonConfigurationInstance hands it to the next instance, so a rotation keeps both
     * data and in-flight fetches.
     */
    private StateHolder mStateHolder;
    private RemoteResourceManager mRrm;
    /**
     * Merges the section headers, both photo adapters and the loading footer into one grid
     * adapter; it is rebuilt each time ensureGridView runs.
     */
    private PageableMergeAdapter mListAdapter;
    /**
     * Both photo adapters stay null until their section has photos, which is why
     * notifyDataSetChanged checks each one.
     */
    private VenuePhotosAdapter mCheckinPhotosAdapter;
    private VenuePhotosAdapter mVenuePhotosAdapter;
    /**
     * Footer shown while more photos may arrive; it is hidden once both groups are complete.
     */
    private LinearLayout mLoadingView;

    private VenuePhotosAdapter.OnPhotoClickListener mOnPhotoClickListener = new VenuePhotosAdapter.OnPhotoClickListener() {
        @Override
        public void onClickPhoto(int index) {
            // The index is a position in the combined checkin-then-venue list, the same order
            // buildPhotosList uses.
            startPhotoGalleryActivity(index);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.venue_photos_activity);

        mRrm = ((App) getApplication()).getRemoteResourceManager();

        // Do we have a retained state holder?
        Object retained = getLastNonConfigurationInstance();
        if (retained != null && retained instanceof StateHolder) {

            mStateHolder = (StateHolder)retained;
            // Reattaches the retained tasks to this new instance so their onPostExecute results
            // reach it rather than the destroyed one.
            mStateHolder.setActivityForTasks(this);

        } else {

            // Verify we were sent here with a Venue.
            if (!getIntent().hasExtra(INTENT_EXTRA_VENUE)) {
                Log.e(TAG, "VenuePhotosActivity requires a venue parcel its intent extras.");
                finish();
                return;
            }

            // Load the venue from the intent.
            mStateHolder = new StateHolder((Venue)getIntent().getExtras().getParcelable(INTENT_EXTRA_VENUE));
        }

        // Builds the grid from whatever the state holds; on a fresh start both groups are empty,
        // so only the loading spinner shows.
        ensureGridView();
        // Skips the first fetch once one has completed. startTaskPhotos also refuses while a task
        // is running, so a rotation in mid-fetch does not start a second one.
        if (!mStateHolder.getRanOnce()) {
            mStateHolder.startTaskPhotos(this);
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Detaches the tasks from the instance being destroyed; each onPostExecute checks for a
        // null activity, so a result that arrives now is dropped.
        mStateHolder.setActivityForTasks(null);
        return mStateHolder;
    }

    @Override
    public void onResume() {
        super.onResume();

        MainActivity.handleLoginState(this);
    }
    

    /**
     * Creates a fresh merge adapter and adds each non-empty section (header, then photos). It is
     * called from onCreate and once more from onTaskComplete after the first fetch, because
     * sections exist only for groups that already hold photos.
     */
    private void ensureGridView() {

        GridView photosGrid = (GridView)findViewById(R.id.gridview);
        photosGrid.setSmoothScrollbarEnabled(true);
        mListAdapter = new PageableMergeAdapter(this, photosGrid);
        photosGrid.setOnScrollListener(mListAdapter);
        
        // Venue photos follow the checkin photos in the combined list, so the venue adapter gets
        // the checkin count as its offset; with 12 checkin photos the first venue photo is index
        // 12.
        int offset = mStateHolder.getCheckinPhotos().size();

        if (mStateHolder.getCheckinPhotos().size() > 0) {
            mCheckinPhotosAdapter = new VenuePhotosAdapter(this, mRrm, 0);
            mCheckinPhotosAdapter.setGroup(mStateHolder.getCheckinPhotos());
            mCheckinPhotosAdapter.setOnPhotoClickListener(mOnPhotoClickListener);
            LinearLayout checkinPhotosSectionHeader = UiUtil.getGridSectionDivider(this, getString(
                    R.string.venue_photos_checkin, mStateHolder.getCheckinPhotos().getCount()));
            // The shared divider layout carries an image that these section headers hide.
            checkinPhotosSectionHeader.findViewById(R.id.grid_image).setVisibility(View.GONE);
            mListAdapter.addView(checkinPhotosSectionHeader);
            mListAdapter.addAdapter(mCheckinPhotosAdapter);
            
            // If we're not done checkins and the venue photos view is still hidden, 
            // go ahead and show the loading footer. Otherwise the Venue Photos footer 
            // will pick it up.
            if (!mStateHolder.getReceivedAllPhotos() && (mStateHolder.getVenuePhotos().size() == 0)) {
                mLoadingView = UiUtil.getGridViewLoadingFooter(this);
                mListAdapter.addView(mLoadingView);
            }
        }
        
        if (mStateHolder.getVenuePhotos().size() > 0) {
            mVenuePhotosAdapter = new VenuePhotosAdapter(this, mRrm, offset);
            mVenuePhotosAdapter.setGroup(mStateHolder.getVenuePhotos());
            mVenuePhotosAdapter.setOnPhotoClickListener(mOnPhotoClickListener);
            LinearLayout venuePhotosSectionHeader = UiUtil.getGridSectionDivider(this, getString(
                    R.string.venue_photos_venue, mStateHolder.getVenuePhotos().getCount()));
            venuePhotosSectionHeader.findViewById(R.id.grid_image)
                    .setVisibility(View.GONE);
            mListAdapter.addView(venuePhotosSectionHeader);
            mListAdapter.addAdapter(mVenuePhotosAdapter);

            // While more venue pages may come, the footer goes after the venue section so it sits
            // at the bottom of the grid.
            if (!mStateHolder.getReceivedAllPhotos()) {
                mLoadingView = UiUtil.getGridViewLoadingFooter(this);
                mListAdapter.addView(mLoadingView);
            }
        }
        
        // With no photos at all, the empty message appears only after a fetch has completed;
        // before that the spinner stays.
        if (mStateHolder.getCheckinPhotos().size() == 0 && mStateHolder.getVenuePhotos().size() == 0) {
            if (mStateHolder.getRanOnce()) {
                setEmptyView();
            } else {
                setLoadingView();
            }
        } else {
            photosGrid.setVisibility(View.VISIBLE);
        }

        // The adapter is set last, after every section and footer has been added.
        photosGrid.setAdapter(mListAdapter);
    }

    /**
     * The android.R.id.empty layout holds both a spinner and a text; this hides the spinner and
     * shows the no-photos text.
     */
    private void setEmptyView() {
        LinearLayout emptyLayout = (LinearLayout) findViewById(android.R.id.empty);
        ((ProgressBar)emptyLayout.findViewById(R.id.emptyProgress)).setVisibility(View.GONE);
        TextView emptyTextView = ((TextView)emptyLayout.findViewById(R.id.emptyText));
        emptyTextView.setText(getString(R.string.venue_photos_empty_string));
        emptyTextView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Reverse of setEmptyView: shows the spinner and hides the text.
     */
    private void setLoadingView() {
        LinearLayout emptyLayout = (LinearLayout) findViewById(android.R.id.empty);
        ((ProgressBar)emptyLayout.findViewById(R.id.emptyProgress)).setVisibility(View.VISIBLE);
        ((TextView)emptyLayout.findViewById(R.id.emptyText)).setVisibility(View.GONE);
    }

    @Override
    protected void onResourceFetched() {
        // Redraws both sections when the base class reports a fetched remote resource.
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        if (mCheckinPhotosAdapter != null) {
            mCheckinPhotosAdapter.notifyDataSetChanged();
        }
        if (mVenuePhotosAdapter != null) {
            mVenuePhotosAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the combined list into an array for the gallery intent, trims it to
     * MAX_PHOTOS_TO_PARCEL, and clamps the selected index so it stays inside what was sent.
     */
    private void startPhotoGalleryActivity(int index) {
        Photo[] photos = mStateHolder.getPhotos().toArray(
                new Photo[mStateHolder.getPhotos().size()]);

        Intent intent = new Intent(this, PhotoGalleryActivity.class);
        intent.putExtra(
                "com.teltania.foursquared.PhotoGalleryActivity.INTENT_EXTRA_TITLE",
                getString(R.string.venue_photos_activity_title, mStateHolder.getVenue().getName()));

        // Only the first MAX_PHOTOS_TO_PARCEL photos are parcelled. A tap past them selects the
        // last one sent: with 200 photos and index 170, min(159, 199) gives 159.
        if (photos.length > MAX_PHOTOS_TO_PARCEL) {
            Photo[] photosTest = new Photo[MAX_PHOTOS_TO_PARCEL];
            for (int i = 0; i < MAX_PHOTOS_TO_PARCEL; i++) {
                photosTest[i] = photos[i];
            }
            intent.putExtra("com.teltania.foursquared.PhotoGalleryActivity.INTENT_EXTRA_PHOTOS_PARCEL", photosTest);

            // Correct the index if it's outside the parcelled photos.
            if (index >= MAX_PHOTOS_TO_PARCEL) {
                index = Math.min(MAX_PHOTOS_TO_PARCEL - 1, photos.length - 1);
            }
        } else {
            // Correct the index if it's greater than the number of photos.
            if (index >= photos.length) {
                // For example, 50 photos and index 60 give index 49.
                index = photos.length - 1;
            }
            intent.putExtra("com.teltania.foursquared.PhotoGalleryActivity.INTENT_EXTRA_PHOTOS_PARCEL", photos);
        }

        intent.putExtra("com.teltania.foursquared.PhotoGalleryActivity.INTENT_EXTRA_SELECTION", index);

        startActivityForResult(intent, RESULT_CODE_ACTIVITY_PHOTO_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case RESULT_CODE_ACTIVITY_PHOTO_GALLERY: {
                // Acts only on an OK result that carries data. The ids it reports as deleted leave
                // the state, and the visible sections are then refreshed.
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    if (intent
                            .hasExtra("com.teltania.foursquared.PhotoGalleryActivity.INTENT_EXTRA_RETURNED_DELETED_PHOTO_IDS")) {
                        String[] deletedPhotoIds = intent
                                .getStringArrayExtra("com.teltania.foursquared.PhotoGalleryActivity.INTENT_EXTRA_RETURNED_DELETED_PHOTO_IDS");
                        mStateHolder.deletePhotos(deletedPhotoIds);
                        notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Handles the first fetch. On success it stores both groups and sets each group's received-all
     * flag from its size; on failure it shows a toast. Either way it clears the running flag and
     * then builds or refreshes the grid.
     */
    private void onTaskComplete(Groups<Photo> group, Exception ex) {
        if (group != null) {
            mStateHolder.setPhotos(group);
            int checkinPhotoSize = 0;
            if (group.getGroupByType("checkin") != null) {
                checkinPhotoSize = group.getGroupByType("checkin").size();
                // For example, 40 checkin photos (fewer than 100) means all have arrived. Exactly
                // 100 leaves the flag false, because 100 is neither under 100 nor at least 160.
                if (checkinPhotoSize < PHOTOS_PER_PAGE_CHECKIN
                        || checkinPhotoSize >= MAX_PHOTOS_TO_PARCEL) {
                    mStateHolder.setReceivedAllCheckinPhotos(true);
                }
            } else {
                // A reply without a checkin group counts as having no more checkin photos.
                mStateHolder.setReceivedAllCheckinPhotos(true);
            }
            
            if (group.getGroupByType("venue") != null) {
                int venuePhotoSize = group.getGroupByType("venue").size(); 
                // For example, 30 venue photos with 100 checkin photos gives 130, which is under
                // 160, and 30 is not under 30, so venue paging continues. With 12 venue photos,
                // paging stops.
                if (venuePhotoSize < PHOTOS_PER_PAGE_VENUE
                        || (venuePhotoSize + checkinPhotoSize) >= MAX_PHOTOS_TO_PARCEL) {
                    mStateHolder.setReceivedAllVenuePhotos(true);
                }
            } else {
                mStateHolder.setReceivedAllVenuePhotos(true);
            }
        } else {
            NotificationsUtil.ToastReasonForFailure(this, ex);
        }

        mStateHolder.setIsRunningTask(false);
        // The first completion rebuilds the grid, because headers and adapters exist only for
        // groups that have photos. Later completions only refresh the existing adapter.
        if (mStateHolder.getRanOnce()) {
            mListAdapter.notifyDataSetChanged();
        } else {
            mStateHolder.setRanOnceTask(true);
            ensureGridView();
        }
        
        // The footer is hidden only when both groups are complete; if the last ensureGridView
        // added no footer, it stays null.
        if (mStateHolder.getReceivedAllPhotos() && mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Handles one further page of venue photos. It appends the page through setVenuePhotos, marks
     * paging done on a short page, and rebuilds the combined list so gallery indices cover the new
     * photos.
     */
    public void onTaskVenuePhotosComplete(Group<Photo> group, String type, Exception ex) {
        if (group != null) {
            mStateHolder.setVenuePhotos(group);

            mVenuePhotosAdapter.notifyDataSetChanged();

            // For example, a full page of 30 keeps paging, while a page of 12 ends it.
            if (group.size() < PHOTOS_PER_PAGE_VENUE) {
                mStateHolder.setReceivedAllVenuePhotos(true);
            }

            mStateHolder.buildPhotosList();
        } else {
            NotificationsUtil.ToastReasonForFailure(this, ex);
        }
        // Clearing this lets getIsRunningTask report idle, so the merge adapter can request the
        // next page.
        mStateHolder.setIsRunningTaskPublicPhotos(false);
        
        if (mStateHolder.getReceivedAllPhotos() && mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean getIsRunningTask() {
        // Reports busy while either fetch is running, so no new page is requested while one is
        // still loading.
        return mStateHolder.getIsRunningTask() || mStateHolder.getIsRunningTaskPublicPhotos();
    }

    @Override
    public void loadNextPage() {
        // startTaskVenuePhotos ignores this call while a page fetch is running or once all venue
        // photos are in.
        mStateHolder.startTaskVenuePhotos(this);
    }

    /**
     * Owns everything that must outlive a configuration change: the venue, both photo groups,
     * their combined list, the completion flags, and the two tasks with their running flags.
     */
    private static class StateHolder {

        private Venue mVenue;
        /**
         * Checkin photos followed by venue photos, rebuilt by buildPhotosList; the gallery and its
         * selection index read from this list.
         */
        private Group<Photo> mPhotos;
        private Group<Photo> mCheckinPhotos;
        private Group<Photo> mVenuePhotos;
        
        private boolean mIsRunningTask;
        private boolean mTaskRanOnce;
        private TaskPhotos mTaskPhotos;

        private boolean mIsRunningTaskPublicPhotos;
        private TaskPhotosPager mTaskVenuePhotos;
        
        private boolean mReceivedAllCheckinPhotos;
        private boolean mReceivedAllVenuePhotos;

        public StateHolder(Venue venue) {
            mVenue = venue;
            mIsRunningTask = false;
            mTaskRanOnce = false;
            mReceivedAllCheckinPhotos = false;
            mReceivedAllVenuePhotos = false;
            mPhotos = new Group<Photo>();
            mCheckinPhotos = new Group<Photo>();
            mVenuePhotos = new Group<Photo>();
            // Both groups are still empty here, so the combined list starts empty.
            setVenue(venue);
        }

        public boolean getIsRunningTaskPublicPhotos() {
            return mIsRunningTaskPublicPhotos;
        }

        public void setIsRunningTaskPublicPhotos(boolean isRunning) {
            mIsRunningTaskPublicPhotos = isRunning;
        }

        public Group<Photo> getCheckinPhotos() {
            return mCheckinPhotos;
        }

        public Group<Photo> getVenuePhotos() {
            return mVenuePhotos;
        }

        public Venue getVenue() {
            return mVenue;
        }

        public void setVenue(Venue venue) {
            mVenue = venue;
            buildPhotosList();
        }

        public Group<Photo> getPhotos() {
            return mPhotos;
        }

        public void startTaskVenuePhotos(VenuePhotosActivity activity) {
            if (!mIsRunningTaskPublicPhotos && !mReceivedAllVenuePhotos) {
                // The next page starts after the venue photos already held; with 30 held, the
                // offset is 30.
                int offset = mVenuePhotos.size();
                mTaskVenuePhotos = new TaskPhotosPager(activity, mVenue.getId(), "venue", offset);
                mTaskVenuePhotos.execute();

                mIsRunningTaskPublicPhotos = true;
            }
        }

        /**
         * Stores the whole first reply on the venue, then merges each group present into the held
         * groups and rebuilds the combined list.
         */
        public void setPhotos(Groups<Photo> group) {
            mVenue.setPhotos(group);
            
            if (group.getGroupByType("checkin") != null) {
                setCheckinPhotos(group.getGroupByType("checkin"));
            }
            
            if (group.getGroupByType("venue") != null) {
                setVenuePhotos(group.getGroupByType("venue"));
            }
            
            buildPhotosList();
        }

        /**
         * Clears and refills the same Group object, so code that reads it through getPhotos sees
         * the new contents.
         */
        private void buildPhotosList() {
            // Put all the photos in a giant array so we can pass it on the
            // gallery view.
            mPhotos.clear();
            for (Photo photo : mCheckinPhotos) {
                mPhotos.add(photo);
            }
            for (Photo photo : mVenuePhotos) {
                mPhotos.add(photo);
            }
        }

        /**
         * Removes each deleted id from every group of the venue's photo collection, lowering that
         * group's count and the collection's count once per removal. It then removes the id from
         * the combined list.
         */
        public void deletePhotos(String[] ids) {
            int j;
            for (int i = 0; i < ids.length; i++) {
                for (Group<Photo> group : mVenue.getPhotos().getGroups()) {
                    // Walking backward keeps removal from shifting elements that have not yet been
                    // checked.
                    for (j = group.size() - 1; j > -1; j--) {
                        if (group.get(j).getId().equals(ids[i])) {
                            group.remove(j);
                            group.setCount(group.getCount() - 1);
                            mVenue.getPhotos().setCount(mVenue.getPhotos().getCount() - 1);
                        }
                    }
                }
            }
            for (int i = 0; i < ids.length; i++) {
                for (int k = mPhotos.size() - 1; k > -1; k--) {
                    if (mPhotos.get(k).getId().equals(ids[i])) {
                        mPhotos.remove(k);
                    }
                }
            }
        }

        public boolean getIsRunningTask() {
            return mIsRunningTask;
        }

        public void setIsRunningTask(boolean isRunning) {
            mIsRunningTask = isRunning;
        }
        
        public boolean getRanOnce() {
            return mTaskRanOnce;
        }

        public void setRanOnceTask(boolean ranOnceTask) {
            mTaskRanOnce = ranOnceTask;
        }

        public void startTaskPhotos(VenuePhotosActivity activity) {
            // Starts the first fetch only when none is running and not everything has arrived. It
            // asks for up to PHOTOS_PER_PAGE_CHECKIN checkin photos.
            if (!mIsRunningTask && !getReceivedAllPhotos()) {
                mIsRunningTask = true;
                mTaskPhotos = new TaskPhotos(activity, mVenue.getId(), PHOTOS_PER_PAGE_CHECKIN);
                mTaskPhotos.execute();
            }
        }

        private boolean getReceivedAllPhotos() {
            return mReceivedAllCheckinPhotos && mReceivedAllVenuePhotos;
        }

        /**
         * Passing null detaches both tasks, and passing an activity reattaches them; a task that
         * was never created is skipped.
         */
        public void setActivityForTasks(VenuePhotosActivity activity) {
            if (mTaskPhotos != null) {
                mTaskPhotos.setActivity(activity);
            }
            if (mTaskVenuePhotos != null) {
                mTaskVenuePhotos.setActivity(activity);
            }

        }

        /**
         * If checkin photos are already held, the new ones are appended. Otherwise the given Group
         * object itself is adopted, not copied.
         */
        public void setCheckinPhotos(Group<Photo> checkinPhotos) {
            if (mCheckinPhotos.size() > 0) {
                for (Photo p : checkinPhotos) {
                    mCheckinPhotos.add(p);
                }
            } else {
                mCheckinPhotos = checkinPhotos;
            }
        }

        public void setVenuePhotos(Group<Photo> venuePhotos) {
            if (mVenuePhotos.size() > 0) {
                for (Photo p : venuePhotos) {
                    mVenuePhotos.add(p);
                }
            } else {
                mVenuePhotos = venuePhotos;
            }

        }

        public void setReceivedAllCheckinPhotos(boolean isFinished) {
            mReceivedAllCheckinPhotos = isFinished;
        }
        
        public void setReceivedAllVenuePhotos(boolean isFinished) {
            mReceivedAllVenuePhotos = isFinished;
        }
    }

    /**
     * Background fetch of the first batch of photos. The reply's checkin and venue lists are
     * copied into one Groups under the types "checkin" and "venue", and a list that is missing
     * adds no group.
     */
    private static class TaskPhotos extends AsyncTask<Void, Void, Groups<Photo>> {
        private VenuePhotosActivity mActivity;
        private Exception mException;
        private String mVenueId;
        private int mMaxCheckinPhotos;

        public TaskPhotos(VenuePhotosActivity activity, String venueId, int maxCheckinPhotos) {
            mActivity = activity;
            mVenueId = venueId;
            mMaxCheckinPhotos = maxCheckinPhotos;
        }

        @Override
        public Groups<Photo> doInBackground(Void... params) {
            
            Groups<Photo> photos = new Groups<Photo>();
            int i;
            try {
                Group<Photo> subgroup;
                // Any failure is stored and null is returned; onTaskComplete then shows the stored
                // exception as a toast.
                MultiVenuePhotos multivenuephotos = FoursquareApi.photos(App.httpInstance(),
                        mVenueId, mMaxCheckinPhotos).getResponse();
                if (multivenuephotos.getCheckinPhotos() != null) {
                    subgroup = multivenuephotos.getCheckinPhotos(); 
                    for (i = 0; i < subgroup.size(); i++) {
                        photos.addElementToGroup("checkin", subgroup.get(i), false);
                    }
                }
                if (multivenuephotos.getVenuePhotos() != null) {
                    subgroup = multivenuephotos.getVenuePhotos();
                    for (i = 0; i < subgroup.size(); i++) {
                        photos.addElementToGroup("venue", subgroup.get(i), false);
                    }
                }
                return photos;
            } catch (Exception e) {
                mException = e;
            }
            return null;
        }

        @Override
        public void onPostExecute(Groups<Photo> photos) {
            // The activity is null while detached during a configuration change; a result arriving
            // then is dropped.
            if (mActivity != null) {
                mActivity.onTaskComplete(photos, mException);
            }
        }

        public void setActivity(VenuePhotosActivity activity) {
            mActivity = activity;
        }
    }

    /**
     * Fetches one page of a single photo group, starting at the given offset; the activity uses it
     * only for venue photos.
     */
    private static class TaskPhotosPager extends AsyncTask<Void, Void, Group<Photo>> {
        private VenuePhotosActivity mActivity;
        private Exception mException;
        private String mVenueId;
        private String mGroup;
        private int mOffset;

        public TaskPhotosPager(VenuePhotosActivity activity, String venueId, String group,
                int offset) {
            mActivity = activity;
            mVenueId = venueId;
            mGroup = group;
            mOffset = offset;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Group<Photo> doInBackground(Void... params) {
            try {
                // A failure stores the exception and returns null, which onTaskVenuePhotosComplete
                // turns into a toast.
                return FoursquareApi.photosByGroup(App.httpInstance(), mVenueId,
                        mGroup, mOffset).getResponse();
            } catch (Exception e) {
                mException = e;
            }

            return null;
        }

        @Override
        public void onPostExecute(Group<Photo> photos) {
            if (mActivity != null) {
                // The group name passes through unchanged along with the page and any exception.
                mActivity.onTaskVenuePhotosComplete(photos, mGroup, mException);
            }
        }

        public void setActivity(VenuePhotosActivity activity) {
            mActivity = activity;
        }
    }
}
