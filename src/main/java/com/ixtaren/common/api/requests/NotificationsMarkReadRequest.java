package com.ixtaren.common.api.requests;

import com.ixtaren.api.FoursquareApi;

/**
 * Marks the notifications read up to the time (FoursquareApi.NotificationTrayMarkReadRequest).
 */
public class NotificationsMarkReadRequest extends FoursquareApi.NotificationTrayMarkReadRequest {
    public NotificationsMarkReadRequest(long timeNowInSeconds) {
        super(timeNowInSeconds);
    }
}
