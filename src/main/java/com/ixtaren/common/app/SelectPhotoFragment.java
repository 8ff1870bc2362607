/*
 * Lets the user take a photo with a camera app or pick one from a gallery, shrinks it into a JPEG
 * file, optionally routes it through SelectPhotoConfirmActivity, and returns the file path to the
 * activity that started it. Button clicks call launchCamera or launchGallery, which clear old temp
 * files and start another app, and onActivityResult sorts the replies by request code. Camera and
 * gallery results pass through resampleImage or saveBitmap into confirmOrReturnPhoto. That method
 * either starts the confirm screen, whose reply also ends in returnResult, or calls returnResult
 * directly. Two fixed file paths, the PhotoStorage path and TEMP_PHOTO_PATH, are reused for every
 * photo.
 */
package com.ixtaren.common.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixtaren.common.R;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.util.PhotoStorage;
import com.ixtaren.core.ImageDecoder;
import com.ixtaren.core.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SelectPhotoFragment extends BaseFragment {

    public static final String TAG = SelectPhotoFragment.class.getSimpleName();

    public static final String EXTRA_MESSAGE = TAG + ".INTENT_EXTRA_MESSAGE";
    public static final String EXTRA_TITLE = TAG + ".INTENT_EXTRA_TITLE";
    /**
     * Read once in onCreate; when true, every photo passes through the confirm screen before it is
     * returned.
     */
    public static final String EXTRA_NEED_CONFIRMATION = TAG + ".INTENT_EXTRA_NEED_CONFIRMATION";
    public static final String EXTRA_OPTION_REMOVE_PHOTO = TAG + ".INTENT_EXTRA_OPTION_REMOVE_PHOTO";
    /**
     * Result keys: either a photo path with the share flag, or the removal flag on its own.
     */
    public static final String EXTRA_RETURN_PHOTO_CONFIRMED_PATH = TAG + ".INTENT_EXTRA_RETURN_PHOTO_CONFIRMED_PATH";
    public static final String EXTRA_RETURN_SHARE_PHOTO = TAG + ".INTENT_EXTRA_RETURN_SHARE_PHOTO";
    public static final String EXTRA_RETURN_PHOTO_REMOVED = TAG + ".INTENT_EXTRA_RETURN_PHOTO_REMOVED";
    public static final String EXTRA_VENUE_NAME = TAG + ".INTENT_EXTRA_VENUE_NAME";
    public static final String EXTRA_FROM_CAMERA = TAG + ".INTENT_EXTRA_FROM_CAMERA";
    public static final String EXTRA_SHOW_PUBLIC_OPTION = TAG + ".INTENT_EXTRA_SHOW_PUBLIC_OPTION";

    /**
     * Size bound passed to ImageDecoder.decodeSampled when resampling.
     */
    private static final int PHOTO_WIDTH_MAX = 960;

    /**
     * Request codes that onActivityResult switches on; each must stay distinct from the others.
     */
    private static final int SELECT_FROM_CAMERA_REQUEST_CODE = 500;
    private static final int SELECT_FROM_GALLERY_REQUEST_CODE = 501;
    private static final int CONFIRM_PHOTO_REQUEST_CODE = 502;

    /**
     * A fixed file in the root of external storage, overwritten by each gallery pick and removed
     * by deleteTempFiles.
     */
    private static final String TEMP_PHOTO_PATH = Environment
            .getExternalStorageDirectory()
            + "/foursquare_photo_tmp.jpg";


    /**
     * Copied from the arguments in onCreate; without arguments they keep their defaults of null
     * and false.
     */
    String venueName;
    boolean showPublicOption;
    boolean needConfirmation;
    boolean showRemoveOption;

    String title;
    String message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle extras = getArguments();
        if (extras != null) {
            title = extras.getString(EXTRA_TITLE);
            message = extras.getString(EXTRA_MESSAGE);
            venueName = extras.getString(EXTRA_VENUE_NAME);
            needConfirmation = extras.getBoolean(EXTRA_NEED_CONFIRMATION);
            showRemoveOption = extras.getBoolean(EXTRA_OPTION_REMOVE_PHOTO);
            showPublicOption = extras.getBoolean(EXTRA_SHOW_PUBLIC_OPTION);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_photo, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // populateViews looks up views through the activity, so it runs only once the activity's
        // views exist.
        populateViews();
    }

    @Override
    public void onDataReset() {

    }

    @Override
    public void populateViews() {
        super.populateViews();

        // Views are found in the activity's hierarchy rather than in this fragment's own view.
        TextView messageText = (TextView) getActivity().findViewById(R.id.message);
        messageText.setText(message);

        // A null title leaves the activity's current title in place.
        if (title != null) {
            getActivity().setTitle(title);
        }

        Button btnTakePhoto = (Button) getActivity().findViewById(R.id.btnTakePhoto);
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchCamera();
            }
        });

        Button btnGallery = (Button) getActivity().findViewById(R.id.btnChooseFromLibrary);
        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchGallery();
            }
        });

        Button btnRemovePhoto = (Button) getActivity().findViewById(R.id.btnRemovePhoto);
        // The remove button is shown and wired only when the caller asked for it; otherwise it is
        // hidden and has no listener.
        if (showRemoveOption) {
            btnRemovePhoto.setVisibility(View.VISIBLE);
            btnRemovePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnRemovedPhoto();
                }
            });
        } else {
            btnRemovePhoto.setVisibility(View.GONE);
        }

    }

    /**
     * Removes both temp files before each launch, so a file left from an earlier attempt cannot
     * pass for new camera output, which onActivityResult detects by the file's existence. A failed
     * delete is only logged.
     */
    private void deleteTempFiles() {
        File[] files = new File[]{new File(PhotoStorage.getPhotoFilePath()), new File(TEMP_PHOTO_PATH)};
        for (int i = 0; i < files.length; i++) {
            if (files[i].exists()) {
                if (!files[i].delete()) {
                    Logger.warn(TAG, "temp file could not be deleted");
                }
            }
        }
    }

    private void launchCamera() {
        Logger.debug(TAG, "Starting camera intent for result.");

        deleteTempFiles();

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Asks the camera app to write the full-size image to the PhotoStorage path; when no file
        // appears there, the result handler also accepts a Bitmap in the extras.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PhotoStorage.getPhotoFilePath())));
        try {
            startActivityForResult(cameraIntent, SELECT_FROM_CAMERA_REQUEST_CODE);
        } catch (Exception e) {
            // A failure to start the camera, such as no app handling the intent, is only logged;
            // unlike the gallery path, no toast is shown.
            Logger.debug(TAG, "Error starting camera intent.", e);
        }
    }

    private void launchGallery() {
        Logger.debug(TAG, "Starting gallery intent for result.");

        deleteTempFiles();

        try {
            Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
            // Any image MIME type is accepted.
            galleryIntent.setType("image/*");
            startActivityForResult(galleryIntent, SELECT_FROM_GALLERY_REQUEST_CODE);
        } catch (Exception e) {
            Toast.makeText(getActivity(), getString(R.string.select_photo_error_cant_start_gallery), Toast.LENGTH_SHORT).show();
            Logger.debug(TAG, "Error starting image gallery.", e);
        }
    }

    /**
     * Decodes the image at path into a reduced bitmap, writes it as JPEG at quality 90 and hands
     * the new file to confirmOrReturnPhoto.
     */
    private void resampleImage(String path, boolean deleteAfterResize) {
        Glide.a((Context) getActivity()).i();

        String photoTempPath;
        // Camera shots go back to the PhotoStorage path, the same file they came from; gallery
        // picks go to TEMP_PHOTO_PATH.
        if (deleteAfterResize) {
            photoTempPath = PhotoStorage.getPhotoFilePath();
        } else {
            photoTempPath = TEMP_PHOTO_PATH;
        }

        Logger.debug(TAG, "Resampling image at: " + path + ", saving to: " + photoTempPath);
        try {
            // Decoding must finish before the FileOutputStream below opens, because opening
            // truncates the file and input and output can be the same path, such as the camera
            // file resampled in place.
            Bitmap selectedImage = ImageDecoder.decodeSampled(path, PHOTO_WIDTH_MAX);

            FileOutputStream fileOut = new FileOutputStream(photoTempPath);
            selectedImage.compress(Bitmap.CompressFormat.JPEG, 90, fileOut);
            fileOut.flush();
            fileOut.close();

        } catch (Exception e) {
            // On any decode or write error the user sees a toast and nothing is returned to the
            // caller, so the picker stays open.
            Logger.debug(TAG, "Error resampling bitmap.", e);
            Toast.makeText(getActivity(), getString(R.string.select_photo_error_cant_load_image), Toast.LENGTH_SHORT).show();
            return;
        }

        confirmOrReturnPhoto(photoTempPath);
    }


    /**
     * Writes the bitmap as given, without resampling, as JPEG at quality 90: to the PhotoStorage
     * path for a camera result, otherwise to TEMP_PHOTO_PATH. It then continues as resampleImage
     * does.
     */
    private void saveBitmap(Bitmap bitmap, boolean photoTaken) {
        String photoTempPath = photoTaken ? PhotoStorage.getPhotoFilePath() : TEMP_PHOTO_PATH;

        try {
            FileOutputStream fileOut = new FileOutputStream(photoTempPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOut);
            fileOut.flush();
            fileOut.close();

        } catch (Exception e) {
            Logger.debug(TAG, "Error resampling bitmap.", e);
            Toast.makeText(getActivity(), getString(R.string.select_photo_error_cant_load_image), Toast.LENGTH_SHORT).show();
            return;
        }

        confirmOrReturnPhoto(photoTempPath);
    }

    /**
     * Either starts the confirm screen with the path, venue name and public-option flag, or
     * returns the path at once with sharing off.
     */
    private void confirmOrReturnPhoto(String path) {
        if (needConfirmation) {
            Intent i = new Intent(getActivity(), SelectPhotoConfirmActivity.class);
            i.putExtra(SelectPhotoConfirmFragment.EXTRA_IMAGE_PATH, path);
            i.putExtra(SelectPhotoConfirmFragment.EXTRA_VENUE_NAME, venueName);
            i.putExtra(SelectPhotoConfirmFragment.EXTRA_SHOW_PUBLIC_OPTION, showPublicOption);
            startActivityForResult(i, CONFIRM_PHOTO_REQUEST_CODE);

        } else {
            returnResult(path, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {

        Logger.debug(TAG, "Activity result: " + requestCode + ", " + resultCode + ", " + (data != null ? "(data)" : "(no data)"));

        // Every extra in the reply is logged by key for debugging.
        if (data != null && data.getExtras() != null) {
            for (String key : data.getExtras().keySet()) {
                Logger.debug(TAG, "  key: " + key + ": " + data.getExtras().get(key).toString());
            }
        }

        switch (requestCode) {
            case SELECT_FROM_CAMERA_REQUEST_CODE:
                Logger.debug(TAG, "Activity result camera.");

                if (resultCode == Activity.RESULT_OK) {
                    Logger.debug(TAG, "Result OK.");
                    File photoFile = null;
                    try {
                        photoFile = new File(PhotoStorage.getPhotoFilePath());
                    } catch (Exception e) {
                        // swallow, we'll deal with the consequences below
                    }

                    // The camera's full-size file is preferred. Its existence marks a new capture
                    // only because deleteTempFiles removed any older copy before launch.
                    if (photoFile != null && photoFile.exists()) {
                        // resample the full-sized image written by the camera
                        resampleImage(PhotoStorage.getPhotoFilePath(), true);
                        return;
                    }

                    // Fallback when no file was written: the first Bitmap value found among the
                    // extras, whatever its key, is saved.
                    if(data != null && data.getExtras() != null) {
                        for(String key: data.getExtras().keySet()) {
                            if(data.getExtras().get(key) instanceof Bitmap) {
                                saveBitmap((Bitmap) data.getExtras().get(key), true);
                                return;
                            }
                        }
                    }

                    // Reached only when neither a file nor a Bitmap came back.
                    Toast.makeText(getActivity(), getString(R.string.select_photo_error_cant_save_image), Toast.LENGTH_SHORT).show();
                    Logger.error(TAG, "Temp photo path did not exist on disk, nor did any bitmap get returned in intent extras.");
                } else {
                    Logger.debug(TAG, "Result CANCEL.");
                }
                return;

            case SELECT_FROM_GALLERY_REQUEST_CODE:
                Logger.debug(TAG, "Activity result library.");

                if (resultCode == Activity.RESULT_OK) {
                    Logger.debug(TAG, "Result OK.");

                    try {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // Looks up a file path for the chosen content through the DATA column. A
                        // null intent, null cursor, missing column or empty result all end in the
                        // catch below, which copies the content itself to a temp file instead.
                        Cursor cursor = getActivity().managedQuery(data.getData(), filePathColumn, null, null, null);
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        String path = cursor.getString(column_index);
                        // The cursor is released from the activity's management before it is
                        // closed, so the activity does not touch a closed cursor later.
                        getActivity().stopManagingCursor(cursor);
                        cursor.close();

                        // The gallery file is read where it is and the result is written to
                        // TEMP_PHOTO_PATH, leaving the original untouched.
                        resampleImage(path, false);
                    } catch (Exception e) {
                        Logger.debug(TAG, "Error examining selected photo path from gallery.", e);
                        try {
                            // The copied content is resampled in place, from TEMP_PHOTO_PATH to
                            // TEMP_PHOTO_PATH. This works because decoding finishes before the
                            // output file is opened.
                            resampleImage(copyToTempFile(data.getData()), false);
                        } catch (Exception e2) {
                            Logger.debug(TAG, "Error reading selected photo from gallery.", e2);
                            Toast.makeText(getActivity(), getString(R.string.select_photo_error_invalid_image), Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }

                } else {
                    Logger.debug(TAG, "Result CANCEL.");
                }
                return;

            case CONFIRM_PHOTO_REQUEST_CODE:
                Logger.debug(TAG, "Activity result remove photo.");
                // Only RESULT_OK is acted on; a cancel from the confirm screen leaves this picker
                // open so that another photo can be chosen.
                if (resultCode == Activity.RESULT_OK) {
                    String returnPhotoPath = data.getStringExtra(SelectPhotoConfirmFragment.EXTRA_RETURN_PHOTO_CONFIRMED_PATH);
                    // The public choice is false when the reply lacks it.
                    boolean sharePhoto = data.getBooleanExtra(SelectPhotoConfirmFragment.EXTRA_MAKE_PHOTO_PUBLIC, false);

                    returnResult(returnPhotoPath, sharePhoto);
                }
                return;
        }
    }

    /**
     * Ends the activity with RESULT_OK, the photo path and the share flag; every successful path
     * through this fragment except removal ends here.
     */
    private void returnResult(String photoPath, boolean sharePhoto) {
        Intent i = new Intent();
        i.putExtra(EXTRA_RETURN_PHOTO_CONFIRMED_PATH, photoPath);
        i.putExtra(EXTRA_RETURN_SHARE_PHOTO, sharePhoto);
        getActivity().setResult(Activity.RESULT_OK, i);
        getActivity().finish();
    }

    /**
     * Streams the selected content into TEMP_PHOTO_PATH 8 KB at a time and returns that path. A
     * null stream becomes an IOException, so the caller shows its invalid-image toast. The nested
     * finally blocks close the output and then the input, even when a read or write fails.
     */
    private String copyToTempFile(Uri uri) throws IOException {
        InputStream in = getActivity().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("No stream for selected content.");
        }
        try {
            FileOutputStream out = new FileOutputStream(TEMP_PHOTO_PATH);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return TEMP_PHOTO_PATH;
    }

    /**
     * Reports removal with RESULT_OK and only the removed flag, with no path.
     */
    private void returnRemovedPhoto() {

        Intent i = new Intent();
        i.putExtra(EXTRA_RETURN_PHOTO_REMOVED, true);
        getActivity().setResult(Activity.RESULT_OK, i);
        getActivity().finish();
    }
}
