/*
 * Builds the app's settings screen from XML preferences and routes each preference tap to a screen
 * or an action. onCreate trims the screen for page accounts and when Google Play services are
 * unavailable, fills in summaries, and shows or hides the language entry based on the stored user
 * settings. On the first resume of an instance it fetches settings from the server, saves them and
 * refreshes the language entry; the flag that prevents a second fetch survives recreation through
 * saved state. Request subscriptions and the shared-preference listener exist only between
 * onResume and onPause. Logging out unregisters the device, resets local state and restarts the
 * app at MainActivity.
 */
package com.teltania.foursquared.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.ixtaren.common.R;
import com.ixtaren.common.api.AccountRequests;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.AddVenueNewFragment;
import com.ixtaren.common.app.ChangePasswordSettingFragment;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.app.support.SnackbarHelper;
import com.ixtaren.common.global.DeviceInfo;
import com.ixtaren.common.global.GlobalPrefs;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.util.KeyboardUtils;
import com.ixtaren.common.util.Schedulers;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.core.AppRestarter;
import com.ixtaren.core.ConnectivityUtils;
import com.ixtaren.core.Logger;
import com.ixtaren.lib.types.Settings;
import com.ixtaren.lib.types.SettingsResponse;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.request.ApiRequest;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.teltania.foursquared.App;
import com.teltania.foursquared.MainActivity;
import com.teltania.foursquared.PreferencePrivacyActivity;
import com.teltania.foursquared.prefs.AppPreferences;
import com.teltania.foursquared.prefs.analytics.AnalyticsTracker;
import com.teltania.foursquared.services.GcmService;
import com.teltania.foursquared.util.AuthorInteractionMapper;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.util.VenueIntents;
import com.teltania.foursquared.widget.ClickPreference;

