package com.ixtaren.common.util;

import android.content.Context;
import android.os.Environment;
import android.provider.MediaStore;

import com.ixtaren.lib.types.Photo;
import com.ixtaren.wear.support.PhotoUrls;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Where a photo taken with the camera is written before upload, copying such a photo into the
 * device gallery, and the url of a server photo at a given size (worked out by PhotoUrls).
 */
public final class PhotoStorage {

    /**
     * The file the camera is asked to write to; the same path AttachPhotoToTipService looks for.
     */
    private static final String CAMERA_PHOTO_FILE_NAME = "foursquare_photo_tmp_camera.jpg";

    private PhotoStorage() {
    }

    public static String getPhotoFilePath() {
        return new File(Environment.getExternalStorageDirectory(), CAMERA_PHOTO_FILE_NAME).getPath();
    }

    /**
     * True for the camera's file; a null path is not one.
     */
    public static boolean isCameraPhoto(String path) {
        return path != null && path.endsWith(CAMERA_PHOTO_FILE_NAME);
    }

    /**
     * Only a photo just taken with the camera is offered to the gallery; picked photos are in it
     * already.
     */
    public static boolean isSaveable(String path) {
        return isCameraPhoto(path);
    }

    /**
     * Adds the image file to the device gallery.
     *
     * @throws FileNotFoundException when the file is not there
     */
    public static void saveToGallery(Context context, String path) throws FileNotFoundException {
        File file = new File(path);
        MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getPath(), file.getName(), null);
    }

    /**
     * The url that best fits maxWidth by maxHeight pixels; see PhotoUrls.getPhotoUrl.
     */
    public static String getPhotoUrl(int maxWidth, int maxHeight, Photo photo) {
        return PhotoUrls.getPhotoUrl(maxWidth, maxHeight, photo);
    }

    public static String getSizedUrl(int width, int height, Photo photo) {
        return PhotoUrls.getPhotoUrl(width, height, photo);
    }

    /**
     * The url for a square of size pixels.
     */
    public static String getPhotoUrl(Photo photo, int size) {
        return PhotoUrls.getPhotoUrl(size, size, photo);
    }
}
