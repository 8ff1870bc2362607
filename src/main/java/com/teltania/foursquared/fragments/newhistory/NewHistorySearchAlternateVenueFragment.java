/*
 * Lets the user move an existing check-in to a different venue. newIntent packs the check-in, a
 * location taken from its venue, a back flag and the candidate venues into a shell-activity
 * intent; onCreate reads the check-in back from the arguments, and onActivityCreated shows a line
 * naming its venue. Tapping a venue sends a private check-in add request, and when the result
 * holds a check-in it marks the session for refresh and finishes the activity.
 */
package com.teltania.foursquared.fragments.newhistory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.common.app.FragmentShellActivity;
import rx.android.schedulers.AndroidSchedulers;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.Checkin;
import com.ixtaren.lib.types.MultiCheckinNotifications;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.network.ApiClient;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.AbsVenueSearchFragment;
import com.teltania.foursquared.prefs.SessionState;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

public class NewHistorySearchAlternateVenueFragment extends AbsVenueSearchFragment {

	private static final String CLASS_TAG = NewHistorySearchAlternateVenueFragment.class.getSimpleName();
	private static final String EXTRA_CHECKIN = CLASS_TAG + ".EXTRA_VENUE_MAIN";

	Checkin checkin;

	public static Intent newIntent(Context context, Checkin checkin, List<Venue> venues) {
		// The location falls back to 0, 0 when the check-in has no venue or the venue has no
		// location.
		float lat = 0, lng = 0;
		if (checkin.getVenue() != null && checkin.getVenue().getLocation() != null) {
			lat = checkin.getVenue().getLocation().getLat();
			lng = checkin.getVenue().getLocation().getLng();
		}
		FoursquareLocation location = new FoursquareLocation(lat, lng);
		Intent intent = FragmentShellActivity.createIntent(context, NewHistorySearchAlternateVenueFragment.class, R.style.AppTheme_HistoryAlternateFix);
		intent.putExtra(EXTRA_CHECKIN, checkin);
		intent.putExtra(EXTRA_LOCATION, location);
		intent.putExtra(EXTRA_HAS_BACK, true);
		intent.putParcelableArrayListExtra(EXTRA_VENUES, new ArrayList<>(venues));
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The check-in must be read here, before onActivityCreated uses its venue's name.
		checkin = getArguments().getParcelable(EXTRA_CHECKIN);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showNearVenue(getString(R.string.you_were_actually_at, checkin.getVenue().getName()));
	}

	@Override protected AbsVenueSearchFragment.VenueAdapter.VenueClickListener getVenueClickListener() {
		return checkinListener;
	}

	private final AbsVenueSearchFragment.VenueAdapter.VenueClickListener checkinListener = venue -> {
		showLoading(true);
		Venue v = venue.getVenue();
		FoursquareApi.CheckinsAddRequestBuilder requestBuilder = new FoursquareApi.CheckinsAddRequestBuilder();
		// The check-in's id goes as the stop id only when it is passive, and null otherwise; the
		// new check-in keeps the original's date and time.
		requestBuilder.setVenueId(v.getId())
				.setStopId(checkin.isPassive() ? checkin.getId(): null)
				.setDateTime(checkin.getDatetime())
				.setIsPrivate(true);
		// Results arrive on the main thread, and the subscription ends when the fragment is
		// destroyed, so neither callback runs after that.
		ApiClient.getInstance().send(requestBuilder.build())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(bindUntilEvent(FragmentEvent.DESTROY))
				.subscribe(response -> {
					showContent();
					if (response != null && response.getResult() != null) {
						MultiCheckinNotifications notifications = (MultiCheckinNotifications) response.getResult();
						if (notifications != null && notifications.getCheckin() != null) {
							SessionState.getInstance().setNeedsRefresh(true);

							// Finish the top-most activity now that the check-in succeeded.
							getActivity().finish();
							// Passing 0 for both animations closes the activity without a
							// transition.
							getActivity().overridePendingTransition(0, 0);
						}
					}
				}, error -> showContent());
	};
}
