package com.ixtaren.notification;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One card of a visit ping: the title and texts a notification shows, and the venue or list it is
 * about. It reads the ping's payload Bundle the way {@link NotificationData} does (same venue and
 * referral keys); {@link #getExtras()} is that Bundle, which the expanded notification views pass
 * on to the service their action starts.
 */
public final class NotificationCard {

    private final Bundle extras;

    public NotificationCard(Bundle extras) {
        this.extras = extras;
    }

    public String getTitle() {
        return extras.getString("title");
    }

    public String getText() {
        return extras.getString("text");
    }

    public String getExpandedText() {
        return extras.getString("expandedText");
    }

    public String getVenueId() {
        return extras.getString("venueId");
    }

    /**
     * The venues of a multi-venue card, sent as one comma-separated value; empty when there are none.
     */
    public List<String> getVenueIds() {
        String venueIds = extras.getString("venueIds");
        if (TextUtils.isEmpty(venueIds)) {
            return Collections.emptyList();
        }
        return new ArrayList<>(Arrays.asList(venueIds.split(",")));
    }

    public String getListId() {
        return extras.getString("listId");
    }

    public String getReferralId() {
        return extras.getString("rfid");
    }

    public Bundle getExtras() {
        return extras;
    }
}
