/*
 * Subclass of the inherited history-clearing request whose public no-argument constructor only
 * calls the superclass constructor.
 */
package com.ixtaren.common.api;

import com.ixtaren.api.FoursquareApi;

/**
 * Clears the user's opinionator history (FoursquareApi.OpinionatorClearHistoryRequest).
 */
public class ClearOpinionatorHistoryRequest extends FoursquareApi.OpinionatorClearHistoryRequest {
    public ClearOpinionatorHistoryRequest() {
        super();
    }
}
