/*
 * Shows four privacy switches bound from the layout, fills them from the current user's stored
 * settings, and sends each tap to the server as one setting update. The initial fetch and every
 * per-switch update share one callback, which writes the returned settings into CurrentUserHolder
 * and then calls onDataUpdated on the main thread. onActivityCreated wires the listener, starts
 * the fetch and fills the switches in that order.
 */
package com.teltania.foursquared.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.network.ApiClient;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.Settings;
import com.ixtaren.lib.types.SettingsResponse;
import com.teltania.foursquared.R;

public class PrivacySettingsFragment extends BaseFragment {
	@BindView(R.id.allowPublicFacebookLinkSwitch) Switch allowPublicFacebookLinkSwitch;
	@BindView(R.id.allowOff4sqAdsSwitch) Switch allowOff4sqAdsSwitch;
	@BindView(R.id.allowSharesFromFollowersSwitch) Switch allowSharesFromFollowersSwitch;
	@BindView(R.id.showNumVisitsOnTipsSwitch) Switch showNumVisitsOnTipsSwitch;

	/**
	 * One listener serves all four switches; onSwitchClicked tells them apart by the tapped view
	 * alone.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			onSwitchClicked(view);
		}
	};

	/**
	 * Shared by fetchSettings and updateSetting, so a full read and a single write end the same
	 * way; getContext hands back the hosting activity.
	 */
	private ApiCallback<SettingsResponse> settingsCallback = new ApiCallback<SettingsResponse>() {
		@Override
		public Context getContext() {
			return PrivacySettingsFragment.this.getActivity();
		}

		// Stores the returned settings locally, then notifies the fragment on the main thread.
		@Override
		public void onSuccess(SettingsResponse response) {
			// The settings update is composed with the fragment's lifecycle transformer before
			// switching to the main thread for onSettingsSaved.
			CurrentUserHolder.getInstance().updateSettings(response.getSettings()).compose(PrivacySettingsFragment.this.lifecycleTransformer()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::onSettingsSaved);
		}
		void onSettingsSaved(Settings settings) {
			PrivacySettingsFragment.this.onDataUpdated();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_privacy_settings, container, false);
		// Binding here fills the four switch fields before onActivityCreated sets their listeners
		// and states.
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().setTitle(R.string.settings_header_privacy);

		allowPublicFacebookLinkSwitch.setOnClickListener(clickListener);
		allowOff4sqAdsSwitch.setOnClickListener(clickListener);
		allowSharesFromFollowersSwitch.setOnClickListener(clickListener);
		showNumVisitsOnTipsSwitch.setOnClickListener(clickListener);

		fetchSettings();
		// The switches are first filled from the locally stored settings; the callback later
		// stores whatever the server returns.
		refreshSwitches();
	}

	@Override
	public void refreshSwitches() {
		super.refreshSwitches();
		Settings settings = CurrentUserHolder.getInstance().getSettings();
		allowPublicFacebookLinkSwitch.setChecked(settings.getAllowPublicFacebookLink());
		allowOff4sqAdsSwitch.setChecked(settings.getAllowOff4sqAds());
		allowSharesFromFollowersSwitch.setChecked(settings.getAllowSharesFromFollowers());
		showNumVisitsOnTipsSwitch.setChecked(settings.getShowVisitCountInTips());
	}

	private void fetchSettings() {
		ApiRequest apiRequest = new ApiRequest.Builder()
			.get("/settings/all")
			.responseType(SettingsResponse.class)
			.build();
		ApiClient.getInstance().execute(apiRequest, settingsCallback);
	}

	/**
	 * Booleans go out as "1" or "0": turning off a switch tagged X posts value=0 to
	 * /settings/X/set.
	 */
	private void updateSetting(String setting, boolean value) {
		ApiRequest apiRequest = new ApiRequest.Builder()
			.post("/settings/" + setting + "/set")
			.param("value", value ? "1" : "0")
			.responseType(SettingsResponse.class)
			.build();
		ApiClient.getInstance().execute(apiRequest, settingsCallback);
	}

	// Each switch carries the server-side setting name as its tag.
	void onSwitchClicked(View view) {
		// A Switch toggles itself before its click listener runs, so isChecked already holds the
		// new state.
		boolean on = ((Switch)view).isChecked();
		String settingName = (String) view.getTag();
		updateSetting(settingName, on);
	}
}
