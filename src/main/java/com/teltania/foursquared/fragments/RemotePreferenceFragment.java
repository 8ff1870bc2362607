/*
 * Shows server-held on/off settings for one category as a checkbox list and sends each change back
 * to the server. A fetch fills response and loadState, and refreshViews rebuilds the whole list
 * from those two fields each time: section headers plus one RemoteSettingAdapter per section.
 * Checkbox changes flow from the adapter into updateSetting. Only one update request runs at a
 * time; later changes wait in pendingUpdates and are sent one after another as each request
 * finishes. A failed change is undone on the shared RemoteSetting objects before the list is
 * redrawn.
 */
package com.teltania.foursquared.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.RequestError;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.common.R;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.common.global.GlobalPrefs;
import com.ixtaren.lib.types.Empty;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.RemoteSetting;
import com.ixtaren.lib.types.RemoteSettingsResponse;
import com.ixtaren.lib.types.RemoteSettingsSection;
import com.ixtaren.lib.types.ResponseV2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A preference list fragment constructed of remote settings.
 */
public class RemotePreferenceFragment extends BaseListFragment {

    private static final String TAG = RemotePreferenceFragment.class.getSimpleName();
    /**
     * Keys shared by the intent builders and onCreate, which looks them up in the fragment
     * arguments.
     */
    private static final String FILTERED_SETTINGS_EXTRA = TAG + ".EXTRA_FILTERED_SETTINGS";
    private static final String TITLE_EXTRA = TAG + ".EXTRA_TITLE";
    private static final String SETTINGS_CATEGORY_EXTRA = TAG + ".EXTRA_SETTINGS_CATEGORY";

    /**
     * Builds the notifications screen limited to settings whose name is recentVenues;
     * populateSections drops every other setting and any section left empty.
     */
    public static Intent createNotificationSettingsIntent(Context c) {
        Intent intent = FragmentShellActivity.createIntent(c, RemotePreferenceFragment.class);
        intent.putExtra(TITLE_EXTRA, c.getString(R.string.settings_notifications_title));
        intent.putExtra(SETTINGS_CATEGORY_EXTRA, "notifications");

        ArrayList<String> filteredSettings = new ArrayList<>();
        filteredSettings.add("recentVenues");
        intent.putStringArrayListExtra(FILTERED_SETTINGS_EXTRA, filteredSettings);
        return intent;
    }

    /**
     * Same notifications category and title without a filter, so every setting the server returns
     * is listed.
     */
    public static Intent createBasicNotificationSettingsIntent(Context c) {
        Intent intent = FragmentShellActivity.createIntent(c, RemotePreferenceFragment.class);
        intent.putExtra(TITLE_EXTRA, c.getString(R.string.settings_notifications_title));
        intent.putExtra(SETTINGS_CATEGORY_EXTRA, "notifications");
        return intent;
    }

    /**
     * Language category, with no filter.
     */
    public static Intent createLanguageSettingsIntent(Context c) {
        Intent intent = FragmentShellActivity.createIntent(c, RemotePreferenceFragment.class);
        intent.putExtra(TITLE_EXTRA, c.getString(R.string.settings_language_title));
        intent.putExtra(SETTINGS_CATEGORY_EXTRA, "language");
        return intent;
    }

    /**
     * Chooses what refreshViews draws; LOADING has no case there, so the list stays empty while
     * the fetch runs.
     */
    private enum LoadState {
        LOADING,
        LOADED,
        NO_NETWORK,
        ERROR
    }

    private String title;
    private String settingsCategory;
    /**
     * Names of the settings to keep; an empty set means no filtering, and it stays empty unless
     * the arguments carry a list.
     */
    private Set<String> filteredSettings = Collections.emptySet();

    /**
     * Last successful fetch; its RemoteSetting objects are edited in place by the rows and by the
     * update failure path, so redraws show local changes without refetching.
     */
    private RemoteSettingsResponse response;
    private com.commonsware.cwac.merge.MergeAdapter adapter;
    private LoadState loadState;
    /**
     * Changes waiting while an update runs, keyed by setting id. Insertion order is kept, and a
     * second change to the same id replaces the value without moving it: with A running, toggling
     * B and then A queues B first, then A with its latest value.
     */
    private final Map<String, Boolean> pendingUpdates = new LinkedHashMap<>();
    /**
     * Key and value of the update in flight, read by updateCallback.onFail to undo that change.
     */
    private String updatingKey;
    private boolean updatingValue;

    /**
     * Receives the category fetch; a null body counts as an error, and a network-unavailable
     * failure is told apart so the no-network message and retry are shown.
     */
    private final ApiCallback<RemoteSettingsResponse> settingsCallback = new ApiCallback<RemoteSettingsResponse>() {
        @Override
        public Context getContext() {
            return getActivity();
        }

        @Override
        public void onRequestStarted(String requestId) {
            // Called at both start and finish so the loading indicator follows the fetch request.
            reloadSettings();
        }

        @Override
        public void onRequestFinished(String requestId) {
            reloadSettings();
        }

        @Override
        public void onSuccess(RemoteSettingsResponse body) {
            if (body != null) {
                loadState = LoadState.LOADED;
                response = body;
            } else {
                loadState = LoadState.ERROR;
            }
            refreshViews();
        }

        @Override
        public void onFail(String requestId, ApiError apiError, String errorMessage, ResponseV2<RemoteSettingsResponse> response, RequestError err) {
            super.onFail(requestId, apiError, errorMessage, response, err);
            if (apiError == ApiError.NETWORK_UNAVAILABLE) {
                loadState = LoadState.NO_NETWORK;
                refreshViews();
            } else {
                loadState = LoadState.ERROR;
                refreshViews();
            }
        }
    };

