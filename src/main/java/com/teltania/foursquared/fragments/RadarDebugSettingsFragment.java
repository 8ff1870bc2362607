/*
 * Developer screen for PilgrimSdk and PilgrimSettings, loaded from an XML preference resource. Its
 * clicked keys open log or info dialogs, clear the SDK log store, email logs, or schedule an
 * immediate ping. Log and location lists come from factory objects held in fields and are loaded
 * on an I/O thread with RxJava. The results are delivered on the main thread to action classes
 * that are given this fragment. scheduleHerePing saves a zero-delay ping, counts down with toasts,
 * sends the user to the home screen and sets sentHome, which makes onResume close the host
 * activity when the user comes back.
 */
package com.teltania.foursquared.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixtaren.common.debug.PilgrimDebugFragment;
import com.ixtaren.common.global.FeatureFlags;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.app.support.Toaster;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.NextPing;
import com.ixtaren.pilgrim.DebugLogItem;
import com.ixtaren.pilgrim.PilgrimSdk;
import com.ixtaren.pilgrim.PilgrimSettings;
import com.ixtaren.core.Logger;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.DateFormatter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Allows the dev to control a few Radar settings specifically.
 */
public class RadarDebugSettingsFragment extends PreferenceFragment {

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.radar_developer_preferences);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preference_radar_developer, container, false);
        getActivity().setTitle("Radar Settings");
        return view;
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Every click is logged with its key. Each recognised key maps to one action, and the
        // method returns true even for unknown keys.
        final String key = preference.getKey();

        Logger.debug("PreferenceRadarActivity", "Clicked key = " + key);

        if ("radar_log_list".equals(key)) {
            // Dialog ids are plain ints: 500 for logs and 502 for other info.
            showRadarDialog(500);
        } else if ("radar_activity_list".equals(key)) {
            showRadarDialog(501);
        } else if ("radar_log_clear".equals(key)) {
            // The store is cleared through the SDK, and the toast is shown right after that call
            // returns.
            PilgrimSdk.get().getLogStore().clear(getActivity());
            Toast.makeText(getActivity(), "Logs cleared.", Toast.LENGTH_SHORT).show();
        } else if ("radar_other_info".equals(key)) {
            showRadarDialog(502);
        } else if ("email_logs".equals(key)) {
           emailLogs();
        } else if ("radar_schedule_here_ping".equals(key)) {
            scheduleHerePing();
        }

        return true;
    }

    /**
     * Set once scheduleHerePing has sent the user to the home screen.
     */
    private boolean sentHome;

    @Override
    public void onResume() {
        super.onResume();
        // Finishes the host activity on return after scheduleHerePing sends the user home.
        if (sentHome) {
            getActivity().finish();
        }
    }

    protected void showRadarDialog(int id) {
        switch (id) {
            case 500:
                // In the SDK experiment the logs are the SDK's own debug screen, as on the Pilgrim
                // debug screen.
                if (FeatureFlags.isEnabled("faultySdkInApp")) {
                    PilgrimDebugFragment.launchSdkDebugActivity(getActivity());
                    break;
                }
                final ShowRadarLogsAction radarLogger = new ShowRadarLogsAction(this);

                // defer runs logListCallback only on subscription, so the logs are read on the io
                // scheduler rather than here on the main thread. The result is observed on the
                // main thread by ShowRadarLogsAction.
                Observable.defer(logListCallback)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(radarLogger);

                break;
            case 502:
                // The info text, including a load of PilgrimSettings, is built synchronously on
                // this thread before the dialog is created.
                final AlertDialog locationDialog = new AlertDialog.Builder(getActivity())
                        .setTitle("Radar Other Info")
                            .setMessage(buildDebugInfo())
                            .create();
                locationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {

                    }
                });
                locationDialog.show();
                break;
        }
    }

    /**
     * These are factories rather than ready observables, so each defer subscription calls them
     * again and loads the current data.
     */
    private final Func0<Observable<List<DebugLogItem>>> logListCallback = new RadarLogsFactory(this);

    private final Func0<Observable<List<FoursquareLocation>>> locationListCallback = new RadarLocationsFactory(this);

    private void emailLogs() {

        // zip waits for one list of logs and one list of locations, pairs them through
        // CombineRadarLogsFunction, and only then passes the result to EmailRadarLogsAction; both
        // loads run on the io scheduler.
        Observable.zip(
                Observable.defer(logListCallback),
                Observable.defer(locationListCallback),
                new CombineRadarLogsFunction(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EmailRadarLogsAction(this));
    }

    private String buildDebugInfo() {
        final PilgrimSettings pilgrim = PilgrimSettings.get();
        // Loads the saved settings first, so the values reported below come from freshly loaded
        // state.
        pilgrim.load(getActivity());

        final StringBuilder info = new StringBuilder();

        info.append("Local:").append("\n");
        info.append("Allow background location: ").append(String.valueOf(CurrentUserHolder.get().getSettings().getAllowBackgroundLocation())).append("\n");
        info.append("Polling interval: ").append(pilgrim.getPollingInterval()).append(" seconds").append("\n");
        info.append("Polling why: ").append(pilgrim.getPollingReason()).append("\n");
        // The stored time is divided by 1000L with integer division before formatting, e.g.
        // 1,700,000,123 becomes 1,700,000.
        info.append("Last server ping: ").append(DateFormatter.formatTimestamp(pilgrim.getLastServerPingTime() / 1000L, getActivity())).append("\n");

        // A null geofence is reported as not listening, and its radius is read only when one
        // exists.
        if (pilgrim.getGeofence() != null) {
            info.append("Listening for a geofence:").append("\n");
            info.append("  radius: ").append(pilgrim.getGeofence().getRadius()).append("\n");
        } else {
            info.append("Not listening to any geofences.").append("\n");
        }

        info.append("Num submit errors: ").append(pilgrim.getSubmitErrorCount()).append("\n");

        info.append("\n");
        info.append("Server:").append("\n");
        info.append("Stop detection: ").append("exponential").append("\n");
        info.append("Polling interval: ").append(pilgrim.getServerConfig().getSampleRateInSeconds()).append(" seconds").append("\n");
        info.append("Hearbeat interval: ").append(pilgrim.getNextPing().getMinTime()).append(" seconds").append("\n");
        info.append("Fastest interval: ").append(pilgrim.getServerConfig().getFastestIntervalInSeconds()).append(" seconds").append("\n");
        info.append("Bkgr timer interval: ").append(pilgrim.getServerConfig().getBackgroundTimerInSeconds()).append(" seconds").append("\n");

        return info.toString();
    }

    private void scheduleHerePing() {
        // The Handler binds to the calling thread's looper, so the countdown toasts and the
        // delayed save below run on that thread.
        Handler h = new Handler();
        // The application context stays valid for the delayed save after this activity finishes.
        final Context context = getActivity().getApplicationContext();
        //Set here ping

        try {
            // If building or saving the zero-minimum ping fails, a toast reports it and the method
            // returns before any countdown or navigation.
            NextPing nextPing = new NextPing();
            nextPing.setMinTime(0L);
            PilgrimSettings.get().setNextPing(nextPing);
            PilgrimSettings.get().save(context);
        }catch(Exception e) {
            Toaster.get().show("Unable to save radar settings");
            return;
        }


        // One Toast is reused with its text updated, so each tick replaces the previous message
        // instead of stacking a new one.
        final Toast toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
        //Display toast several times for user to see
        for (int i = 0; i < 3; i++) {
            // Ticks posted at 0, 1 and 2 seconds show 3, 2 and 1.
            final int secondsLeft = 3 - i;
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.setText("Scheduled here ping in... " + secondsLeft);
                    toast.show();
                }
            }, TimeUnit.SECONDS.toMillis(i));
        }

        // At the 3-second mark, after the last countdown tick, the settings are saved again.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
               PilgrimSettings.get().save(context);
            }
        }, TimeUnit.SECONDS.toMillis(3));

        //Go to the home screen
        Intent startMain = new Intent();
        startMain.setAction(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        // Set before leaving, so that onResume finishes the activity when the user returns.
        sentHome = true;
        startActivity(startMain);
    }
}
