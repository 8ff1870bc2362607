/*
 * Shows the photos passed in through the launching intent in a gallery widget, and lets the user
 * flag or delete the selected photo with background requests. onCreate either reuses a StateHolder
 * kept across a configuration change or builds a new one from intent extras. The holder owns the
 * photo group, selection, title, running flags and both AsyncTasks, and
 * onRetainNonConfigurationInstance detaches the activity from it before handing it back. An
 * adapter callback opens a dialog, the dialog listener starts a task through the holder, and the
 * task calls back into the completion methods here. Those show a toast and, after a successful
 * delete, drop the photo and record its id in the activity result.
 */
package com.teltania.foursquared;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.teltania.foursquare.FoursquareApi;
import com.teltania.foursquare.types.Empty;
import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.Photo;
import com.teltania.foursquare.types.ResponseV2;
import com.teltania.foursquared.app.RemoteResourcesActivity;
import com.teltania.foursquared.util.RemoteResourceManager;
import com.teltania.foursquared.util.StringFormatters;
import com.teltania.foursquared.widget.PhotoGallery;
import com.teltania.foursquared.widget.PhotoGalleryAdapter;

import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryActivity extends RemoteResourcesActivity {

    /**
     * Duration in milliseconds that both fade helpers force onto the bottom panel animation,
     * replacing the duration from the platform fade resource.
     */
    private static final int ANIMATION_FADE_DURATION = 500;

    /**
     * Extra keys are prefixed with the class name so they cannot collide with other extras. This
     * one is required: onCreate logs and finishes when it is absent.
     */
    public static final String INTENT_EXTRA_PHOTOS_PARCEL = PhotoGalleryActivity.class
            .getName()
            + ".INTENT_EXTRA_PHOTOS_PARCEL";
    /**
     * Zero-based index into the photos array that the gallery centres on at start; it defaults to
     * 0 and is not range-checked.
     */
    public static final String INTENT_EXTRA_SELECTION = PhotoGalleryActivity.class
            .getName()
            + ".INTENT_EXTRA_SELECTION";
    /**
     * A missing or empty title falls back to a fixed title in onCreate.
     */
    public static final String INTENT_EXTRA_TITLE = PhotoGalleryActivity.class
            .getName()
            + ".INTENT_EXTRA_TITLE";
    /**
     * String array of deleted photo ids, set with RESULT_OK only after at least one delete
     * succeeds.
     */
    public static final String INTENT_EXTRA_RETURNED_DELETED_PHOTO_IDS = PhotoGalleryActivity.class
            .getName()
            + ".INTENT_EXTRA_RETURNED_DELETED_PHOTO_IDS";

    /**
     * Dialog ids used with showDialog and dispatched in onCreateDialog.
     */
    private static final int MENU_PHOTO_FLAG = 0;
    private static final int MENU_PHOTO_DELETE = 1;
    
    public static final String TAG = "PhotoGalleryActivity";

    private PhotoGalleryAdapter mGalleryAdapter;

    private PhotoGallery mGallery;

    private StateHolder mStateHolder;

    private ProgressDialog mDlgProgress;

    private RemoteResourceManager mRrm;

    /**
     * Adapter flag and delete requests only open the matching managed dialog. The network work
     * starts later, from the dialog listeners.
     */
    private PhotoGalleryAdapter.OnClickPhotoHandler mOnPhotoClickHandler = new PhotoGalleryAdapter.OnClickPhotoHandler() {
        @Override
        public void onFlagPhoto() {
            showDialog(MENU_PHOTO_FLAG);
        }

        @Override
        public void onDeletePhoto() {
            showDialog(MENU_PHOTO_DELETE);
        }
    };

    /**
     * The single-choice list passes the tapped item's index as whichButton, and that index is used
     * directly as the FlagPhotoTask action (0 to 4). The photo is read from the gallery selection
     * at click time, not captured when the dialog opened.
     */
    private DialogInterface.OnClickListener flagPhotoListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            if (whichButton != DialogInterface.BUTTON_NEGATIVE) {
                int position = mGallery.getSelectedItemPosition();
                String photoId = mStateHolder.getPhotoId(position);
                mStateHolder.startFlagPhotoTask(PhotoGalleryActivity.this,
                        whichButton, photoId);
            }
            dialog.dismiss();
        }
    };

    /**
     * Attached to both the OK and Cancel buttons, so only the positive button starts a delete.
     * Cancel just dismisses the dialog.
     */
    private DialogInterface.OnClickListener deletePhotoListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                int position = mGallery.getSelectedItemPosition();
                String photoId = mStateHolder.getPhotoId(position);
                mStateHolder.startTaskDeletePhoto(PhotoGalleryActivity.this,
                        photoId);
            }
            dialog.dismiss();
        }
    };

    /**
     * On a restart with a retained holder, setActivity reattaches running tasks to this instance,
     * and prepareIntentResult puts back the result for ids deleted before the restart. The remote
     * resource manager must be fetched before ensureUi, because the adapter is built with it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_gallery_activity);

        Object retained = getLastNonConfigurationInstance();
        if (retained != null && retained instanceof StateHolder) {
            mStateHolder = (StateHolder)retained;
            mStateHolder.setActivity(this);
            prepareIntentResult();
        } else {
            if (getIntent().hasExtra(INTENT_EXTRA_PHOTOS_PARCEL) == false) {
                Log.e(TAG, "PhotoGalleryActivity requires a photos parcel list in its intent "
                        + "extras.");
                finish();
                return;
            }

            // Each entry is cast to Photo, so an array holding any other Parcelable type throws
            // ClassCastException here.
            Parcelable[] parcelables = getIntent().getParcelableArrayExtra(
                    INTENT_EXTRA_PHOTOS_PARCEL);
            Group<Photo> photos = new Group<Photo>();
            for (int i = 0; i < parcelables.length; i++) {
                photos.add((Photo)parcelables[i]);
            }
            String title = getIntent().getStringExtra(INTENT_EXTRA_TITLE);
            mStateHolder = new StateHolder(TextUtils.isEmpty(title) ? "Foursquare" : title,
                    photos, getIntent().getIntExtra(INTENT_EXTRA_SELECTION, 0));
        }

        mRrm = ((App) getApplication()).getRemoteResourceManager();
        ensureUi();
    }

    /**
     * Detaches the activity so a task finishing during the restart does not call into the old
     * instance. The tasks keep running and are reattached in the next onCreate.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        mStateHolder.setActivity(null);
        return mStateHolder;
    }

    /**
     * onPause always dismisses the progress dialog, so it is reopened here while a task is still
     * running. If both flags are set, the delete message wins because it is checked second.
     */
    @Override
    public void onResume() {
        super.onResume();

        String message = "";
        boolean flagTaskRunning = mStateHolder.getIsRunningTaskFlagPhoto();
        boolean deleteTaskRunning = mStateHolder.getIsRunningTaskDeletePhoto();
        if (flagTaskRunning) {
            message = getResources().getString(R.string.flag_photo_flag_progress_message);
        }
        if (deleteTaskRunning) {
            message = getResources().getString(R.string.flag_photo_delete_progress_message);
        }
        if (flagTaskRunning || deleteTaskRunning) {
            startProgressBar(message);
        }
        
        MainActivity.handleLoginState(this);
    }

    /**
     * Tasks are cancelled only when the activity is really finishing. On a rotation they survive
     * inside the retained holder.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopProgressBar();
        if (isFinishing()) {
            mStateHolder.cancelTasks();
        }
    }

    /**
     * The adapter is set before setSelection so the retained index refers to loaded items. Tapping
     * any photo toggles the bottom panel between shown and hidden.
     */
    private void ensureUi() {
        setTitle(mStateHolder.getTitle());

        mGallery = (PhotoGallery)findViewById(R.id.gallery);
        mGalleryAdapter = new PhotoGalleryAdapter(this, mRrm);
        mGalleryAdapter.setGroup(mStateHolder.getPhotos());
        mGalleryAdapter.setOnPhotoClickHandler(mOnPhotoClickHandler);
        mGallery.setAdapter(mGalleryAdapter);
        mGallery.setSelection(mStateHolder.getSelection(), true);
        mGallery.setAnimationDuration(1000);
        mGallery.setAnimationCacheEnabled(false);
        mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                RelativeLayout bottomContainer = (RelativeLayout) findViewById(R.id.bottomContainer);
                if(bottomContainer.getVisibility() == RelativeLayout.VISIBLE)
                    fadeOutLoadingAnimation(bottomContainer);
                else 
                    fadeInLoadingAnimation(bottomContainer); 
            }
        });
    }
    
    /**
     * The panel is made visible first, then given a layout animation that its children play on the
     * next layout pass. The 0.25 delay is a fraction of the animation duration: at 500 ms, each
     * child starts 125 ms after the one before it.
     */
    public void fadeInLoadingAnimation(RelativeLayout panel) {
        panel.setVisibility(RelativeLayout.VISIBLE);

        // Set the Animation
        AnimationSet set = new AnimationSet(true);
        Animation animation = AnimationUtils.loadAnimation(
                PhotoGalleryActivity.this, android.R.anim.fade_in);
        animation.setDuration(ANIMATION_FADE_DURATION);
        set.addAnimation(animation);

        LayoutAnimationController controller = new LayoutAnimationController(
                set, 0.25f);
        panel.setLayoutAnimation(controller);
    }

    /**
     * The layout animation is set up first, then the panel is set to GONE straight away, so the
     * panel's visibility changes at once.
     */
    public void fadeOutLoadingAnimation(RelativeLayout panel) {

        AnimationSet set = new AnimationSet(true);
        Animation animation = AnimationUtils.loadAnimation(
                PhotoGalleryActivity.this, android.R.anim.fade_out);
        animation.setDuration(ANIMATION_FADE_DURATION);
        set.addAnimation(animation);

        LayoutAnimationController controller = new LayoutAnimationController(
                set, 0.25f);
        panel.setLayoutAnimation(controller);
        panel.setVisibility(RelativeLayout.GONE);
    }

    /**
     * Called when remote images arrive. Refreshing the adapter lets the gallery redraw with the
     * fetched bitmaps.
     */
    @Override
    protected void onResourceFetched() {
        // asynchronous callback if resources are fetched
        mGalleryAdapter.notifyDataSetChanged();
    }

    /**
     * Managed dialogs are built once per id and then reused, which is why the listeners look up
     * the selected photo when clicked. An unknown id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (id) {
            case MENU_PHOTO_FLAG:
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle(getString(R.string.flag_photo_dialog_flag));
                CharSequence[] items = getResources().getStringArray(
                        R.array.flag_photo_list_items);
                // Index 4 is preselected, matching ACTION_FLAG_AS_UNRELATED. The order of the
                // string array must match the FlagPhotoTask action constants.
                builder.setSingleChoiceItems(items, 4, flagPhotoListener);
                dialog = builder.create();
                break;
            case MENU_PHOTO_DELETE:
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle(getString(R.string.flag_photo_dialog_delete));
                builder.setMessage(getString(R.string.flag_photo_dialog_delete_delete));
                String ok = getString(R.string.ok);
                String cancel = getString(R.string.cancel);
                builder.setPositiveButton(ok, deletePhotoListener);
                builder.setNegativeButton(cancel, deletePhotoListener);
                dialog = builder.create();
                break;
        }

        return dialog;
    }

    /**
     * An existing dialog is reused as it is, so its message is not replaced by a later call.
     */
    private void startProgressBar(String message) {
        if (mDlgProgress == null) {
            mDlgProgress = ProgressDialog.show(this, null, message);
        }
        mDlgProgress.show();
    }

    /**
     * Also hides the title-bar spinner that each task turns on in onPreExecute.
     */
    private void stopProgressBar() {
        if (mDlgProgress != null) {
            mDlgProgress.dismiss();
            mDlgProgress = null;
        }
        setProgressBarIndeterminateVisibility(false);
    }

    /**
     * Sets no result when nothing has been deleted. It rebuilds the array from the full list each
     * time, so the result always holds every id deleted so far.
     */
    private void prepareIntentResult() {
        // Capture the deleted photo id's to pass back as our result to the
        // caller, if needed. They will then need to make sure they remove
        // these photos from their user's detail objects.
        if (mStateHolder.getDeletedPhotoIds().size() > 0) {
            String[] ids = mStateHolder.getDeletedPhotoIds().toArray(
                    new String[mStateHolder.getDeletedPhotoIds().size()]);
            Intent intent = new Intent();
            intent.putExtra(INTENT_EXTRA_RETURNED_DELETED_PHOTO_IDS, ids);
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * Clears the running flag first, so a later onResume does not reopen the progress dialog.
     */
    private void onFlagPhotoTaskComplete(ResponseV2<Empty> result, Exception ex) {
        mStateHolder.setIsRunningTaskFlagPhoto(false);
        onTaskComplete(result, ex, getResources().getString(
                R.string.flag_photo_flag_done));
    }

    /**
     * Only a response with meta code 200 counts as a successful delete. The first photo with a
     * matching id is removed in place, then the adapter is refreshed and the result rebuilt. Once
     * the last photo is gone the activity finishes, and the caller receives the result.
     */
    private void onDeletePhotoTaskComplete(ResponseV2<Empty> result,
            String photoId, Exception ex) {
        mStateHolder.setIsRunningTaskDeletePhoto(false);
        onTaskComplete(result, ex, getResources().getString(
                R.string.flag_photo_delete_done));
        if (result != null && result.getMeta().getCode() == 200) {
            // add the deleted photo's id to our list that we track
            // so that we can pass this back to the activity that called
            // this one so that they can remove them from the user object.
            mStateHolder.addDeletedPhotoId(photoId);
            Group<Photo> photos = mStateHolder.getPhotos();
            for (int i = 0, m = photos.size(); i < m; i++) {
                if (photos.get(i).getId().equals(photoId)) {
                    photos.remove(i);
                    break;
                }
            }
            mGalleryAdapter.notifyDataSetChanged();
            prepareIntentResult();

            // If no photos exist at this point that we are showing we'll just
            // finish
            // this activity and move them back to whatever the caller was.
            if (mStateHolder.getPhotos().size() == 0) {
                finish();
            }
        }
    }

    /**
     * Picks the toast text as follows: a null result (after an exception or cancel) gives the
     * generic error, code 200 gives doneMsg, and any other code gives the best message from the
     * response meta, or the generic error if that is null.
     */
    private void onTaskComplete(ResponseV2<Empty> result, Exception ex,
            String doneMsg) {
        stopProgressBar();

        String msg = getResources().getString(R.string.flag_photo_error);
        if (result != null) {
            if (result.getMeta().getCode() == 200) {
                msg = doneMsg;
            } else {
                msg = StringFormatters.getBestErrorMessage(result.getMeta());
                if (msg == null) {
                    msg = getResources().getString(R.string.flag_photo_error);
                }
            }
        }

        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Holds the state of the thread if the activity is restarted.
     */
    private static class StateHolder {

        /**
         * The most recently started task of each kind. Starting another one replaces the
         * reference.
         */
        private FlagPhotoTask mFlagPhotoTask;
        private DeletePhotoTask mDeletePhotoTask;

        /**
         * The same group is handed to the adapter in ensureUi. A successful delete removes items
         * from it and then notifies the adapter.
         */
        private Group<Photo> mPhotos;

        // Position to center the gallery, namely this is the photo position
        // within the photo group &
        // this is not the actual id of the item, but its zero-based index
        // in mPhotos.
        private int mSelection = 0;

        /**
         * Set when a task starts and cleared by its completion callback or by cancelTasks.
         * onResume reads them to decide whether to show progress.
         */
        private boolean mIsRunningTaskFlagPhoto = false;
        private boolean mIsRunningTaskDeletePhoto = false;

        private String mTitle;

        /**
         * Holds only ids whose delete returned code 200, in the order they were deleted.
         */
        private List<String> mDeletedPhotoIds;

        public StateHolder(String title, Group<Photo> photos, int selection) {
            mTitle = title;
            mPhotos = photos;
            mSelection = selection;
            mDeletedPhotoIds = new ArrayList<String>();
        }

        public String getPhotoId(int position) {
            return mPhotos.get(position).getId();
        }

        public Group<Photo> getPhotos() {
            return mPhotos;
        }

        /**
         * The flag is set before execute so it already reads true while onPreExecute shows the
         * progress dialog.
         */
        public void startTaskDeletePhoto(PhotoGalleryActivity activity,
                String photoId) {
            mIsRunningTaskDeletePhoto = true;
            mDeletePhotoTask = new DeletePhotoTask(activity, photoId);
            mDeletePhotoTask.execute();
        }

        public boolean getIsRunningTaskDeletePhoto() {
            return mIsRunningTaskDeletePhoto;
        }

        public void setIsRunningTaskDeletePhoto(boolean isRunning) {
            mIsRunningTaskDeletePhoto = isRunning;
        }

        public void startFlagPhotoTask(PhotoGalleryActivity activity,
                int action, String photoId) {
            mIsRunningTaskFlagPhoto = true;
            mFlagPhotoTask = new FlagPhotoTask(activity, action, photoId);
            mFlagPhotoTask.execute();
        }

        /**
         * Forwards to whichever tasks exist. Passing null detaches them, so their callbacks are
         * skipped.
         */
        public void setActivity(PhotoGalleryActivity activity) {
            if (mFlagPhotoTask != null)
                mFlagPhotoTask.setActivity(activity);
            if (mDeletePhotoTask != null)
                mDeletePhotoTask.setActivity(activity);
        }

        public boolean getIsRunningTaskFlagPhoto() {
            return mIsRunningTaskFlagPhoto;
        }

        public void setIsRunningTaskFlagPhoto(boolean isRunning) {
            mIsRunningTaskFlagPhoto = isRunning;
        }

        /**
         * Each task is detached before cancel, so onCancelled does not call back into the
         * finishing activity. cancel(true) also interrupts the background request.
         */
        public void cancelTasks() {
            if (mFlagPhotoTask != null) {
                mFlagPhotoTask.setActivity(null);
                mFlagPhotoTask.cancel(true);
                mIsRunningTaskFlagPhoto = false;
            }

            if (mDeletePhotoTask != null) {
                mDeletePhotoTask.setActivity(null);
                mDeletePhotoTask.cancel(true);
                mIsRunningTaskDeletePhoto = false;
            }
        }

        public int getSelection() {
            return mSelection;
        }

        public String getTitle() {
            return mTitle;
        }

        public void addDeletedPhotoId(String deletedPhotoId) {
            mDeletedPhotoIds.add(deletedPhotoId);
        }

        public List<String> getDeletedPhotoIds() {
            return mDeletedPhotoIds;
        }
    }

    private static class FlagPhotoTask extends AsyncTask<Void, Void, ResponseV2<Empty>> {

        /**
         * These values equal the item indices of the flag reasons list, which the dialog listener
         * passes in unchanged.
         */
        public static final int ACTION_FLAG_AS_SPAM = 0;
        public static final int ACTION_FLAG_AS_NUDITY = 1;
        public static final int ACTION_FLAG_AS_HATE_VIOLENCE = 2;
        public static final int ACTION_FLAG_AS_ILLEGAL = 3;
        public static final int ACTION_FLAG_AS_UNRELATED = 4;

        private PhotoGalleryActivity mActivity;

        private Exception mReason;

        private int mAction;

        private String mPhotoId;

        public FlagPhotoTask(PhotoGalleryActivity activity, int action, String photoId) {
            super();
            mActivity = activity;
            mAction = action;
            mPhotoId = photoId;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread inside execute(), while the activity that started
            // the task is still attached.
            mActivity.setProgressBarIndeterminateVisibility(true);
            String message = mActivity.getResources().getString(R.string.flag_photo_flag_progress_message);
            mActivity.startProgressBar(message);
        }

        @Override
        protected ResponseV2<Empty> doInBackground(Void... params) {
            // An action outside 0 to 4 falls through and returns null with no reason stored, which
            // ends in the generic error toast.
            try {
                switch (mAction) {
                    case ACTION_FLAG_AS_SPAM:
                        return FoursquareApi.flagspam(App.httpInstance(), mPhotoId);
                    case ACTION_FLAG_AS_NUDITY:
                        return FoursquareApi.flagnudity(App.httpInstance(), mPhotoId);
                    case ACTION_FLAG_AS_HATE_VIOLENCE:
                        return FoursquareApi.flaghateviolence(App.httpInstance(), mPhotoId);
                    case ACTION_FLAG_AS_ILLEGAL:
                        return FoursquareApi.flagillegal(App.httpInstance(), mPhotoId);
                    case ACTION_FLAG_AS_UNRELATED:
                        return FoursquareApi.flagunrelated(App.httpInstance(), mPhotoId);
                }
            } catch (Exception e) {
                // The exception is kept for the completion callback, and the null return marks the
                // request as failed.
                mReason = e;
            }

            return null;
        }

        @Override
        protected void onPostExecute(ResponseV2<Empty> result) {
            // mActivity is null while detached for a restart or after cancelTasks. In that case
            // the result is dropped here.
            if (mActivity != null) {
                mActivity.onFlagPhotoTaskComplete(result, mReason);
            }
        }

        @Override
        protected void onCancelled() {
            // Reports a null result so the progress dialog is dismissed and the running flag
            // cleared, but only if an activity is attached.
            if (mActivity != null) {
                mActivity.onFlagPhotoTaskComplete(null, mReason);
            }
        }

        public void setActivity(PhotoGalleryActivity activity) {
            mActivity = activity;
        }
    }

    /**
     * Carries the photo id through to completion, so the right photo is removed even if the
     * selection changed while the request ran.
     */
    private static class DeletePhotoTask extends AsyncTask<Void, Void, ResponseV2<Empty>> {

        private PhotoGalleryActivity mActivity;
        private Exception mReason;
        private String mPhotoId;

        public DeletePhotoTask(PhotoGalleryActivity activity, String photoId) {
            super();
            mActivity = activity;
            mPhotoId = photoId;
        }

        @Override
        protected void onPreExecute() {
            mActivity.setProgressBarIndeterminateVisibility(true);
            String message = mActivity.getResources().getString(R.string.flag_photo_delete_progress_message);
            mActivity.startProgressBar(message);
        }

        @Override
        protected ResponseV2<Empty> doInBackground(Void... params) {
            try {
                // Any exception is caught and stored, and the method then returns null, which
                // counts as a failed delete.
                return FoursquareApi.deletephoto(App.httpInstance(), mPhotoId);
            } catch (Exception e) {
                mReason = e;
            }

            return null;
        }

        @Override
        protected void onPostExecute(ResponseV2<Empty> result) {
            if (mActivity != null) {
                mActivity.onDeletePhotoTaskComplete(result, mPhotoId, mReason);
            }
        }

        @Override
        protected void onCancelled() {
            if (mActivity != null) {
                mActivity.onDeletePhotoTaskComplete(null, mPhotoId, mReason);
            }
        }

        public void setActivity(PhotoGalleryActivity activity) {
            mActivity = activity;
        }
    }
}
