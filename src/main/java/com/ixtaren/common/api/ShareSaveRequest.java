package com.ixtaren.common.api;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.lib.types.Share;

/**
 * Saves or unsaves the tip or venue of a share (FoursquareApi.ShareSaveRequest).
 */
public class ShareSaveRequest extends FoursquareApi.ShareSaveRequest {
    public ShareSaveRequest(Share share, boolean isSaving) {
        super(share, isSaving);
    }
}
