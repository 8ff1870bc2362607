/*
 * Turns an incoming push Bundle into a system notification and, for local-only pushes, a wearable
 * data item. generateNotification wraps processPush. processPush drops stale or non-general
 * pushes, stores a tag built from the reference id back into the Bundle, fills a
 * NotificationCompat.Builder through populateBuilder, and then lets dispatchTarget call the
 * per-target hook. When isAppInForeground is true the notification is suppressed; otherwise it is
 * posted under that tag and the id read from the Bundle. Subclasses supply photos, app name, LED
 * color, silencing, the home intent and dispatch reporting, and may override the no-op target
 * hooks to change the builder.
 */
package com.ixtaren.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.ixtaren.lib.types.Entity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import push.PushPayload;

import com.ixtaren.core.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

public abstract class BasePushHandler {

    private static final String TAG = BasePushHandler.class.getName();

    /**
     * Every key is prefixed with this class's name, which keeps it distinct from other extras on
     * the same Intent or Bundle.
     */
    public static final String REFERRAL_ID_EXTRA = BasePushHandler.class.getName() + ".INTENT_EXTRA_PUSH_NOTIFICATION_REFERRAL_ID";
    /**
     * The notification id is read from the Bundle under this key; Bundle.getInt returns 0 when the
     * entry is absent.
     */
    public static final String NOTIFICATION_ID_KEY = BasePushHandler.class.getName() + ".NOTIFICATION_ID";
    /**
     * processPush writes the tag here before populateBuilder runs, because the delete intent reads
     * it back from the Bundle.
     */
    public static final String NOTIFICATION_TAG_KEY = BasePushHandler.class.getName() + ".NOTIFICATION_TAG";

    // Flag CONSTANTS
    public static final String FLAG_RENOTIFY_1 = BasePushHandler.class.getName() + ".FLAG_RENOTIFY_1";
    /**
     * If either renotify flag is true the push counts as a repeat: onBeforeNotify receives true
     * and onPostDispatch is skipped.
     */
    public static final String FLAG_RENOTIFY_2 = BasePushHandler.class.getName() + ".FLAG_RENOTIFY_2";
    public static final String FLAG_SOURCE = BasePushHandler.class.getName() + ".FLAG_SOURCE";

    /**
     * buildTag joins this prefix, a '.' and the reference id.
     */
    public static final String PUSH_PREFIX = BasePushHandler.class.getName() + ".pnotif";

    /**
     * Each LED pattern is {on ms, off ms}; populateBuilder picks one from the payload's lights
     * value.
     */
    private static final int[] SHORT_LIGHTS_PATTERN = {2000, 500};
    private static final int[] DEFAULT_LIGHTS_PATTERN = {2000, 2000};
    private static final int[] LONG_LIGHTS_PATTERN = {2000, 3500};

    /**
     * putPushExtras places these two extras on the top intent of the content task stack.
     */
    public static final String TRAY_REFERENCE_ID_EXTRA = BasePushHandler.class.getName() + ".INTENT_EXTRA_NOTIFICATION_TRAY_REFERENCE_ID";
    public static final String ORIGIN_IS_PUSH_EXTRA = BasePushHandler.class.getName() + ".INTENT_EXTRA_ORIGIN_IS_PUSH_NOTIFICATION";

    public static final String TIP_ID_EXTRA = BasePushHandler.class.getName() + ".INTENT_EXTRA_TIP_ID";
    public static final String PCHECKIN_ID_EXTRA = BasePushHandler.class.getName() + ".INTENT_EXTRA_PCHECKIN_ID";
    public static final String VISIT_CONFIRM_EXTRA = BasePushHandler.class.getName() + ".INTENT_EXTRA_VISIT_CONFIRM";

    /**
     * A push whose age reaches 7 days (604800 seconds) is dropped before any other processing.
     */
    private static final long MAX_AGE_SECONDS = TimeUnit.DAYS.toSeconds(7);