    /**
     * Receives setting updates; when one finishes, the oldest waiting change is taken out of
     * pendingUpdates and sent, so queued changes drain one by one, each started from the previous
     * one's finish.
     */
    private final ApiCallback<Empty> updateCallback = new ApiCallback<Empty>() {
        @Override
        public Context getContext() {
            return getActivity();
        }

        @Override
        public void onRequestStarted(String requestId) {
            // reloadSettings checks the fetch request's id, not this callback's, so the indicator
            // reflects only the fetch.
            reloadSettings();
        }

        @Override
        public void onRequestFinished(String requestId) {
            reloadSettings();
            // Skipped once the fragment is detached, since submitUpdate needs the activity for the
            // device id; entries left in the map then are not sent.
            if (!pendingUpdates.isEmpty() && getActivity() != null) {
                Map.Entry<String, Boolean> next = pendingUpdates.entrySet().iterator().next();
                String nextKey = next.getKey();
                boolean nextValue = next.getValue();
                // Removed before submitUpdate, which then makes this entry the one onFail would
                // undo.
                pendingUpdates.remove(nextKey);
                submitUpdate(nextKey, nextValue);
            }
        }

        @Override
        public void onFail(String requestId, ApiError apiError, String errorMessage, ResponseV2<Empty> response, RequestError err) {
            super.onFail(requestId, apiError, errorMessage, response, err);
            // An update failure is reported only once settings have been loaded; loadState is not
            // changed here. The failed change is undone on its row unless a newer one for the same
            // setting waits to be sent.
            if (RemotePreferenceFragment.this.response != null) {
                if (!pendingUpdates.containsKey(updatingKey)) {
                    for (RemoteSettingsSection section : RemotePreferenceFragment.this.response.getSections()) {
                        for (RemoteSetting setting : section.getSettings()) {
                            // Matched by id, the same key the rows report; the value is flipped
                            // back from what was sent, so a failed true restores false.
                            if (setting.getId().equals(updatingKey)) {
                                setting.setValue(!updatingValue);
                            }
                        }
                    }
                }
                refreshViews();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_remote_preferences, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, title and category stay null; with arguments, both are required and a
        // missing one fails at creation.
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString(TITLE_EXTRA);
            settingsCategory = args.getString(SETTINGS_CATEGORY_EXTRA);
            if (title == null) {
                throw new IllegalStateException("We require a title");
            }

            if (settingsCategory == null) {
                throw new IllegalStateException("We require a settings category");
            }

            ArrayList<String> filteredSettingsList =
                    args.getStringArrayList(FILTERED_SETTINGS_EXTRA);
            if (filteredSettingsList != null) {
                // Copied into a HashSet for lookups by name in populateSections.
                filteredSettings = new HashSet<>(filteredSettingsList);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires the host to be an AppCompatActivity with a support action bar.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(title);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        // Set before loadData so the first refreshViews shows an empty list; the fetch callbacks
        // redraw later.
        loadState = LoadState.LOADING;
        loadData();
        refreshViews();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // fetchSettings does nothing while the fetch is already running, so retry clicks during
        // loading start no second request.
        fetchSettings();
    }

    @Override
    public void refreshViews() {
        super.refreshViews();
        // A fresh MergeAdapter on every call, so a redraw never keeps rows from an earlier state.
        adapter =  new com.commonsware.cwac.merge.MergeAdapter();
        switch (loadState) {
            case LOADED:
                populateSections();
                break;
            case NO_NETWORK:
                showNoNetworkState();
                break;
            case ERROR:
                showErrorState();
                break;
        }
        getListView().setAdapter(adapter);
    }

    public void reloadSettings() {
        // True while the request with the fetch callback's id is running.
        setLoading(ApiClient.get().isRunning(settingsCallback.getRequestId()));
    }

    private void populateSections() {
        // Reached only for LOADED, which onSuccess sets together with response.
        for (RemoteSettingsSection section : response.getSections()) {
            // The header is inflated for every section but added only when the section keeps at
            // least one setting.
            View v = LayoutInflater.from(getActivity())
                    .inflate(android.R.layout.preference_category,
                            getListView(),
                            false);
            ((TextView) v.findViewById(android.R.id.title)).setText(section.getHeader());
            Group<RemoteSetting> settings = section.getSettings();
            // The filter matches on getName, while rows report changes by getId.
            if (filteredSettings != null && !filteredSettings.isEmpty()) {
                List<RemoteSetting> sectionBaseSettings = new ArrayList<>();
                for (RemoteSetting setting : section.getSettings()) {
                    if (filteredSettings.contains(setting.getName())) {
                        sectionBaseSettings.add(setting);
                    }
                }
                // With the recentVenues filter, a section of five settings in which one is named
                // recentVenues yields one row.
                settings = new Group<>(sectionBaseSettings);
            }

            if (settings != null && !settings.isEmpty()) {
                adapter.addView(v);
                // Rows report toggles to updateSetting through the listener.
                adapter.addAdapter(new RemoteSettingAdapter(getActivity(),
                        settings,
                        this::updateSetting));
            }
        }
    }

    private void showNoNetworkState() {
        setEmptyText(R.string.error_no_network);
        // Uses the error_btn in the layout; both error states reuse this button and differ only in
        // its text handler.
        Button retryBtn = (Button) getView().findViewById(R.id.error_btn);
        retryBtn.setText(R.string.error_retry_btn);
        retryBtn.setVisibility(View.VISIBLE);
        retryBtn.setOnClickListener(this::onNetworkRetryClick);
    }

    void onNetworkRetryClick(View v) {
        // Goes through loadData, so it refetches; the state stays NO_NETWORK until a callback
        // changes it.
        loadData();
    }

    private void showErrorState() {
        setEmptyText(R.string.error_generic, 0);
        Button retryBtn = (Button) getView().findViewById(R.id.error_btn);
        retryBtn.setText(R.string.error_retry_btn);
        retryBtn.setVisibility(View.VISIBLE);
        retryBtn.setOnClickListener(this::onErrorRetryClick);
    }

    void onErrorRetryClick(View v) {
        loadData();
    }

    private void fetchSettings() {
        // Guard against duplicate fetches, keyed on the callback's request id.
        if (!ApiClient.get().isRunning(settingsCallback.getRequestId())) {
            ApiRequest request = ApiRequests.getSettings(settingsCategory,
                    GlobalPrefs.getDeviceId(getActivity()));
            ApiClient.get().submit(request, settingsCallback);
        }
    }

    private void updateSetting(String settingKey, boolean value) {
        // While an update is running, further changes are held and sent once it finishes.
        if (!ApiClient.get().isRunning(updateCallback.getRequestId())) {
            submitUpdate(settingKey, value);
        } else {
            // A change already waiting for the same key is overwritten, so only the latest value
            // for each setting is sent.
            pendingUpdates.put(settingKey, value);
        }
    }

    private void submitUpdate(String settingKey, boolean value) {
        // Recorded before submitting so onFail knows which change to undo; each queued send
        // overwrites them.
        updatingKey = settingKey;
        updatingValue = value;
        ApiRequest request = ApiRequests.setSetting(settingsCategory,
                settingKey,
                value,
                GlobalPrefs.getDeviceId(getActivity()));
        ApiClient.get().submit(request, updateCallback);
    }

    /**
     * Binds one section's settings to checkbox rows and reports each toggle by setting id.
     */
    static class RemoteSettingAdapter extends BaseAdapter {

        private final Context context;
        private final List<RemoteSetting> settings;
        private final OnSettingChangedListener listener;

        @Override
        public Object getItem(int i) {
            return getSetting(i);
        }

        public interface OnSettingChangedListener {
            void onSettingChanged(String settingKey, boolean value);
        }

        public RemoteSettingAdapter(Context context,
                List<RemoteSetting> settings,
                OnSettingChangedListener listener) {
            this.context = context;
            // Keeps the list it is given; rows write values into these same objects, which the
            // fragment's response also holds.
            this.settings = settings;
            this.listener = listener;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Recycled rows keep their old listeners, so both click listeners are set again below
            // to refer to this position's setting.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.remote_setting_list_item, viewGroup, false);
            }

            final RemoteSetting setting = getSetting(i);
            TextView title = (TextView) convertView.findViewById(android.R.id.title);
            final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            // Both the box and the whole row toggle the setting; the row handler flips the
            // checkbox itself first.
            checkBox.setOnClickListener(v -> onCheckBoxClick(setting, checkBox, v));
            convertView.setOnClickListener(v -> onRowClick(checkBox, setting, v));

            title.setText(setting.getDescription());
            checkBox.setChecked(setting.getValue());
            return convertView;
        }

        /**
         * The CheckBox toggles itself before this runs, so isChecked() is already the new value.
         * The setting keeps it, so a row bound again shows it.
         */
        void onCheckBoxClick(RemoteSetting setting, CheckBox checkBox, View v) {
            setting.setValue(checkBox.isChecked());
            listener.onSettingChanged(setting.getId(), checkBox.isChecked());
        }

        void onRowClick(CheckBox checkBox, RemoteSetting setting, View v) {
            // Flips the box by hand, then stores and reports the new value the same way
            // onCheckBoxClick does.
            checkBox.setChecked(!checkBox.isChecked());
            setting.setValue(checkBox.isChecked());
            listener.onSettingChanged(setting.getId(), checkBox.isChecked());
        }

        @Override
        public int getCount() {
            return settings.size();
        }

        public RemoteSetting getSetting(int i) {
            return settings.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Position doubles as the id.
            return i;
        }
    }
}
