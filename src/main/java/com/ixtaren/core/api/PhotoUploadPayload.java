/*
 * Sends the photo as a multipart request to the user self-update end point, and the answer is read
 * as a UserResponse. The first call for the multipart file writes the bytes to a temporary JPEG
 * file, and later calls return that same file.
 */
package com.ixtaren.core.api;

import com.ixtaren.api.UsersApi;
import com.ixtaren.lib.types.UserResponse;
import com.ixtaren.network.request.MultiPartApiRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;

/**
 * Replaces the user's photo with the given image bytes (sent as the request's file part, from a
 * temporary file). Null bytes send no photo.
 */
public class PhotoUploadPayload extends MultiPartApiRequest {

    private final byte[] data;
    private File file;

    public PhotoUploadPayload(byte[] data) {
        this.data = data;
    }

    @Override
    public String getEndPoint() {
        return UsersApi.USERS_SELF_UPDATE_ENDPOINT;
    }

    @Override
    public synchronized File getMultiPartFile() {
        // Because the method is synchronized, two threads asking at once cannot stage two files.
        // With null data it returns null on every call.
        if (file == null && data != null) {
            try {
                File temp = File.createTempFile("photo-upload", ".jpg");
                // The file is removed only when the JVM exits normally. Nothing here deletes it
                // sooner.
                temp.deleteOnExit();
                try (OutputStream out = new FileOutputStream(temp)) {
                    out.write(data);
                }
                // Assigned only after the write completes, so a failed write leaves file null and
                // the next call tries again.
                file = temp;
            } catch (IOException e) {
                // This method declares no checked exceptions, so the IOException is rethrown
                // unchecked.
                throw new IllegalStateException("Could not stage the photo for upload", e);
            }
        }
        return file;
    }

    @Override
    public Type getType() {
        return UserResponse.class;
    }
}
