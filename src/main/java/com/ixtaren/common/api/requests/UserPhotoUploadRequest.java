/*
 * Replaces the user's photo with the image file, handing the file unchanged to
 * UsersApi.UpdateUserPhotoRequest.
 */
package com.ixtaren.common.api.requests;

import com.ixtaren.api.UsersApi;

import java.io.File;

/**
 * Replaces the user's photo (UsersApi.UpdateUserPhotoRequest).
 */
public class UserPhotoUploadRequest extends UsersApi.UpdateUserPhotoRequest {
    public UserPhotoUploadRequest(File imageFile) {
        super(imageFile);
    }
}
