/*
 * Turns a push message bundle into an Android notification. createNotification wraps
 * handleNotification, which drops messages a week old or more, sends badge messages to a hook,
 * checks the payload, then styles the builder with applyCommonStyle and the per-target onTarget
 * hooks before posting it under a tag built from the message group. Subclasses supply the app
 * name, launch intent, images, light colour and foreground check through abstract methods. The
 * extras bundle is shared state: the tag is written into it before styling because the delete
 * intent reads it back. dispatchNotification posts the same way but skips the age, badge,
 * foreground, wearable and respond steps.
 */
package com.ixtaren.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.ixtaren.lib.types.Entity;
import com.ixtaren.util.ApiLevelCheck;
import com.ixtaren.core.Logger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

public abstract class BaseNotificationHandler {
    /**
     * Prefix for every key and tag below, and the log tag used by NotificationLog and
     * WearableResultCallback.
     */
    static final String PREFIX = BaseNotificationHandler.class.getName();

    public static final String EXTRA_REFERRAL_ID = PREFIX + ".INTENT_EXTRA_PUSH_NOTIFICATION_REFERRAL_ID";
    public static final String EXTRA_NOTIFICATION_ID = PREFIX + ".NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TAG = PREFIX + ".NOTIFICATION_TAG";
    /**
     * If either renotify flag is true in the extras, the post counts as a renotification and
     * notifyRespond is skipped.
     */
    public static final String FLAG_RENOTIFY_FIRST = PREFIX + ".FLAG_RENOTIFY_1";
    public static final String FLAG_RENOTIFY_SECOND = PREFIX + ".FLAG_RENOTIFY_2";
    public static final String FLAG_SOURCE = PREFIX + ".FLAG_SOURCE";

    public static final String PUSH_KEY_PREFIX = PREFIX + ".pnotif";

    /**
     * Each pattern is {ms on, ms off} for setLights, chosen by the message's pulse value: short,
     * long, or any other non-null value.
     */
    private static final int LIGHT_PATTERN_SHORT[] = { 2000, 500 };
    private static final int LIGHT_PATTERN_DEFAULT[] = { 2000, 2000 };
    private static final int LIGHT_PATTERN_LONG[] = { 2000, 3500 };

    public static final String
        EXTRA_TRAY_REFERENCE_ID = PREFIX + ".INTENT_EXTRA_NOTIFICATION_TRAY_REFERENCE_ID";
    public static final String EXTRA_ORIGIN_IS_PUSH = PREFIX + ".INTENT_EXTRA_ORIGIN_IS_PUSH_NOTIFICATION";

    public static final String EXTRA_TIP_ID = PREFIX + ".INTENT_EXTRA_TIP_ID";
    public static final String EXTRA_PCHECKIN_ID = PREFIX + ".INTENT_EXTRA_PCHECKIN_ID";
    public static final String EXTRA_VISIT_CONFIRM = PREFIX + ".INTENT_EXTRA_VISIT_CONFIRM";

    /**
     * Seven days, 604800 seconds; handleNotification drops messages whose timestamp is at least
     * this old.
     */
    private static final long MAX_AGE_SECONDS = TimeUnit.DAYS.toSeconds(7);

    /**
     * Returns whether images should be skipped when building notifications. Returns false by default.
     *
     * @see #isInForeground(NotificationData)
     */
    public boolean shouldSkipImages() {
        // Overriding to true drops the large icon, the big picture style and the wearable sync.
        return false;
    }

    /**
     * Handles interpreting and creating a notification from the body of the GCM message we receive.
     *
     * @param context - context from the receiver, used to load resources.
     * @param extras - extras from the service.
     */
    public NotificationLog createNotification(Context context, Bundle extras) {
        final NotificationLog log = new NotificationLog();

        // Any exception thrown while handling is caught and logged at debug level, so the caller
        // always gets the log back.
        try {
            handleNotification(context, extras, log);
        } catch (Exception e) {
            log.logException("Error generating notification.", e);
        }

        return log;
    }

