/*
 * Shows a user's avatar full screen and lets them replace it. A menu action opens a photo source
 * picker, and the chosen file returns through onActivityResult, where it is displayed; once the
 * user confirms, it is read into bytes and submitted through ErrorResolver. userCallback is the
 * shared handle for that upload: onRefresh asks ErrorResolver whether a request with its id is
 * still running, so the non-cancelable progress dialog comes back after the screen resumes
 * mid-upload. A successful response puts the returned photo in a RESULT_OK result for the host
 * activity, and the picked file is deleted once the activity finishes.
 */
package com.ixtaren.core.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.ixtaren.core.FoursquareException;
import com.ixtaren.core.R;
import com.ixtaren.core.ResponseCallback;
import com.ixtaren.core.fragments.app.AlertDialogCallback;
import com.ixtaren.core.fragments.app.AlertDialogFragment;
import com.ixtaren.core.network.ErrorResolver;
import com.ixtaren.core.requests.PhotoUploadPayload;
import com.ixtaren.core.util.CookieUtils;
import com.ixtaren.core.util.DialogHelper;
import com.ixtaren.core.util.FileUtils;
import com.ixtaren.core.Logger;
import com.ixtaren.core.util.PhotoResult;
import com.ixtaren.core.util.PhotoUrlUtils;
import com.ixtaren.core.util.WebViewCallbacks;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.UserResponse;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;

/**
 * The Class FullSizeImageFragmentUserAvatar.
 */
public class FullSizeImageFragmentUserAvatar extends BaseFragment implements WebViewCallbacks
{

    /** The tag. */
    private static final String TAG2 = FullSizeImageFragmentUserAvatar
            .class.getSimpleName();

    /**
     * Keys are prefixed with the class simple name. INTENT_EXTRA_USER must be in the arguments or
     * onCreate finishes the activity, and INTENT_RESULT_PHOTO carries the uploaded Photo back to
     * the caller.
     */
    public static final String INTENT_EXTRA_USER = TAG2 + ".INTENT_EXTRA_USER";
    public static final String INTENT_RESULT_PHOTO = TAG2 + ".INTENT_RESULT_PHOTO";
    public static final String INTENT_EXTRA_HIDE_ICON = TAG2 + ".INTENT_EXTRA_HIDE_ICON";

    /** The user. */
    private User user;

    /** The max size. */
    private int maxSize;

    /**
     * True when the arguments contain INTENT_EXTRA_HIDE_ICON, whatever value that key holds; it
     * switches the action bar between showing the home icon and showing a blank title.
     */
    private boolean hideIcon;

	/**
	 * Created lazily by showProgressDialog and reused after dismissal, so the fragment holds at
	 * most one dialog instance.
	 */
	private ProgressDialog progressDialog;

    /**
     * Local file of the newly picked photo, empty until onActivityResult accepts one. It takes
     * priority over the remote avatar in ensureUi2, and it is the file uploadPhoto reads and
     * onPause deletes.
     */
    private String photoPath;

    /**
     * Stays null until an upload succeeds; it then holds the intent that assertEnsureUi sets as
     * the activity result.
     */
    private Intent resultIntent;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without the user extra there is nothing to show, so the else branch finishes the host
        // activity.
        if (args != null && args.containsKey(INTENT_EXTRA_USER)) {
            user = (User)args.getParcelable(INTENT_EXTRA_USER);
            if (args.containsKey(INTENT_EXTRA_HIDE_ICON)) {
                hideIcon = args.containsKey(INTENT_EXTRA_HIDE_ICON);
            }

            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Caps the requested avatar size at 960 pixels. A 1080x1920 screen gives max 1920,
            // then min 960; a 480x800 screen gives 800.
            maxSize = Math.min(Math.max(dm.widthPixels, dm.heightPixels), 960);

            Glide.b(getActivity()).j();
        } else {
            Logger.error(TAG2, "Missing user extra.");
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_full_size_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Assumes the host is an ActionBarActivity; the cast fails for any other host.
        ActionBar ab = ((ActionBarActivity)getActivity()).getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);

