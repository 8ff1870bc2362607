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
import com.ixtaren.core.Logger;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

/**
 * Base for turning a push Bundle into a tray notification. Subclasses supply images, icons, app
 * name, foreground checks and the per-target handlers.
 */
public abstract class PushNotificationHandler {
  private static final String LOG_TAG = PushNotificationHandler.class.getName();

  public static final String EXTRA_REFERRAL_ID = LOG_TAG + ".INTENT_EXTRA_PUSH_NOTIFICATION_REFERRAL_ID";
  public static final String EXTRA_NOTIFICATION_ID = LOG_TAG + ".NOTIFICATION_ID";
  public static final String EXTRA_NOTIFICATION_TAG = LOG_TAG + ".NOTIFICATION_TAG";
  public static final String FLAG_RENOTIFY_1 = LOG_TAG + ".FLAG_RENOTIFY_1";
  public static final String FLAG_RENOTIFY_2 = LOG_TAG + ".FLAG_RENOTIFY_2";
  public static final String FLAG_SOURCE = LOG_TAG + ".FLAG_SOURCE";
  public static final String PNOTIF_TAG_PREFIX = LOG_TAG + ".pnotif";

  /**
   * Each pair is {on ms, off ms}, passed to setLights after the color.
   */
  private static final int[] SHORT_LIGHTS_PATTERN = new int[]{2000, 500};
  private static final int[] DEFAULT_LIGHTS_PATTERN = new int[]{2000, 2000};
  private static final int[] LONG_LIGHTS_PATTERN = new int[]{2000, 3500};

  public static final String EXTRA_TRAY_REFERENCE_ID = LOG_TAG + ".INTENT_EXTRA_NOTIFICATION_TRAY_REFERENCE_ID";
  /** Value in the extra is a boolean. */
  public static final String EXTRA_ORIGIN_IS_PUSH = LOG_TAG + ".INTENT_EXTRA_ORIGIN_IS_PUSH_NOTIFICATION";
  public static final String EXTRA_TIP_ID = LOG_TAG + ".INTENT_EXTRA_TIP_ID";
  public static final String EXTRA_PCHECKIN_ID = LOG_TAG + ".INTENT_EXTRA_PCHECKIN_ID";
  public static final String EXTRA_VISIT_CONFIRM = LOG_TAG + ".INTENT_EXTRA_VISIT_CONFIRM";

  /**
   * 7 days, which is 604800 seconds. Payloads this old or older are dropped.
   */
  private static final long MAX_AGE_SECONDS = TimeUnit.DAYS.toSeconds(7);

  public enum ImageType {
    Composite,
    Large,
    Thumbnail
  }

  public boolean isImageDisabled() {
    return false;
  }

  /**
   * Handles a push payload. Any exception is caught and logged. There's no way to know from the
   * returned logger if a notification was generated or not; check the log for that.
   */
  public NotificationLogger process(Context ctx, Bundle payload) {
    // A fresh logger per call. Any exception from handling is caught, so callers never see it.
    final NotificationLogger logger = new NotificationLogger();
    try {
      handleNotification(ctx, payload, logger);
    } catch (Exception ex) {
      logger.error("Error generating notification.", ex);
    }
    return logger;
  }