    /**
     * Forwards each message to Logger under this class's TAG. generateNotification returns the
     * instance it used.
     */
    public static final class PushLogger {
        public void logInfo(String message) {
            Logger.info(TAG, message);
        }

        public void logWarning(String message) {
            Logger.warn(TAG, message);
        }

        public void logError(String message, Throwable error) {
            Logger.error(TAG, message, error);
        }
    }

    /**
     * Tells loadPhoto and loadPhotoBytes which image to produce: Thumbnail for the large icon,
     * Composite and then Large for the big picture, and Large for the wearable asset.
     */
    public enum PhotoType {
        Composite,
        Large,
        Thumbnail
    }

    /**
     * The steps run in a fixed order: age check, silent push, validity, tag, wake-to-fetch,
     * populate, dispatch, then post or suppress, then report. Each early return skips everything
     * after it, including onPostDispatch.
     */
    private void processPush(Context context, Bundle data, final PushLogger logger) {
        final PushPayload payload = new PushPayload(data);

        Logger.verbose(TAG, payload.toString());

        // The payload timestamp is treated as epoch seconds. For example, a push sent 8 days ago
        // gives 691200, which is at least 604800, so it is dropped.
        long messageAgeSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - payload.getTimestamp();
        if (messageAgeSeconds >= MAX_AGE_SECONDS) {
            return;
        }

        // A silent push goes only to handleSilentPush; no notification is built and no dispatch is
        // reported.
        if (payload.isSilent()) {
            handleSilentPush(context, payload);
            return;
        }

        if (!isValidGeneralPush(payload, logger)) {
            return;
        }

        // The tag has to be in the Bundle before populateBuilder runs, because the delete intent
        // reads it from there.
        String tag = buildTag(payload.getReferenceId());
        data.putString(NOTIFICATION_TAG_KEY, tag);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannels.GENERAL.name());

        // A wake-to-fetch push only triggers onTargetWf; nothing is populated, posted or reported.
        if ("wf".equals(payload.getTarget())) {
            onTargetWf(context, builder, payload);
            logger.logInfo("Target type is wake to fetch.");
            return;
        }

        // The push is a renotify if either flag is true; a missing key reads as false.
        boolean flagRenotify = data.getBoolean(FLAG_RENOTIFY_1);
        flagRenotify |= data.getBoolean(FLAG_RENOTIFY_2);

        boolean suppressed = false;

        // Populating before dispatchTarget lets the target hooks override any builder setting.
        populateBuilder(context, builder, payload, data);

        if (!dispatchTarget(context, builder, payload, data)) {
            logger.logWarning("Unknown target [" + payload.getTarget() + "] encountered.");
        }

        // In the foreground the populated builder is discarded. Any notification for the referral
        // id is cleared, and onForegroundSuppressed runs instead of notify.
        if (isAppInForeground(payload)) {
            logger.logWarning("Application is in foreground, won't generate.");
            String venueId = payload.getReferralId();
            if (!TextUtils.isEmpty(venueId)) {
                clearNotification(venueId);
            }
            onForegroundSuppressed(context, payload);
            suppressed = true;
        } else {
            // The local-only flag is set only on the path that actually posts the notification.
            builder.setLocalOnly(payload.isLocalOnly());

            // The notification manager identifies a notification by tag plus id, so a later push
            // with the same reference id and id replaces this one.
            int id = data.getInt(NOTIFICATION_ID_KEY);
            String notificationTag = data.getString(NOTIFICATION_TAG_KEY);
            Notification notification = builder.build();
            // This hook runs after build and before notify, so a subclass can adjust the built
            // Notification.
            onBeforeNotify(context, payload, notification, flagRenotify);

            NotificationManagerCompat nm = NotificationManagerCompat.from(context);
            nm.notify(notificationTag, id, notification);

            // setLocalOnly keeps the system from bridging the notification, so a local-only push
            // is sent to the wearable here instead, unless images are skipped. The connection in
            // sendToWearable can block for up to 30 seconds.
            if (payload.isLocalOnly() && !shouldSkipImages()) {
                sendToWearable(context, notificationTag, id, payload);
            }
        }

