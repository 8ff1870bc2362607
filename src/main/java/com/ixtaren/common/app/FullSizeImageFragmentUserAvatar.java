/*
 * Shows one user's avatar full screen in a zoomable view and, for a user that UserUtils.isSelf
 * accepts, lets them pick a new photo and upload it. The arguments supply the user. The chooser
 * result sets tempPhotoPath, setupViews redraws from that local file, and a confirm dialog leads
 * to uploadPhoto. ApiClient tracks the upload by the callback's tag, and updateUi shows or hides a
 * single shared progress dialog from that running state, so the dialog follows the upload across
 * pause and resume. A successful upload that returns a user puts the new photo into the activity's
 * RESULT_OK intent.
 */
package com.ixtaren.common.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixtaren.common.R;
import com.ixtaren.common.api.request.UploadPhotoRequest;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.DialogPresenter;
import com.ixtaren.common.app.support.PickedPhoto;
import com.ixtaren.common.app.support.RequestCodes;
import com.ixtaren.common.util.PhotoStorage;
import com.ixtaren.common.util.UserUtils;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.UserResponse;
import com.ixtaren.network.ApiClient;
import com.ixtaren.core.Logger;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType;

import java.io.File;
import java.util.List;

public class FullSizeImageFragmentUserAvatar extends BaseFragment {

    private static final String              TAG            = FullSizeImageFragmentUserAvatar.class.getSimpleName();
    /**
     * Argument key for the User parcelable; onCreate finishes the activity when the key is absent.
     */
    public static final String               EXTRA_USER     = TAG + ".INTENT_EXTRA_USER";
    /**
     * Key of the Photo extra in the result intent that setResultPhoto hands to the activity.
     */
    public static final String       RESULT_PHOTO   = TAG + ".INTENT_RESULT_PHOTO";
    /**
     * Only the presence of this argument key matters: onCreate sets hideIcon to true whenever the
     * key exists, whatever value it holds.
     */
    public static final String       EXTRA_HIDE_ICON= TAG + ".INTENT_EXTRA_HIDE_ICON";

    private User                     user;
    private RequestCodes             photoChooser;
    private ProgressDialog           progressDialog;

    /**
     * Path of the photo picked through the chooser; while it is set, setupViews shows this file
     * instead of the remote avatar, and uploadPhoto sends it.
     */
    private String                   tempPhotoPath;
    private Intent                   resultIntent;

    /**
     * Longest screen side in pixels, capped at 960, used to ask PhotoStorage for a photo URL of
     * that size.
     */
    private int                      maxImageSize;
    private boolean hideIcon;

