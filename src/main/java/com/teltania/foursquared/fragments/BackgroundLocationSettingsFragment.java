/*
 * Shows the user's background location setting as a checkbox row followed by explanatory rows, in
 * a list rebuilt by updateView. onActivityCreated sets loadState to LOADING and requests the
 * settings. loadCallback then turns the reply into LOADED, NO_NETWORK or ERROR, storing the
 * settings in CurrentUserHolder, and updateView picks the rows or the retry state from loadState.
 * Toggling the checkbox sends an update through updateCallback. Both callbacks drive the loading
 * indicator through refreshLoadingState, and each request kind is skipped while its own callback's
 * request is still running.
 */
package com.teltania.foursquared.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixtaren.common.R;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.common.global.GlobalPrefs;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.location.LocationCache;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.types.Settings;
import com.ixtaren.lib.types.SettingsResponse;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.RequestError;
import com.ixtaren.core.ConnectivityUtils;

public class BackgroundLocationSettingsFragment extends BaseListFragment {
    /**
     * Replaced by a new MergeAdapter on every updateView call, so rows from an earlier state never
     * pile up.
     */
    private com.commonsware.cwac.merge.MergeAdapter adapter;

    private enum LoadState {
        LOADING,
        LOADED,
        NO_NETWORK,
        ERROR;
    }

    /**
     * Decides what updateView shows; after the initial LOADING, only loadCallback changes it.
     */
    private LoadState loadState;

