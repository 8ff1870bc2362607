package com.ixtaren.common.app.support;

/**
 * Request codes used by the photo picking flow (camera, gallery, chooser, photo viewer) and its
 * permission requests, and checks that tell them apart from a screen's own codes.
 */
public class RequestCodes {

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
}
