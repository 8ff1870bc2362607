/*
 * Lets an activity take a photo with the camera or pick one from the gallery, write it as a JPEG
 * temp file, pass it to a confirm screen and keep the confirmed result. onCreate restores or
 * creates a PhotoStateHolder, which survives rotation through onRetainNonConfigurationInstance,
 * and gives it to a PhotoHelper. The dialog's choice starts the camera or gallery through the
 * helper. onActivityResult routes each request code back to the helper, which writes the temp file
 * and launches SelectPhotoConfirmActivity. That screen's result fills the holder, which subclasses
 * read through the protected getters.
 */
package com.teltania.foursquared.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.Toast;

import com.teltania.foursquared.R;
import com.ixtaren.common.app.SelectPhotoConfirmActivity;
import com.teltania.foursquared.util.ImageUtils;
import com.teltania.foursquared.util.UiUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Set;

/**
 * AnalyticsActivity with functionality for choosing a photo, editing it, and
 * adding it to a checkin, tip, or single venue.
 */
public abstract class BasePhotoActivity extends AnalyticsActivity {

    public static final String TAG = "BasePhotoActivity";

    /**
     * Id of the photo-source dialog built in onCreateDialog.
     */
    private static final int DIALOG_ID_PHOTO = 0;
    /**
     * These three request codes are how onActivityResult tells the camera, gallery and confirm
     * results apart, so they must stay distinct.
     */
    private static final int ACTIVITY_REQUEST_CODE_CAMERA = 600;
    private static final int ACTIVITY_REQUEST_CODE_GALLERY = 601;
    private static final int ACTIVITY_REQUEST_CODE_CONFIRM = 602;
    /**
     * Size bound and JPEG quality (0 to 100, as Bitmap.compress takes it); PhotoHelper keeps
     * private copies with the same values and uses those.
     */
    public static final int MAX_DIM = 720;
    public static final int JPEG_COMPRESSION_LEVEL = 80;

    /**
     * The same holder instance is handed to PhotoHelper, so what the helper stores is what
     * getAddedPhotoPath and getSharePhotoWithVenue return.
     */
    private PhotoStateHolder mPhotoStateHolder;
    private PhotoHelper mPhotoHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must come first and must contain R.id.btnAddPhoto, because the helper looks
        // that button up when a photo is confirmed or removed.
        setContentView(getLayoutId());

        // Restore the last image before a rotation/interruption if applicable.
        Object obj = getLastNonConfigurationInstance();
        // After a configuration change this is the holder returned by
        // onRetainNonConfigurationInstance, so the chosen path, thumbnail and share flag carry
        // over; a fresh start gets an empty holder.
        if (obj != null) {
            mPhotoStateHolder = (PhotoStateHolder) obj;
        } else {
            mPhotoStateHolder = new PhotoStateHolder();
        }

        // The helper holds this activity instance, so it is rebuilt every time; only the holder
        // carries over.
        mPhotoHelper = new PhotoHelper(this, mPhotoStateHolder);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return mPhotoStateHolder;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Ids other than DIALOG_ID_PHOTO fall through and return null.
        AlertDialog dialog = null;