  /**
   * Like process, but uses an already parsed payload, has no age or foreground checks, and skips
   * the tray entirely for wake to fetch.
   */
  public NotificationLogger dispatch(Context ctx, NotificationPayload gcm, Bundle payload) {
    final NotificationLogger logger = new NotificationLogger();
    Logger.debug(LOG_TAG, gcm.toString());

    // Message can be either invalid or the wrong type.
    if (validate(gcm, logger)) {
      return logger;
    }

    final String tag = buildTag(gcm.getGroup());
    // Must run before applyContent, which reads this tag back from the same Bundle for the delete
    // intent.
    payload.putString(EXTRA_NOTIFICATION_TAG, tag);

    // Don't show notification in Wake to Fetch mode.
    if (!"wf".equals(gcm.getTarget())) {
      final NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);

      applyContent(ctx, builder, gcm, payload);
      if (!applyTarget(ctx, builder, gcm, payload)) {
        logger.warn("Unknown target [" + gcm.getTarget() + "] encountered.");
      }

      // The id comes from the caller's Bundle. getInt returns 0 when it is absent, so such
      // notifications all share id 0 within a tag.
      final int id = payload.getInt(EXTRA_NOTIFICATION_ID);
      final NotificationManagerCompat manager = NotificationManagerCompat.from(ctx);
      manager.notify(tag, id, builder.build());
      logger.info("Notification dispatched to system.");
      logger.info("Push handler finished.");
    }
    return logger;
  }

  /** Everything about the notification is logged in {@link NotificationLogger} */
  private void handleNotification(Context ctx, Bundle payload, NotificationLogger logger) {
    // Wraps the same Bundle, not a copy. The tag written below is therefore visible through
    // notifPayload and goes into the wearable data map.
    final NotificationPayload notifPayload = new NotificationPayload(payload);
    Logger.debug(LOG_TAG, notifPayload.toString());
    // Timestamp in push notification is always in seconds.
    long seconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - notifPayload.getTimestamp();
    if (seconds >= MAX_AGE_SECONDS) {
      return;
    }
    // Badges are handled before validation, so they need no type or target.
    if (notifPayload.isBadge()) {
      onBadgeReceived(ctx, notifPayload);
      return;
    }

    // Message can be either invalid or the wrong type.
    if (validate(notifPayload, logger)) {
      return;
    }
    final String tag = buildTag(notifPayload.getGroup());
    // Stored before applyContent for the delete intent, and read back as notifTag further down.
    payload.putString(EXTRA_NOTIFICATION_TAG, tag);

    final NotificationCompat.Builder b = new NotificationCompat.Builder(ctx);
    if ("wf".equals(notifPayload.getTarget())) {
      // This is a wake to fetch notification. No notification is shown.
      onWakeToFetch(ctx, b, notifPayload);
      logger.info("Target type is wake to fetch.");
    } else {

      boolean renotification = false;
      // Either flag marks a renotification. This suppresses onNotificationSent and is passed to
      // onNotificationBuilt.
      if (payload.getBoolean(FLAG_RENOTIFY_1) || payload.getBoolean(FLAG_RENOTIFY_2)) {
        renotification = true;
      }

      // Content goes first so target handlers get a builder already holding title, text, style and
      // intents, and can replace any of them.
      applyContent(ctx, b, notifPayload, payload);
      if (!applyTarget(ctx, b, notifPayload, payload)) {
        logger.warn("Unknown target [" + notifPayload.getTarget() + "] encountered.");
      }

      boolean appInForeground = false;
      // Content and target were already applied, but in this branch the builder is never built or
      // posted.
      if (isInForeground(notifPayload)) {
        // App is in the foreground. Do not show notification.
        logger.warn("Application is in foreground, won't generate.");
        final String refId = notifPayload.getReferralId();
        if (!TextUtils.isEmpty(refId)) {
          handleRelatedRequest(refId);
        }
        onAppInForeground(ctx, notifPayload);
        appInForeground = true;
      } else {
        // App is not in the foreground; show the notification in the tray.
        b.setLocalOnly(notifPayload.isLocalOnly());
        final int id = payload.getInt(EXTRA_NOTIFICATION_ID);
        final String notifTag = payload.getString(EXTRA_NOTIFICATION_TAG);
        final Notification notif = b.build();
        // Called before notify, so an override still acts before the notification is posted.
        onNotificationBuilt(ctx, notifPayload, notif, renotification);
        NotificationManagerCompat nmc = NotificationManagerCompat.from(ctx);
        // Show notification message.
        nmc.notify(notifTag, id, notif);
        // Mirror local only notifications to the wearable when images are enabled.
        if (notifPayload.isLocalOnly() && !isImageDisabled()) {
          // Local only notifications are not bridged to a wearable by the system, so they are sent
          // through the Data API instead.
          sendToWearable(ctx, notifTag, id, notifPayload);
        }
      }
      logger.info("Notification dispatched to system.");
      logger.info("Push handler finished.");
      // This also runs when the app was in the foreground, reported through the flag.
      if (notifPayload.isRespond() && !renotification) {
        onNotificationSent(notifPayload.getReferralId(), appInForeground);
      }
    }
  }


  public void sendToWearable(final Context ctx, final String tag, final int id, final NotificationPayload payload) {
    // Example: tag "x" and id 5 give "/notification/x/5".
    final String path = String.format("/notification/%s/%s", tag, id);
    final PutDataMapRequest req = PutDataMapRequest.create(path);
    final DataMap data = DataMap.fromBundle(payload.getBundle());
    req.getDataMap().putAll(data);
    // The wearable image is requested as 320 x 320 px, independent of the dimension resources.
    int size = 320;
    final byte[] bytes = loadImageBytes(ImageType.Large, ctx, payload, size, size);
    if (bytes != null) {
      req.getDataMap().putAsset("notif_image", Asset.createFromBytes(bytes));
    }

    final GoogleApiClient api = new GoogleApiClient.Builder(ctx).addApi(Wearable.API).build();

    // blockingConnect must not run on the main thread, so this method needs a worker thread. On
    // failure or after 30 seconds nothing is sent.
    if (!api.blockingConnect(30, TimeUnit.SECONDS).isSuccess()) {
      Logger.warn(LOG_TAG, "failed to connect to GoogleApiClient.");
      api.disconnect();
      return;
    }

    PutDataRequest insert = req.asPutDataRequest();

    // The put is asynchronous. Only the logged status shows whether it reached the data layer.
    Wearable.DataApi.putDataItem(api, insert).setResultCallback(
        new ResultCallback<DataApi.DataItemResult>() {
          @Override
          public void onResult(DataApi.DataItemResult result) {
            Logger.info(LOG_TAG, "Sending notification to wearable success " + result.getStatus().isSuccess());
            api.disconnect();
          }
        });
  }

  /** Implement this method to take control of loading images. */
  protected abstract Bitmap loadImage(ImageType imageType, Context ctx, NotificationPayload notifPayload, int width, int height);

  protected abstract byte[] loadImageBytes(final ImageType imageType, final Context ctx, final NotificationPayload notifPayload, final int width, final int height);

  /** Override this method to change how targets are applied. */
  protected boolean applyTarget(Context ctx, NotificationCompat.Builder builder, NotificationPayload notifPayload,
      Bundle data) {
    // Never changed here, so it stays true even for unknown targets. An override can return false
    // to make callers log the target as unknown.
    boolean processed = true;
    final String target = notifPayload.getTarget();
    final String type = notifPayload.getType();
    final boolean isGeneral = "g".equals(type);

    if (isGeneral) {
      // Check for the general type.
      switch (target) {
        case "c":
          onCarouselTarget(ctx, builder, notifPayload, data);
          break;
        case "v":
          onVenueTarget(ctx, builder, notifPayload, data);
          break;
        case "u":
          onUrlTarget(ctx, builder, notifPayload, data);
          break;
        case "t":
          onCustomTarget(ctx, builder, notifPayload);
          break;
        case "pc":
          onPictureTarget(ctx, builder, notifPayload);
          break;
        case "pl":
          onPlaylistTarget(ctx, builder, notifPayload, data);
          break;
        case "n":
          onNoteTarget(ctx, builder, notifPayload, data);
          break;
        case "cp":
          onCouponTarget(ctx, builder, notifPayload);
          break;
        case "wf":
          onWakeToFetch(ctx, builder, notifPayload);
          break;
        case "url":
          onUrlOnlyTarget(ctx, builder, notifPayload);
          break;
        default:
          break;
      }
    }

    return processed;
  }

  protected abstract String getAppName(Context ctx);

  /** Called with the referral id when the app is in the foreground. */
  protected abstract void handleRelatedRequest(String referralId);

  /**
   * Everything in the payload that needs to be applied to the notification is done here.
   * Including title, message, icon, vibration, etc.
   */
  @SuppressWarnings("deprecation")
  public void applyContent(Context ctx, NotificationCompat.Builder builder, NotificationPayload notifPayload,
      Bundle data) {

    final String message = notifPayload.getMessage();
    final String secondaryMessage = notifPayload.getSecondaryMessage();
    final String pulse = notifPayload.getPulse();

    // Setup ticker
    final String ticker = message + (secondaryMessage == null ? "" : " " + secondaryMessage);

    String content = secondaryMessage;
    String title = message;
    String titleEntities = notifPayload.getEntities();
    String contentEntities = notifPayload.getSecondaryEntities();

    // If the secondary message is not here, the app name acts as the
    // content title and the primary message as the content text.
    if (TextUtils.isEmpty(secondaryMessage)) {
      content = message;
      title = getAppName(ctx);
      contentEntities = titleEntities;
      titleEntities = null;
    }

    SpannableStringBuilder titleBuilder = new SpannableStringBuilder(title);
    SpannableStringBuilder contentBuilder = new SpannableStringBuilder(content);

    // Parse and apply all styles to title and content.
    // You can override applyEntityStyles(...) to add more styles.
    if (!TextUtils.isEmpty(titleEntities)) {
      // Entity indices are positions in the text they style. Out-of-range indices make setSpan
      // throw, which ends handling with the error caught in process.
      applyEntityStyles(titleBuilder, parseEntities(titleEntities));
    }
    if (!TextUtils.isEmpty(contentEntities)) {
      applyEntityStyles(contentBuilder, parseEntities(contentEntities));
    }

    // Setup some common configurations.
    builder.setAutoCancel(true);
    // This is the default tap intent, with a request code per tag and id. Target handlers may replace it.
    final int requestCode = (data.getString(EXTRA_NOTIFICATION_TAG) + data.getInt(EXTRA_NOTIFICATION_ID)).hashCode();
    builder.setContentIntent(createContentIntent(ctx, null, notifPayload, requestCode));
    builder.setContentTitle(titleBuilder);
    builder.setContentText(contentBuilder);
    builder.setSmallIcon(getSmallIconRes());
    // BigTextStyle is the fallback. It is replaced below when a big picture loads.
    builder.setStyle(new NotificationCompat.BigTextStyle().bigText(contentBuilder));
    builder.setTicker(ticker);
    builder.setWhen(System.currentTimeMillis());

    int size = getDimensionPixels(ctx, R.dimen.notification_thumb_icon);

    // Load the large icon into the notification (thumbnail).
    if (!isImageDisabled()) {
      Bitmap thumb = loadImage(ImageType.Thumbnail, ctx, notifPayload, size, size);
      if (thumb != null) {
        builder.setLargeIcon(thumb);
      }
    }

    // Load the large image or composite image (if available and enabled) into the notification.
    if (!isImageDisabled()) {
      final int width = getDimensionPixels(ctx, R.dimen.notification_big_picture_width);
      final int height = getDimensionPixels(ctx, R.dimen.notification_big_picture_height);
      Bitmap image = loadBigPicture(ctx, notifPayload, width, height);
      if (image != null) {
        Bitmap finalImage = image;
        // Build a big image notification
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        style.bigPicture(finalImage);
        // The big picture layout shows no expanded text, so the content becomes the summary line.
        style.setSummaryText(content);
        builder.setStyle(style);
      }
    }

    // If pulse parameter exists, generate LEDs.
    if (pulse != null) {
      int color = getLightColor(ctx);
      if ("short".equals(pulse)) {
        builder.setLights(color, SHORT_LIGHTS_PATTERN[0], SHORT_LIGHTS_PATTERN[1]);
      } else if ("long".equals(pulse)) {
        builder.setLights(color, LONG_LIGHTS_PATTERN[0], LONG_LIGHTS_PATTERN[1]);
      } else {
        builder.setLights(color, DEFAULT_LIGHTS_PATTERN[0], DEFAULT_LIGHTS_PATTERN[1]);
      }
    }

    // If vibrate flag exists and it's not quiet hours, vibrate and play the default sound.
    if (notifPayload.isVibrate() && !isQuietHours(ctx)) {
      // Pattern: wait 0 ms, vibrate 100, pause 200, vibrate 300.
      builder.setVibrate(new long[]{0, 100, 200, 300});
      builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
    } else {
      builder.setVibrate(new long[]{0, 0, 0, 0});
    }

    // PendingIntents match on action and request code, not extras. The request code follows the
    // tag and id, so each notification keeps its own delete intent, and FLAG_UPDATE_CURRENT only
    // refreshes the one for the same tag and id.
    final Intent intent = new Intent("com.ixtaren.common.service.wearable.DISMISS");
    intent.putExtra("notif_id", data.getInt(EXTRA_NOTIFICATION_ID));
    intent.putExtra("notif_tag", data.getString(EXTRA_NOTIFICATION_TAG));
    builder.setDeleteIntent(PendingIntent.getService(ctx, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT));
  }

  /** Override this method to load your own big picture resources. */
  protected Bitmap loadBigPicture(Context ctx, NotificationPayload notifPayload, int width, int height) {
    // Composite is preferred, and Large is tried only when that yields null.
    Bitmap bitmap = loadImage(ImageType.Composite, ctx, notifPayload, width, height);
    return bitmap == null ? loadImage(ImageType.Large, ctx, notifPayload, width, height) : bitmap;
  }

  /**
   * Parses an entities string into their {@link Entity} representation.
   *
   * Entities are in the form: `type,start,end;(...)`. Entities that can't be
   * parsed are logged and skipped.
   */
  protected List<Entity> parseEntities(String entities) {
    // Example: "b,0,5;v,10,14" gives two entities. Fields past the third are ignored. A part with
    // too few fields or non-numeric indices is skipped.
    String[] parts = entities.split(";");
    List<Entity> entityList = new ArrayList<>();
    for (String part : parts) {
      try {
        String[] fields = part.split(",");
        final Entity entity = new Entity();
        entity.setType(fields[0]);
        entity.setIndices(Integer.parseInt(fields[1]), Integer.parseInt(fields[2]));
        entityList.add(entity);
      } catch (Exception e) {
        Logger.debug(LOG_TAG, "Error parsing entity", e);
      }
    }
    return entityList;
  }

  /**
   * Loop over the entities and apply predefined styles. You can override
   * this method to add new styles. You can call super when the type is not
   * known.
   */
  protected void applyEntityStyles(SpannableStringBuilder builder, List<Entity> entities) {
    for (Entity entity : entities) {
      switch (entity.getType()) {
        case "v":
        case "u":
        case "b":
          // These types are shown in bold.
          final int s[] = entity.getIndices();
          // Example: "b,0,5" bolds the first five characters. EXCLUSIVE_INCLUSIVE extends the bold
          // to text later inserted at the end.
          builder.setSpan(new StyleSpan(Typeface.BOLD), s[0], s[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
          break;
        default:
          break;
      }
    }
  }

  protected abstract boolean isQuietHours(Context context);

  protected abstract int getLightColor(Context context);

  /**
   * Subclasses override this to supply the drawable for setSmallIcon.
   */
  protected int getSmallIconRes() {
    return 0;
  }

  /** Builds the content intent as a task stack on top of the parent intent. */
  protected PendingIntent createContentIntent(Context context, Intent intent, NotificationPayload notifPayload,
      int requestCode) {
    // Stack iterates bottom to top, so the parent is added to the task first and the actual intent
    // lands on top.
    Stack<Intent> stack = new Stack<>();
    if (intent == null) {
      // push a default parent
      stack.push(getParentIntent(context));
    } else {
      // push parent intent
      stack.push(getParentIntent(context));
      // push actual intent
      stack.push(intent);
    }

    // put push notification extras
    putNotificationExtras(stack.peek(), notifPayload);

    final TaskStackBuilder builder = TaskStackBuilder.create(context);
    for (Intent i : stack) {
      builder.addNextIntent(i);
    }
    // CANCEL_CURRENT discards any earlier PendingIntent with the same request code, so older
    // extras are not reused.
    return builder.getPendingIntent(requestCode, PendingIntent.FLAG_CANCEL_CURRENT);
  }

  /** Implement to provide the activity to dispatch pending intents to */
  protected abstract Intent getParentIntent(Context context);

  /** Called when the payload asks for a response and this is not a renotification. */
  protected abstract void onNotificationSent(String refId, boolean appInForeground);

  /** Puts extras on the last intent in the content builder. */
  protected void putNotificationExtras(Intent intent, NotificationPayload notifPayload) {
    if (intent != null) {
      // put the notification group as the tray reference id
      intent.putExtra(EXTRA_TRAY_REFERENCE_ID, notifPayload.getGroup());
      // put the origin type
      intent.putExtra(EXTRA_ORIGIN_IS_PUSH, true);

      // Put the referral id if present.
      String referralId = notifPayload.getReferralId();
      if (!TextUtils.isEmpty(referralId)) {
        intent.putExtra(EXTRA_REFERRAL_ID, referralId);
      }
    }
  }

  protected void onBadgeReceived(Context ctx, NotificationPayload notifPayload) {
    // No badges
  }

  /** Override this method to handle carousel target notifications. */
  public void onCarouselTarget(Context ctx, NotificationCompat.Builder b, NotificationPayload notifPayload, Bundle t) {
    // No Carousel
  }

  public void onPictureTarget(Context ctx, NotificationCompat.Builder b, NotificationPayload notifPayload) {
    // No picture
  }

  /** Override this method to handle coupon target notifications. */
  public void onCouponTarget(Context ctx, NotificationCompat.Builder b, NotificationPayload notifPayload) {
    // No coupons
  }

  /** Optional target notifications */
  public void onCustomTarget(Context ctx, NotificationCompat.Builder b, NotificationPayload notifPayload) {
    // No custom
  }

  public void onUrlTarget(Context ctx, NotificationCompat.Builder b, NotificationPayload notifPayload, Bundle t) {
    // No URLs
  }

  public void onVenueTarget(Context ctx, NotificationCompat.Builder b, NotificationPayload notifPayload, Bundle t) {
    // No venues
  }

  public void onPlaylistTarget(Context ctx, NotificationCompat.Builder b, NotificationPayload notifPayload, Bundle t) {
    // No playlist
  }

  public void onNoteTarget(Context ctx, NotificationCompat.Builder b, NotificationPayload notifPayload, Bundle t) {
    // No note
  }

  public void onUrlOnlyTarget(Context ctx, NotificationCompat.Builder b, NotificationPayload notifPayload) {
    // No urls only
  }

  public void onWakeToFetch(Context ctx, NotificationCompat.Builder b, NotificationPayload notifPayload) {
    // No wake to fetch
  }

  /** Override this to get on app in foreground cases. */
  public void onAppInForeground(Context context, NotificationPayload notifPayload) {
    // no action
  }

  /** This method is called when the notification is about to launch. */
  protected void onNotificationBuilt(Context context, NotificationPayload notifPayload, Notification notif, boolean renotify) {
    // Empty. Override as needed.
  }

  /**
   * Checks whether your app is in the foreground or not.
   * This determines if the notification hits the tray.
   */
  protected abstract boolean isInForeground(NotificationPayload notifPayload);

  /**
   * Example: group "abc" gives PNOTIF_TAG_PREFIX + ".abc". A null group appends the text "null".
   */
  public static String buildTag(String group) {
    return new StringBuilder()
        .append(PNOTIF_TAG_PREFIX)
        .append('.')
        .append(group)
        .toString();
  }

  /** Convenience method to get dimensions. */
  protected int getDimensionPixels(Context ctx, int resId) {
    return ctx.getResources().getDimensionPixelSize(resId);
  }

  /** Verifies the Foursquare specific part of the GCM. Returns true if it is invalid. */
  private boolean validate(NotificationPayload notifPayload, NotificationLogger logger) {
    // If there's no general notification then we can't process this notification.
    if (notifPayload.getType() == null) {
      logger.warn("Type not received.");
    } else if (!notifPayload.getType().equals("g")) {
      logger.warn("Type is not general.");
    } else if (notifPayload.getTarget() == null) {
      logger.warn("Target type is null.");
    } else {
      return false;
    }
    return true;
  }

  public static final class NotificationLogger {
    public void info(String message) {
      Logger.info(LOG_TAG, message);
    }

    public void warn(String message) {
      Logger.warn(LOG_TAG, message);
    }

    public void error(String message, Throwable t) {
      // Errors are logged at debug level, not error level.
      Logger.debug(LOG_TAG, message, t);
    }
  }

}
