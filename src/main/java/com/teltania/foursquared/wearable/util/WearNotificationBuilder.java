/*
 * Adapts the base notification handler for the wearable. Every notification is styled with the
 * optional large icon as both icon and wearable background, marked local-only, and extended with
 * one WearableExtender kept for the life of this instance. For type "g" data, the target type
 * picks a content intent: "v" opens VenueActivity for the venue, and "n" turns the URL into
 * SearchResultsActivity extras. Both paths may then add a "Check in" action that starts
 * NotificationActionService. Image loading, referral clearing and responses are switched off here.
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

import com.ixtaren.notification.BaseNotificationHandler;
import com.ixtaren.notification.ImageKind;
import com.ixtaren.notification.NotificationData;
import com.teltania.foursquared.wearable.MainActivity;
import com.teltania.foursquared.wearable.R;
import com.teltania.foursquared.wearable.SearchResultsActivity;
import com.teltania.foursquared.wearable.VenueActivity;
import com.teltania.foursquared.wearable.service.NotificationActionService;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Builds notifications shown on the wearable.
 */
public class WearNotificationBuilder extends BaseNotificationHandler {

    /**
     * This one extender is shared by every notification this instance builds, so actions added to
     * it in addCheckinAction stay on it afterwards.
     */
    private final NotificationCompat.WearableExtender wearableExtender;
    private final Bitmap largeIcon;

    public WearNotificationBuilder(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
        this.wearableExtender = new NotificationCompat.WearableExtender();
    }

    @Override
    protected boolean isSilentMode(Context context) {
        return false;
    }

    @Override
    protected boolean applyTargetType(Context context, NotificationCompat.Builder builder, NotificationData data, Bundle copyExtras) {
        // Figure out what else to do based on the target type
        String targetType = data.getTargetType();
        String type = data.getType();
        // Only a type for which "g".endsWith(type) holds, such as "g", reaches the switch. Other
        // target types fall through, and the method returns true either way.
        if ("g".endsWith(type)) {
            switch (targetType) {
                case "v":
                    onTargetV(context, builder, data, copyExtras);
                    break;
                case "n":
                    onTargetN(context, builder, data, copyExtras);
                    break;
            }
        }
        return true;
    }

