/*
 * Turns a push message's key/value bundle into one status-bar notification whose tap opens the
 * screen named by the message. receiveBundle first checks the background-data setting, the message
 * type and the intended user id, and stops quietly on any failure. It then builds the target
 * intent, icon and ticker from the type and target type, and hands them to generateNotification.
 * That method posts the notification under a tag built by getNotificationWithDomain from the
 * message group. The default SharedPreferences key "num_unread_friend_checkin_notifications" is
 * shared state: receiveBundle increments it for friend checkins, while
 * clearFriendCheckinNotifications and the nested service reset it to zero.
 */
package com.teltania.foursquared.pings;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.teltania.foursquare.types.Badge;
import com.teltania.foursquare.types.Checkin;
import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.ImageResource;
import com.teltania.foursquare.types.TipList;
import com.teltania.foursquare.types.Venue;
import com.teltania.foursquared.BadgeDetailsActivity;
import com.teltania.foursquared.CheckinDetailsActivity;
import com.teltania.foursquared.ListItemActivity;
import com.teltania.foursquared.MainActivity;
import com.teltania.foursquared.R;
import com.teltania.foursquared.SpecialActivity;
import com.teltania.foursquared.SpecialNotificationDialog;
import com.teltania.foursquared.TipListActivity;
import com.teltania.foursquared.UserDetailsActivity;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.util.NotificationsCache;
import com.teltania.foursquared.util.NotificationsUtil;
import com.teltania.foursquared.util.PlatformLevel;

import java.util.HashMap;
import java.util.Map;

public class PushHandler {

    private static final String TAG = "PushHandler";

    /**
     * Used two ways below: as a URI scheme (domain + "://" + time) to make intents distinct, and
     * as the prefix of the notification tag (domain + "." + group).
     */
    public static final String DOMAIN_PUSH_NOTIFICATIONS = "com.teltania.foursquared.pnotif";

    /**
     * The checks run in a fixed order (background data, type, intended user), and any failure
     * returns before anything is posted or stored. For type "g", the unread count is cached before
     * the target type is examined.
     */
    public static void receiveBundle(Context context, Bundle extras) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean backgroundEnabled = cm.getBackgroundDataSetting();
        if (!backgroundEnabled) {
            // If the user has turned "Background data" off, then don't send push notifications
            // either.
            Log.i(TAG, "Background Data set to OFF, will not push Pings.");
            return;
        }

