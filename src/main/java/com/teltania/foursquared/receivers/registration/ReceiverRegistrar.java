package com.teltania.foursquared.receivers.registration;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.network.ApiClient;
import com.ixtaren.notification.BaseNotificationHandler;
import com.ixtaren.notification.ImageKind;
import com.ixtaren.notification.NotificationChannels;
import com.ixtaren.notification.NotificationData;
import com.ixtaren.notification.NotificationLog;
import com.teltania.foursquared.R;
import com.teltania.foursquared.receivers.FoursquareActionReceiver;
import com.teltania.foursquared.services.CheckInIntentService;
import com.teltania.foursquared.services.SaveVenuesIntentService;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The app's push notification handler. A venue or tip push opens the item through its deep link
 * and carries action buttons (check in and save for a venue, like for a tip) whose broadcasts
 * FoursquareActionReceiver hands to the services; those services post the notification again
 * through handleNotification with a renotify flag set, and the renotified one leaves the used
 * action out. registerReceivers sets up the channels the notifications go to.
 */
public class ReceiverRegistrar extends BaseNotificationHandler {

    /** Where a notification action came from, e.g. "pilgrim-ping" or "push". */
    public static final String EXTRA_SOURCE = FLAG_SOURCE;
    public static final String EXTRA_NOTIFICATION_SOURCE = FLAG_SOURCE;
    /** Set on the intent of a notification action, which posts the notification again. */
    public static final String EXTRA_IS_NOTIFICATION = FLAG_RENOTIFY_SECOND;
    public static final String EXTRA_FROM_NOTIFICATION = FLAG_RENOTIFY_SECOND;
    /** The referral id a notification puts on the screen it opens. */
    public static final String EXTRA_REFERRER = EXTRA_REFERRAL_ID;
    /** Asks the venue screen to open its tips (a tip push). */
    public static final String EXTRA_AUTO_OPEN_TIPS = ReceiverRegistrar.class.getName() + ".EXTRA_AUTO_OPEN_TIPS";

    private static final String SOURCE_PUSH = "push";

    private static ReceiverRegistrar instance;

    public static synchronized ReceiverRegistrar getInstance() {
        if (instance == null) {
            instance = new ReceiverRegistrar();
        }
        return instance;
    }

