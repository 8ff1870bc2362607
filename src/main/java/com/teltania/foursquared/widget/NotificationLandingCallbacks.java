package com.teltania.foursquared.widget;

/**
 * What NotificationLandingView asks its host to do: close the landing (either close button), or
 * open the notification settings (the footer row shown with setShowPingSettings(true)).
 */
public interface NotificationLandingCallbacks {
    void onCloseClicked();

    void onSettingsClicked();
}