        // Both log lines run on the suppressed path as well as the posted one.
        logger.logInfo("Notification dispatched to system.");
        logger.logInfo("Push handler finished.");

        // A dispatch is reported for suppressed and posted pushes alike, with the flag telling
        // them apart, but a renotify is never reported.
        if (payload.shouldReportDispatch() && !flagRenotify) {
            onPostDispatch(payload.getReferralId(), suppressed);
        }
    }

    /**
     * Three checks must all pass: the type is present, the type equals "g", and the target is
     * present. Each failure logs a warning and returns false, and processPush then stops.
     */
    private boolean isValidGeneralPush(PushPayload payload, final PushLogger logger) {
        if (payload.getType() == null) {
            logger.logWarning("Type not received.");
            return false;
        }
        if (!payload.getType().equals("g")) {
            logger.logWarning("Type is not general.");
            return false;
        }
        if (payload.getTarget() == null) {
            logger.logWarning("Target type is null.");
            return false;
        }
        return true;
    }

    /**
     * Cancels every notification this app has posted, not only push notifications.
     */
    public static void cancelAllNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Any Exception thrown during processing is caught and logged on the returned logger instead
     * of reaching the caller.
     */
    public PushLogger generateNotification(Context context, Bundle data) {
        PushLogger pushLogger = new PushLogger();

        try {
            processPush(context, data, pushLogger);
        } catch (Exception e) {
            pushLogger.logError("Error generating notification.", e);
        }

        return pushLogger;
    }

    public void sendToWearable(Context context, String notificationTag, int notificationId, PushPayload payload) {
        // The data item path is /notification/<tag>/<id>; for example, tag T and id 42 give
        // "/notification/T/42".
        PutDataMapRequest putDataRequest = PutDataMapRequest.create(String.format("/notification/%s/%s", notificationTag, notificationId));

        // Every payload entry is copied into the DataMap. The 320x320 Large photo is then added as
        // an asset only when loadPhotoBytes returns bytes.
        DataMap dataMap = DataMap.fromBundle(payload.getBundle());
        putDataRequest.getDataMap().putAll(dataMap);

        byte[] bytes = loadPhotoBytes(PhotoType.Large, context, payload, 320, 320);
        if (bytes != null) {
            Asset asset = Asset.createFromBytes(bytes);

            putDataRequest.getDataMap().putAsset("notif_image", asset);
        }

        // A new client is built and connected on each call. blockingConnect holds the calling
        // thread for up to 30 seconds.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context).addApi(Wearable.API).build();

        // If the connection fails, the item is not sent and only a warning is logged.
        if (!googleApiClient.blockingConnect(30, TimeUnit.SECONDS).isSuccess()) {
            Logger.warn(TAG, "failed to connect to GoogleApiClient.");
            return;
        }

        PutDataRequest putRequest = putDataRequest.asPutDataRequest();
        // The put result is only logged when the callback fires; a failed put does not reach the
        // caller.
        Wearable.DataApi.putDataItem(googleApiClient, putRequest).setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
            @Override
            public void onResult(DataApi.DataItemResult putDataRes) {
                Logger.info(TAG, "Sending notification to wearable success " + putDataRes.getStatus().isSuccess());
            }
        });
    }

    /**
     * Returns a pending intent built with a {@link TaskStackBuilder}.
     *
     * @param intent  {@link Intent} to be used as a final destination in the stack builder stack.
     * @param payload Push payload.
     * @return Pending intent for the built task stack.
     */
    protected PendingIntent createPendingIntent(Context context, Intent intent, PushPayload payload, int requestCode) {
        // With a null intent the stack holds only the home intent, which then receives the push
        // extras itself.
        Stack<Intent> intentStack = new Stack<>();
        if (intent == null) {
            // The home intent always sits at the bottom of the stack.
            intentStack.push(createHomeIntent(context));
        } else {
            // The home intent always sits at the bottom of the stack.
            intentStack.push(createHomeIntent(context));
            // direct user to passed in intent
            intentStack.push(intent);
        }

        // Put push info into the top intent's extras.
        putPushExtras(intentStack.peek(), payload);

        // Generate pending intent.
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);

        // Stack iterates in insertion order, bottom first. Home is therefore added first and the
        // destination last, so Back from the destination lands on home.
        for (Intent pendingIntent : intentStack) {
            taskStackBuilder.addNextIntent(pendingIntent);
        }

        // FLAG_CANCEL_CURRENT replaces any earlier pending intent that has the same request code.
        return taskStackBuilder.getPendingIntent(requestCode, withMutabilityFlag(PendingIntent.FLAG_CANCEL_CURRENT));
    }

    /**
     * A null intent is ignored. The referral id extra is added only when the id is non-empty.
     */
    protected void putPushExtras(Intent intent, PushPayload payload) {
        if (intent != null) {
            intent.putExtra(TRAY_REFERENCE_ID_EXTRA, payload.getReferenceId());
            intent.putExtra(ORIGIN_IS_PUSH_EXTRA, true);

            String venueId = payload.getReferralId();
            if (!TextUtils.isEmpty(venueId)) {
                intent.putExtra(REFERRAL_ID_EXTRA, venueId);
            }
        }
    }

    /**
     * Entities of type u, b or v make the range from indices[0] up to, but not including,
     * indices[1] bold; other types add no span. The indices refer to the text the spans are set
     * on.
     */
    protected void applyStyleSpans(SpannableStringBuilder stringBuilder, List<Entity> entities) {
        for (Entity entity : entities) {
            switch (entity.getType()) {
                case "u":
                case "b":
                case "v":
                    int indices[] = entity.getIndices();
                    StyleSpan spannable = new StyleSpan(Typeface.BOLD);
                    stringBuilder.setSpan(spannable, indices[0], indices[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
            }
        }
    }

    /**
     * Parses entries of the form type,start,end separated by ';'; for example, "b,0,5;v,7,12"
     * gives two entities. An entry that fails to parse is logged and skipped, so the list can be
     * shorter than the input or empty.
     */
    protected List<Entity> parseEntities(String value) {
        String entityArray[] = value.split(";");
        List<Entity> entities = new ArrayList<Entity>();
        for (String entityString : entityArray) {
            try {
                String parts[] = entityString.split(",");
                Entity entity = new Entity();
                entity.setType(parts[0]);
                entity.setIndices(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
                entities.add(entity);
            } catch (Exception e) {
                Logger.error(TAG, "Error parsing entity", e);
            }
        }
        return entities;
    }

    public void populateBuilder(Context context, NotificationCompat.Builder builder, PushPayload payload, Bundle data) {
        String mTitle = payload.getTitle();
        String mMessage = payload.getMessage();
        String mLights = payload.getLights();

        // The ticker uses the title and message from before the swap below. Title "Hi" with
        // message "there" gives "Hi there"; with a null message it gives just "Hi".
        String mTicker = mTitle + (mMessage == null ? "" : (" " + mMessage));

        String titleStyle = payload.getTitleEntities();
        String textStyle = payload.getMessageEntities();

        // Without a message, the title becomes the text and the app name becomes the title.
        if (TextUtils.isEmpty(mMessage)) {
            mMessage = mTitle;
            mTitle = BasePushHandler.this.getAppName(context);
            // The title's entities now style the message text, and the app-name title gets no
            // spans.
            textStyle = titleStyle;
            titleStyle = null;
        }

        // Build spannable text
        SpannableStringBuilder spannableTitle = new SpannableStringBuilder(mTitle);
        SpannableStringBuilder spannableText = new SpannableStringBuilder(mMessage);

        if (!TextUtils.isEmpty(titleStyle)) {
            List<Entity> entities = parseEntities(titleStyle);
            applyStyleSpans(spannableTitle, entities);
        }

        if (!TextUtils.isEmpty(textStyle)) {
            List<Entity> entities = parseEntities(textStyle);
            applyStyleSpans(spannableText, entities);
        }

        // With auto-cancel set, the notification is removed when the user taps it.
        builder.setAutoCancel(true);
        // The request code comes from the notification tag, so FLAG_CANCEL_CURRENT only replaces
        // the content intent of a notification with the same reference id.
        builder.setContentIntent(createPendingIntent(context, null, payload, buildTag(payload.getReferenceId()).hashCode()));
        builder.setContentTitle(spannableTitle);
        builder.setContentText(spannableText);
        builder.setSmallIcon(BasePushHandler.this.getSmallIconResId());
        // BigTextStyle is the default style; a big picture loaded below replaces it.
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(spannableText));
        builder.setTicker(mTicker);
        builder.setWhen(System.currentTimeMillis());

        // set thumbnail
        int notificationIconSize = (int) getDimensionPx(context, com.ixtaren.notification.R.dimen.notification_thumb_icon);
        // The thumbnail is requested square, at the notification_thumb_icon size in pixels. A null
        // bitmap leaves the large icon unset.
        if (!shouldSkipImages()) {
            Bitmap thumbnailBitmap = loadPhoto(PhotoType.Thumbnail,
                    context,
                    payload,
                    notificationIconSize,
                    notificationIconSize);
            if (thumbnailBitmap != null) {
                builder.setLargeIcon(thumbnailBitmap);
            }
        }

        if (!shouldSkipImages()) {
            int largeWidth = (int) getDimensionPx(context, com.ixtaren.notification.R.dimen.notification_big_picture_width);
            int largeHeight = (int) getDimensionPx(context, com.ixtaren.notification.R.dimen.notification_big_picture_height);

            // The composite photo is tried first, then the large one. When a picture is found, its
            // summary is the message as it stands after any title swap.
            Bitmap largeBitmap = loadImageWithFallback(context, payload, largeWidth, largeHeight);

            if (largeBitmap != null) {
                NotificationCompat.BigPictureStyle picStyle = new NotificationCompat.BigPictureStyle();
                picStyle.bigPicture(largeBitmap);
                picStyle.setSummaryText(mMessage);
                builder.setStyle(picStyle);
            }
        }

        // With no lights value, no LED setting is made. "short" gives 2000 ms on and 500 ms off,
        // "long" gives 2000 on and 3500 off, and any other value gives 2000 on and 2000 off.
        if (mLights != null) {
            int ledColor = getLedColor(context);
            if ("short".equals(mLights)) {
                builder.setLights(ledColor, SHORT_LIGHTS_PATTERN[0], SHORT_LIGHTS_PATTERN[1]);
            } else if ("long".equals(mLights)) {
                builder.setLights(ledColor, LONG_LIGHTS_PATTERN[0], LONG_LIGHTS_PATTERN[1]);
            } else {
                builder.setLights(ledColor, DEFAULT_LIGHTS_PATTERN[0], DEFAULT_LIGHTS_PATTERN[1]);
            }
        }

        // An alerting push uses the vibrate pattern 0, 100, 200, 300 ms (wait, pulse, wait, pulse)
        // and the default sound, unless the subclass reports the device silenced. Otherwise a
        // pattern with no pulses is set and no sound.
        if (payload.shouldAlert() && !isSilenced(context)) {
            // Vibrate the device
            builder.setVibrate(new long[]{0, 100, 200, 300});
            // Set the default sound
            builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        } else {
            builder.setVibrate(new long[]{0, 0, 0, 0});
        }

        // The request code follows the tag and id, so each notification keeps its own delete
        // intent, and FLAG_UPDATE_CURRENT only refreshes the one for the same tag and id.
        Intent deleteIntent = new Intent("com.ixtaren.common.service.wearable.DISMISS");
        // The id and tag come from the Bundle, so processPush must have stored the tag already.
        // For example, tag T and id 0 give the request code ("T" + "0").hashCode().
        deleteIntent.putExtra("notif_id", data.getInt(BasePushHandler.this.NOTIFICATION_ID_KEY));
        deleteIntent.putExtra("notif_tag", data.getString(BasePushHandler.this.NOTIFICATION_TAG_KEY));
        // FLAG_IMMUTABLE is added from Android 6 (M) onward.
        builder.setDeleteIntent(PendingIntent.getService(context,
                (data.getString(BasePushHandler.this.NOTIFICATION_TAG_KEY) + data.getInt(BasePushHandler.this.NOTIFICATION_ID_KEY)).hashCode(),
                deleteIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT :
                        PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Prefers the composite photo and falls back to the large photo.
     */
    protected Bitmap loadImageWithFallback(Context context, PushPayload payload, int width, int height) {
        Bitmap bitmap = loadPhoto(PhotoType.Composite, context, payload, width, height);
        return bitmap == null ? loadPhoto(PhotoType.Large, context, payload, width, height) : bitmap;
    }

    /**
     * From Android 12 (S) onward, FLAG_MUTABLE is ORed in; for example, FLAG_CANCEL_CURRENT
     * becomes FLAG_MUTABLE | FLAG_CANCEL_CURRENT. Earlier versions get the flag unchanged.
     */
    private int withMutabilityFlag(int flag) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.FLAG_MUTABLE | flag :
                flag;
    }

    /**
     * Joins url, width, "x", height and uniqueId with no separators; for example, "a.png", "42",
     * 64 and 48 give "a.png64x4842".
     */
    public static String buildImageKey(String url, String uniqueId, int width, int height) {
        StringBuilder key = new StringBuilder()
                .append(url)
                .append(width)
                .append("x")
                .append(height)
                .append(uniqueId);
        return key.toString();
    }

    /**
     * For example, reference id "123" gives
     * "com.ixtaren.notification.BasePushHandler.pnotif.123".
     */
    public static String buildTag(String notificationId) {
        // A null reference id gives a tag ending in ".null", by string concatenation.
        return PUSH_PREFIX + "." + notificationId;
    }

    protected int generateNotificationId() {
        // The millisecond clock is non-negative, so the result lies between 0 and 9999; for
        // example, 123456789 ms gives 6789.
        return (int) (System.currentTimeMillis() % 10000);
    }

    protected int getSmallIconResId() {
        // The default is 0. Subclasses override it to supply the icon passed to setSmallIcon.
        return 0;
    }

    public boolean shouldSkipImages() {
        // When true, the thumbnail, the big picture and the wearable copy are all skipped.
        return false;
    }

    /**
     * Executed on completion of a push notification.
     *
     * @param venueId    Referral id of the push.
     * @param supressed True if supressed and not actually added to notification manager
     */
    protected abstract void onPostDispatch(String venueId, boolean supressed);

    /**
     * Default handler for silent pushes; no notification is built for them.
     */
    protected void handleSilentPush(Context context, PushPayload payload) {
        // no op
    }

    /**
     * When target c is received.
     */
    public void onTargetC(Context context, NotificationCompat.Builder builder, PushPayload payload, Bundle data) {
        // no op
    }

    /**
     * When target cp is received.
     */
    public void onTargetCp(Context context, NotificationCompat.Builder builder, PushPayload payload) {
        // no op
    }

    /**
     * When target pc is received.
     */
    public void onTargetPc(Context context, NotificationCompat.Builder builder, PushPayload payload) {
        // no op
    }

    /**
     * When target pl is received.
     */
    public void onTargetPl(Context context, NotificationCompat.Builder builder, PushPayload payload, Bundle data) {
        // no op
    }

    /**
     * When target t is received.
     *
     * @param context The application context.
     * @param payload The notification payload.
     */
    public void onTargetT(Context context, NotificationCompat.Builder builder, PushPayload payload) {
        // no op
    }

    /**
     * When a push is received that has been suppressed because the app is in the foreground.
     *
     * @param context The application context.
     * @param payload The notification payload.
     */
    public void onForegroundSuppressed(Context context, PushPayload payload) {
        // no op
    }

    /**
     * When target u is received.
     */
    public void onTargetU(Context context, NotificationCompat.Builder builder, PushPayload payload, Bundle data) {
        // no op
    }

    /**
     * When target v is received.
     */
    public void onTargetV(Context context, NotificationCompat.Builder builder, PushPayload payload, Bundle data) {
        // no op
    }

    /**
     * When target n is received.
     */
    public void onTargetN(Context context, NotificationCompat.Builder builder, PushPayload payload, Bundle data) {
        // no op
    }

    /**
     * When target wf (wake to fetch) is received.
     */
    public void onTargetWf(Context context, NotificationCompat.Builder builder, PushPayload payload) {
        // no op
    }

    /**
     * True if this application is in the foreground and should suppress notifications.
     */
    protected abstract boolean isAppInForeground(PushPayload payload);

    /**
     * A null result is handled: populateBuilder leaves out the large icon or the big picture.
     */
    protected abstract Bitmap loadPhoto(PhotoType type, Context context, PushPayload payload, int width, int height);

    /**
     * A null result sends the wearable item without an image asset.
     */
    protected abstract byte[] loadPhotoBytes(PhotoType type, Context context, PushPayload payload, int width, int height);

    /**
     * Becomes the notification title when the push has no message.
     */
    protected abstract String getAppName(Context context);

    /**
     * Returns the dimension resource converted to whole pixels.
     */
    protected int getDimensionPx(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    /**
     * Defined by consuming applications for led color, used for populating notification builder.
     */
    protected abstract int getLedColor(Context context);

    /**
     * True turns off the vibration pulses and the sound, even for alerting pushes.
     */
    protected abstract boolean isSilenced(Context context);

    /**
     * This intent always sits at the bottom of the content intent's task stack.
     */
    protected abstract Intent createHomeIntent(Context context);

    /**
     * Runs after build and before notify, and receives the renotify flag; by default it does
     * nothing.
     */
    protected void onBeforeNotify(Context context, PushPayload payload, Notification notification, boolean flagRenotify) {
        // no op
    }

    /**
     * Dispatches a general push to the handler for its target type.
     */
    protected boolean dispatchTarget(Context context, NotificationCompat.Builder builder, PushPayload payload, Bundle data) {

        String target = payload.getTarget();
        // A push whose type is not "g" calls no target hook.
        if ("g".equals(payload.getType())) {

            // A switch on a null String throws NullPointerException, so the target must be
            // non-null; processPush checks this first. A target with no case calls no hook.
            switch (target) {
                case "n":
                    onTargetN(context, builder, payload, data);
                    break;
                case "v":
                    onTargetV(context, builder, payload, data);
                    break;
                case "pl":
                    onTargetPl(context, builder, payload, data);
                    break;
                case "u":
                    onTargetU(context, builder, payload, data);
                    break;
                case "t":
                    onTargetT(context, builder, payload);
                    break;
                case "cp":
                    onTargetCp(context, builder, payload);
                    break;
                case "pc":
                    onTargetPc(context, builder, payload);
                    break;
                case "url":
                    onTargetUrl(context, builder, payload);
                    break;
                case "wf":
                    onTargetWf(context, builder, payload);
                    break;
                case "c":
                    onTargetC(context, builder, payload, data);
                    break;
            }

        }

        return true;
    }

    /**
     * Receives the referral id when a push is suppressed because the app is in the foreground.
     */
    protected abstract void clearNotification(String venueId);

    /**
     * When target url is received.
     *
     * @param context The application context.
     * @param builder The notification builder.
     * @param payload The notification payload.
     */
    public void onTargetUrl(Context context, NotificationCompat.Builder builder, PushPayload payload) {
        // no op
    }
}