    /**
     * Creates the notification channels (one per NotificationChannels constant, the constant's
     * name being the channel id). Channels exist from Android 8 on; creating one again only
     * updates its name.
     */
    public static void registerReceivers(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(NotificationChannels.GENERAL.name(),
                activity.getString(R.string.bg_channel_general), NotificationManager.IMPORTANCE_DEFAULT));
        manager.createNotificationChannel(new NotificationChannel(NotificationChannels.REMINDERS.name(),
                activity.getString(R.string.bg_channel_reminders), NotificationManager.IMPORTANCE_DEFAULT));
    }

    /**
     * Builds and posts the notification of a push payload (or posts it again, when the extras
     * carry a renotify flag).
     */
    public NotificationLog handleNotification(Context context, Bundle extras) {
        return createNotification(context, extras);
    }

    @Override
    public void onTargetV(Context context, NotificationCompat.Builder builder, NotificationData data, Bundle extras) {
        String venueId = data.getVenueId();
        if (TextUtils.isEmpty(venueId)) {
            return;
        }
        String tipId = data.getTipId();
        Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse("foursquare://venues/" + venueId));
        target.setPackage(context.getPackageName());
        target.putExtra(EXTRA_SOURCE, SOURCE_PUSH);
        target.putExtra(EXTRA_AUTO_OPEN_TIPS, !TextUtils.isEmpty(tipId));
        builder.setContentIntent(buildContentIntent(context, target, data, 0));

        if (!TextUtils.isEmpty(tipId)) {
            // A tip push: like the tip, once.
            if (!extras.getBoolean(FLAG_RENOTIFY_FIRST)) {
                Intent like = actionIntent(context, FoursquareActionReceiver.ACTION_LIKE, extras);
                like.putExtra("LikeService.EXTRA_ITEM_ID", tipId);
                like.putExtra("LikeService.EXTRA_REFERRAL_ID", data.getReferralId());
                like.putExtra(FLAG_RENOTIFY_FIRST, true);
                builder.addAction(R.drawable.bg_ic_notification,
                        context.getString(R.string.bg_notification_action_like), broadcast(context, tipId, like));
            }
        } else if (!extras.getBoolean(FLAG_RENOTIFY_SECOND)) {
            // A venue push: check in there, or save it.
            Intent checkIn = actionIntent(context, FoursquareActionReceiver.ACTION_CHECKIN, extras);
            checkIn.putExtra(CheckInIntentService.EXTRA_VENUE_ID, venueId);
            checkIn.putExtra(CheckInIntentService.EXTRA_REFERRAL_ID, data.getReferralId());
            checkIn.putExtra(CheckInIntentService.EXTRA_PCHECKIN_ID, extras.getString(EXTRA_PCHECKIN_ID));
            checkIn.putExtra(FLAG_RENOTIFY_SECOND, true);
            builder.addAction(R.drawable.bg_ic_notification,
                    context.getString(R.string.bg_notification_action_check_in), broadcast(context, venueId, checkIn));

            Intent save = actionIntent(context, FoursquareActionReceiver.ACTION_SAVE_VENUE, extras);
            save.putStringArrayListExtra(SaveVenuesIntentService.EXTRA_VENUE_IDS,
                    new ArrayList<>(Collections.singletonList(venueId)));
            save.putExtra(SaveVenuesIntentService.EXTRA_REFERRAL_ID, data.getReferralId());
            save.putExtra(FLAG_RENOTIFY_SECOND, true);
            builder.addAction(R.drawable.bg_ic_notification,
                    context.getString(R.string.bg_notification_action_save), broadcast(context, venueId, save));
        }
    }

    @Override
    public void onTargetUrl(Context context, NotificationCompat.Builder builder, NotificationData data) {
        String url = data.getUrl();
        if (!TextUtils.isEmpty(url)) {
            Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            builder.setContentIntent(buildContentIntent(context, target, data, 0));
        }
    }

    /**
     * The action's broadcast carries the whole payload, so the service can post the notification
     * again from it.
     */
    private static Intent actionIntent(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        intent.setClass(context, FoursquareActionReceiver.class);
        intent.putExtras(extras);
        intent.putExtra(FLAG_SOURCE, SOURCE_PUSH);
        return intent;
    }

    /**
     * One pending broadcast per action and item, so the buttons of an earlier notification keep
     * their own item.
     */
    private static PendingIntent broadcast(Context context, String itemId, Intent intent) {
        int requestCode = (intent.getAction() + ":" + itemId).hashCode();
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }

    @Override
    protected int getSmallIconResId() {
        return R.drawable.bg_ic_notification;
    }

    @Override
    protected int getLightColor(Context context) {
        return ContextCompat.getColor(context, R.color.bg_notification_light);
    }

    @Override
    protected boolean isSilentMode(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio != null && audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }

    @Override
    protected String getAppName(Context context) {
        return context.getString(R.string.app_name);
    }

    /**
     * A payload marked to be ignored, or one arriving while the app's screens are showing, is not
     * posted.
     */
    @Override
    protected boolean isInForeground(NotificationData notificationData) {
        if (notificationData.isIgnored()) {
            return true;
        }
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * The server asked to hear back about this push; a push held back because the app was in the
     * foreground was already reported by clearReferral.
     */
    @Override
    protected void notifyRespond(String referralId, boolean foregroundSuppressed) {
        if (!foregroundSuppressed && !TextUtils.isEmpty(referralId)) {
            ApiClient.getInstance().enqueue(new ApiRequests.ReferralRequest(referralId));
        }
    }

    /** A push held back in the foreground still closes its referral on the server. */
    @Override
    protected void clearReferral(String referralId) {
        ApiClient.getInstance().enqueue(new ApiRequests.ReferralRequest(referralId));
    }

    @Override
    protected Intent createLaunchIntent(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Push payloads name no images, so none are loaded. */
    @Override
    public boolean shouldSkipImages() {
        return true;
    }

    @Override
    protected Bitmap loadBitmap(ImageKind kind, Context context, NotificationData data, int width, int height) {
        return null;
    }

    @Override
    protected byte[] loadImageBytes(ImageKind kind, Context context, NotificationData data, int width, int height) {
        return null;
    }
}