    @Override
    public void applyCommonStyle(Context context, NotificationCompat.Builder builder, NotificationData data, Bundle extras) {
        super.applyCommonStyle(context, builder, data, extras);
        data.setLocalOnly(true);
        // Replace the large icon or wearable background image if we have one
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
            wearableExtender.setBackground(largeIcon);
        }
        // Extend it with the wearable extender options
        builder.extend(wearableExtender);
    }

    @Override
    public void onTargetV(Context context, NotificationCompat.Builder mBuilder, NotificationData data, Bundle extras) {
        String venueId = data.getVenueId();
        {
            final Intent intent = new Intent(context, VenueActivity.class);
            attachExtras(intent, data);
            intent.putExtra(VenueActivity.EXTRA_VENUE_ID, venueId);

            // The request code is the clock in milliseconds modulo 10000, giving 0 to 9999. For
            // example, 1234567 ms gives 4567. FLAG_CANCEL_CURRENT cancels any matching
            // PendingIntent with the same code before creating the new one.
            final int pendingRequestCode = (int) (System.currentTimeMillis() % 10000L);

            PendingIntent contentIntent = PendingIntent.getActivity(context,
                    pendingRequestCode,
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            mBuilder.setContentIntent(contentIntent);
        }
        // The check-in action is added even when the venue id is null, because addCheckinAction
        // makes its own emptiness check.
        addCheckinAction(context, mBuilder, data, extras);
    }

    @Override
    public void onTargetN(Context context, NotificationCompat.Builder mBuilder, NotificationData data, Bundle extras) {
        String uri = data.getUrl();
        if (!TextUtils.isEmpty(uri)) {

            // A host is prefixed only so that Uri can parse the relative path's query. For
            // example, "/venues/fixedlist?includeVenues=a,b" yields includeVenues "a,b".
            final Uri compatUri = Uri.parse("http://venues.example" + uri);

            if (uri.startsWith("/venues/fixedlist")) {
                // Put in a call to the fixed-list screen.
                String includeVenueIds = compatUri.getQueryParameter("includeVenues");
                if (TextUtils.isEmpty(includeVenueIds)) {
                    return;
                }
                final Intent intent = new Intent(context, SearchResultsActivity.class);
                if (TextUtils.isEmpty(includeVenueIds)) {
                    return;
                }

                // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList
                // because putStringArrayListExtra requires one. For example, "a,b" becomes [a, b].
                final ArrayList<String> includeVenues = new ArrayList<>(Arrays.asList(TextUtils.split(includeVenueIds, ",")));
                intent.putStringArrayListExtra(SearchResultsActivity.EXTRA_INCLUDE_VENUES, includeVenues);
                attachExtras(intent, data);

                final int pendingRequestCode = (int) (System.currentTimeMillis() % 10000L);
                PendingIntent contentIntent = PendingIntent.getActivity(context, pendingRequestCode,
                        intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                mBuilder.setContentIntent(contentIntent);
            } else if (uri.startsWith("/venues/explore") || uri.startsWith("/search/recommendations")) {
                final Intent intent = new Intent(context, SearchResultsActivity.class);
                // Put in a call to search, which should execute on startup.
                uri = "foursquare://" + uri;
                intent.putExtra(SearchResultsActivity.EXTRA_EXPLORE_REQUEST, uri);
                attachExtras(intent, data);
                final int pendingRequestCode = (int) (System.currentTimeMillis() % 10000L);
                PendingIntent contentIntent = PendingIntent.getActivity(context, pendingRequestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                mBuilder.setContentIntent(contentIntent);
            }
            // Other paths set no content intent but still get the check-in action, while an empty
            // URL gets neither.
            addCheckinAction(context, mBuilder, data, extras);
        }
    }

    /**
     * Adds in a check-in action, if needed
     */
    private void addCheckinAction(Context context, NotificationCompat.Builder builder, NotificationData data, Bundle extras) {
        final String refId = data.getReferralId();
        final String tipId = data.getTipId();

        if (!TextUtils.isEmpty(tipId)) {
        }
        // The action is offered only when the data has the "hasSwarm" key, a non-empty venue id,
        // and no FLAG_RENOTIFY_SECOND set in extras. The intent sets that flag, so notifications
        // re-posted from this action do not offer it again.
        if (data.hasKeys(new String[]{"hasSwarm"})) {
            String venueId = data.getVenueId();
            if (!TextUtils.isEmpty(venueId) && !extras.getBoolean(FLAG_RENOTIFY_SECOND)) {
                // Convert the notification into an intent to check-in
                final Intent intent = new Intent(context, NotificationActionService.class);
                intent.putExtra(NotificationActionService.EXTRA_VENUE_ID, venueId);
                intent.putExtra(NotificationActionService.EXTRA_REFERRAL_ID, refId);
                intent.putExtra(FLAG_RENOTIFY_SECOND, true);
                intent.putExtra(FLAG_SOURCE, "pilgrim-ping");
                // putExtras runs last, so any key already in extras replaces the values put just
                // above.
                intent.putExtras(extras);
                // Request code 0 with FLAG_CANCEL_CURRENT means each new check-in PendingIntent
                // for this service cancels the previous one, because extras are ignored when
                // PendingIntents are matched.
                PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                // Both builders need to be capable of a checkin
                builder.addAction(2130837636, "Check in", pendingIntent);
                wearableExtender.addAction(new NotificationCompat.Action(2130837634, "Check in", pendingIntent));
            }
        }
    }


    @Override
    protected String getAppName(Context context) {
        return context.getString(R.string.ia_wear_title);
    }

    @Override
    protected int getSmallIconResId() {
        return 2130903040;
    }

    @Override
    protected int getLightColor(Context context) {
        return ContextCompat.getColor(context, R.color.fs_lightblue);
    }

    @Override
    protected Intent createLaunchIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return intent;
    }

    @Override
    protected boolean isInForeground(NotificationData notification) {
        // Reports the notification as in the foreground exactly when its data is marked as
        // ignored.
        return notification.isIgnored();
    }

    @Override
    protected Bitmap loadBitmap(ImageKind kind, Context context, NotificationData data, int width, int height) {
        // The large icon is passed in through the constructor instead
        return null;
    }

    @Override
    protected byte[] loadImageBytes(ImageKind kind, Context context, NotificationData data, int width, int height) {
        // No image bytes are produced, which agrees with shouldSkipImages returning true.
        return null;
    }

    @Override
    protected void clearReferral(String referralId) {
    }

    @Override
    protected void notifyRespond(String referralId, boolean now) {
    }

    @Override
    public boolean shouldSkipImages() {
        return true;
    }

}
