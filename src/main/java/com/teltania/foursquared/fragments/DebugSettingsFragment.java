/*
 * Backs a developer settings screen loaded from an XML preference resource. onCreate fills
 * preference summaries from stored values, and onPreferenceTreeClick routes each tapped key to an
 * action: opening a screen, clearing data, logging out or showing a dialog. The three option
 * arrays, their getXIndex readers and their setX writers share one positional order. That order
 * lets a dialog check the row for the stored string and turn a tapped row back into that string.
 * The string is then saved through FoursquarePreferencesManager and shown as the preference
 * summary. Several dialogs hand their clicks to separate listener classes that are given this
 * fragment.
 */
package com.teltania.foursquared.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.ArrayAdapter;

import com.ixtaren.common.api.ApiTargets;
import com.ixtaren.common.api.ClearOpinionatorHistoryRequest;
import com.ixtaren.common.api.UnregisterGcmRequest;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.HttpLogListFragment;
import com.ixtaren.common.app.support.Toaster;
import com.ixtaren.common.service.UnifiedLoggingSubmitReceiver;
import com.ixtaren.common.global.DeviceInfo;
import com.ixtaren.common.global.GlobalPrefs;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.network.ApiConfig;
import com.ixtaren.network.RequestExecutor;
import com.ixtaren.core.AppRestarter;
import com.ixtaren.core.Logger;
import com.teltania.foursquared.App;
import com.teltania.foursquared.MainActivity;
import com.teltania.foursquared.R;
import com.teltania.foursquared.app.PreferenceRadarDeveloperActivity;
import com.teltania.foursquared.data.RecentSearches;
import com.teltania.foursquared.db.LocalDatabase;
import com.teltania.foursquared.global.FoursquarePreferencesManager;
import com.teltania.foursquared.services.GcmService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

public class DebugSettingsFragment extends PreferenceFragment {



    private static final String TAG = DebugSettingsFragment.class.getSimpleName();
    /**
     * Row order here must match getOpinionatorCardIndex and setOpinionatorCard: row 3 is
     * "photoRanker" in all three places.
     */
    private static final CharSequence[] opinionatorCardOptions = new CharSequence[] { "all", "like", "attr", "photoRanker", "tastes" };
    /**
     * Positions must line up with getOpinionatorSummaryIndex and the cases of
     * setOpinionatorSummary, which maps row 4 to "none".
     */
    private static final CharSequence[] opinionatorSummaryOptions = new CharSequence[] { "all", "venueSaveSuggestions", "followSuggestions", "tasteSuggestions", "none" };
    /**
     * Nine rows, indexed 0 to 8 by getTipInsightIndex and setTipInsightType, so inserting a row
     * means renumbering both.
     */
    private static final CharSequence[] tipInsightOptions = new CharSequence[]{"none", "specialtyEarned", "specialtyMilestone", "specialtyProgress", "tipMilestone", "tipCount", "tipStats", "firstTipAtVenue", "youAreAnExpert"};
    String[] apiTargetNames;
    /**
     * Holds whichever ApiTargets list showApiTargetDialog last displayed; it stays null until that
     * dialog has opened with a recognised target.
     */
    ArrayList<String> apiTargets;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences must be inflated before the findPreference lookups below, or every lookup
        // returns null.
        addPreferencesFromResource(R.xml.debug_settings);
        getActivity().setTitle("Debug Settings");

        // Each lookup is null-checked, so a key absent from the XML resource simply gets no
        // summary instead of crashing.
        final Preference apiAddress = findPreference("api_address");
        if (apiAddress != null) {
            apiAddress.setSummary(ApiConfig.get().getApiUrl());
        }

        final Preference opinionatorCard = findPreference("opinionator_card");
        if (opinionatorCard != null) {
            opinionatorCard.setSummary(FoursquarePreferencesManager.getOpinionatorModuleType(getActivity()));
        }

        final Preference opinionatorSummary = findPreference("opinionator_summary");
        if (opinionatorSummary != null) {
            opinionatorSummary.setSummary(FoursquarePreferencesManager.getOpinionatorSummary(getActivity()));
        }