        switch (id) {
            case DIALOG_ID_PHOTO:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.select_photo_activity_choice_title));
                CharSequence[] items = getResources().getStringArray(R.array.checkin_photo_options);
                builder.setItems(items, selectPhotoOptionListener);
                dialog = builder.create();
                break;
        }

        return dialog;
    }

    private DialogInterface.OnClickListener selectPhotoOptionListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Index 0 of the options array starts the camera and any other index starts the
            // gallery, so the array's order decides the behavior.
            if (which == 0) {
                mPhotoHelper.startCameraIntent();
            } else {
                mPhotoHelper.startGalleryIntent();
            }
            dialog.dismiss();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored and the current photo state stays as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ACTIVITY_REQUEST_CODE_CAMERA:
                    mPhotoHelper.handleCameraReturn(data);
                    break;
                case ACTIVITY_REQUEST_CODE_GALLERY:
                    mPhotoHelper.handleGalleryReturn(data);
                    break;
                case ACTIVITY_REQUEST_CODE_CONFIRM:
                    mPhotoHelper.handlePhotoConfirm(data);
                    break;
            }
        }
    }

    /**
     * @return The resource id of the activity's layout resource.
     */
    abstract int getLayoutId();

    /**
     * Lets the subclass add context-specific extras to the given intent.
     */
    abstract void addContextSpecificIntents(Intent intent);

    /**
     * Null until a photo is confirmed, and set back to null when the confirm screen asks for
     * removal.
     */
    protected String getAddedPhotoPath() {
        return mPhotoStateHolder.getAddedPhotoPath();
    }

    protected boolean getSharePhotoWithVenue() {
        return mPhotoStateHolder.getSharePhotoWithVenue();
    }

    /**
     * Holder for activity state so that it can be set to the new activity
     * instance after rotating or after being interrupted.
     */
    private static class PhotoStateHolder {
        private String mVenueName;
        private String mAddedPhotoPath = null;
        /**
         * Thumbnail shown on the add-photo button, kept here so a restored activity can still show
         * it.
         */
        private Bitmap mAddedPhotoBmp;
        private boolean mShareWithVenue = false;

        public PhotoStateHolder() {
        }

        public String getVenueName() {
            return mVenueName;
        }

        public void setSharePhotoWithVenue(boolean sharePhoto) {
            mShareWithVenue = sharePhoto;
        }

        public boolean getSharePhotoWithVenue() {
            return mShareWithVenue;
        }

        public String getAddedPhotoPath() {
            return mAddedPhotoPath;
        }

        public void setAddedPhotoPath(String path) {
            mAddedPhotoPath = path;
        }

        public Bitmap getAddedPhotoBmp() {
            return mAddedPhotoBmp;
        }

        public void setAddedPhotoBmp(Bitmap bmp) {
            mAddedPhotoBmp = bmp;
        }
    }

    /**
     * Common code for trying to obtain a photo from the camera or photo
     * gallery, correctly resizing, saving it to disk, and passing it over to
     * the SelectPhotoConfirmActivity.
     */
    private static class PhotoHelper {

        private static final String TAG = "PhotoHelper";
        /**
         * The camera is told to write here, and confirmPhotoWithImagePath later rewrites the
         * resampled image over the same file; gallery photos are written to
         * TEMP_PHOTO_PATH_FROM_OTHER instead.
         */
        private static final String TEMP_PHOTO_PATH_FROM_CAMERA = Environment
                .getExternalStorageDirectory() + "/foursquare_photo_tmp_camera.jpg";
        private static final String TEMP_PHOTO_PATH_FROM_OTHER = Environment
                .getExternalStorageDirectory() + "/foursquare_photo_tmp.jpg";
        private static final int MAX_DIM = 720;
        private static final int JPEG_COMPRESSION_LEVEL = 80;

        private BasePhotoActivity mActivity;
        private PhotoStateHolder mStateHolder;
        private Context mContext;

        public PhotoHelper(BasePhotoActivity activity, PhotoStateHolder stateholder) {
            mActivity = activity;
            // The context is the activity itself, used for toasts, strings and resources.
            mContext = mActivity;
            mStateHolder = stateholder;
        }

        private void startCameraIntent() {
            // Both temp files are deleted first because handleCameraReturn treats an existing
            // camera file as the new capture, so a file left over from an earlier pick would be
            // mistaken for one.
            wipeTempFile();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT asks the camera app to save the full image at the temp path; when no
            // file appears there, handleCameraReturn looks for a bitmap in the returned extras.
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri
                    .fromFile(new File(TEMP_PHOTO_PATH_FROM_CAMERA)));
            mActivity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE_CAMERA);
        }

        private void startGalleryIntent() {
            wipeTempFile();
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                mActivity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE_GALLERY);
            } catch (Exception ex) {
                Toast.makeText(mContext,
                        mContext.getString(R.string.select_photo_error_cant_start_gallery),
                        Toast.LENGTH_LONG).show();
                Log.e(TAG, "Error starting image gallery.", ex);
            }
        }

        private void wipeTempFile() {
            try {
                File[] tempFiles = {
                        new File(TEMP_PHOTO_PATH_FROM_CAMERA), new File(TEMP_PHOTO_PATH_FROM_OTHER)
                };
                for (int i = 0; i < tempFiles.length; i++) {
                    File temp = tempFiles[i];
                    if (temp.exists()) {
                        temp.delete();
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, "Error deleting temp image on start.", ex);
            }
        }

        private void handleCameraReturn(Intent data) {
            File f = null;
            try {
                f = new File(TEMP_PHOTO_PATH_FROM_CAMERA);
            } catch (Exception ex) {
            }
            // The file on disk is preferred. For camera shots the source and output path are the
            // same file, and it is read into a bitmap before it is overwritten.
            if (f != null && f.exists()) {
                confirmPhotoWithImagePath(TEMP_PHOTO_PATH_FROM_CAMERA, true);
            } else {
                if (data != null && data.getExtras() != null) {
                    Set<String> keys = data.getExtras().keySet();
                    for (String key : keys) {
                        // The first extra that holds a Bitmap is used, and it is saved without
                        // resampling.
                        if (data.getExtras().get(key) instanceof Bitmap) {
                            Bitmap bmp = (Bitmap)data.getExtras().get(key);
                            confirmPhotoWithBitmap(bmp, true);
                            return;
                        }
                    }
                }
                // Reached when there is neither a file nor a bitmap extra, so the confirm screen
                // is never opened.
                Toast.makeText(mContext,
                        mContext.getString(R.string.select_photo_error_cant_save_image),
                        Toast.LENGTH_LONG).show();
                Log.e(TAG,
                        "Temp photo path did not exist on disk, nor did any bitmap get returned in intent extras.");
            }
        }

        private void handleGalleryReturn(Intent data) {
            try {
                String[] proj = {
                    MediaStore.Images.Media.DATA
                };
                // Turns the returned content Uri into a file path by reading the DATA column of
                // the first row. A null intent, an empty result or a missing column throws, and
                // the catch below shows the invalid-image toast.
                Cursor cursor = mActivity.managedQuery(data.getData(), proj, null, null, null);
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String pathToImage = cursor.getString(columnIndex);
                // The cursor is released from activity management before it is closed so the
                // activity does not later act on a closed cursor.
                mActivity.stopManagingCursor(cursor);
                cursor.close();
                // fromCamera is false, so the resampled copy goes to the second temp path and the
                // gallery file itself is never written.
                confirmPhotoWithImagePath(pathToImage, false);
            } catch (Exception ex) {
                Log.e(TAG, "Error examining selected photo path from gallery.", ex);
                Toast.makeText(mContext,
                        mContext.getString(R.string.select_photo_error_invalid_image),
                        Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Called from onActivityResult() when the user has completed
         * confirming the photo they chose from one of the two choices,
         * gallery or camera.
         */
        private void handlePhotoConfirm(Intent data) {
            // The confirm screen returns either a confirmed path or a remove request; an intent
            // with neither extra changes nothing.
            if (data
                    .hasExtra("com.teltania.foursquared.SelectPhotoConfirmActivity.INTENT_EXTRA_RETURN_PHOTO_CONFIRMED_PATH")) {
                String imagePath = data
                        .getStringExtra("com.teltania.foursquared.SelectPhotoConfirmActivity.INTENT_EXTRA_RETURN_PHOTO_CONFIRMED_PATH");
                boolean sharePhoto = data.getBooleanExtra(
                        "com.teltania.foursquared.SelectPhotoConfirmActivity.INTENT_EXTRA_MAKE_PHOTO_PUBLIC", false);
                mStateHolder.setSharePhotoWithVenue(sharePhoto);
                mStateHolder.setAddedPhotoPath(imagePath);

                try {
                    ImageButton btnAddPhoto = (ImageButton)mActivity.findViewById(R.id.btnAddPhoto);
                    // The thumbnail is sized to the button's current width. If that step fails it
                    // is only logged, and the path and share flag stored above still stand.
                    mStateHolder.setAddedPhotoBmp(ImageUtils.resampleImage(imagePath, btnAddPhoto
                            .getWidth()));
                    btnAddPhoto.setImageBitmap(mStateHolder.getAddedPhotoBmp());
                } catch (Exception ex) {
                    Log.e(TAG, "Error generating thumbnail for selected photo.", ex);
                }

                try {
                    // Failures of this extra gallery save are ignored because the photo state is
                    // already stored.
                    UiUtil.savePhotoToSdCardForGallery(mContext, imagePath);
                } catch (Exception ex) {
                }
            } else if (data
                    .hasExtra("com.teltania.foursquared.SelectPhotoConfirmActivity.INTENT_EXTRA_RETURN_REMOVE_PHOTO")) {
                // Removal clears both the path and the thumbnail and puts the default add-photo
                // drawable back on the button.
                mStateHolder.setAddedPhotoPath(null);
                mStateHolder.setAddedPhotoBmp(null);
                ImageButton btnAddPhoto = (ImageButton)mActivity.findViewById(R.id.btnAddPhoto);
                btnAddPhoto.setImageDrawable(mContext.getResources().getDrawable(
                        R.drawable.addphoto_checkin));
            }
        }

        private void confirmPhotoWithImagePath(String pathToImage, boolean fromCamera) {
            // Camera photos are rewritten over their own temp file and all others go to the second
            // temp path.
            String pathOut = fromCamera ? TEMP_PHOTO_PATH_FROM_CAMERA
                    : TEMP_PHOTO_PATH_FROM_OTHER;

            try {
                // The image is resampled with MAX_DIM and written as JPEG at quality 80. On any
                // failure a toast is shown and the method returns without opening the confirm
                // screen.
                Bitmap bmp = ImageUtils.resampleImage(pathToImage, MAX_DIM);
                OutputStream out = new FileOutputStream(pathOut);
                bmp.compress(Bitmap.CompressFormat.JPEG, JPEG_COMPRESSION_LEVEL, out);
                out.flush();
                out.close();
            } catch (Exception ex) {
                Log.e(TAG, "Error resampling bitmap.", ex);
                Toast.makeText(mContext, mContext.getString(R.string.select_photo_error_cant_load_image),
                        Toast.LENGTH_LONG).show();
                return;
            }

            confirmSelection(pathOut);
        }

        /**
         * Same as confirmPhotoWithImagePath but for an in-memory bitmap, so it only compresses and
         * does not resample.
         */
        private void confirmPhotoWithBitmap(Bitmap bmp, boolean fromCamera) {
            String pathOut = fromCamera ? TEMP_PHOTO_PATH_FROM_CAMERA
                    : TEMP_PHOTO_PATH_FROM_OTHER;

            try {
                OutputStream out = new FileOutputStream(pathOut);
                bmp.compress(Bitmap.CompressFormat.JPEG, JPEG_COMPRESSION_LEVEL, out);
                out.flush();
                out.close();
            } catch (Exception ex) {
                Log.e(TAG, "Error resampling bitmap.", ex);
                Toast.makeText(mContext, mContext.getString(R.string.select_photo_error_cant_load_image),
                        Toast.LENGTH_LONG).show();
                return;
            }

            confirmSelection(pathOut);
        }

        private void confirmSelection(String path) {
            // The confirm screen gets the temp path, an always-true flag to show the public option
            // and the venue name; its answer returns through ACTIVITY_REQUEST_CODE_CONFIRM to
            // handlePhotoConfirm.
            Intent intent = new Intent(mContext, SelectPhotoConfirmActivity.class);
            intent.putExtra("com.teltania.foursquared.SelectPhotoConfirmActivity.INTENT_EXTRA_IMAGE_PATH", path);
            intent.putExtra("com.teltania.foursquared.SelectPhotoConfirmActivity.INTENT_EXTRA_SHOW_PUBLIC_OPTION", true);
            intent.putExtra("com.teltania.foursquared.SelectPhotoConfirmActivity.INTENT_EXTRA_VENUE_NAME", mStateHolder.getVenueName());
            mActivity.startActivityForResult(intent, BasePhotoActivity.ACTIVITY_REQUEST_CODE_CONFIRM);
        }
    }
}
