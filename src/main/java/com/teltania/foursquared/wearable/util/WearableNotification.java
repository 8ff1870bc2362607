/*
 * Adapts the shared PushNotificationHandler to the watch. It supplies the app name, light color,
 * icons and a launcher parent intent, turns off image loading and quiet hours, and uses a bitmap
 * given to the constructor as the large icon and wearable background. applyTarget routes venue
 * targets to VenueActivity and note targets to SearchResultsActivity, and either path may add a
 * Check in action that starts NotificationActionService. NotificationUpdateService creates one
 * instance per incoming item, and NotificationActionService creates one per rebuilt notification.
 */
package com.teltania.foursquared.wearable.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.ixtaren.notification.NotificationPayload;
import com.ixtaren.notification.PushNotificationHandler;
import com.teltania.foursquared.wearable.MainActivity;
import com.teltania.foursquared.wearable.R;
import com.teltania.foursquared.wearable.SearchResultsActivity;
import com.teltania.foursquared.wearable.VenueActivity;
import com.teltania.foursquared.wearable.service.NotificationActionService;

import java.util.ArrayList;
import java.util.Arrays;

public class WearableNotification extends PushNotificationHandler {
    private final Bitmap largeIcon;
    /**
     * Collects the background and the Check in action; it reaches the notification only through
     * builder.extend in applyContent, which copies the extender's state at that moment.
     */
    private final NotificationCompat.WearableExtender wearableExtender;

    public WearableNotification(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
        this.wearableExtender = new NotificationCompat.WearableExtender();
    }

    @Override
    public boolean isImageDisabled() {
        return true;
    }

    @Override
    protected String getAppName(Context context) {
        return context.getString(R.string.app_name);
    }

    @Override
    protected int getLightColor(Context context) {
        return ContextCompat.getColor(context, R.color.fsDarkAlmostGreen);
    }

    @Override
    protected boolean isInForeground(NotificationPayload notif) {
        // Foreground state comes from the payload's ignore flag rather than from the app's
        // activities.
        return notif.shouldIgnore();
    }

    /**
     * Nothing is loaded here; the only image shown is the bitmap given to the constructor.
     */
    @Override
    protected Bitmap loadImage(ImageType type, Context context, NotificationPayload notif, int width, int height) {
        return null;
    }

    @Override
    protected void onNotificationSent(String notifJson, boolean online) {

    }

    @Override
    protected void handleRelatedRequest(String identifier) {

    }

    @Override
    protected byte[] loadImageBytes(ImageType type, Context context, NotificationPayload notif, int width, int height) {
        return null;
    }

    @Override
    protected int getSmallIconRes() {
        return R.drawable.ic_app_icon;
    }

    @Override
    protected Intent getParentIntent(Context context) {
        final Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return intent;
    }

    @Override
    protected boolean isQuietHours(Context context) {
        return false;
    }

    @Override
    protected boolean applyTarget(Context context, NotificationCompat.Builder builder, NotificationPayload notif, Bundle extras) {
        final String target = notif.getTarget();
        // Targets are routed only when the "g" check on the payload type passes; any other target
        // value adds no content intent, and true is returned either way.
        if ("g".endsWith(notif.getType())) {
            switch (target) {
                case "v":
                    onVenueTarget(context, builder, notif, extras);
                    break;

                case "n":
                    onNoteTarget(context, builder, notif, extras);
                    break;
            }
        }
        return true;
    }

    @Override
    public void applyContent(Context context, NotificationCompat.Builder builder, NotificationPayload notif, Bundle extras) {
        super.applyContent(context, builder, notif, extras);

        notif.setLocalOnly(true);

        // With a null bitmap, as when NotificationActionService rebuilds a notification, neither
        // the icon nor the background is set.
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
            wearableExtender.setBackground(largeIcon);
        }

