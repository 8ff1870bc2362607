/*
 * Builds a preference-based debug screen for location tracking: onPreferenceTreeClick routes each
 * tapped key either to showDialog or to an immediate action. Log entries and stored locations come
 * from two deferred suppliers that load on the io scheduler and reverse the lists so the newest
 * items come first. Results reach the main thread, where they fill a list dialog drawn by
 * LogAdapter or are zipped together into an email body. The forceSdk flag, read from the arguments
 * in onActivityCreated, is combined with the faultySdkInApp feature flag to decide whether the
 * SDK's own debug activity and debug text replace the locally built ones.
 */
package com.ixtaren.common.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtaren.common.R;
import com.ixtaren.common.app.support.Toaster;
import com.ixtaren.common.app.radar.RadarLogEntry;
import com.ixtaren.common.app.support.FoursquareApplication;
import com.ixtaren.common.global.FeatureFlags;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.util.VenueIntents;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.pilgrim.PilgrimSdk;
import com.ixtaren.pilgrim.app.PilgrimComponents;
import com.ixtaren.pilgrim.app.PilgrimLogger;
import com.ixtaren.pilgrim.PilgrimSettings;
import com.ixtaren.pilgrim.app.PilgrimSpeedStrategy;
import com.ixtaren.radar.RadarLocationHistory;
import com.ixtaren.pilgrimsdk.debugging.PilgrimSdkDebugActivity;
import com.ixtaren.core.Logger;
import com.ixtaren.data.account.AccountUtils;
import com.ixtaren.util.PackageUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class PilgrimDebugFragment extends PreferenceFragment {

    static final String TAG = PilgrimDebugFragment.class.getSimpleName();
    /**
     * Argument key read in onActivityCreated; when its value is true, the SDK debug activity and
     * SDK debug info are used even if the feature flag is off.
     */
    public static final String EXTRA_FORCE_SDK_KEY = TAG + ".EXTRA_FORCE_SDK";

    private boolean forceSdk = false;

    //region Observables

    // Newest log entries first
    private final Func0<Observable<List<RadarLogEntry>>> logsObservable = () -> {
        // Loading happens inside the supplier, so the storage read runs on whatever scheduler
        // subscribes, here io; reversing acts on a new ArrayList, not on the list the logger
        // returned.
        PilgrimLogger logger = PilgrimComponents.getInstance().getLogger();
        logger.load(getActivity());
        List<RadarLogEntry> logs = new ArrayList<>(logger.getLog());
        Collections.reverse(logs);
        return Observable.just(logs);
    };

    // Newest locations first
    private final Func0<Observable<List<FoursquareLocation>>> locationsObservable = () -> {
        // Same pattern as the log supplier: load from storage, copy, reverse, then emit the whole
        // list as a single item.
        RadarLocationHistory store = RadarLocationHistory.getInstance();
        store.load(getActivity());
        List<FoursquareLocation> locations = new ArrayList<>(store.getLocations());
        Collections.reverse(locations);
        return Observable.just(locations);
    };

    //end region

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys defined in this XML must match the strings compared in onPreferenceTreeClick, or
        // tapping those preferences does nothing.
        addPreferencesFromResource(R.xml.preferences_radar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle("Pilgrim Debug");
        // Missing arguments count as false, so the fragment also works when created without a
        // bundle.
        forceSdk = getArguments() != null && getArguments().getBoolean(EXTRA_FORCE_SDK_KEY, false);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        String key = preference.getKey();
        Logger.debug(TAG, "Clicked key = " + key);

        // Keys map to dialog ids: pilgrim_state to 503, radar_log_list to 500, radar_activity_list
        // to 501, radar_other_info to 502; clearing and emailing logs act at once.
        if ("pilgrim_state".equals(key)) {
            showDialog(503);
        } else if ("radar_log_list".equals(key)) {
            showDialog(500);
        } else if ("radar_activity_list".equals(key)) {
            showDialog(501);
        } else if ("radar_log_clear".equals(key)) {
            PilgrimComponents.getInstance().getLogger().clear(getActivity());
            Toast.makeText(getActivity(), "Logs cleared.", Toast.LENGTH_SHORT).show();
        } else if ("radar_other_info".equals(key)) {
            showDialog(502);
        } else if ("email_logs".equals(key)) {
            emailLogs();
        }

        // Returning true for every key, matched or not, marks the click as handled.
        return true;
    }

    //region Radar Logs

    private void loadRadarLogs() {

        // Runs on the main thread after observeOn, so it can build the adapter and the dialog;
        // each call makes a new adapter over the freshly loaded list.
        final Action1<List<RadarLogEntry>> listener = logs -> {
            final LogAdapter adapter = new LogAdapter(getActivity(), logs);
            // Tapping an entry with a location opens it in maps
            DialogInterface.OnClickListener clickListener = (dialogInterface, which) -> {
                // which is the tapped row position, so it indexes the same newest-first list that
                // the adapter shows.
                RadarLogEntry item = (RadarLogEntry) adapter.getItem(which);
                if (item.hasLocation()) {
                    try {
                        // The coordinates are joined into a maps query URL and opened with
                        // ACTION_VIEW; if no activity can handle it, startActivity throws and the
                        // catch only logs an error.
                        String url = "http://maps.google.com/maps?q=" + item.getLatitude() + "," + item.getLongitude();
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(url));
                        intent.setAction(Intent.ACTION_VIEW);
                        startActivity(intent);
                        Logger.error(TAG, url);
                    } catch (Exception e) {
                        Logger.error(TAG, "No good couldn't start map intent!");
                    }
                } else {
                    Toaster.get().show("This log entry doesn't have a location tied to it.");
                }
            };
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setTitle("Radar Log")
                    .setAdapter(adapter, clickListener)
                    .create();
            dialog.setOnDismissListener(dialogInterface -> getActivity().removeDialog(500));
            dialog.show();
        };
        // defer runs logsObservable only on subscribe, so the disk load happens on the io thread,
        // and the listener then runs on the main thread, where dialogs must be created.
        Observable.defer(logsObservable)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(listener);
    }

    /**
     * Adapts a list of RadarLogEntry to rows of list_item_radar_log; the list is kept by
     * reference, and the position doubles as the item id.
     */
    public static class LogAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<RadarLogEntry> items;

        public LogAdapter(Context context, List<RadarLogEntry> items){
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are recycled: a view is inflated and its child views are cached in a ViewHolder
            // only when no view is passed in; otherwise the cached holder is reused.
            if (view == null) {
                view = inflater.inflate(R.layout.list_item_radar_log, viewGroup, false);
                holder = new ViewHolder();
                holder.header = view.findViewById(R.id.header);
                holder.date = (TextView)view.findViewById(R.id.date);
                holder.text = (TextView)view.findViewById(R.id.text);
                holder.didPing = (TextView)view.findViewById(R.id.didPing);
                view.setTag(holder);
            }
            else {
                holder = (ViewHolder)view.getTag();
            }
            RadarLogEntry item = (RadarLogEntry)getItem(position);

            // Every field is reset to its default before the per-entry styling, because a recycled
            // row may still carry the ping label or colors of the entry it showed before.
            holder.header.setBackgroundColor(0xFFE6E6E6);
            // A new formatter is created for each row, using medium date and time styles in the
            // default locale.
            holder.date.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(item.getTimestamp()));
            holder.didPing.setVisibility(View.INVISIBLE);
            holder.text.setBackgroundColor(0xFFFFFFFF);

            // Entries with a location show their full toString text plus type-based styling;
            // entries without one show only their message with the default styling.
            if(item.hasLocation()) {

                holder.text.setText(item.toString());

                if(item.didPing()) {
                    holder.didPing.setVisibility(View.VISIBLE);
                    holder.didPing.setText("PING");
                }
                // The types launch, stop, exit, heartbeat and shutdown all get the same header
                // color. Otherwise the motion state, compared case-insensitively with the
                // MotionState names, picks a MOVING or a STOPPED color, and any other state keeps
                // the default set above. Type checks come first, so a heartbeat entry with a
                // MOVING state keeps the lifecycle color.
                if(item.getType().equals("launch")){
                    holder.header.setBackgroundColor(0xFFFF7171);
                } else if(item.getType().equals("stop")){
                    holder.header.setBackgroundColor(0xFFFF7171);
                } else if(item.getType().equals("exit")){
                    holder.header.setBackgroundColor(0xFFFF7171);
                } else if(item.getType().equals("heartbeat")){
                    holder.header.setBackgroundColor(0xFFFF7171);
                } else if(item.getType().equals("shutdown")){
                    holder.header.setBackgroundColor(0xFFFF7171);
                } else if(PilgrimSpeedStrategy.MotionState.MOVING.name().equalsIgnoreCase(item.getMotionState())){
                    holder.header.setBackgroundColor(0xFFCBFFCA);
                } else if(PilgrimSpeedStrategy.MotionState.STOPPED.name().equalsIgnoreCase(item.getMotionState())){
                    holder.header.setBackgroundColor(0xFFFFE792);
                }
                // Highlighting does not depend on the header color and changes only the text
                // background.
                if(item.isHighlighted()){
                    holder.text.setBackgroundColor(0xFFFFB8FE);
                }
            } else {
                holder.text.setText(item.getMessage());
            }
            return view;
        }

        static class ViewHolder {
            View header;
            TextView date;
            TextView text;
            TextView didPing;
        }
    }

    /**
     * Dispatches by dialog id; an id with no matching case does nothing.
     */
    protected void showDialog(int id){
        switch (id) {
            case 500:
                // Same condition as in buildDebugInfo: when either the argument or the feature
                // flag is set, the SDK's debug activity replaces the local log dialog.
                if (forceSdk || FeatureFlags.isEnabled("faultySdkInApp")) {
                    launchSdkDebugActivity(getActivity());
                } else {
                    loadRadarLogs();
                }
                break;
            case 503:
                // Opens the state report as its own screen instead of a dialog.
                startActivity(PilgrimDetailsFragment.createIntent(getActivity()));
                break;
            case 502:
                // buildDebugInfo runs synchronously on the main thread here, including the
                // settings load.
                final AlertDialog otherDialog = new AlertDialog.Builder(getActivity())
                        .setTitle("Radar Other Info")
                        .setMessage(buildDebugInfo())
                        .create();
                otherDialog.setOnDismissListener(dialogInterface -> getActivity().removeDialog(502));
                otherDialog.show();
                break;
        }
    }

    //end region

    private void emailLogs() {
        // zip waits for one list from each deferred source and combines them once. Both loads run
        // on the io scheduler, and the email intent starts on the main thread. The body is the two
        // lists' toString output, separated by a blank line.
        Observable.zip(
                    Observable.defer(logsObservable),
                    Observable.defer(locationsObservable),
                    (List<RadarLogEntry> logs, List<FoursquareLocation> locations) ->
                            logs.toString() + "\n\n" + locations.toString()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((String logText) -> VenueIntents.sendEmail(getActivity(), null, "Radar Logs", null, logText));
    }

    /**
     * Returns the SDK-supplied debug text, or a locally built report of local settings, server
     * config and account state.
     */
    private String buildDebugInfo() {
        String debugInfo;

        if (forceSdk || FeatureFlags.isEnabled("faultySdkInApp")) {
            debugInfo = PilgrimSdk.getDebugInfo();
        } else {
            PilgrimSettings status = PilgrimSettings.get();
            // load refreshes the settings object from storage before its getters are read.
            status.load(getActivity());

            StringBuilder sb = new StringBuilder(400);

            sb.append("Local:\n");
            sb.append("Allow background location: ").append(CurrentUserHolder.get().getSettings().getAllowBackgroundLocation()).append('\n');
            sb.append("Polling interval: ").append(status.getPollingInterval()).append(" seconds \n");
            sb.append("Polling why: ").append(status.getPollingReason()).append('\n');
            // Integer division by 1000 drops the remainder, so a stored 1699999 prints as 1699.
            sb.append("Last server ping: ").append(status.getLastServerPingTime() / 1000L).append('\n');
            // The geofence is optional; when one is set, only its radius is printed.
            if (status.getGeofence() != null) {
                sb.append("Listening for a geofence:\n");
                sb.append("  radius: ").append(status.getGeofence().getRadius()).append('\n');
            } else {
                sb.append("Not listening to any geofences.\n");
            }
            sb.append("Num submit errors: ").append(status.getSubmitErrorCount()).append("\n");

            sb.append("\nServer:\n");
            sb.append("Stop detection: exponential ").append('\n');
            sb.append("Polling interval: ").append(status.getServerConfig().getSampleRateInSeconds()).append(" seconds\n");
            sb.append("Hearbeat interval: ").append(status.getNextPing().getMinTime()).append(" seconds\n");
            sb.append("Fastest interval: ").append(status.getServerConfig().getFastestIntervalInSeconds()).append(" seconds\n");
            sb.append("Bkgr timer interval: ").append(status.getServerConfig().getBackgroundTimerInSeconds()).append(" seconds\n");

            // The account section is added only when the application's isSwarm() returns true.
            if (((FoursquareApplication) getActivity().getApplication()).isSwarm()) {
                boolean isSwarmRunningPilgrim = AccountUtils.shouldSwarmStartPilgrim(getActivity());
                sb.append("Should Swarm be running Pilgrim? ").append(isSwarmRunningPilgrim);
                // Install and login checks are reported only when shouldSwarmStartPilgrim is true.
                // Both user IDs are printed only when the other account is logged in and
                // isSameUser is false.
                if (isSwarmRunningPilgrim) {
                    if (!PackageUtils.isFoursquareInstalled(getActivity())) {
                        sb.append("\nFoursquare is not installed");
                    }
                    if (AccountUtils.isFoursquareLoggedIn(getActivity())) {
                        sb.append("\nFoursquare Is Logged In");
                        if (!AccountUtils.isSameUser(getActivity())) {
                            sb.append("\nSwarm User: ").append(AccountUtils.getSwarmUserId(getActivity()))
                                .append("\nFoursquare User: ").append(AccountUtils.getFoursquareUserId(getActivity()));
                        }
                    } else {
                        sb.append("\nFoursquare is not logged in");
                    }
                }
            }

            debugInfo = sb.toString();
        }

        return debugInfo;
    }

    /**
     * Static and needing only an Activity, so the SDK debug screen can be opened without an
     * instance of this fragment.
     */
    public static void launchSdkDebugActivity(Activity activity) {
        Intent intent = new Intent(activity, PilgrimSdkDebugActivity.class);
        activity.startActivity(intent);
    }
}
