/*
 * Lists the third-party apps connected to the user's account and lets each one be disconnected.
 * Loading starts in onActivityCreated: a request for the connected-apps path runs through the
 * shared ApiClient. Its callback stores the response in connectedApps and calls updateUi, which
 * builds a fresh PluginAdapter over the returned items. A row's disconnect button posts a
 * disconnect request for that row's plugin. On success the whole list is reloaded, so the screen
 * redraws from the server's new answer rather than removing the row locally.
 */
package com.teltania.foursquared.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.R;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.widget.BaseListAdapter;
import com.ixtaren.lib.types.ConnectedThirdPartyAppsResponse;
import com.ixtaren.lib.types.Empty;
import com.ixtaren.lib.types.Plugin;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.RequestError;
import com.ixtaren.network.request.ApiRequest;

public class ThirdPartyAppSettingsFragment extends BaseFragment {

    @BindView(R.id.thirdPartyListView) ListView thirdPartyListView;
    private ConnectedThirdPartyAppsResponse connectedApps;
    private PluginAdapter pluginAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(2130903209, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.preferences_third_party_title);
        loadConnectedApps();
        // Runs right after the load is started and before any response. On a first creation
        // connectedApps is still null, so only the base update happens here and the list fills in
        // later from the callback.
        updateUi();
    }

    @Override
    public void updateUi() {
        super.updateUi();
        // Skipped until a load has succeeded. Each success replaces the adapter instead of
        // updating the existing one.
        if (connectedApps != null) {
            pluginAdapter = new PluginAdapter(getActivity());
            pluginAdapter.setItems(connectedApps.getApps().getItems());
            thirdPartyListView.setAdapter(pluginAdapter);
        }
    }

    private void loadConnectedApps() {
        ApiRequest appsRequest = new ApiRequest.Builder()
                .path("/apps/connected")
                .responseClass(ConnectedThirdPartyAppsResponse.class)
                .build();
        ApiClient.getInstance().execute(appsRequest, connectedAppsCallback);
    }

    private void disconnectPlugin(Plugin plugin) {
        ApiRequest disconnectRequest = new ApiRequest.Builder()
                .post("/apps/" + plugin.getId() + "/disconnect")
                .responseClass(Empty.class)
                .build();
        ApiClient.getInstance().execute(disconnectRequest, disconnectCallback);
    }

    /**
     * Kept in a field so the same callback instance serves the first load and every reload
     * triggered after a disconnect.
     */
    private ApiCallback<ConnectedThirdPartyAppsResponse> connectedAppsCallback = new ApiCallback<ConnectedThirdPartyAppsResponse>() {
        @Override
        public void onSuccess(ConnectedThirdPartyAppsResponse result) {
            connectedApps = result;
            updateUi();
        }

        // Failures are ignored, so connectedApps and the list keep their previous contents.
        @Override
        public void onFail(String endpoint, ApiError error, String result, ResponseV2<ConnectedThirdPartyAppsResponse> response, RequestError requestError) {

        }

        @Override
        public Context getContext() {
            // Supplies the hosting activity as the callback's context; getActivity returns null
            // once the fragment is detached.
            return getActivity();
        }
    };


    private ApiCallback<Empty> disconnectCallback = new ApiCallback<Empty>() {
        @Override
        public void onSuccess(Empty result) {
            // Reloads the whole list so the removed app disappears only after the server has
            // confirmed the disconnect.
            loadConnectedApps();
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    };

    /**
     * An inner (non-static) class, so its click handler can call the fragment's disconnectPlugin.
     */
    class PluginAdapter extends BaseListAdapter<Plugin> {

        public PluginAdapter(Context context) {
            super(context);
        }

        private class PluginViewHolder {
            TextView nameView;
            TextView urlView;
            Button disconnectButton;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PluginViewHolder viewHolder;

            // A row is inflated and its three views are looked up only when no recycled row is
            // offered. The holder is stored in the row's tag so recycled rows skip the lookups.
            if (convertView == null) {
                convertView = getInflater().inflate(2130903311, null);
                viewHolder = new PluginViewHolder();
                viewHolder.nameView = (TextView) convertView.findViewById(2131821380);
                viewHolder.urlView = (TextView) convertView.findViewById(2131821381);
                viewHolder.disconnectButton = (Button) convertView.findViewById(2131821382);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (PluginViewHolder) convertView.getTag();
            }

            Plugin item = itemAt(position);

            viewHolder.nameView.setText(item.getName());
            viewHolder.urlView.setText(item.getUrl());

            // The row position is stored on the button so the click handler can find the plugin
            viewHolder.disconnectButton.setTag(2131820571, position);
            // All rows share one listener and differ only in the tag. A recycled row's button is
            // therefore retagged with its new position every time it is shown.
            viewHolder.disconnectButton.setOnClickListener(clickListener);

            return convertView;
        }

        private View.OnClickListener clickListener = this::onDisconnectClick;


        void onDisconnectClick(View view) {
            // Reads back the position stored in getView; tapping the third row, for example,
            // yields 2 and disconnects itemAt(2).
            Integer position = (Integer) view.getTag(2131820571);
            Plugin item = itemAt(position);
            disconnectPlugin(item);
        }

    }


}
