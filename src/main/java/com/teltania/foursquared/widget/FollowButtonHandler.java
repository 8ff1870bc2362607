package com.teltania.foursquared.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.NotificationTrayItem;
import com.ixtaren.network.ApiClient;

import java.util.HashSet;
import java.util.Set;

/**
 * The follow (and follow back) button of a notification row: it shows the label the server sent
 * and, when tapped, sends the follow request the row carries. A row whose follow was sent keeps
 * its button disabled.
 */
public class FollowButtonHandler implements ActionButtonHandler, ActionButtonDecorator {

    private final Activity activity;
    private final Set<NotificationTrayItem> followed = new HashSet<>();

    private final ApiCallback<FoursquareType> followCallback = new ApiCallback<FoursquareType>() {
        @Override
        public Context getContext() {
            return activity;
        }
    };

    public FollowButtonHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void decorate(NotificationTrayItem item, TextView actionButton) {
        NotificationTrayItem.NotificationTrayAction action = item.getAction();
        actionButton.setText(action != null ? action.getLabel() : null);
        actionButton.setEnabled(!followed.contains(item));
    }

    @Override
    public void onActionClicked(NotificationTrayItem item, View actionButton) {
        NotificationTrayItem.NotificationTrayAction action = item.getAction();
        if (action == null || action.getRequest() == null || followed.contains(item)) {
            return;
        }
        followed.add(item);
        actionButton.setEnabled(false);
        ApiClient.getInstance().execute(new ApiRequests.CallbackRequest(action.getRequest()), followCallback);
    }
}
