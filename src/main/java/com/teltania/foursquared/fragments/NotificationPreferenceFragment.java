/*
 * Shows the user's push notification settings as a list built from a server response, grouped by
 * section and optionally narrowed to a given set of setting names. onActivityCreated sets state to
 * LOADING, submits the settings request and draws. updateViews rebuilds a MergeAdapter from
 * scratch on every call: it draws sections only when LOADED, and an error or no-network retry view
 * otherwise. Each toggle sends an update request carrying the inverted value. Both kinds of
 * request are skipped while one of the same kind is pending, and results reach this fragment
 * through the callback objects held in its fields.
 */
package com.teltania.foursquared.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixtaren.common.api.NotificationSettingsRequest;
import com.ixtaren.common.api.UpdateNotificationSettingRequest;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.common.util.DeviceInfo;
import com.ixtaren.lib.types.Empty;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.NotificationSetting;
import com.ixtaren.lib.types.NotificationSettingsResponse;
import com.ixtaren.lib.types.NotificationSettingsSection;
import com.ixtaren.network.RequestExecutor;
import com.teltania.foursquared.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This is the push notification preferences fragment. Handles server communication on load and saving preferences.
 */

public class NotificationPreferenceFragment extends BaseListFragment {

    public static final String TAG = NotificationPreferenceFragment.class.getSimpleName();
    /**
     * Key for an ArrayList<String> of setting names; start writes it into the intent, and onCreate
     * reads it back from the fragment arguments.
     */
    public static final String EXTRA_FILTERED_SETTINGS_KEY = TAG + ".EXTRA_FILTERED_SETTINGS";
    State state;
    NotificationSettingsResponse settingsResponse;
    private com.commonsware.cwac.merge.MergeAdapter adapter;
    /**
     * An empty set means no filter, so every setting of each section is listed.
     */
    private Set<String> filteredSettingNames = Collections.emptySet();

    public static void start(Context activity, ArrayList<String> filteredSettings) {
        Intent intent = FragmentShellActivity.createIntent(activity, NotificationPreferenceFragment.class);
        intent.putExtra(EXTRA_FILTERED_SETTINGS_KEY, filteredSettings);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            ArrayList<String> settings = args.getStringArrayList(EXTRA_FILTERED_SETTINGS_KEY);
            if (settings != null) {
                // Copied into a HashSet so the per-setting lookup in showSections is a
                // constant-time contains; duplicate names collapse into one.
                filteredSettingNames = new HashSet<>(settings);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_preference_notifications, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ActionBar actionBar =  ((AppCompatActivity)getActivity()).getSupportActionBar();
        actionBar.setTitle(R.string.pref_category_notifications);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);

        // State is set before reload and updateViews, so the first draw matches none of the switch
        // cases and shows an empty list while the request runs.
        state = State.LOADING;
        reload();
        updateViews();
    }

    @Override
    protected void reload() {
        super.reload();
        requestSettings();
    }

    @Override
    public void updateViews() {
        super.updateViews();
        // A fresh adapter on each call discards the header views and setting adapters added
        // before, so repeated calls never duplicate sections. LOADING has no case and leaves the
        // list empty.
        adapter = new com.commonsware.cwac.merge.MergeAdapter();

        switch(state) {
            case ERROR:
                showErrorState();
                break;
            case NO_NETWORK:
                showNoNetworkState();
                break;
            case LOADED:
                showSections();
                break;
        }

        getListView().setAdapter(adapter);
    }

    public void fetchSettings() {
        // Only reflects whether a settings request is still queued; it submits nothing.
        boolean queuedRequest = RequestExecutor.get().isPending(getActivity(), settingsCallback.getRequestKey());
        setLoading(queuedRequest);
    }

    private final ApiCallback<NotificationSettingsResponse> settingsCallback = new NotificationSettingsCallback(this);

    private final ApiCallback<Empty> updateCallback = new UpdateSettingCallback(this);

    private void showSections() {
        for(NotificationSettingsSection section: settingsResponse.getSections()) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View root = inflater.inflate(android.R.layout.preference_category, getListView(), false);
            TextView title = (TextView) root.findViewById(android.R.id.title);
            title.setText(section.getHeader());

            Group<NotificationSetting> settings = section.getSettings();

            // With a filter, only settings whose names are in the set survive. A filter of {"a"}
            // over a section holding a and b keeps a, while a section holding b and c ends up
            // empty.
            if (filteredSettingNames != null && !filteredSettingNames.isEmpty()) {
                List<NotificationSetting> filteredSettings = new ArrayList<>();

                for(NotificationSetting setting: section.getSettings()) {
                    if (filteredSettingNames.contains(setting.getName())) {
                        filteredSettings.add(setting);
                    }
                }

                settings = new Group(filteredSettings);
            }

            // A section with no remaining settings is skipped together with its header, so empty
            // categories never appear.
            if (settings != null && !settings.isEmpty()) {
                adapter.addView(root);
                adapter.a(new NotificationSettingsAdapter(getActivity(), settings, new NotificationSettingsAdapter.NotificationSettingsEventsListener() {
                    @Override
                    public void onToggle(final NotificationSetting setting) {
                        // Sends the opposite of the setting's current value; the row itself is not
                        // changed here.
                        updateSetting(setting.getName(), !setting.getValue());
                    }

                }));
            }

        }
    }

    private void showNoNetworkState() {
        setEmptyTitle(R.string.no_network);
        Button reload = (Button) getView().findViewById(R.id.error_button);
        reload.setText(R.string.error_try_again_fmt);
        reload.setVisibility(View.VISIBLE);
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the start-up sequence: back to LOADING, request again, then
                // redraw.
                state = State.LOADING;
                reload();
                updateViews();
            }
        });
    }

    private void showErrorState() {
        setEmptyTitleAndSubtitle(R.string.error_short, 0);
        Button reload = (Button) getView().findViewById(R.id.error_button);
        reload.setText(R.string.error_try_again_fmt);
        reload.setVisibility(View.VISIBLE);
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state = State.LOADING;
                reload();
                updateViews();
            }
        });
    }

    private void requestSettings() {
        // Avoids a second request while one with the same callback key is still in flight.
        boolean callAlreadyQueued = RequestExecutor.get().isPending(getActivity(), settingsCallback.getRequestKey());
        if(callAlreadyQueued) {
            return;
        }

        RequestExecutor manager = RequestExecutor.get();
        manager.submitWithCallback(getActivity(), new NotificationSettingsRequest(DeviceInfo.get().getDeviceId()), settingsCallback);
    }

    private void updateSetting(String name, boolean value) {

        // A toggle made while an earlier update is still pending is dropped rather than queued.
        boolean callAlreadyQueued = RequestExecutor.get().isPending(getActivity(), updateCallback.getRequestKey());
        if(callAlreadyQueued) {
            return;
        }
        RequestExecutor manager = RequestExecutor.get();
        manager.submitWithCallback(getActivity(), new UpdateNotificationSettingRequest(DeviceInfo.get().getDeviceId(), name, value), updateCallback);
    }
}
