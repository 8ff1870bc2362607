package com.ixtaren.common.api;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.lib.FoursquareLocation;

/**
 * Photo uploads of the venue screens.
 */
public final class PhotoApi {

    private PhotoApi() {
    }

    /**
     * A photo added to a venue (type 1) or a tip (type 2) from a file path
     * (FoursquareApi.AddPhotoRequest).
     */
    public static class PhotoUploadRequest extends FoursquareApi.AddPhotoRequest {
        public PhotoUploadRequest(FoursquareLocation location, String id, int type, String filePath) {
            super(location, id, type, filePath);
        }
    }
}
