package com.ixtaren.common.api.requests;

import com.ixtaren.api.FoursquareApi;

/**
 * A page of the user's notifications (FoursquareApi.NotificationTrayRequest).
 */
public class NotificationsRequest extends FoursquareApi.NotificationTrayRequest {
    public NotificationsRequest(int limit, int offset) {
        super(limit, offset);
    }
}
