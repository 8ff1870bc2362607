package com.ixtaren.common.api;

/**
 * What an uploaded photo is attached to, as the type number of the photo upload request
 * (PhotoApi.PhotoUploadRequest).
 */
public final class PhotoUploadType {
    /**
     * A photo added to a tip.
     */
    public static final int TIP_PHOTO = 2;

    private PhotoUploadType() {
    }
}