    /**
     * Dispatches the notification out to the system
     * @param context - context from the receiver, used to load resources.
     * @param notificationData - data from the notification.
     * @param extras - extras from the service.
     */
    public NotificationLog dispatchNotification(Context context, NotificationData notificationData, Bundle extras) {
        final NotificationLog log = new NotificationLog();

        Logger.debug(PREFIX, notificationData.toString());

        // validatePayload returns true when the payload is rejected, so true means stop.
        if (validatePayload(notificationData, log)) {
            return log;
        }

        final String tag = buildNotificationTag(notificationData.getGroup());

        // Must be stored before applyCommonStyle, which reads the tag back from extras for the
        // delete intent's extras and request code.
        extras.putString(EXTRA_NOTIFICATION_TAG, tag);

        // Wake-to-fetch messages post nothing here, and unlike handleNotification the onTargetWf
        // hook is not called.
        if ("wf".equals(notificationData.getTargetType())) {
            return log;
        }

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        applyCommonStyle(context, builder, notificationData, extras);

        // applyTargetType as written returns true on every path, so this line is reached only when
        // a subclass override returns false.
        if (!applyTargetType(context, builder, notificationData, extras)) {
            log.logError("Unknown target [" + notificationData.getTargetType() + "] encountered.");
        }

        // A missing id reads as 0, so messages without one share id 0 and replace each other
        // within the same tag.
        int notificationId = extras.getInt(EXTRA_NOTIFICATION_ID);
        NotificationManagerCompat.from(context).notify(tag, notificationId, builder.build());

        log.logInfo("Notification dispatched to system.");
        log.logInfo("Push handler finished.");

        return log;
    }

    private void handleNotification(Context context, Bundle extras, NotificationLog log) {
        final NotificationData notificationData = new NotificationData(extras);

        Logger.debug(PREFIX, notificationData.toString());

        // Both sides are in seconds, and a missing or unparsable ts defaults to now, giving delta
        // 0. Example: a ts 700000 seconds in the past gives delta 700000, which is at least
        // 604800, so the message is dropped without a log entry.
        final long currentTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        final long timestamp = notificationData.getTimestamp();
        final long delta = currentTime - timestamp;

        if (delta >= MAX_AGE_SECONDS) {
            return;
        }

        // Badge messages go only to the onBeforeDispatch hook; nothing is built or posted for
        // them.
        if (notificationData.hasBadge()) {
            onBeforeDispatch(context, notificationData);
            return;
        }

        if (validatePayload(notificationData, log)) {
            return;
        }

        final String tag = buildNotificationTag(notificationData.getGroup());

        // Stored before styling for the same reason as in dispatchNotification: the delete intent
        // reads it back.
        extras.putString(EXTRA_NOTIFICATION_TAG, tag);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        // Wake-to-fetch: the hook gets a bare builder, nothing is posted and no response is sent.
        if ("wf".equals(notificationData.getTargetType())) {
            onTargetWf(context, builder, notificationData);
            log.logInfo("Target type is wake to fetch.");
            return;
        }

        // A renotification is still posted but skips notifyRespond at the end.
        final boolean isRenotification = extras.getBoolean(FLAG_RENOTIFY_FIRST)
                || extras.getBoolean(FLAG_RENOTIFY_SECOND);

        applyCommonStyle(context, builder, notificationData, extras);

        if (!applyTargetType(context, builder, notificationData, extras)) {
            log.logError("Unknown target [" + notificationData.getTargetType() + "] encountered.");
        }

        // Passed to notifyRespond so it knows whether the notification was held back.
        boolean foregroundSuppressed = false;

        // In the foreground the notification is styled but never posted; the referral is cleared
        // only when one is present.
        if (isInForeground(notificationData)) {
            log.logError("Application is in foreground, won't generate.");

            final String referralId = notificationData.getReferralId();

            if (!TextUtils.isEmpty(referralId)) {
                clearReferral(referralId);
            }

            onForegroundSuppressed(context, notificationData);
            foregroundSuppressed = true;
        } else {
            // Local-only keeps the notification from being bridged to other devices; those are the
            // notifications sent to the wearable below.
            builder.setLocalOnly(notificationData.isLocalOnly());

            int notificationId = extras.getInt(EXTRA_NOTIFICATION_ID);
            // Reads back the tag stored above, so it equals tag.
            String tag2 = extras.getString(EXTRA_NOTIFICATION_TAG);

            final Notification notification = builder.build();

            // Runs after build and before notify, so the hook sees the final Notification before
            // the system does.
            onNotificationReady(context, notificationData, notification, isRenotification);

            NotificationManagerCompat.from(context).notify(tag2, notificationId, notification);

            // syncToWearable waits up to 30 seconds to connect, so this thread waits too.
            if (notificationData.isLocalOnly() && !shouldSkipImages()) {
                syncToWearable(context, tag2, notificationId, notificationData);
            }
        }

        log.logInfo("Notification dispatched to system.");
        log.logInfo("Push handler finished.");

        // Sent whether or not the notification was shown, but never for a renotification; after
        // foreground suppression the second argument is true.
        if (notificationData.shouldRespond() && !isRenotification) {
            notifyRespond(notificationData.getReferralId(), foregroundSuppressed);
        }
    }

