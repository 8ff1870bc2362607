/*
 * Refreshes the signed-in user and their settings from the server, then notifies the app. Nothing
 * happens when no user is logged in. The user fetch and the settings fetch sit in separate try
 * blocks, so a failure in one does not stop the other. After the settings arrive, a Facebook
 * session is kept only if it matches the settings' Facebook id. The App callbacks and the
 * completion broadcast run even when both fetches fail.
 */
package com.teltania.foursquared.services;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.core.ConnectivityUtils;
import com.ixtaren.core.Logger;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.api.UserRequests;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.global.DeviceInfo;
import com.ixtaren.common.global.GlobalPrefs;
import com.ixtaren.lib.types.Settings;
import com.ixtaren.lib.types.SettingsResponse;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.UserResponse;
import com.teltania.foursquared.App;

public class UserAndSettingsFetchService extends IntentService {

    public UserAndSettingsFetchService() {
        super("UserAndSettingsFetchService");
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onHandleIntent(Intent intent) {
        if (!CurrentUserHolder.getInstance().isLoggedIn()) {
            return;
        }

        Logger.d("UserAndSettingsFetchService", "Running the user and settings service");

        try {
            ApiResponse<UserResponse> result = ApiClient.getInstance().execute(UserRequests.currentUser());

            if (result.getResult() != null) {
                User user = result.getResult() == null ? null : result.getResult().getUser();
                if (user != null) {
                    CurrentUserHolder.getInstance().setUser(user);
                }
            }
        } catch (Exception e) {
            Logger.e("UserAndSettingsFetchService", "Error fetching user object.", e);
        }

        try {
            boolean allowCellularUse = ConnectivityUtils.isWifiConnected(this);
            boolean allowExtraCosts = ConnectivityUtils.isMobileConnected(this);
            // The request carries the stored GCM token and the device's unique id, plus two
            // connectivity flags read at this moment.
            ApiRequests.SettingsRequest request = new ApiRequests.SettingsRequest(GlobalPrefs.getGcmToken(this
                    .getApplicationContext()), DeviceInfo.getInstance().getUniqueId(),
                    allowCellularUse, allowExtraCosts);
            ApiResponse<SettingsResponse> result = ApiClient.getInstance().execute(request);
            Settings s = result.getResult() == null ? null : result.getResult().getSettings();
            if (s != null) {
                CurrentUserHolder.getInstance().setSettings(s);
            }

            String facebookId = s == null ? null : s.getFacebook();
            // The session is logged out when there is no current token, when settings were not
            // returned (facebookId is null) or the id is empty, or when the id differs. It is kept
            // only when both ids are present and equal.
            if (AccessToken.getCurrentAccessToken() == null || TextUtils.isEmpty(facebookId)) {
                LoginManager.getInstance().logOut();
            } else if (!facebookId.equals(AccessToken.getCurrentAccessToken().getUserId())) {
                LoginManager.getInstance().logOut();
            }
        } catch (Exception e) {
            Logger.e("UserAndSettingsFetchService", "Error fetching settings object.", e);
        }

        // Listeners are notified on every run for a logged-in user, whether or not the fetches
        // succeeded.
        App.getInstance().onUserStateChanged();
        App.getInstance().onSettingsChanged();

        // Sent after the App callbacks, so receivers of this action see state that has already
        // been updated.
        sendBroadcast(new Intent("UserAndSettingsFetchService.BROADCAST_FETCH_COMPLETE"));
    }
}