            // Hide-icon mode drops the home icon and shows a title made only of spaces, keeping
            // the up arrow.
            if (hideIcon) {
                ab.setDisplayShowHomeEnabled(false);
                ab.setDisplayShowTitleEnabled(true);
                ab.setTitle("                                        ");
            } else {
                ab.setDisplayShowHomeEnabled(true);
                ab.setDisplayShowTitleEnabled(false);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Runs here because ensureUi2 needs both getView() and the activity.
        ensureUi2();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Deletes only when the activity is finishing, so a pause for the picker or a
        // configuration change keeps the file needed for display and upload.
        if (getActivity().isFinishing() && !TextUtils.isEmpty(photoPath)) {
            new File(photoPath).delete();
        }
        // Dismissed while paused; onResume calls onRefresh, which shows it again if the upload is
        // still running.
        hideProgressDialog();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        onRefresh();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
		// Item id 1 is the only id onOptionsItemSelected handles itself; it opens the photo source
		// picker.
		MenuItem item = menu.add(Menu.NONE, 1, Menu.NONE, R.string.title_change_photo);
		MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	boolean success = false;
        switch (item.getItemId()) {
            case 1:
            	assertUiReady();
            	success = true;
            	break;
            default:
            	success = super.onOptionsItemSelected(item);
            	break;
        }
        return success;
    }

    @Override
    public void ensureUi2()
    {
        super.ensureUi2();
        ImageViewTouch imageFullView = (ImageViewTouch)getView()
                .findViewById(R.id.imageFullView);
        imageFullView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        // Source order: a freshly picked local file wins, then the user's remote avatar, then the
        // missing-photo drawable when there is no user. A default avatar leaves the view empty.
        if (!TextUtils.isEmpty(photoPath)) {
            try {
                // An exception while decoding or setting the image finishes the activity.
                Bitmap bm = BitmapFactory.decodeFile(photoPath);
                imageFullView.setImageBitmap(bm);
            } catch (Exception e) {
                getActivity().finish();
            }
        } else if (user != null) {
            if (!user.isDefaultAvatar()) {
                String userPhotoUrl = PhotoUrlUtils
                        .buildUrl(user.getPhoto(), maxSize);
                Glide.with(this).load(userPhotoUrl)
                        .e(R.drawable.icon_missing).c().into(imageFullView);
            }
        } else {
            imageFullView.setImageResource(R.drawable.icon_missing);
        }
        // Keeps the progress dialog in step with any upload already running when the view is
        // rebuilt.
        onRefresh();
    }

    @Override
    public boolean isAutoRefreshEnabled()
    {
        return false;
    }

    @Override
    public void onRefresh()
    {
        boolean showProgress = false;
        // The callback's id names this screen's upload to ErrorResolver; uploadPhoto uses the same
        // check to avoid a second submission.
        if (ErrorResolver.get().isRunning(getActivity(), userCallback.getId())) {
            showProgress = true;
        }
        if (showProgress) {
            showProgressDialog();
        } else {
            hideProgressDialog();
        }
    }

    private void assertUiReady()
    {
		// Uses this fragment as the callback target; the choice returns through
		// onPhotoPickerOptionSelected.
		DialogHelper.showPhotoSourceDialog(this, null, getString(R.string.title_change_photo));
    }

    private void setResultPhoto(Photo photo) {
        Intent i = new Intent();
        // The cast selects the Parcelable overload of putExtra.
        i.putExtra(INTENT_RESULT_PHOTO, (Parcelable)photo);
        resultIntent = i;
        assertEnsureUi();
    }