import rx.Subscription;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = SettingsFragment.class.getSimpleName();

    /**
     * Saved-state key for settingsFetched; the class-name prefix keeps it apart from other keys in
     * the same bundle.
     */
    private static final String fetchedSettingsKey = TAG + ".FETCHED_SETTINGS";

    /**
     * Created fresh in each onResume and cleared in onPause, so any request added to it is
     * unsubscribed when the screen pauses and a late response is not delivered. It is null before
     * the first onResume.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;
    /**
     * Set before the fetch is sent, so a failed fetch still counts as done and is not retried on
     * later resumes of this instance.
     */
    private boolean settingsFetched;

    // -------------------------------------------------------------------------
    // Lifecycle methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(false);
        addPreferencesFromResource(R.xml.preferences_settings);

        if (savedInstanceState != null) {
            settingsFetched = savedInstanceState.getBoolean(fetchedSettingsKey);
        }

        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowHomeEnabled(false);
        }


        ListPreference pref = (ListPreference) getPreferenceManager().findPreference("distance_unit");
        // findIndexOfValue returns -1 when the stored value is not among the entries. Clamping to
        // 0 then shows the first entry's label rather than indexing out of bounds.
        int selectedIndex = Math.max(0, pref.findIndexOfValue(pref.getValue()));
        pref.setSummary(pref.getEntries()[selectedIndex]);

        // Hide profile settings for page accounts
        if (AuthorInteractionMapper.isPageAccount()) {
            // The logout entry is retitled even when the profile group is not found.
            PreferenceGroup userCatagory = (PreferenceGroup) findPreference("profile_settings");
            if (null != userCatagory) {
                userCatagory.removePreference(findPreference("web_settings_change_password"));
                userCatagory.removePreference(findPreference("edit_profile_settings"));
            }
            findPreference("logout").setTitle(getString(2131296880));

        }

        // 0 is the success result of the Play services check. Any other result disables the two
        // preferences whose keys onPreferenceTreeClick routes to the venue edit and venue add
        // screens.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) != 0) {
            Preference disabledPref = findPreference(getString(2131297025));
            disabledPref.setEnabled(false);
            disabledPref.setShouldDisableView(true);

            disabledPref = findPreference(getString(2131297026));
            disabledPref.setEnabled(false);
            disabledPref.setShouldDisableView(true);

        }

        Preference appVersion = findPreference("app_version");
        if (appVersion != null) {
            // getVersionName returns null if the package lookup fails, which gives a null summary.
            appVersion.setSummary(getVersionName());
        }

        Preference userId = findPreference("user_id");
        if (userId != null) {
            userId.setSummary(CurrentUserHolder.get().getUserId());
        }

        // Uses the settings already stored for the user; onSettingsLoaded repeats this once fresh
        // settings arrive.
        updateLanguagePreference(CurrentUserHolder.get().getSettings());
    }

    @Override
    public void onResume() {
        super.onResume();
        subscriptions = new rx.subscriptions.CompositeSubscription();

        if (!settingsFetched) {
            settingsFetched = true;
            subscriptions.add(fetchSettings());
        }
        // Registered here and removed in onPause, so summary updates only happen while the screen
        // is resumed.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // clear() unsubscribes every pending request but leaves the composite usable; onResume
        // replaces it anyway.
        subscriptions.clear();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(
                this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Carries the fetched flag across recreation, so a rotated screen does not fetch again.
        outState.putBoolean(fetchedSettingsKey, settingsFetched);
    }

    // -------------------------------------------------------------------------
    // Preferences support

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the distance unit needs a live summary; other keys are ignored.
        if ("distance_unit".equals(key)) {
            ListPreference pref = (ListPreference) getPreferenceManager().findPreference(key);
            // Shows the label of the newly selected value.
            pref.setSummary(pref.getEntry());
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // The key is compared against each handled entry in turn, and the first match wins.
        String key = preference.getKey();

        // TODO: Should switch this to a hashmap with onclick intent pointers
        if ("logout".equals(key)) {
            // Page accounts get a dialog instead of an immediate logout. The positive button calls
            // onLogoutConfirmed, the neutral button only dismisses, and the negative button calls
            // onDeleteAccountClicked, which logs the choice and then logs out. Other accounts log
            // out at once.
            if (AuthorInteractionMapper.isPageAccount()) {
                ActionLogger.get().log(ActionFactory.SettingsActions.leavePageDialogShown());
                new AlertDialog.Builder(getActivity())
                        .setTitle(getString(2131296725))
                        .setMessage(getString(2131296724))
                        .setPositiveButton(getString(2131297057), this::onLogoutConfirmed)
                        .setNeutralButton(getString(2131296461), (dialog, which) -> {
                        })
                        .setNegativeButton(getString(R.string.delete), this::onDeleteAccountClicked)
                        .create()
                        .show();
            } else {
                logout();
            }
        }
        //Destination is about activity
        else if ("about".equals(key)) {
            Intent intent = FragmentShellActivity.createIntent(getActivity(), AboutFragment.class);
            startActivity(intent);

        }
        //Destination is the tos and privacy policy view
        else if ("tos_and_privacy".equals(key)) {
            startActivity(new Intent(getActivity(), PreferencePrivacyActivity.class));

        }
        //Destination is the connect settings preference screen
        else if ("connect_settings".equals(key)) {
            startActivity(EntitySpanFactory.connectSettingsIntent(getActivity()));
        }
        //Destination is the notifications settings screen
        else if ("notifications_settings".equals(key)) {
            startActivity(RemotePreferenceFragment.createBasicNotificationSettingsIntent(getActivity()));
        }
        //Destination is the privacy settings preference screen
        else if ("privacy_settings".equals(key)) {
            startActivity(FragmentShellActivity.createIntent(getActivity(), PrivacySettingsFragment.class));
        }
        //Destination is the Background location settings
        else if ("background_location_settings".equals(key)) {
            startActivity(FragmentShellActivity.createIntent(getActivity(), BackgroundLocationSettingsFragment.class));
        }
        //Destination is the Edit Profile Screen
        else if ("edit_profile_settings".equals(key)) {
            startActivity(FragmentShellActivity.createIntent(getActivity(), EditProfileSettingsFragment.class));
        }
        //Destination is the Personalize Activity with an Add Tastes Destination
        else if ("add_tastes".equals(key)) {
            startActivity(PersonalizeFragment.newTasteIntent(getActivity()));
        }
        //Destination is the Personalize Activity with an Follow People Destination
        else if ("follow_people".equals(key)) {
            startActivity(PersonalizeFragment.newUserIntent(getActivity()));
        } else if ("clear_search_history".equals(key)) {
            this.clearSearchHistory();
        } else if ("web_settings_change_password".equals(key)) {
            Intent intent = FragmentShellActivity.createIntent(getActivity(), ChangePasswordSettingFragment.class);
            startActivity(intent);
        } else if ("third_party_apps".equals(key)) {
            Intent intent = FragmentShellActivity.createIntent(getActivity(), ThirdPartyAppSettingsFragment.class);
            startActivity(intent);
        } else if ("language".equals(key)) {
            Intent intent = RemotePreferenceFragment.createLanguageSettingsIntent(getActivity());

            startActivity(intent);
        } else if (getString(2131297026).equals(key)) {
            Intent intent = VenueIntents.editVenueIntent();
            startActivity(intent);
        } else if (getString(2131297025).equals(key)) {
            startActivity(AddVenueNewFragment.createIntent(getActivity(), null));
        } else if ("app_version".equals(key)) {
            KeyboardUtils.copyToClipboard(getActivity(), getVersionName());
            SnackbarHelper.get().showMessage(2131297029);
        } else if ("user_id".equals(key) && findPreference("user_id") != null) {
            KeyboardUtils.copyToClipboard(getActivity(), CurrentUserHolder.get().getUserId());
            SnackbarHelper.get().showMessage(2131297029);
        }
        // Returns true for every click, handled or not, and never calls the superclass method.
        return true;
    }

    void onLogoutConfirmed(DialogInterface dialog, int which) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity to the front. It
        // finishes the activities above it and delivers the intent to that instance instead of
        // creating a new one. No logout happens on this path.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getActivity().startActivity(intent);
        ActionLogger.get().log(ActionFactory.SettingsActions.leavePageDialogConfirmed());
    }

    void onDeleteAccountClicked(DialogInterface dialog, int which) {
        ActionLogger.get().log(ActionFactory.SettingsActions.leavePageDialogDeleted());
        logout();
    }

    private Subscription fetchSettings() {
        // The network flags, push token and device id are sent with the settings request.
        boolean is4GNetwork = ConnectivityUtils.is4GNetwork(getActivity());
        boolean isWifiNetwork = ConnectivityUtils.isWifiNetwork(getActivity());
        ApiRequests.SettingsRequest request = new ApiRequests.SettingsRequest(GlobalPrefs.getPushToken(getActivity()),
                DeviceInfo.getInstance().getUniqueId(), is4GNetwork, isWifiNetwork);

        // The request runs on the IO scheduler and settingsObserver runs on the main thread, where
        // preference views may be changed. The returned subscription belongs to the caller, which
        // adds it to subscriptions.
        return ApiClient.get().<SettingsResponse>observe(request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(settingsObserver);
    }

    private final rx.functions.Action1<ApiResponse<SettingsResponse>> settingsObserver = this::onSettingsLoaded;

    void onSettingsLoaded(ApiResponse<SettingsResponse> response) {
        // A missing result or missing settings leaves the stored settings and the screen
        // unchanged. Otherwise the settings are stored for the current user and saved before the
        // language entry is updated.
        SettingsResponse settingsResponse = response.getResult();
        if (settingsResponse != null) {
            Settings settings = settingsResponse.getSettings();
            if (settings != null) {
                CurrentUserHolder.get().setSettings(settings).save();
                updateLanguagePreference(settings);
            }
        }
    }

    private void updateLanguagePreference(Settings settings) {
        // Expects non-null settings. The general settings group must exist in the XML, otherwise
        // this throws.
        PreferenceGroup preferenceGroup = (PreferenceGroup) findPreference("general_settings");
        if (preferenceGroup == null) {
            throw new IllegalStateException("Can't find general settings");
        }
        // The cast requires any language entry in the group to be a ClickPreference.
        ClickPreference languagePreference = (ClickPreference) preferenceGroup.findPreference("language");
        // Adds the entry only when it should show and is absent, and removes it only when it
        // should not show and is present. Calling this again with the same settings therefore
        // changes nothing.
        if (settings.shouldShowLanguageSettings() && languagePreference == null) {
            languagePreference = new ClickPreference(getActivity());
            languagePreference.setKey("language");
            languagePreference.setTitle(2131296889);
            preferenceGroup.addPreference(languagePreference);
        } else if (!settings.shouldShowLanguageSettings() && languagePreference != null) {
            preferenceGroup.removePreference(languagePreference);
        }
    }

    private void clearSearchHistory() {
        ApiRequest request = ApiRequests.clearSearchHistory();
        // Uses subscriptions, so it relies on onResume having run, and the subscription is dropped
        // in onPause. Every response the request emits shows the same message, whatever its
        // content.
        subscriptions.add(ApiClient.get().observe(request)
                .compose(Schedulers.applySchedulers())
                .subscribe(this::showClearHistoryError));

    }

    /**
     * this has a parameter to match the lambda syntax
     */
    void showClearHistoryError(ApiResponse ignore) {
        SnackbarHelper.get().showMessage(getString(2131296982));
    }

    private void logout() {
        AnalyticsTracker.get().reset();
        // The push token is read from preferences here, before the logout steps below run.
        String previousToken = GlobalPrefs.getPushToken(getActivity());
        Logger.debug(TAG, "Unregistering GCM token from Foursquare servers.");
        ApiRequest unregisterEndpointRequest = new AccountRequests.UnregisterDeviceRequest(previousToken,
                DeviceInfo.getInstance().getUniqueId());
        // The current auth token is set on the request explicitly. The request then runs on the IO
        // scheduler outside subscriptions, so leaving this screen does not cancel it, and its
        // result is not observed.
        unregisterEndpointRequest.setToken(CurrentUserHolder.get().getAuthToken());

        // TODO: use correct subscription to handle the asynchronous nature of logging out
        ApiClient.get()
                .observe(unregisterEndpointRequest)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe();

        // GCM is unregistered locally after the server unregister request has been started.
        GcmService.unregister(App.get());

        // Page accounts also send a logout request.
        if (AuthorInteractionMapper.isPageAccount()) {
            // TODO: use correct subscription to handle the asynchronous nature of logging out
            ApiClient.get().submit(AccountRequests.logout(null));
        }

        // Local logout handling runs next, then the logged-in flag is cleared and the app restarts
        // at MainActivity.
        App.get().onLogout();
        AppPreferences.setLoggedIn(App.get(), false);
        AppRestarter.get().restart(App.get(), MainActivity.class);
        Logger.info(TAG, "Logout complete.");
    }

    private String getVersionName() {
        String versionName = null;
        try {
            String packageName = getActivity().getPackageName();
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(packageName, 0);
            // Adds a "v" prefix to the package's version name, so "1.2" becomes "v1.2". If the
            // lookup fails, the method returns null.
            versionName = "v" + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }
}
