/*
 * Builds an expanded notification view for a card with several venues. It sets the icon, title and
 * caption from the card and styles the action button by whether the venues are saved. It makes the
 * action start SaveVenuesIntentService with the card's venue ids, referral id, notification
 * markers and extras. Unlike the list view it makes no network request and never returns null.
 */
package com.teltania.foursquared.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.ixtaren.notification.NotificationCard;
import com.teltania.foursquared.receivers.registration.ReceiverRegistrar;
import com.teltania.foursquared.services.SaveVenuesIntentService;

import java.util.ArrayList;

public class MultiVenueNotificationRemoteView extends ExpandedNotificationRemoteView {

    public static final Parcelable.Creator<RemoteViews> CREATOR = RemoteViews.CREATOR;

    private MultiVenueNotificationRemoteView(Context context) {
        super(context);
    }

    public static MultiVenueNotificationRemoteView createMultiVenueView(Context context, NotificationCard card, boolean isSaved) {

        MultiVenueNotificationRemoteView view = new MultiVenueNotificationRemoteView(context);

        view.setIconResource(2130837939);

        // When text is present, the title and text fill the title and caption; otherwise the title
        // alone becomes the caption and no title is set.
        if (!TextUtils.isEmpty(card.getText())) {
            view.setTitle(card.getTitle());
            view.setCaption(card.getText());
        } else {
            view.setCaption(card.getTitle());
        }

        if (isSaved) {
            view.setActionText(context.getString(2131296795));

            view.setActionDrawables(2130838258, 0, 0, 0);
            view.setActionBackground(2130837721);
            view.setActionTextColor(ContextCompat.getColor(context , 2131689725));

        } else {
            view.setActionText(context.getString(2131296796));

            view.setActionDrawables(2130838259, 0, 0, 0);
        }

        Intent intent = new Intent(context, SaveVenuesIntentService.class);
        // The venue ids are placed in a new ArrayList because putStringArrayListExtra accepts only
        // that type.
        intent.putStringArrayListExtra(SaveVenuesIntentService.EXTRA_VENUE_IDS, new ArrayList<>(card.getVenueIds()));
        intent.putExtra(SaveVenuesIntentService.EXTRA_REFERRAL_ID, card.getReferralId());
        intent.putExtra(ReceiverRegistrar.EXTRA_FROM_NOTIFICATION, true);
        intent.putExtra(ReceiverRegistrar.EXTRA_NOTIFICATION_SOURCE, "pilgrim-ping");
        intent.putExtras(card.getExtras());

        // Request code 0 with FLAG_CANCEL_CURRENT replaces any pending save intent for this
        // service, so the new extras are the ones delivered.
        view.setActionIntent(PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT));

        return view;
    }
}