        // Copies every extra into a string map, so every later lookup goes through the wrapper's
        // getters.
        PushNotificationV2 notif = new PushNotificationV2(extras);
        if (notif.getType() == null) {
            Log.e(TAG, "Type not received.");
            return;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // The stored "id" preference must equal the message's "tid". If no id is stored,
        // equals(null) is false and the message is dropped.
        if (notif.getIntendedUserId() == null) {
            Log.e(TAG, "Intended user id missing.");
            return;
        } else if (!notif.getIntendedUserId().equals(prefs.getString("id", null))) {
            // We only want to send the message if the user's id matches.
            Log.v(TAG, "Intended user id invalid.");
            return;
        }

        final String type = notif.getType();
        Intent intent = null;
        Intent intentClearStack = null;
        String tickerText = null;
        // This is the default icon. Badge and special targets replace it, and the "icon" param can
        // later override it for type "g".
        int drawableResId = R.drawable.pings_checkin;
        // Holds the id read from the message for the chosen target. Only the checkin branch reads
        // it back.
        String payload = null;
        if (type.equals("g")) {
            // Runs before the target type is validated, so a message with an unknown or missing
            // target still updates the cached unread count.
            updateUnreadNotificationCountInCache(context, notif);

            if (notif.getTargetType() == null) {
                Log.e(TAG, "Target type is null.");
                return;
            } else if (notif.getTargetType().equals("b")) {

                // Initialize all the objects that will be passed to the BadgeDetailsActivity
                // from the push payload directly.
                Badge badge = new Badge();
                badge.setId(notif.getParam("bid"));
                badge.setName(notif.getParam("bn"));
                badge.setDescription(notif.getParam("bd"));
                ImageResource image = new ImageResource();
                // replaceAll treats "57" as a pattern and replaces every occurrence. For example,
                // "badge_57.png" becomes "badge_300.png", and so would any other "57" in the name.
                image.setName(notif.getParam("bi").replaceAll("57", "300")); // Swap the 57 size in the image name for 300.
                badge.setImage(image);
                // Needs all four keys together, because the checkin and its venue are built from
                // them. "ca" must parse as a long, or Long.parseLong throws.
                if (notif.hasParams("cid", "ca", "vid", "vn")) {
                    Venue venue = new Venue();
                    venue.setId(notif.getParam("vid"));
                    venue.setName(notif.getParam("vn"));
                    Checkin checkin = new Checkin();
                    checkin.setId(notif.getParam("cid"));
                    checkin.setCreatedAt(Long.parseLong(notif.getParam("ca")));
                    checkin.setVenue(venue);
                    Group<Checkin> checkins = new Group<Checkin>();
                    checkins.add(checkin);
                    badge.setUnlocksCheckins(checkins);
                }

                intent = new Intent(context, BadgeDetailsActivity.class);
                intent.putExtra("com.teltania.foursquared.BadgeDetailsActivity.INTENT_EXTRA_BADGE_PARCEL", badge);

                drawableResId = R.drawable.pings_badge;
            } else if (notif.getTargetType().equals("bu")) {
                // Opens the given URL with ACTION_VIEW. Because the data is set here, the
                // unique-URI step further down is skipped for this branch. The same holds for the
                // "url" branch.
                String payloadUrl = notif.getParam("url");
                intent = new Intent();
                intent.setData(Uri.parse(payloadUrl));
                intent.setAction(Intent.ACTION_VIEW);
            } else if (notif.getTargetType().equals("c")) {
                payload = notif.getParam("cid");

                // Checkins are stacking notifications, so we count how many friend checkin
                // notifications have been received and clear that count when the
                // notification is deleted.

                if (notif.getGroup().equals("fc")) {
                    // The count survives between messages in preferences. For example, with 2
                    // stored, this message makes num 3. Tapping then opens the friends tab with a
                    // ticker built from the stacking title and 3.
                    int num = prefs.getInt("num_unread_friend_checkin_notifications", 0);

                    num++;
                    // The first friend checkin since the count was last cleared opens its own
                    // checkin. Any later one opens the list view instead, because the tray shows
                    // them as one notification.
                    if (num == 1) {
                        // If it's only one notification, go straight to checkin display.
                        Checkin checkin = new Checkin();
                        checkin.setId(payload);
                        intent = new Intent(context, CheckinDetailsActivity.class);
                        intent.putExtra("com.teltania.foursquared.CheckinDetailsActivity.INTENT_EXTRA_CHECKIN_PARCEL", checkin);
                    } else {
                        // Otherwise, send it to the friends tab where it can handle how to display
                        // multiple checkins.
                        intent = new Intent(context, MainActivity.class);
                        intent.putExtra(
                                "com.teltania.foursquared.MainActivity.INTENT_ACTION_BRING_FRIENDS_TAB_TO_FRONT", true);
                        intent.putExtra(
                                "com.teltania.foursquared.MainActivity.INTENT_ACTION_BRING_FRIENDS_TAB_TO_FRONT_TIMESTAMP",
                                System.currentTimeMillis());
                        // With both flags, an already running MainActivity receives the intent on
                        // top of its task instead of a second copy being stacked.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        tickerText = context.getString(
                                R.string.pings_stacking_title_checkins, num);
                    }
                    // The count is committed whichever intent was chosen, so the next message sees
                    // the new value.
                    prefs.edit().putInt(
                            "num_unread_friend_checkin_notifications", num).commit();
                    // Becomes the notification's delete intent. Swiping the notification away
                    // starts the service that resets the count to zero.
                    intentClearStack = new Intent(context,
                            ClearStackFriendCheckinsNotificationCountService.class);
                } else {
                    // Send to the checkin details page if it's not from a friend.
                    Checkin checkin = new Checkin();
                    checkin.setId(payload);
                    intent = new Intent(context, CheckinDetailsActivity.class);
                    intent.putExtra("com.teltania.foursquared.CheckinDetailsActivity.INTENT_EXTRA_CHECKIN_PARCEL", checkin);
                }
            } else if (notif.getTargetType().equals("list")) {
                payload = notif.getParam("lid");

                TipList list = new TipList();
                list.setId(payload);
                intent = new Intent(context, TipListActivity.class)
                    .putExtra("com.teltania.foursquaredTipListActivity.INTENT_EXTRA_TIP_LIST", list);
            } else if (notif.getTargetType().equals("s")) {
                payload = notif.getParam("sid");
                final String venueId = notif.getParam("vid");
                intent = new Intent(context, SpecialActivity.class);
                intent.putExtra("com.teltania.foursquared.SpecialActivity.EXTRA_SPECIAL_ID", payload);
                intent.putExtra("com.teltania.foursquared.SpecialActivity.EXTRA_VENUE_ID", venueId);

                drawableResId = R.drawable.pings_special;
            } else if (notif.getTargetType().equals("t")) {
                payload = notif.getParam("tipid");

                intent = new Intent(context, ListItemActivity.class);
                intent.putExtra("com.teltania.foursquaredListItemActivity.EXTRA_TIP_ID", payload);
                intent.putExtra("com.teltania.foursquaredListItemActivity.EXTRA_PREVENT_VENUE_CLICK", true);
            } else if (notif.getTargetType().equals("u")) {
                payload = notif.getParam("uid");

                intent = new Intent(context, UserDetailsActivity.class);
                intent.putExtra("com.teltania.foursquared.UserDetailsActivity.EXTRA_USER_ID", payload);
            } else if (notif.getTargetType().equals("url")) {
                String payloadUrl = notif.getParam("url");
                intent = new Intent();
                intent.setData(Uri.parse(payloadUrl));
                intent.setAction(Intent.ACTION_VIEW);
            } else if (notif.getTargetType().equals("v")) {
                payload = notif.getParam("vid");

                intent = new Intent(context, VenueActivity.class);
                intent.putExtra("com.teltania.foursquared.VenueActivity.INTENT_EXTRA_VENUE_ID", payload);
            } else {
                Log.v(TAG, "Unknown target ["+ notif.getTargetType() +"] encountered.");
                return;
            }

            // PendingIntent matching ignores extras. Without a distinct data URI, two
            // notifications built here would match the same PendingIntent, and FLAG_CANCEL_CURRENT
            // would cancel the earlier one's intent. The current time in the URI keeps each one
            // separate.
            if (intent.getData() == null) {
                // Generate a fake data passed that points to our custom URI scheme. This will
                // guarantee differentiation of status notifications in the tray.
                Uri uri = Uri.parse(DOMAIN_PUSH_NOTIFICATIONS +"://"+ System.currentTimeMillis());
                intent.setData(uri);
            }

            // Only "comment" and "photo" change the icon. They override even a badge or special
            // icon chosen above, and any other value keeps the earlier choice.
            if (notif.getIcon() != null) {
                if (notif.getIcon().equals("comment")) {
                    drawableResId = R.drawable.pings_comment;
                } else if (notif.getIcon().equals("photo")) {
                    drawableResId = R.drawable.pings_photo;
                }
            }
        } else if (type.equals("sp")) {
            intent = new Intent(context, SpecialNotificationDialog.class);
            intent.setData(Uri.parse(DOMAIN_PUSH_NOTIFICATIONS +"://"+ System.currentTimeMillis()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("com.teltania.foursquaredSpecialNotificationActivity.INTENT_EXTRA_SPECIAL_TEXT",
                    notif.getMessage());
            drawableResId = R.drawable.pings_special;

            Log.i(TAG, "Recieving special: "+ notif.getMessage());
        } else {
            Log.e(TAG, "Unsupported type ["+ type +"].");
            return;
        }

        // Extra data to be passed for all notifications. Used to find which tray the notification
        // resides in.
        intent.putExtra("com.teltania.foursquared.NotificationTrayActivity.INTENT_EXTRA_NOTIFICATION_TRAY_REFERENCE_ID",
                notif.getGroup());

        // Include an extra in the intent to use for detecting if it's a push
        // notification.
        intent.putExtra("com.teltania.foursquared.NotificationTrayActivity.INTENT_EXTRA_ORIGIN_IS_PUSH_NOTIFICATION", true);

        String contentText;
        // Uses "m2" as the body when it is non-empty. Otherwise it shows the app name in lower
        // case.
        if (!TextUtils.isEmpty(notif.getMessageSecondary())) {
            contentText = notif.getMessageSecondary();
        } else {
            contentText = context.getString(R.string.app_name).toLowerCase();
        }

        // If the tickerText hasn't been set, set it just to be the full message.
        tickerText = (tickerText == null) ? notif.getMessage() : tickerText;
        String contentTitle = tickerText;

        // Vibration needs "bz" to parse as true and the silence preference to be off. A missing
        // "bz" gives false.
        boolean vibrate = notif.getShouldBuzz() && !prefs
                .getBoolean("silence_push_notifications_vibrate", false);
        String ringtoneUrl = prefs.getString("pings_ringtone", null);
        generateNotification(context, ringtoneUrl, notif.getGroup(), tickerText, contentText,
                contentTitle, drawableResId, vibrate, intent, intentClearStack);
    }

    /**
     * Check for an unreadNotificationCount param and if it exists save it to the cache.
     */
    private static void updateUnreadNotificationCountInCache(Context context,
            PushNotificationV2 notif) {

        if (notif.hasParams("unc")) {
            try {
                NotificationsCache.setNotificationsUnreadCount(context,
                        notif.getUnreadNotificationCount(), true);
            } catch (Exception ex) {}
        }
    }

    /**
     * The notification is identified by the group tag and id 0, so a new message in the same group
     * takes the same slot as the one before it. This is how friend checkins stack into one entry.
     * Despite its name, playSound receives the vibrate decision from receiveBundle.
     */
    protected static void generateNotification(Context context, String ringtoneUrl,
            String groupReferenceId, String tickerText, String text, String expTitle, int iconId,
            boolean playSound, Intent intent, Intent intentDelete) {
        String pushNotificationSecondaryGroupRef = getNotificationWithDomain(groupReferenceId);

        // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent, so the new extras are
        // the ones delivered.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        Notification notification = new Notification(iconId, tickerText, System.currentTimeMillis());
        notification.setLatestEventInfo(context, expTitle, text, pi);

        // Make sure the Push Notification is removed when clicked.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // If there is a delete intent (e.g. to clear the stacking states) then set it.
        if (intentDelete != null) {
            PendingIntent piDelete = PendingIntent.getService(context, 0, intentDelete, 0);
            notification.deleteIntent = piDelete;
        }

        if (playSound) {
            // The pattern alternates wait and buzz durations in milliseconds: start at once, buzz
            // 100, pause 200, buzz 300. The ringtone preference is played only on this path.
            notification.vibrate = new long[] {0L, 100L, 200L, 300L};
            NotificationsUtil.playNotificationSound(context, ringtoneUrl);
        } else {
            // Four zero durations, so no buzz happens.
            notification.vibrate = new long[4];
        }

        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        PlatformLevel.platform().notificationManagerNotify(
                nm,
                pushNotificationSecondaryGroupRef,
                0,
                notification);
    }

    /**
     * Returns the count as it was before the reset. For example, with 3 stored, it returns 3,
     * stores 0 and cancels the notification tagged with group "fc". That is the same tag the
     * friend-checkin branch posts under.
     */
    public static int clearFriendCheckinNotifications(Context context) {
        // Set the number of unread friend checkin notifications to zero.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int num = prefs.getInt("num_unread_friend_checkin_notifications", 0);
        prefs.edit().putInt("num_unread_friend_checkin_notifications", 0).commit();

        // Remove the Push Notification itself from the slide-down Android menu.
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        PlatformLevel.platform().notificationManagerCancel(nm,
                PushHandler.getNotificationWithDomain("fc"),
                0);
        return num;
    }

    /**
     * NotificationManager.cancelAll removes every notification this app has shown, not only the
     * push ones.
     */
    public static void clearAllNotifications(Context context) {
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
    }

    /**
     * For example, group "fc" yields "com.teltania.foursquared.pnotif.fc", the tag used to post
     * and cancel.
     */
    public static final String getNotificationWithDomain(String groupReferenceId) {
        // Produces the same tag for posting and cancelling, so both sides must pass the same group
        // string.
        return DOMAIN_PUSH_NOTIFICATIONS + "." + groupReferenceId;
    }

    /**
     * Started by the delete intent of a stacked friend-checkin notification. It resets only the
     * counter, because the user has already dismissed the notification itself.
     */
    public static final class ClearStackFriendCheckinsNotificationCountService
            extends IntentService {

        private static final String TAG = "ClearStackFriendCheckinsNotificationCountService";

        public ClearStackFriendCheckinsNotificationCountService() {
            super("ClearStackFriendCheckinsNotificationCountService");
        }

        @Override
        public void onHandleIntent(Intent intent) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefs.edit().putInt("num_unread_friend_checkin_notifications", 0).commit();
        }

    }

