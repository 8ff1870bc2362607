/*
 * Shows an example tip next to the current time as the last onboarding screen, and ends onboarding
 * when the next button is used. The user name is read in onCreate and views are found in
 * onViewCreated. Every onResume or retry goes through refresh, which rebinds the button and
 * recomputes the tip text and the timestamp.
 */
package com.teltania.foursquared.fragments.onboarding;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaren.core.manager.AnalyticsEvents;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.util.StringUtils;
import com.teltania.foursquared.R;
import com.teltania.foursquared.prefs.AppPrefs;
import com.teltania.foursquared.util.ActivityUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * EduPilgrimOnboardingFragment shows an example tip together with the current time, and finishes
 * the onboarding from its next button.
 */
public class EduPilgrimOnboardingFragment extends BaseOnboardingFragment {

    public static final String TAG = EduPilgrimOnboardingFragment.class.getSimpleName();

    private TextView timestampView;
    private TextView tipView;

    /**
     * The click listener for the next button.
     */
    private final View.OnClickListener nextClickListener = new PilgrimNextClickListener(this);

    private TextView btnNext;
    /**
     * Read once in onCreate. A null or empty name selects the nonpersonalized tip text.
     */
    private String userName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setupActivity(this.getActivity());
        this.userName = AppPrefs.getInstance().getUserName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_onboarding_pilgrim_edu,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnNext = (TextView) view.findViewById(R.id.btnNext);
        tipView = (TextView) view.findViewById(R.id.tipTv);
        timestampView = (TextView) view.findViewById(R.id.timestampTv);
        // A pilgrim view event is logged each time the view is created, separately from the track
        // event in trackScreenView.
        logEvent(AnalyticsEvents.pilgrimEduViewEvent(AppPrefs.getInstance().getUserId()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prepareOnboarding();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void refresh() {
        super.refresh();

        // Everything is recomputed on each refresh, so the timestamp reflects the moment of the
        // last resume or retry.
        bindNextButton();

        showTipText();

        showTimestamp();
    }

    @Override
    public void onInitComplete() {
    }

    private void bindNextButton() {
        if (btnNext != null) {
            btnNext.setOnClickListener(nextClickListener);
        }
    }

    private void showTipText() {
        String tipText;
        if (StringUtils.isEmpty(userName)) {
            tipText = getResources().getString(R.string.onboarding_tip_example_nonpersonalized);
        } else {
            // The name is lowercased with the default locale before being placed into the HTML
            // format string.
            tipText = getResources().getString(R.string.onboarding_tip_example, userName.toLowerCase());
        }
        tipView.setText(Html.fromHtml(tipText));
    }

    private void showTimestamp() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf;
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        // Only the language code matters. At 14:05, English gives "02:05:PM" (12-hour with a
        // marker), while other languages give "14:05". The kk pattern counts hours from 1 to 24,
        // so 00:30 shows as 24:30.
        if (lang.equals("en")) {
            sdf =  new SimpleDateFormat("hh:mm:aa");
        } else {
            sdf =  new SimpleDateFormat("kk:mm");
        }
        String currTime = sdf.format(cal.getTime());
        timestampView.setText(currTime);
    }

    @Override
    public void onRetry() {
        refresh();
    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    /**
     * Onboarding is marked complete for every user. Only logged-in users are sent on by
     * continueAfterOnboarding, and the activity finishes in both cases.
     */
    final void finishOnboarding() {
        ActivityUtils.setupActivity(this.getActivity());
        AppPrefs.getInstance().completeOnboarding();
        if (CurrentUserHolder.getInstance().isLoggedIn()) {
            AppPrefs.getInstance().continueAfterOnboarding(getActivity());
        }

        this.getActivity().finish();
    }

    @Override
    public void trackScreenView() {
        logEvent(AnalyticsEvents.pilgrimEduTrackEvent(AppPrefs.getInstance().getUserId()));
        super.trackScreenView();
    }
}
