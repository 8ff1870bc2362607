/*
 * Replaces the user's photo with the image file, handing the file unchanged to
 * UsersApi.UpdateUserPhotoRequest.
 */
package com.ixtaren.common.api.request;

import com.ixtaren.api.UsersApi;

import java.io.File;

/**
 * Replaces the user's photo (UsersApi.UpdateUserPhotoRequest).
 */
public class UploadPhotoRequest extends UsersApi.UpdateUserPhotoRequest {
    public UploadPhotoRequest(File imageFile) {
        super(imageFile);
    }
}