    /**
     * Errors and cancels only refresh the progress state. A success refreshes it too, and toasts
     * and sets the result only when the response holds a user.
     */
    private ApiCallback<UserResponse> uploadCallback = new ApiCallback<UserResponse>() {
        @Override
        public void onError(String errorType) {
            updateUi();
        }

        @Override
        public void onCancel(String cancellationType) {
            updateUi();
        }

        @Override
        public void onSuccess(UserResponse result) {
            // Runs first so the progress dialog follows ApiClient's running state even when the
            // response carries no user.
            updateUi();
            User responseUser = result == null ? null : result.getUser();
            if (responseUser != null) {
                Toast.makeText(FullSizeImageFragmentUserAvatar.this.getActivity(), FullSizeImageFragmentUserAvatar.this.getString(R.string.full_size_image_image_set_ok), Toast.LENGTH_SHORT).show();
                setResultPhoto(responseUser.getPhoto());
            }
        }

        @Override
        public Context getContext() {
            // Returns the hosting activity, which is null once the fragment is detached.
            return FullSizeImageFragmentUserAvatar.this.getActivity();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        // Without the user, the activity is finished and onCreate returns before the size, cache
        // and chooser are set up.
        if (args == null || args.containsKey(EXTRA_USER) == false) {
            Logger.e(TAG, "Missing user extra.");
            getActivity().finish();
            return;
        }
        user = args.getParcelable(EXTRA_USER);

        if (args.containsKey(EXTRA_HIDE_ICON)) {
            hideIcon = args.containsKey(EXTRA_HIDE_ICON);
        }

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Example: a 1080×1920 screen gives a max of 1920, and the min with 960 then gives 960; a
        // 480×800 screen keeps 800.
        maxImageSize = Math.max(metrics.widthPixels, metrics.heightPixels);
        maxImageSize = Math.min(maxImageSize, 960); // cap at 960

        // Empties Glide's in-memory cache before any image is loaded here.
        Glide.get((Context) getActivity()).clearMemory();
        // The chooser is set for one photo without cropping, and onActivityResult accepts only a
        // list of exactly one.
        photoChooser = new RequestCodes();
        photoChooser.setMultipleSelection(false);
        photoChooser.setCropEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_full_size_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // With hideIcon, the home icon is hidden and the title is shown in its place, set to a
            // run of spaces; otherwise the icon shows and the title does not.
            if (hideIcon) {
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setTitle("                                        ");
            } else {
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayShowTitleEnabled(false);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The temp file is removed only when the activity is finishing, so a pause that keeps the
        // activity alive leaves the picked photo for setupViews and uploadPhoto; a failed delete
        // is only logged.
        if (getActivity().isFinishing() && !TextUtils.isEmpty(tempPhotoPath)) {
            if (!new File(tempPhotoPath).delete()) {
                Logger.w(TAG, "temp file could not be deleted");
            }
        }
        // The dialog is dismissed on every pause; onResume calls updateUi, which shows it again if
        // the upload is still running.
        hideProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUi();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Item id 1 is added only for a user that UserUtils.isSelf accepts, so only then can
        // onOptionsItemSelected reach the chooser.
        if (UserUtils.isSelf(user)) {
            MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, 1, Menu.NONE, R.string.full_size_image_activity_choose_new_photo), MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // Id 1 is the item added in onCreateOptionsMenu; every other id goes to the
            // superclass.
            case 1:
                showPhotoChooser();
                return true;
         }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        final View view = getView();
        final ImageViewTouch imageViewTouch = (ImageViewTouch)view.findViewById(R.id.photoImageView);
        imageViewTouch.setDisplayType(DisplayType.FIT_TO_SCREEN);
        // Branch order: a picked local file wins over the user's remote photo, a user with the
        // default avatar gets no image set here, and only a null user gets the placeholder
        // drawable.
        if (TextUtils.isEmpty(tempPhotoPath) == false) {
            try {
                // we have a local file
                imageViewTouch.setImageBitmap(BitmapFactory.decodeFile(tempPhotoPath));
            } catch (Exception e) {
                // Any exception while decoding the local file finishes the activity.
                getActivity().finish();
            }
        } else if(user != null) {
            // if no custom image has been selected, load image from url
            if(!user.isDefaultAvatar()) {
                // Asks for the photo at maxImageSize so the download matches the screen, with the
                // placeholder shown until Glide finishes.
                String url = PhotoStorage.getPhotoUrl(user.getPhoto(), maxImageSize);
                Glide.with(this).load(url).placeholder(R.drawable.empty_camera).dontAnimate().into(imageViewTouch);
            }
        }
        else {
            imageViewTouch.setImageResource(R.drawable.empty_camera);
        }

        updateUi();
    }

    @Override
    public void updateUi() {
        // Progress shows for as long as ApiClient reports a request with the upload callback's tag
        // as running.
        if (ApiClient.getInstance().isRunning(uploadCallback.getTag())) {
            showProgress();
        }
        else {
            hideProgress();
        }
    }

    @Override
    public boolean shouldTrackView() {
        return false;
    }

    private void showPhotoChooser() {
        photoChooser.showChooser(getActivity(), getString(R.string.full_size_image_activity_choose_new_photo));
    }

    private void setResultPhoto(Photo photo) {
        // The intent is kept in resultIntent and set as RESULT_OK; finishWithResult does not
        // finish the activity, so it stays open with the result ready for when it closes.
        Intent intent = new Intent();
        intent.putExtra(RESULT_PHOTO, photo);
        resultIntent = intent;
        finishWithResult();
    }

    private void finishWithResult() {
        // Does nothing until an upload has produced a result intent.
        if (resultIntent != null) {
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only chooser request codes are handled here; any other code goes to the superclass.
        if (RequestCodes.isChooserRequest(requestCode)) {
            photoChooser.setCaption("");  // caption
            List<PickedPhoto> imageList = photoChooser.handleResult(getActivity(), requestCode, resultCode, data);
            // Needs exactly one picked photo with a non-empty path; a null, empty or longer list
            // leaves the current image and path as they were.
            if (imageList != null && imageList.size() == 1 && !TextUtils.isEmpty(imageList.get(0).getPath())) {
                final String path = imageList.get(0).getPath();
                Logger.d(TAG, "Saved photo path: " + path);
                // The path is set before setupViews so the view redraws from the local file, and
                // before the dialog whose OK button uploads that same path.
                tempPhotoPath = path;
                setupViews();
                showConfirmDialog();

                // save the photo from camera to the gallery if the user has it set
                if (PhotoStorage.isCameraPhoto(path)) {
                    // The gallery copy depends on a boolean preference that defaults to false; a
                    // failure is only logged and does not stop the confirm flow already shown.
                    final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    if (preferences.getBoolean(getString(R.string.preference_save_photos_to_gallery), false)) {
                        try {
                            PhotoStorage.saveToGallery(getActivity(), path);
                        } catch (Exception e) {
                            Logger.e(TAG, "Error saving photo from camera to gallery.");
                        }
                    }
                }
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showConfirmDialog() {
        // confirm user wants new profile image
        final Bundle params = new Bundle();
        params.putInt(AlertDialogFragment.EXTRA_TITLE, R.string.user_details_activity_set_photo_confirm_title);
        params.putInt(AlertDialogFragment.EXTRA_MESSAGE, R.string.user_details_activity_set_photo_confirm_message);
        params.putInt(AlertDialogFragment.EXTRA_OK, R.string.ok);
        params.putInt(AlertDialogFragment.EXTRA_CANCEL, R.string.cancel);
        final AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        alertDialogFragment.setArguments(params);
        alertDialogFragment.setListener(new DialogPresenter() {
            @Override
            public void onResult(int which, Object tag) {
                // Only the positive button uploads; cancelling keeps the local preview without
                // uploading.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    uploadPhoto();
                }
            }
        });
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.CLASS_NAME);
    }

    private void uploadPhoto() {
        // Skips the submit while an upload with the same tag is still running, so a second confirm
        // cannot start another.
        if (ApiClient.getInstance().isRunning(uploadCallback.getTag()) == false) {
            ApiClient.getInstance().submit(new UploadPhotoRequest(new File(tempPhotoPath)), uploadCallback);
        }
    }

    private void showProgress() {
        // The dialog is built once and reused; it cannot be cancelled, so it stays until updateUi
        // or onPause hides it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.photo_upload_progress_message));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }

        if (progressDialog.isShowing() == false) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        // dismiss keeps the instance, so showProgress can show the same dialog again.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
