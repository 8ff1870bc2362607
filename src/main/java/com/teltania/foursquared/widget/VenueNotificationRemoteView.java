/*
 * Builds an expanded notification view for a venue described by a NotificationCard.
 * fromNotification requests the venue through ApiClient, fills in title, subtitle, icon and
 * description, and styles the action differently for primary and secondary cards. It then attaches
 * a PendingIntent that starts SaveVenuesIntentService with the venue id. It returns null when the
 * response, its result or the venue is missing.
 */
package com.teltania.foursquared.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.ixtaren.common.api.ApiRequests.VenueRequest;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueResponse;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.notification.NotificationCard;
import com.teltania.foursquared.R;
import com.teltania.foursquared.receivers.registration.ReceiverRegistrar;
import com.teltania.foursquared.services.SaveVenuesIntentService;

import java.util.ArrayList;

public class VenueNotificationRemoteView extends ExpandedNotificationRemoteView {
    /**
     * Reuses RemoteViews.CREATOR, so an unparceled instance comes back as a plain RemoteViews.
     */
    public static final Parcelable.Creator<RemoteViews> CREATOR = RemoteViews.CREATOR;

    /**
     * Private, so instances are created only through fromNotification.
     */
    private VenueNotificationRemoteView(Context context) {
        super(context);
    }

    public static VenueNotificationRemoteView fromNotification(Context context,
                                    NotificationCard callback, boolean isPrimary) {
        String venueId = callback.getVenueId();
        VenueRequest request = new VenueRequest(venueId, true);
        ApiResponse venueResponse = ApiClient.getInstance()
                .execute(request);
        // A missing response or result ends the build with null, and so does a result with no
        // venue below.
        if (venueResponse == null || venueResponse.getResult() == null) {
            return null;
        }
        Venue venue = ((VenueResponse) venueResponse.getResult()).getVenue();
        if (venue == null) {
            return null;
        }
        String title = venue.getName();
        // A missing category or location becomes an empty string, so the subtitle keeps its
        // bullet, e.g. Cafe • with nothing after it.
        String category = venue.getPrimaryCategory() != null ? venue.getPrimaryCategory()
                .getName() : "";
        String locale = venue.getLocation() != null ? venue.getLocation().getContextLine() : "";
        // The expanded text is used when non-empty; otherwise the plain text is used, even if that
        // is empty.
        String description = !TextUtils.isEmpty(callback.getExpandedText()) ? callback.getExpandedText() : callback.getText();

        VenueNotificationRemoteView remoteView = new VenueNotificationRemoteView(context);
        remoteView.setTitle(title);
        remoteView.setSubtitle(category + " \u2022 " + locale);
        remoteView.setIcon(R.drawable.logo3);
        remoteView.setDescription(description);
        // Only primary cards get the header image and header color; secondary cards change just
        // the action text and its left drawable.
        if (isPrimary) {
            remoteView.setActionText(context.getString(R.string.view_details));
            remoteView.setActionCompoundDrawables(R.drawable.ic_remote_view_right_arrow,0, 0,0);
            remoteView.setHeaderImage(R.drawable.header_tablet);
            remoteView.setHeaderColor(ContextCompat.getColor(
                    context, R.color.venueScreenBackgroundColor));
        } else {
            remoteView.setActionText(context.getString(R.string.locations_and_hours_capital));
            remoteView.setActionCompoundDrawables(R.drawable.ic_maps_directions_left_arrow,0, 0,0);
        }

        // PendingIntent that hands the venue to SaveVenuesIntentService
        Intent actionIntent = new Intent(context, SaveVenuesIntentService.class);
        actionIntent.putStringArrayListExtra(SaveVenuesIntentService.EXTRA_VENUE_IDS,
                new ArrayList<String>(){{
                    add(venueId);
                }});
        actionIntent.putExtra(SaveVenuesIntentService.EXTRA_REFERRAL_ID, callback.getReferralId());
        actionIntent.putExtra(ReceiverRegistrar.EXTRA_IS_NOTIFICATION, true);
        actionIntent.putExtra(ReceiverRegistrar.EXTRA_SOURCE, "pilgrim-ping");
        // The callback extras are added last, so any of their keys that match the ones above
        // replace those values.
        actionIntent.putExtras(callback.getExtras());
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any matching existing PendingIntent for
        // this service and creates a new one, so only the latest extras are delivered.
        PendingIntent actionPendingIntent = PendingIntent.getService(context, 0,
                actionIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        remoteView.setActionIntent(actionPendingIntent);

        return remoteView;
    }
}