        builder.extend(wearableExtender);
    }

    @Override
    public void onVenueTarget(Context context, NotificationCompat.Builder builder, NotificationPayload notif, Bundle extras) {
        final String venueId = notif.getVenueId();
        final Intent i = new Intent(context, VenueActivity.class);
        putNotificationExtras(i, notif);
        i.putExtra(VenueActivity.EXTRA_VENUE_ID, venueId);
        // The request code is the current time modulo 10000, from 0 to 9999; for example 1234567
        // ms gives 4567, so successive notifications usually get distinct pending intents.
        final int requestCode = (int)(System.currentTimeMillis() % 10000);
        final PendingIntent pi = PendingIntent.getActivity(context, requestCode, i, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pi);

        addCheckinAction(context, builder, notif, extras);
    }

    @Override
    public void onNoteTarget(Context context, NotificationCompat.Builder builder, NotificationPayload notif, Bundle extras) {
        final String url = notif.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        } else {
            // The relative URL gets a scheme and host only so Uri can parse its query; for
            // "/venues/fixedlist?includeVenues=a,b" the parameter is "a,b".
            final Uri nativeUrl = Uri.parse("http://app.example" + url);
            if (url.startsWith("/venues/fixedlist")) {
                final String includeVenueId = nativeUrl.getQueryParameter("includeVenues");
                if (TextUtils.isEmpty(includeVenueId)) {
                    return;
                }
                final Intent intent = new Intent(context, SearchResultsActivity.class);
                if (!TextUtils.isEmpty(includeVenueId)) {
                    // The comma-separated ids become the list ["a", "b"] that is passed to
                    // SearchResultsActivity.
                    final ArrayList<String> includeVenueIds = new ArrayList<String>(Arrays.asList(
                            TextUtils.split(includeVenueId, ",")));
                    intent.putStringArrayListExtra(SearchResultsActivity.extraIncludeVenues, includeVenueIds);
                } else {
                    return;
                }
                putNotificationExtras(intent, notif);
                final int requestCode = (int)(System.currentTimeMillis() % 10000);
                final PendingIntent pi = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setContentIntent(pi);
            } else if (url.startsWith("/venues/explore") || url.startsWith("/search/recommendations")) {
                final Intent intent = new Intent(context, SearchResultsActivity.class);
                intent.putExtra(SearchResultsActivity.extraExploreRequest, "app://" + url);
                putNotificationExtras(intent, notif);
                final int requestCode = (int)(System.currentTimeMillis() % 10000);
                final PendingIntent pi = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setContentIntent(pi);
            }
            // Reached for any non-empty URL that did not return early, even when no prefix matched
            // and no content intent was set.
            addCheckinAction(context, builder, notif, extras);
        }
    }

    private void addCheckinAction(final Context context,
                                  final NotificationCompat.Builder builder,
                                  final NotificationPayload notification,
                                  Bundle extras) {
        final String referralId = notification.getReferralId();
        final String tipId = notification.getTipId();

        if (!TextUtils.isEmpty(tipId)) {
            // A tip notification has been received.
        }

        // The action needs both a "hasSwarm" key in the payload and a non-empty venue id.
        if (notification.hasKeys("hasSwarm")) {
            final String venueId = notification.getVenueId();
            if (!TextUtils.isEmpty(venueId)) {
                // Only offer the check-in action if these extras weren't already re-sent from it.
                boolean shortBucket = !extras.getBoolean(FLAG_RENOTIFY_1);
                if (shortBucket) {
                    final Intent intent = new Intent(context, NotificationActionService.class);
                    intent.putExtra(NotificationActionService.EXTRA_VENUE_ID, venueId);
                    intent.putExtra(NotificationActionService.EXTRA_REFERRAL_ID, referralId);
                    // NotificationActionService reads this flag to rebuild the notification from
                    // these same extras, and "pilgrim-ping" is the source value it reads back.
                    intent.putExtra(FLAG_RENOTIFY_1, true);
                    intent.putExtra(FLAG_SOURCE, "pilgrim-ping");
                    intent.putExtras(extras);
                    // Request code 0 with FLAG_CANCEL_CURRENT means a newer Check in action
                    // cancels and replaces the previous one's pending intent, since intents that
                    // differ only in extras match.
                    final PendingIntent pi = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    builder.addAction(R.drawable.ic_locate_venue, "Check in", pi);
                    wearableExtender.addAction(new NotificationCompat.Action(R.drawable.ic_locate, "Check in", pi));
                }
            }
        }
    }
}