    /**
     * Wrapper for the bundle of key/values delivered via a C2DM message.
     */
    private static class PushNotificationV2 {

        private static final String TAG = "PushNotificationV2";

        /**
         * Filled once in the constructor. Getters return null for any key the message did not
         * carry.
         */
        private Map<String, String> mParams = new HashMap<String, String>();

        public PushNotificationV2(Bundle bundle) {
            for (String key : bundle.keySet()) {
                mParams.put(key, bundle.getString(key));
            }
        }

        public String getIntendedUserId() {
            return mParams.get("tid");
        }

        public String getGroup() {
            return mParams.get("grp");
        }

        public String getType() {
            return mParams.get("t");
        }

        public String getMessage() {
            return mParams.get("m");
        }

        public String getMessageSecondary() {
            return mParams.get("m2");
        }

        public String getTargetType() {
            return mParams.get("tt");
        }

        /**
         * Boolean.parseBoolean returns true only for "true" in any letter case. Null and any other
         * text give false.
         */
        public boolean getShouldBuzz() {
            boolean value = false;
            try {
                value = Boolean.parseBoolean(mParams.get("bz"));
            } catch (Exception ex) {}
            return value;
        }

        /**
         * Throws NumberFormatException when "unc" is missing or not a plain integer.
         * updateUnreadNotificationCountInCache catches it.
         */
        public int getUnreadNotificationCount() throws Exception {
            return Integer.parseInt(mParams.get("unc"));
        }

        public String getIcon() {
            return mParams.get("icon");
        }

        public String getParam(String key) {
            return mParams.get(key);
        }

        /**
         * Uses containsKey, so a key stored with a null value still counts as present. With no
         * keys given, the result is true.
         */
        public boolean hasParams(String... keys) {
            for (String key : keys) {
                if (!mParams.containsKey(key)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public String toString() {
            // Lists every key and value pair on its own indented line, in HashMap order.
            StringBuilder sbFinal = new StringBuilder();
            sbFinal.append("Printing C2DM bundle:\n");
            for (Map.Entry<String, String> it : mParams.entrySet()) {
                sbFinal.append("  ").append(it.getKey()).append(": ").append(it.getValue()).append("\n");
            }
            return sbFinal.toString();
        }
    }
}
