package com.ixtaren.common.api;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.lib.types.Share;

/**
 * Saves or unsaves the tip or venue of a share (FoursquareApi.ShareSaveRequest).
 */
public class SaveShareRequest extends FoursquareApi.ShareSaveRequest {
    public SaveShareRequest(Share share, boolean isSaving) {
        super(share, isSaving);
    }
}
