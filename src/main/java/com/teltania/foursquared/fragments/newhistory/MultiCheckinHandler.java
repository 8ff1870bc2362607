/*
 * Receives the result of an add-checkin request as an Rx success callback. call casts the untyped
 * item to an ApiResponse and hands it to handleNotifications, which walks from response to
 * notifications to checkin and stops at the first null.
 */
package com.teltania.foursquared.fragments.newhistory;

import com.ixtaren.lib.types.Checkin;
import com.ixtaren.lib.types.MultiCheckinNotifications;
import com.ixtaren.network.ApiResponse;

import rx.functions.Action1;

final class MultiCheckinHandler<T> implements Action1 {

    /**
     * Shared instance built once in the static block; the class has no instance fields, so every
     * subscriber can reuse it.
     */
    public static final MultiCheckinHandler instance;

    public final void handleNotifications(ApiResponse<MultiCheckinNotifications> it) {

        // The checkin is read but not used.
        Checkin checkin;

        if (it != null) {
            MultiCheckinNotifications notifications = it.getResult();

            checkin = null != notifications
                    ? notifications.getCheckin()
                    : null;
        }
        else {
            checkin = null;
        }
    }

    @Override
    public void call(Object response) {
        this.handleNotifications((ApiResponse) response);
    }

    static {
        instance = new MultiCheckinHandler();
    }
}
