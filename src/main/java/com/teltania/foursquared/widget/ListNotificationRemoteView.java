/*
 * Builds an expanded notification view for a list card. It fetches the list with executeSync and
 * fills title, subtitle, caption, byline and icon from the result. It styles the action button by
 * whether the list is already saved. It wires the action to start FollowListIntentService with the
 * list id, referral id, notification markers and the card's extras. It returns null when the
 * request yields no response or no result, so callers must handle a null view.
 */
package com.teltania.foursquared.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.util.UserUtils;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.lib.types.TipListResponse;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.notification.NotificationCard;
import com.teltania.foursquared.receivers.registration.ReceiverRegistrar;
import com.teltania.foursquared.services.FollowListIntentService;

public class ListNotificationRemoteView extends ExpandedNotificationRemoteView {

    /**
     * Exposes RemoteViews' own creator, so parceled instances are recreated as plain RemoteViews.
     */
    public static final Parcelable.Creator<RemoteViews> CREATOR = RemoteViews.CREATOR;

    private ListNotificationRemoteView(Context context) {
        super(context);
    }

    public static ListNotificationRemoteView createListView(Context context, NotificationCard card, boolean isSaved) {

        // Loads the list synchronously to fill in its name, owner and size.
        final String listId = card.getListId();
        final ApiRequests.ListRequest request = new ApiRequests.ListRequest(listId, 0, 0,
                LocationHistory.getLastLocation(), null, null, true);
        final ApiResponse response = ApiClient.getInstance().executeSync(request);

        // A missing response or result ends the build with null rather than a partly filled view.
        if  (response == null || response.getResult() == null) {
            return null;
        }

        // The result is cast to TipListResponse, so any other result type throws
        // ClassCastException here.
        final TipList list = ((TipListResponse) response.getResult()).getList();

        String listName = list.getName();
        String creator = context.getString(2131297161, UserUtils.getDisplayName(list.getUser()));

        String size = context.getString(2131296870, list.getListItems().getCount());

        // The caption prefers the card text and falls back to the title when the text is null or
        // empty.
        final String caption = TextUtils.isEmpty(card.getText()) ? card.getTitle() : card.getText();

        ListNotificationRemoteView view = new ListNotificationRemoteView(context);
        view.setTitle(listName);
        view.setSubtitle(size); //size of the list
        view.setCaption(caption);
        view.setByline(creator);
        view.setIconResource(2130837940);

        // The saved state also sets a background and a text color on the action; the unsaved state
        // changes only the text and the drawable.
        if (isSaved) {
            view.setActionText(context.getString(2131296623));

            view.setActionDrawables(2130838256, 0, 0, 0);
            view.setActionBackground(2130837721);
            view.setActionTextColor(ContextCompat.getColor(context , 2131689725));

        } else {
            view.setActionText(context.getString(2131296616));

            view.setActionDrawables(2130838257, 0, 0, 0);
        }

        Intent intent = new Intent(context, FollowListIntentService.class);
        intent.putExtra(FollowListIntentService.EXTRA_LIST_ID, listId);
        intent.putExtra(FollowListIntentService.EXTRA_REFERRAL_ID, card.getReferralId());
        intent.putExtra(ReceiverRegistrar.EXTRA_FROM_NOTIFICATION, true);
        intent.putExtra(ReceiverRegistrar.EXTRA_NOTIFICATION_SOURCE, "pilgrim-ping");
        // Card extras are added last, so any key they share with the extras set above replaces
        // that value.
        intent.putExtras(card.getExtras());

        // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent, so the one built here
        // with these extras is the one that fires; request code 0 is used on every call.
        view.setActionIntent(PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT));

        return view;
    }
}
