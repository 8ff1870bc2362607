package com.ixtaren.common.app.support;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixtaren.core.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Request codes used by the photo picking flow (camera, gallery, chooser, photo viewer) and its
 * permission requests, and checks that tell them apart from a screen's own codes.
 * <p>
 * An instance runs the flow for a screen: it asks for the camera permission, opens a chooser of
 * the gallery and (with the permission) the camera, and turns the chooser's result into
 * {@link PickedPhoto}s whose files sit in the app's cache. Results come back to the activity, which
 * hands them to the screen, which hands them here.
 */
public class RequestCodes {

    private static final String TAG = RequestCodes.class.getSimpleName();

    /**
     * Whether the gallery may return several photos at once.
     */
    private boolean multiSelectEnabled;

    /**
     * Kept for the screens that set them; this flow has no crop step and no remove option.
     */
    private boolean cropEnabled;
    private boolean removeEnabled;

    /**
     * Whether the chooser offers the camera (unless a screen turns it off). The gallery flag is
     * kept for the screens that set it: the gallery (the system's content picker) is what the
     * chooser is built on, so it is always offered.
     */
    private boolean allowCamera = true;
    private boolean allowGallery = true;

    /**
     * Title of the chooser, as given to {@link #pickPhoto(Activity, String)}.
     */
    private String chooserTitle;

    public static final int REQUEST_CAMERA = 0x7A01;
    public static final int REQUEST_GALLERY = 0x7A02;
    public static final int REQUEST_CHOOSER = 0x7A03;
    public static final int REQUEST_PHOTO_PICKER = 0x7A04;
    public static final int REQUEST_PHOTO_VIEWER = 0x7A05;
    public static final int REQUEST_PERMISSION_CAMERA = 0x7A06;
    public static final int REQUEST_PERMISSION_STORAGE = 0x7A07;

    /**
     * True for any code of the photo flow, including its permission requests.
     */
    public static boolean isRequestCode(int requestCode) {
        return requestCode >= REQUEST_CAMERA && requestCode <= REQUEST_PERMISSION_STORAGE;
    }

    /**
     * True for results that carry a photo: camera, gallery, chooser or picker.
     */
    public static boolean isPhotoRequest(int requestCode) {
        return requestCode == REQUEST_CAMERA || requestCode == REQUEST_GALLERY
                || requestCode == REQUEST_CHOOSER || requestCode == REQUEST_PHOTO_PICKER;
    }

    public static boolean isChooserRequest(int requestCode) {
        return requestCode == REQUEST_CHOOSER;
    }

    public static boolean isPhotoPickerRequest(int requestCode) {
        return requestCode == REQUEST_PHOTO_PICKER;
    }

    public void setMultiSelectEnabled(boolean enabled) {
        multiSelectEnabled = enabled;
    }

    public void setCropEnabled(boolean enabled) {
        cropEnabled = enabled;
    }

    public void setRemoveEnabled(boolean enabled) {
        removeEnabled = enabled;
    }

    public void setAllowCamera(boolean allow) {
        allowCamera = allow;
    }

    public void setAllowGallery(boolean allow) {
        allowGallery = allow;
    }

    /**
     * Starts the flow with a chooser under the given title; without the camera, no camera
     * permission is asked for.
     */
    /**
     * Sets the chooser's title for the next steps of the flow.
     */
    public void setTitle(String title) {
        chooserTitle = title;
    }

    public void pickPhoto(Activity activity, String title) {
        chooserTitle = title;
        if (allowCamera) {
            requestCameraPermission(activity, null);
        } else {
            showChooser(activity, false);
        }
    }