        final Preference tipInsights = findPreference("try_tip_insights");
        if (tipInsights != null) {
            tipInsights.setSummary(FoursquarePreferencesManager.getFakeInsightType(getActivity()));
        }

        final Preference gitSha = findPreference("git_sha");
        if (gitSha != null) {
            gitSha.setSummary("0d92b2c");
        }

        final Preference userId = findPreference("user_id");
        if (userId != null) {
            userId.setSummary(CurrentUserHolder.get().getUserId());
        }


    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        String key = preference.getKey();
        if ("logout".equals(key)) {
            logout();
        } else if ("try_opinionator".equals(key)) {
            startActivity(OpinionatorFragment.newIntent(getActivity()));
        } else if ("radar_settings".equals(key)) {
            startActivity(new Intent(getActivity(), PreferenceRadarDeveloperActivity.class));
        } else if ("test_notification_landing_dialog".equals(key)) {
           showTestNotificationDialog();
        } else if ("opinionator_history".equals(key)) {
            clearOpinionatorHistory();
        } else if ("try_animated_toast".equals(key)) {
            startActivity(FragmentShellActivity.createIntent(getActivity(), AnimatedToastFragment.class));
        } else if ("try_tip_insights".equals(key)){
            showOptionsDialog(TIP_INSIGHT_ID);
        } else if ("http_request_logs".equals(key)) {
            startActivity(FragmentShellActivity.createIntent(getActivity(), HttpLogListFragment.class));
        } else if ("api_address".equals(key)) {
            showApiTargetDialog();
        } else if ("clear_search_db".equals(key)) {
            clearSearchDatabases();
        } else if ("clear_edu".equals(key)) {
            // Resets the stored flag so the education content counts as not yet shown.
            FoursquarePreferencesManager.setEducationShown(getActivity(), false);
        } else if ("opinionator_card".equals(key)) {
            showOptionsDialog(OPINIONATOR_CARD_ID);
        } else if ("opinionator_summary".equals(key)) {
            showOptionsDialog(OPINIONATOR_SUMMARY_ID);
        } else if ("data_usage".equals(key)) {
            showOptionsDialog(DATA_USAGE_ID);
        } else if ("tip_badging_date".equals(key)) {
            showTipBadgingDatePicker(getActivity());
        } else if ("bluetooth_debug".equals(key)) {
            startActivity(FragmentShellActivity.createIntent(getActivity(), BeaconDebugFragment.class));
        } else if ("force_ul_send".equals(key)) {
            // Builds a broadcast PendingIntent aimed at UnifiedLoggingSubmitReceiver with request
            // code 0. FLAG_UPDATE_CURRENT reuses a matching existing PendingIntent instead of
            // creating a second one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity().getApplicationContext(), 0,
                    new Intent(getActivity().getApplicationContext(), UnifiedLoggingSubmitReceiver.class),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            if (pendingIntent != null) {
                try {
                    // Sending fires the broadcast right away; a PendingIntent.CanceledException or
                    // any other failure is only logged, and the screen stays open.
                    pendingIntent.send();
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage(), e);
                }
            }
        } else if ("enable_leak_canary".equals(key)) {
            showLeakCanaryRestartDialog();
        } else if ("force_marsbot_pivot".equals(key)) {
            FoursquarePreferencesManager.setForceMarsbotPivot(getActivity(), FoursquarePreferencesManager.getForceMarsbotPivot(getActivity()));
        }
        return true;
    }

    /**
     * Ids passed to showOptionsDialog; any other value reaches the default case and shows nothing.
     */
    private final static int OPINIONATOR_CARD_ID = 2;
    private final static int OPINIONATOR_SUMMARY_ID = 3;
    private final static int TIP_INSIGHT_ID = 4;
    private final static int DATA_USAGE_ID = 5;
    /**
     * The three list ids open a single-choice dialog with the stored value's row preselected; a
     * tap dismisses it and then saves the row through the matching setter. DATA_USAGE_ID opens a
     * read-only dialog instead.
     */
    private void showOptionsDialog(int type) {
        switch(type) {
            case OPINIONATOR_CARD_ID:
                new AlertDialog.Builder(getActivity())
                        .setTitle("Opinionator Cards")
                        .setSingleChoiceItems(opinionatorCardOptions, getOpinionatorCardIndex(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                setOpinionatorCard(which);

                            }
                        }).show();
                break;
            case OPINIONATOR_SUMMARY_ID:
                new AlertDialog.Builder(getActivity())
                        .setTitle("Opinionator Summary")
                        .setSingleChoiceItems(opinionatorSummaryOptions, getOpinionatorSummaryIndex(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                setOpinionatorSummary(which);
                            }
                        }).show();
                break;
            case TIP_INSIGHT_ID:
                new AlertDialog.Builder(getActivity())
                        .setTitle("Post Insight Types")
                        .setSingleChoiceItems(tipInsightOptions, getTipInsightIndex(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                setTipInsightType(i);
                            }
                        })
                        .show();
                break;
            case DATA_USAGE_ID:
                showDataUsage();
                break;
            default:
                break;
        }
    }

    private void showDataUsage() {
        // TrafficStats counts bytes for the whole device since boot. Dividing by 1048576.0 (1024 ×
        // 1024) gives megabytes as a double, e.g. 5,242,880 bytes becomes 5.0.
        double totalBytesReceived = TrafficStats.getTotalRxBytes() / 1048576.0;
        double totalBytesSent = TrafficStats.getTotalTxBytes() / 1048576.0;
        double totalMobileSent = TrafficStats.getMobileTxBytes() / 1048576.0;
        double totalMobileReceived = TrafficStats.getMobileRxBytes() / 1048576.0;

        // "#.##" prints at most two decimals and drops trailing zeros, so 3.456 shows as 3.46 and
        // 2.0 as 2.
        DecimalFormat df = new DecimalFormat("#.##");
        StringBuilder sb = new StringBuilder();
        // Wi-Fi traffic is not read directly but taken as total minus mobile: with 5 MB sent
        // overall and 2 MB sent over mobile, the Wi-Fi line shows 3.
        sb.append("Mobile Sent: ")
                .append(df.format(totalMobileSent))
                .append("\n")
                .append("Mobile received: ")
                .append(df.format(totalMobileReceived))
                .append("\n")
                .append("Wifi Sent: ")
                .append(df.format(totalBytesSent - totalMobileSent))
                .append("\n")
                .append("Wifi Received: ")
                .append(df.format(totalBytesReceived - totalMobileReceived));
        new AlertDialog.Builder(getActivity())
                .setTitle("Data Usage (MB)")
                .setMessage(sb.toString())
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    private void showLeakCanaryRestartDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage("Restart app for change to take effect?")
                .setPositiveButton("Restart", new RestartAppClickListener(this))
                .show();
    }

    /**
     * Maps the stored summary string to its row in opinionatorSummaryOptions; "all", null and
     * unrecognised values all land on row 0.
     */
    private int getOpinionatorSummaryIndex() {
        int index = 0;
        String blender = FoursquarePreferencesManager.getOpinionatorSummary(getActivity());
        if ("venueSaveSuggestions".equals(blender)) {
            index = 1;
        } else if ("followSuggestions".equals(blender)) {
            index = 2;
        } else if ("tasteSuggestions".equals(blender)) {
            index = 3;
        }
        return index;
    }

    /**
     * which is a row of opinionatorSummaryOptions, e.g. 2 stores and shows "followSuggestions". An
     * index outside 0–4 leaves blenderString null, and that null is saved and shown.
     */
    final void setOpinionatorSummary(int which) {
        String blenderString = null;
        switch (which) {
            case 0:
                blenderString = "all";
                break;
            case 1:
                blenderString = "venueSaveSuggestions";
                break;
            case 2:
                blenderString = "followSuggestions";
                break;
            case 3:
                blenderString = "tasteSuggestions";
                break;
            case 4:
                blenderString = "none";
            default:
                break;
        }
        FoursquarePreferencesManager.setOpinionatorSummary(getActivity(), blenderString);
        Preference blender = findPreference("opinionator_summary");
        blender.setSummary(blenderString);
    }

    /**
     * Reverse of setOpinionatorCard: "tastes" gives 4, while "all" or any unrecognised value gives
     * 0.
     */
    private int getOpinionatorCardIndex() {
        int index = 0;
        String cardParam = FoursquarePreferencesManager.getOpinionatorModuleType(getActivity());
        if ("like".equals(cardParam)) {
            index = 1;
        } else if ("attr".equals(cardParam)) {
            index = 2;
        } else if ("photoRanker".equals(cardParam)) {
            index = 3;
        } else if ("tastes".equals(cardParam)) {
            index = 4;
        }
        return index;
    }

    /**
     * which follows tipInsightOptions order, e.g. 5 saves "tipCount". There is no default case, so
     * an index above 8 saves and shows null.
     */
    final void setTipInsightType(int which) {
        String type = null;
        switch(which) {
            case(0):
                type = "none";
                break;
            case(1):
                type = "specialtyEarned";
                break;
            case(2):
                type = "specialtyMilestone";
                break;
            case(3):
                type = "specialtyProgress";
                break;
            case(4):
                type = "tipMilestone";
                break;
            case(5):
                type = "tipCount";
                break;
            case(6):
                type = "tipStats";
                break;
            case(7):
                type = "firstTipAtVenue";
                break;
            case(8):
                type = "youAreAnExpert";
                break;
        }
        FoursquarePreferencesManager.setFakeInsightType(getActivity(), type);
        findPreference("try_tip_insights").setSummary(type);
    }

    /**
     * Inverse of setTipInsightType; "none", null and unknown types all select row 0.
     */
    private int getTipInsightIndex() {
        int index = 0;
        String insightType = FoursquarePreferencesManager.getFakeInsightType(getActivity());
        if ("specialtyEarned".equals(insightType)) {
            index = 1;
        } else if ("specialtyMilestone".equals(insightType)) {
            index = 2;
        } else if ("specialtyProgress".equals(insightType)) {
            index = 3;
        } else if ("tipMilestone".equals(insightType)) {
            index = 4;
        } else if ("tipCount".equals(insightType)) {
            index = 5;
        } else if ("tipStats".equals(insightType)) {
            index = 6;
        } else if ("firstTipAtVenue".equals(insightType)) {
            index = 7;
        } else if ("youAreAnExpert".equals(insightType)) {
            index = 8;
        }
        return index;
    }

    /**
     * Stores the module type for row which of opinionatorCardOptions and shows it as the summary;
     * a row outside 0–4 stores null.
     */
    final void setOpinionatorCard(int which) {
        String cardString = null;
        switch (which) {
            case 0:
                cardString = "all";
                break;
            case 1:
                cardString = "like";
                break;
            case 2:
                cardString = "attr";
                break;
            case 3:
                cardString = "photoRanker";
                break;
            case 4:
                cardString = "tastes";
                break;
            default:
                break;
        }
        FoursquarePreferencesManager.setOpinionatorModuleType(getActivity(), cardString);
        Preference card = findPreference("opinionator_card");
        card.setSummary(cardString);
    }

    /**
     * Offers only the targets from the ApiTargets list that already contains the current
     * configuration. The user can switch within the primary or the secondary group but never
     * across them.
     */
    private void showApiTargetDialog() {
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Rebuilds the current config as "api, web, oauth" and strips the scheme and the /v2 and
        // /oauth2/access_token paths. The entries in ApiTargets must use this same stripped,
        // comma-separated form for the contains checks below to match.
        String currentApiTarget = String.format("%s, %s, %s", ApiConfig.get().getApiUrl(), ApiConfig.get().getWebUrl(), ApiConfig.get().getOauthUrl());
        currentApiTarget = currentApiTarget.replaceAll("https://", "").replaceAll("/v2", "").replaceAll("/oauth2/access_token", "");

        boolean list1Contains = ApiTargets.get().getPrimaryTargets().contains(currentApiTarget);
        boolean list2Contains = ApiTargets.get().getSecondaryTargets().contains(currentApiTarget);
        // A configuration found in neither list cannot be preselected, so the user gets a toast
        // telling them to log out and back in instead of a dialog.
        if (!list1Contains && !list2Contains) {
            Toaster.get().show("Please log out & log back in.");
        } else {

            // The primary list wins when both lists contain the target.
            apiTargets = list1Contains ? ApiTargets.get().getPrimaryTargets() : ApiTargets.get().getSecondaryTargets();
            String[] apiTargetStringArr = apiTargets.toArray(new String[apiTargets.size()]);
            for (int i = 0; i < apiTargetStringArr.length; i++) {
                // Rows show only the first comma-separated part of each entry, the API part, while
                // apiTargets keeps the full entries.
                apiTargetStringArr[i] = apiTargetStringArr[i].split(", ")[0];
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // The checked row is the current entry's index in the full list; it lines up with the
            // shortened rows because both keep the same order. Taps go to apiTargetListener.
            builder.setSingleChoiceItems(apiTargetStringArr, apiTargets.indexOf(currentApiTarget), apiTargetListener);

            builder.setTitle("Swap API Target");
            builder.create().show();
        }
    }

    private void clearSearchDatabases() {
        // Clears both stores: recent searches are overwritten with an empty list and LocalDatabase
        // is wiped, and then a toast confirms.
        RecentSearches.save(getActivity(), Collections.emptyList());
        new LocalDatabase().clearAll();
        Toaster.get().show("Cleared search and address databases");
    }

    /**
     * Built with a reference to this fragment and reused for every API target dialog.
     */
    private DialogInterface.OnClickListener apiTargetListener = new ApiTargetClickListener(this);

    private void clearOpinionatorHistory() {
        Logger.info(TAG, "Clear opinionator history");
        // The request is only queued, with no callback, so the toast below appears whether or not
        // the server call later succeeds.
        RequestExecutor.get().submit(getActivity(), new ClearOpinionatorHistoryRequest());
        Toaster.get().show("Your opinionator history just got cleared!");
    }

    /**
     * Runs in a fixed order. The unregister request is built from the current push token, device
     * id and auth token. Then the local GCM registration is dropped, the application's logout hook
     * runs, and the app finally restarts into MainActivity.
     */
    private void logout() {
        Logger.info(TAG, "Unregistering GCM token from Foursquare servers.");
        RequestExecutor.get().submit(getActivity(), new UnregisterGcmRequest(GlobalPrefs.getPushToken(getActivity()),
                DeviceInfo.getInstance().getUniqueId(),
                CurrentUserHolder.get().getAuthToken()));

        GcmService.unregister(getActivity());

        App app = (App) getActivity().getApplication();
        app.onLogout();

        AppRestarter.get().restart(getActivity(), MainActivity.class);
        Logger.debug(TAG, "Logout complete.");
    }



    private void showTipBadgingDatePicker(Context context) {
        // The picker opens on today's date in the device's default time zone. Calendar.MONTH is
        // zero-based, which is the form DatePickerDialog expects.
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        // TipBadgingDateSetListener receives the picked date and is also given this fragment and
        // the context.
        DatePickerDialog.OnDateSetListener listener = new TipBadgingDateSetListener(this, context);
        int style = 2131361884;

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, style, listener,
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setTitle("Last Tip Compose Open Date");
        datePickerDialog.show();
    }

    private void showTestNotificationDialog() {
        // Row positions 0 to 2 are what TestNotificationClickListener receives as the tapped
        // index.
        final CharSequence[] items = new CharSequence[] { "General", "Highlights with Tip", "Highlights with Tippets" };

        new AlertDialog.Builder(getActivity())
                .setItems(items, new TestNotificationClickListener(this))
                .show();
    }


}