    public void syncToWearable(Context context, String tag, int notificationId, NotificationData data) {
        // Path is /notification/<tag>/<id>, e.g. tag T and id 7 give /notification/T/7, so each
        // posted notification gets its own data item.
        final PutDataMapRequest dataMapRequest = PutDataMapRequest.create(String.format("/notification/%s/%s", tag, notificationId));

        final DataMap dataMap = DataMap.fromBundle(data.getExtras());

        dataMapRequest.getDataMap().putAll(dataMap);

        // A null result means no image; the data item is still sent without the notif_image asset.
        byte[] imageBytes = loadImageBytes(ImageKind.Large, context, data, 320, 320);

        if (imageBytes != null) {
            dataMapRequest.getDataMap().putAsset("notif_image", Asset.createFromBytes(imageBytes));
        }

        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context).addApi(Wearable.API).build();
        // blockingConnect waits up to 30 seconds on the calling thread, so this method must not
        // run on the main thread.
        final ConnectionResult blockingConnect = googleApiClient.blockingConnect(30L, TimeUnit.SECONDS);

        if (blockingConnect.isSuccess()) {
            PutDataRequest putDataRequest = dataMapRequest.asPutDataRequest();
            final WearableResultCallback callback = new WearableResultCallback(this);
            // The client stays connected until the put result arrives and is disconnected in
            // finally; a failed connect disconnects at once below.
            Wearable.DataApi.putDataItem(googleApiClient, putDataRequest).setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
                @Override
                public void onResult(DataApi.DataItemResult result) {
                    try {
                        callback.onResult(result);
                    } finally {
                        googleApiClient.disconnect();
                    }
                }
            });
        } else {
            Logger.warn(PREFIX, "failed to connect to GoogleApiClient.");
            googleApiClient.disconnect();
        }
    }

    /**
     * Handle all different target types.
     */
    protected boolean applyTargetType(Context context, NotificationCompat.Builder builder, NotificationData data, Bundle extra) {
        final String target = data.getTargetType();

        // Only type g reaches the target hooks; any other type returns true without touching the
        // builder.
        if (!"g".equals(data.getType())) {
            return true;
        }

        // The switch needs a non-null target, since switching on a null String throws
        // NullPointerException; both callers check it in validatePayload first.
        switch (target) {
            case "t":
                onTargetT(context, builder, data);
                break;

            case "u":
                onTargetU(context, builder, data, extra);
                break;

            case "v":
                onTargetV(context, builder, data, extra);
                break;

            case "pl":
                onTargetPl(context, builder, data, extra);
                break;

            case "wf":
                onTargetWf(context, builder, data);
                break;

            case "fmoi":
                onTargetFmoi(context, builder, data, extra);
                break;

            case "n":
                onTargetN(context, builder, data, extra);
                break;

            case "pc":
                onTargetPc(context, builder, data);
                break;

            case "cp":
                onTargetCp(context, builder, data);
                break;

            case "c":
                onTargetC(context, builder, data, extra);
                break;

            case "url":
                onTargetUrl(context, builder, data);
                break;

            // Unknown targets keep only the common style and still return true.
            default:
                break;
        }

        return true;
    }

    /**
     * Empty by default; the only caller is the badge path in handleNotification.
     */
    protected void onBeforeDispatch(Context context, NotificationData notificationData) {
    }

    protected void onNotificationReady(Context context, NotificationData notificationData, Notification notification, boolean isRenotification) {
    }

    public void applyCommonStyle(Context context, NotificationCompat.Builder builder, NotificationData data, Bundle extras) {
        final String primaryMessage = data.getMessage();
        final String secondaryMessage = data.getSecondaryMessage();
        final String pulse = data.getPulse();
        // Joins both messages with a space: m Alice and m2 checked in give Alice checked in; with
        // m2 null only m is used.
        final String ticker = primaryMessage + (secondaryMessage == null ? "" : (" " + secondaryMessage));

        final String primaryText = data.getPrimaryText();
        final String secondaryText = data.getSecondaryText();

        final String title;
        final String largeText;
        final String entities1;
        final String entities2;

        // Without a secondary message the app name becomes the title and the primary message moves to the text
        if (TextUtils.isEmpty(secondaryMessage)) {
            title = getAppName(context);
            largeText = primaryMessage;
            entities1 = null;
            // Entity ranges from e then apply to the text rather than the title, since the primary
            // message has moved to the text.
            entities2 = primaryText;
        } else {
            title = primaryMessage;
            largeText = secondaryMessage;
            entities1 = primaryText;
            entities2 = secondaryText;
        }

        final SpannableStringBuilder titleBuilder = new SpannableStringBuilder(title);
        final SpannableStringBuilder textBuilder = new SpannableStringBuilder(largeText);

        // Each entity string has the form type,start,end;type,start,end, and its ranges must fit
        // the text they are applied to.
        if (!TextUtils.isEmpty(entities1)) {
            final List<Entity> entities = parseEntities(entities1);
            applyEntitySpans(titleBuilder, entities);
        }

        if (!TextUtils.isEmpty(entities2)) {
            final List<Entity> entities = parseEntities(entities2);
            applyEntitySpans(textBuilder, entities);
        }

        // Auto-cancel removes the notification when tapped; the content intent holds only the
        // launch intent, with request code 0.
        builder.setAutoCancel(true);
        builder.setContentIntent(buildContentIntent(context, null, data, 0));
        builder.setContentTitle(titleBuilder);
        builder.setContentText(textBuilder);
        builder.setSmallIcon(getSmallIconResId());
        // BigTextStyle is the default; the picture style below replaces it when a big image loads.
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(textBuilder));
        builder.setTicker(ticker);
        builder.setWhen(System.currentTimeMillis());

        // The same pixel size is used for both width and height of the thumbnail.
        int largeIconDimens = getDimensionPixels(context, NotificationResourceIds.notification_thumb_icon);

        if (!shouldSkipImages()) {
            Bitmap largeIcon = loadBitmap(ImageKind.Thumbnail, context, data, largeIconDimens, largeIconDimens);

            if (largeIcon != null) {
                builder.setLargeIcon(largeIcon);
            }
        }

        if (ApiLevelCheck.isJellyBean() && !shouldSkipImages()) {
            final int width = getDimensionPixels(context, NotificationResourceIds.notification_big_picture_width);
            final int height = getDimensionPixels(context, NotificationResourceIds.notification_big_picture_height);

            // Tries the composite image, then the large one; the summary text repeats the expanded
            // text so it still shows under the picture.
            final Bitmap bigImage = loadComposite(context, data, width, height);

            if (bigImage != null) {
                final NotificationCompat.BigPictureStyle pictureStyle = new NotificationCompat.BigPictureStyle();

                pictureStyle.bigPicture(bigImage);
                pictureStyle.setSummaryText(largeText);

                builder.setStyle(pictureStyle);
            }
        }

        // No pulse value means no custom lights. Example: pulse short gives 2000 ms on and 500 ms
        // off; an unknown value such as fast gives 2000 and 2000.
        if (pulse != null) {
            final int lightColor = getLightColor(context);

            if ("short".equals(pulse)) {
                builder.setLights(lightColor, LIGHT_PATTERN_SHORT[0], LIGHT_PATTERN_SHORT[1]);
            } else if ("long".equals(pulse)) {
                builder.setLights(lightColor, LIGHT_PATTERN_LONG[0], LIGHT_PATTERN_LONG[1]);
            } else {
                builder.setLights(lightColor, LIGHT_PATTERN_DEFAULT[0], LIGHT_PATTERN_DEFAULT[1]);
            }
        }

        // Pattern is delay 0, vibrate 100 ms, pause 200 ms, vibrate 300 ms; the default sound is
        // set only together with vibration, and silent mode turns both off.
        if (data.shouldVibrate() && !isSilentMode(context)) {
            builder.setVibrate(new long[] {0, 100, 200, 300});
            builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        } else {
            builder.setVibrate(new long[] {0, 0, 0, 0});
        }

        // Dismiss intent for the wearable service
        final Intent dismiss = new Intent("com.ixtaren.common.service.wearable.DISMISS").setPackage(context.getPackageName());
        // A missing id reads as 0 and a missing tag as null, which becomes the text null in the
        // request code.
        dismiss.putExtra("notif_id", extras.getInt(EXTRA_NOTIFICATION_ID));
        dismiss.putExtra("notif_tag", extras.getString(EXTRA_NOTIFICATION_TAG));

        // Request code is the hash of tag/id, e.g. T/7, so each tag and id pair normally gets its
        // own PendingIntent; FLAG_UPDATE_CURRENT refreshes the extras of an existing one with the
        // same code.
        final int dismissRequestCode = (extras.getString(EXTRA_NOTIFICATION_TAG) + "/" + extras.getInt(EXTRA_NOTIFICATION_ID)).hashCode();
        PendingIntent pi = PendingIntent.getService(context, dismissRequestCode, dismiss, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setDeleteIntent(pi);
    }

    protected abstract int getLightColor(Context context);

    protected abstract boolean isSilentMode(Context context);

    /**
     * Default 0 is passed unchanged to setSmallIcon.
     */
    protected int getSmallIconResId() {
        return 0;
    }

    protected abstract String getAppName(Context context);

    /**
     * True stops posting in handleNotification; dispatchNotification does not consult it.
     */
    protected abstract boolean isInForeground(NotificationData notificationData);

    /**
     * The second argument receives handleNotification's foregroundSuppressed flag: true when the
     * app was in the foreground and nothing was posted.
     */
    protected abstract void notifyRespond(String rfid, boolean showNotification);

    /**
     * Called with a non-empty referral id when a notification is suppressed in the foreground.
     */
    protected abstract void clearReferral(String rfid);

    /**
     * Composite first, large image as fallback, both at the requested size; null if neither loads.
     */
    protected Bitmap loadComposite(Context context, NotificationData notificationData, int width, int height) {
        Bitmap composite = loadBitmap(ImageKind.Composite, context, notificationData, width, height);

        if (composite == null) {
            // fallback to large
            composite = loadBitmap(ImageKind.Large, context, notificationData, width, height);
        }

        return composite;
    }

    /**
     * May return null; every caller treats null as no image.
     */
    protected abstract Bitmap loadBitmap(ImageKind kind, Context context, NotificationData data, int width, int height);

    /**
     * Called only by syncToWearable, with 320 by 320; null leaves the asset out.
     */
    protected abstract byte[] loadImageBytes(ImageKind imageKind, Context context, NotificationData data, int wearBigImageWidth, int wearBigImageHeight);

    /**
     * Splits on semicolons, then commas. Example: v,0,5;b,10,14 gives a v entity over 0 to 5 and a
     * b entity over 10 to 14. A piece with fewer than three parts or non-numeric indices is logged
     * and skipped, so the result can be empty but never null.
     */
    protected List<Entity> parseEntities(String entities) {
        final String[] splits = entities.split(";");
        final List<Entity> entityList = new ArrayList<>();

        for (String str : splits) {
            try {
                final String[] parts = str.split(",");
                final Entity entity = new Entity();

                entity.setType(parts[0]);
                entity.setIndices(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));

                entityList.add(entity);
            } catch (Exception e) {
                Logger.debug(PREFIX, "Error parsing entity", e);
            }
        }

        return entityList;
    }

    /**
     * Only types v, u and b become bold; spans are end-exclusive, so indices 0,5 bold the first
     * five characters. setSpan throws if an index lies outside the text, and that exception
     * propagates to the caller.
     */
    protected void applyEntitySpans(SpannableStringBuilder builder, List<Entity> spans) {
        for (Entity span : spans) {
            final String type = span.getType();

            switch (type) {
                case "v":
                case "u":
                case "b":
                    final int[] indices = span.getIndices();
                    builder.setSpan(new StyleSpan(Typeface.BOLD), indices[0], indices[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Generates an Intent to launch the full app
     *
     * @return A launch intent for the full app.
     */
    protected abstract Intent createLaunchIntent(final Context context);

    /**
     * Attaches metadata to the intent, such as the notification tray reference and the referral id.
     */
    protected void attachExtras(final Intent intent, final NotificationData notificationData) {
        // Null intents are ignored; the tray reference is the message group, and the referral id
        // is added only when non-empty.
        if (intent != null) {
            intent.putExtra(EXTRA_TRAY_REFERENCE_ID, notificationData.getGroup());
            intent.putExtra(EXTRA_ORIGIN_IS_PUSH, true);

            final String referralId = notificationData.getReferralId();
            if (!TextUtils.isEmpty(referralId)) {
                intent.putExtra(EXTRA_REFERRAL_ID, referralId);
            }
        }
    }

    public void onTargetC(Context context, NotificationCompat.Builder builder, NotificationData data, Bundle extra) {
    }

    public void onTargetPc(Context context, NotificationCompat.Builder builder, NotificationData data) {
    }

    public void onTargetCp(Context context, NotificationCompat.Builder builder, NotificationData data) {
    }

    public void onTargetT(Context context, NotificationCompat.Builder builder, NotificationData data) {
    }

    public void onTargetU(Context context, NotificationCompat.Builder builder, NotificationData data, Bundle extra) {
    }

    public void onTargetV(Context context, NotificationCompat.Builder builder, NotificationData data, Bundle extra) {
    }

    public void onTargetPl(Context context, NotificationCompat.Builder builder, NotificationData data, Bundle extra) {
    }

    public void onTargetFmoi(Context context, NotificationCompat.Builder builder, NotificationData data, Bundle extra) {
    }

    public void onTargetN(Context context, NotificationCompat.Builder builder, NotificationData data, Bundle extra) {
    }

    public void onTargetUrl(Context context, NotificationCompat.Builder builder, NotificationData data) {
    }

    public void onTargetWf(Context context, NotificationCompat.Builder builder, NotificationData data) {
    }

    public void onForegroundSuppressed(Context context, NotificationData notificationData) {
    }

    protected PendingIntent buildContentIntent(Context context, Intent target, NotificationData data, int id) {
        // Stack iteration runs bottom to top, so the launch intent is added first and the target
        // sits on top of the back stack; peek returns the top, so extras go on the target when one
        // is given, else on the launch intent.
        Stack<Intent> intents = new Stack<>();

        if (target == null) {
            intents.push(createLaunchIntent(context));
        } else {
            intents.push(createLaunchIntent(context));
            intents.push(target);
        }

        attachExtras(intents.peek(), data);

        final TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);

        for (Intent intent : intents) {
            taskStackBuilder.addNextIntent(intent);
        }

        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same id first;
        // applyCommonStyle always passes 0.
        return taskStackBuilder.getPendingIntent(id, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    protected int getDimensionPixels(Context context, int dimensenRes) {
        // getDimensionPixelSize converts the dimension to whole pixels.
        return context.getResources().getDimensionPixelSize(dimensenRes);
    }

    /**
     * Example: group "g1" gives com.ixtaren.notification.BaseNotificationHandler.pnotif.g1. A
     * null group gives the suffix "null".
     */
    public static String buildNotificationTag(String group) {
        return PUSH_KEY_PREFIX + "." + group;
    }

    /**
     * Returns true when the payload is rejected: the type must be g and the target type non-null,
     * and each failure is logged with its reason.
     */
    private boolean validatePayload(NotificationData notificationData, NotificationLog log) {
        if (notificationData.getType() == null) {
            log.logError("Type not received.");
        } else if (!notificationData.getType().equals("g")) {
            log.logError("Type is not general.");
        } else if (notificationData.getTargetType() == null) {
            log.logError("Target type is null.");
        } else {
            return false;
        }

        return true;
    }
}