    /**
     * Shows a photo the flow picked earlier, in a dialog over the screen.
     */
    public void showPhoto(Activity activity, String path) {
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        image.setImageBitmap(BitmapFactory.decodeFile(path));
        new AlertDialog.Builder(activity)
                .setView(image)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * The photos of a finished step of the flow, see {@link #getPhotoResults}.
     */
    public List<PickedPhoto> handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return getPhotoResults(activity, requestCode, resultCode, data);
    }

    public void handlePermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Starts the flow: with the camera permission the chooser opens at once; otherwise the
     * permission is asked for (after the rationale, when the user declined before), and the chooser
     * opens from {@link #onRequestPermissionsResult}.
     */
    public void requestCameraPermission(Activity activity, String rationale) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            showChooser(activity, true);
            return;
        }
        if (!TextUtils.isEmpty(rationale)
                && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            Toast.makeText(activity, rationale, Toast.LENGTH_LONG).show();
        }
        ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.CAMERA},
                REQUEST_PERMISSION_CAMERA);
    }

    public void start(Activity activity, String rationale) {
        requestCameraPermission(activity, rationale);
    }

    /**
     * The answer to the camera permission request: the chooser opens either way, with the camera
     * only when it was granted. Other request codes are ignored.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode != REQUEST_PERMISSION_CAMERA) {
            return;
        }
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        showChooser(activity, granted);
    }

    private void showChooser(Activity activity, boolean withCamera) {
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
        gallery.setType("image/*");
        gallery.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiSelectEnabled);
        Intent chooser = Intent.createChooser(gallery, chooserTitle);
        if (withCamera && allowCamera) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        activity.startActivityForResult(chooser, REQUEST_CHOOSER);
    }

    /**
     * The photos of a finished chooser, camera or gallery: each is copied into a file of the app's
     * cache. Empty when the user cancelled or nothing could be read.
     */
    public List<PickedPhoto> getPhotoResults(Activity activity, int requestCode, int resultCode, Intent data) {
        List<PickedPhoto> photos = new ArrayList<>();
        if (!isPhotoRequest(requestCode) || resultCode != Activity.RESULT_OK || data == null) {
            return photos;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                addCopy(activity, clip.getItemAt(i).getUri(), photos);
            }
        } else if (data.getData() != null) {
            addCopy(activity, data.getData(), photos);
        } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            // The camera without an output file hands back its picture as a bitmap.
            File file = newPhotoFile(activity);
            try (OutputStream out = new FileOutputStream(file)) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                photos.add(new PickedPhoto(file.getAbsolutePath()));
            } catch (IOException e) {
                Logger.e(TAG, "Could not save the camera photo", e);
            }
        }
        return photos;
    }

    private static void addCopy(Context context, Uri uri, List<PickedPhoto> photos) {
        if (uri == null) {
            return;
        }
        File file = newPhotoFile(context);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            photos.add(new PickedPhoto(file.getAbsolutePath()));
        } catch (IOException e) {
            Logger.e(TAG, "Could not read the picked photo " + uri, e);
        }
    }

    private static File newPhotoFile(Context context) {
        return new File(context.getCacheDir(), "picked-" + System.nanoTime() + ".jpg");
    }

    /**
     * Kept for the screens that set them: the venue the photo is for and the caption to go with
     * it; this flow has no caption or venue step.
     */
    private String venueName;
    private String caption;

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setMultiSelect(boolean enabled) {
        setMultiSelectEnabled(enabled);
    }

    public void setMultipleSelection(boolean enabled) {
        setMultiSelectEnabled(enabled);
    }

    /**
     * Starts the flow with an untitled chooser.
     */
    public void pickPhoto(Activity activity) {
        pickPhoto(activity, null);
    }

    /**
     * Opens the camera app straight away; its picture comes back under REQUEST_CAMERA.
     */
    public void launchCamera(Activity activity) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    /**
     * Opens the gallery straight away; the picked photos come back under REQUEST_GALLERY.
     */
    public void launchGallery(Activity activity) {
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        gallery.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiSelectEnabled);
        activity.startActivityForResult(gallery, REQUEST_GALLERY);
    }

    public List<PickedPhoto> handleResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return getPhotoResults(activity, requestCode, resultCode, data);
    }

    /**
     * Starts the flow with a chooser under the given title, as pickPhoto does.
     */
    public void showChooser(Activity activity, String title) {
        pickPhoto(activity, title);
    }
}