    private void assertEnsureUi() {
        if (resultIntent != null) {
            // Setting the result does not finish the activity; the caller receives it when the
            // user leaves the screen.
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Logger.verbose(TAG2, "default.");
        // Every request code goes to DialogHelper, which turns the returned intent into a
        // PhotoResult. An empty path means nothing usable came back, and the method does nothing.
        PhotoResult photoResult = DialogHelper.handlePhotoResult(this, "", false, false,
                requestCode, resultCode, data);

        if (!TextUtils.isEmpty(photoResult.getPath())) {
            String imagePickerPhotoPath = photoResult.getPath();
            String originalSelectedPhotoPath = photoResult.getOriginalPath();
            byte[] tempBuffer;
            try {
                // The file is read fully before it is accepted, so an unreadable pick is logged
                // and dropped without changing photoPath.
                tempBuffer = FileUtils.readBytes(new File(imagePickerPhotoPath));
            } catch (Exception e) {
                Logger.exception(TAG2, "Error reading temp photo.", e);
                return;
            }
            Logger.debug(TAG2, "Saved photo path: "
                    + imagePickerPhotoPath);
            Logger.debug(TAG2,
                    "Buffer size: " + tempBuffer.length);
            photoPath = imagePickerPhotoPath;

            // Redraws with the new local file before asking whether to upload it.
            ensureUi2();
			showPhotoOptionsDialog();

            // Only camera temp files are copied to the gallery, and only when the save-image
            // preference is on (default off). A copy failure is logged and does not stop the flow.
            if (SelectPhotoFragment.isCameraTempPath(imagePickerPhotoPath)) {
                boolean saveImagesEnabled = PreferenceManager
                        .getDefaultSharedPreferences(getActivity()).getBoolean(
                                getString(R.string.pref_save_image_key), false);
                if (saveImagesEnabled) {
                    try {
                        CookieUtils.addPhotoToGallery(getActivity(), imagePickerPhotoPath);
                    } catch (Exception e) {
                        Logger.error(TAG2, "Error saving photo from camera to gallery.");
                    }
                }
            }
        }
    }

	private void showPhotoOptionsDialog()
	{
		// Show dialog to choose action on photo...
		Bundle bundle = new Bundle();
		bundle.putInt(AlertDialogFragment.EXTRA_TITLE, R.string.title_photo_options);
		bundle.putInt(AlertDialogFragment.EXTRA_MESSAGE, R.string.msg_select_photo_option);
		bundle.putInt(AlertDialogFragment.EXTRA_POSITIVE, R.string.ok);
		bundle.putInt(AlertDialogFragment.EXTRA_NEGATIVE, R.string.use_another_photo);
		AlertDialogFragment dialog = new AlertDialogFragment();
		dialog.setArguments(bundle);
		// The positive button uploads the displayed photo; the negative button only closes the
		// dialog, leaving the photo shown.
		dialog.setCallback(new AlertDialogCallback()
		{
			@Override
			public void onPositive(DialogInterface dialog)
			{
				uploadPhoto();
			}

			@Override
			public void onNegative(DialogInterface dialog)
			{
			}
		});
		dialog.show(getFragmentManager(), AlertDialogFragment.TAG);
	}

	/** Upload photo task */
    private ResponseCallback<UserResponse> userCallback = new ResponseCallback<UserResponse>()
    {
        // An error only hides the dialog and leaves any earlier activity result in place.
        @Override
        public void onError(final FoursquareException _e)
        {
            hideProgressDialog();
        }

        @Override
        public void onSuccess(final UserResponse response)
        {
            // The result is set only when the response contains a user; the dialog is hidden in
            // either case.
            User user = response.getUser();
            if (user != null) {
                setResultPhoto(user.getPhoto());
            }
            hideProgressDialog();
        }
    };

    final void uploadPhoto() {
        // Skips submission while a request with this callback's id is running, so repeated
        // confirmations send a single upload.
        if (!ErrorResolver.get().isRunning(getActivity(), userCallback.getId())) {
            byte[] buffer = null;
            try {
                buffer = FileUtils.readBytes(new File(photoPath));
            } catch (Exception e) {
                Logger.error(TAG2, e.getLocalizedMessage());
            }
            // uploadPhoto does not show the progress dialog itself; it appears when onRefresh next
            // runs and finds the request running.
            ErrorResolver.get().submit(getActivity(),
                    new PhotoUploadPayload(buffer),
                    userCallback);
        }
    }

	private void showProgressDialog()
	{
		// Created once, then only re-shown. It is non-cancelable, so the user cannot dismiss it
		// during an upload.
		if (progressDialog == null)
		{
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getString(R.string.uploading));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
		}

		if (!progressDialog.isShowing())
		{
			progressDialog.show();
		}
	}

	private void hideProgressDialog()
	{
		// Does nothing before the dialog has been created; dismiss keeps the instance for reuse.
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
	}

	@Override
	public void launchForResult(Intent intent, int requestCode)
	{
		// WebViewCallbacks hook that lets DialogHelper start activities whose results return to
		// this fragment's onActivityResult.
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onPhotoPickerOptionSelected(String source, int which, String callbackObjectString)
	{
		// Forwards the index and callback string chosen in the picker list dialog to DialogHelper.
		DialogHelper.onPhotoSourceSelected(this, which, callbackObjectString);
	}

}