    /**
     * Receives the results of the initial load of the settings and of every retry.
     */
    private ApiCallback<SettingsResponse> loadCallback = new ApiCallback<SettingsResponse>() {
        @Override
        public void onRequestStarted(String tag) {
            refreshLoadingState();
        }

        @Override
        public void onRequestFinished(String tag) {
            refreshLoadingState();
        }

        @Override
        public void onSuccess(SettingsResponse result) {
            // A null result, or a result without settings, counts as ERROR, the same as a failed
            // call.
            Settings settings = result == null ? null : result.getSettings();
            if (settings != null) {
                loadState = LoadState.LOADED;
                // Stored before onDataLoaded because addSettingsRow reads the checkbox state from
                // CurrentUserHolder.
                CurrentUserHolder.getInstance().setSettings(settings);
            } else {
                loadState = LoadState.ERROR;
            }

            onDataLoaded();
        }

        @Override
        public void onFail(String requestId, ApiError e, String tag, ResponseV2<SettingsResponse> result, RequestError errorDetail) {
            super.onFail(requestId, e, tag, result, errorDetail);
            // Only NETWORK_UNAVAILABLE leads to the no-network screen; every other ApiError shows
            // the generic error.
            if (e == ApiError.NETWORK_UNAVAILABLE) {
                loadState = LoadState.NO_NETWORK;
                onDataLoadFailed();
            } else {
                loadState = LoadState.ERROR;
                onDataLoadFailed();
            }
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    };

    /**
     * Receives the results of a checkbox change. Success replaces the stored settings but leaves
     * loadState as it is, and failure only reports through onDataLoadFailed.
     */
    private ApiCallback<SettingsResponse> updateCallback = new ApiCallback<SettingsResponse>() {
        @Override
        public void onRequestStarted(String tag) {
            refreshLoadingState();
        }

        @Override
        public void onRequestFinished(String tag) {
            refreshLoadingState();
        }

        @Override
        public void onSuccess(SettingsResponse result) {
            Settings settings = result == null ? null : result.getSettings();
            if (settings != null) {
                CurrentUserHolder.getInstance().setSettings(settings);
            }

            onDataLoaded();
        }

        @Override
        public void onFail(String requestId, ApiError e, String tag, ResponseV2<SettingsResponse> result, RequestError errorDetail) {
            super.onFail(requestId, e, tag, result, errorDetail);
            onDataLoadFailed();
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(2130903197, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setTitle(2131296890);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);

        // LOADING must be set before updateView runs; the switch there has no LOADING case, so the
        // first pass shows an empty list while the request runs.
        loadState = LoadState.LOADING;
        loadData();
        updateView();
        trackEvent(ActionFactory.backgroundLocationSettingsView());
    }

    @Override
    protected void loadData() {
        loadSettings();
    }

    @Override
    public void updateView() {
        super.updateView();

        adapter = new com.commonsware.cwac.merge.MergeAdapter();
        // LOADING, the only state without a case, leaves the new adapter empty.
        switch (loadState) {
            case LOADED:
                addSettingsRow();
                addEducationRows();
                break;
            case NO_NETWORK:
                showNoNetwork();
                break;
            case ERROR:
                showError();
                break;
        }

        getListView().setDivider(null);
        getListView().setAdapter(adapter);
    }

    public void refreshLoadingState() {
        ApiClient apiClient = ApiClient.getInstance();
        // The indicator stays on while either request runs. For example, a finished load with an
        // update still in flight gives true.
        final boolean showLoading = apiClient.isRequestRunning(loadCallback.getRequestId()) || apiClient.isRequestRunning(updateCallback.getRequestId());
        setLoading(showLoading);
    }

    private void addSettingsRow() {
        View view = LayoutInflater.from(getActivity()).inflate(2130903274, getListView(), false);
        TextView labelView = (TextView) view.findViewById(android.R.id.title);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        // Reads the stored settings, which exist here because loadCallback stores them before it
        // sets LOADED.
        checkBox.setChecked(CurrentUserHolder.getInstance().getSettings().getAllowBackgroundLocation());
        checkBox.setOnClickListener(v -> onCheckBoxClick(checkBox, v));
        view.setOnClickListener(v -> onRowClick(checkBox, v));
        labelView.setText(R.string.background_location_services_setting_name);
        adapter.addView(view);
    }

    /**
     * A CheckBox toggles itself before its click listener runs, so isChecked already gives the new
     * value.
     */
    void onCheckBoxClick(CheckBox checkBox, View v) {
        saveBackgroundLocation(checkBox.isChecked());
    }

    /**
     * A tap elsewhere on the row flips the box by hand and then saves the result, matching a
     * direct tap on the checkbox.
     */
    void onRowClick(CheckBox checkBox, View v) {
        checkBox.setChecked(!checkBox.isChecked());
        saveBackgroundLocation(checkBox.isChecked());
    }

    private void addEducationRows() {
        // Education Rows
        View view = LayoutInflater.from(getActivity()).inflate(2130903380, getListView(), false);
        TextView textView = (TextView) view.findViewById(2131821493);
        // The first text depends on connectivity at the moment the rows are built.
        if (ConnectivityUtils.isOnline(getActivity())) {
            textView.setText(R.string.background_location_edu_foursquare_swarm);
        } else {
            textView.setText(2131296433);
        }

        textView = (TextView) view.findViewById(2131821494);
        String batteryText = getString(R.string.background_location_edu_battery);
        // String.format with an empty argument turns each "%%" into a single "%"; text without
        // "%%" is used unchanged.
        if (batteryText.contains("%%")) {
            batteryText = String.format(batteryText, "");
            textView.setText(batteryText);
        } else {
            textView.setText(batteryText);
        }
        adapter.addView(view);

        // Add 'EXAMPLE' header
        view = LayoutInflater.from(getActivity()).inflate(android.R.layout.preference_category, getListView(), false);
        textView = (TextView) view.findViewById(android.R.id.title);
        textView.setText(R.string.example);
        adapter.addView(view);

        // Add example view
        view = LayoutInflater.from(getActivity()).inflate(2130903381, getListView(), false);
        adapter.addView(view);
    }

    /**
     * The retry button is looked up in the fragment's own view. Both retry buttons simply call
     * loadData again.
     */
    private void showNoNetwork() {
        setEmptyText(2131296782);
        Button retry = (Button) getView().findViewById(2131820912);
        retry.setText(2131297206);
        retry.setVisibility(View.VISIBLE);
        retry.setOnClickListener(v -> onNoNetworkRetryClick(v));
    }

    void onNoNetworkRetryClick(View v) {
        loadData();
    }

    private void showError() {
        setEmptyText(2131297085, 0);
        Button retry = (Button) getView().findViewById(2131820912);
        retry.setText(2131297206);
        retry.setVisibility(View.VISIBLE);
        retry.setOnClickListener(v -> onErrorRetryClick(v));
    }

    void onErrorRetryClick(View v) {
        loadData();
    }

    private void loadSettings() {
        boolean isOnline = ConnectivityUtils.isOnline(getActivity());
        boolean isOnWifi = ConnectivityUtils.isOnWifi(getActivity());
        ApiRequests.GetSettingsRequest requestCallback = new ApiRequests.GetSettingsRequest(GlobalPrefs.getUserId(getActivity()), LocationCache.current(), isOnline, isOnWifi);
        // A load is submitted only when none is already running, so repeated retry taps do not
        // stack requests; otherwise the newly built request is dropped.
        if (!ApiClient.getInstance().isRequestRunning(loadCallback.getRequestId())) {
            ApiClient.getInstance().submit(requestCallback, loadCallback);
        }
    }

    private void saveBackgroundLocation(boolean isChecked) {
        boolean isOnline = ConnectivityUtils.isOnline(getActivity());
        boolean isOnWifi = ConnectivityUtils.isOnWifi(getActivity());
        ApiRequests.UpdateSettingRequest requestCallback = new ApiRequests.UpdateSettingRequest
                ("allowBackgroundLocation", isChecked, LocationCache.current(), isOnline, isOnWifi);
        // While an earlier update is still running, this value is not sent, but the toggle is
        // still tracked below.
        if (!ApiClient.getInstance().isRequestRunning(updateCallback.getRequestId())) {
            ApiClient.getInstance().submit(requestCallback, updateCallback);
        }

        trackEvent(ActionFactory.backgroundLocationToggled(isChecked));
    }
}
