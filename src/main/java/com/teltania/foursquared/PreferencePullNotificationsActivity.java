/*
 * Settings screen for pull-style check-in ping notifications, built from an XML preference
 * resource. onCreate finds the ping preferences inside one category, shows the refresh interval as
 * a readable summary, and adds listeners that reschedule the pings alarm or enable and disable the
 * dependent settings when pull is toggled. onResume sets that enabled state again from stored
 * values and then calls MainActivity.handleLoginState. Ringtone choice goes through the system
 * ringtone picker: onPreferenceTreeClick launches it with the current URI, and onActivityResult
 * writes the picked URI back under the same key. Every read and write goes through mPrefs, which
 * onCreate sets before anything else uses it.
 */
package com.teltania.foursquared;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.teltania.foursquared.app.AnalyticsPreferenceActivity;
import com.teltania.foursquared.pings.PingsService;
import com.teltania.foursquared.preferences.Preferences;

public class PreferencePullNotificationsActivity extends AnalyticsPreferenceActivity {

    private static final String TAG = "PreferencePullNotificationsActivity";

    private static final String PREFERENCE_CATEGORY_PINGS = "ping_settings";

    /**
     * Request code that onActivityResult matches to recognise a result from the ringtone picker.
     */
    private static final int RESULT_SELECT_RINGTONE = 0;

    private static final int MINS_PER_HOUR = 60;

    private SharedPreferences mPrefs;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        addPreferencesFromResource(R.xml.preferences_pings_pull);

        PreferenceCategory categoryPings = (PreferenceCategory)findPreference(
            PREFERENCE_CATEGORY_PINGS);

        final Preference pingsVibrateCheckin = categoryPings.findPreference("pings_vibrate_checkin");
        final Preference pingsRingtone = categoryPings.findPreference("pings_ringtone");
        Preference pingsPull = categoryPings.findPreference("pings_pull");
        final Preference pingsInterval = categoryPings.findPreference("pings_refresh_interval_in_minutes");

        // The interval is stored as a string of minutes, and a missing value falls back to "0",
        // which shows as zero minutes.
        String currInterval = mPrefs.getString("pings_refresh_interval_in_minutes", "0");
        pingsInterval.setSummary(getPingUpdateInterval(currInterval));
        pingsInterval.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String currInterval = (String)newValue;
                preference.setSummary(getPingUpdateInterval(currInterval));
                // Android saves the new value only after this listener returns true, so the
                // listener commits it first; otherwise createPingsServiceAlarmFromPrefs would read
                // the old interval.
                mPrefs.edit().putString("pings_refresh_interval_in_minutes", currInterval).commit();
                PingsService.createPingsServiceAlarmFromPrefs(PreferencePullNotificationsActivity.this);
                return true;
            }

        });

        pingsPull.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Boolean enabled = (Boolean)newValue;
                // The dependent settings follow the checkbox's new value at once; onResume applies
                // the same rule from the stored value.
                pingsInterval.setEnabled(enabled);
                pingsVibrateCheckin.setEnabled(enabled);
                pingsRingtone.setEnabled(enabled);
                return true;
            }
        });
    }
    
    private String getPingUpdateInterval(String currInterval) {
            
        String currIntervalStr = null;
        // Integer.parseInt throws on a non-numeric string. Integer division truncates, so 45 gives
        // "45 minutes", 60 and 90 both give "1 hour", and 120 gives "2 hours".
        int currIntervalIntValue = Integer.parseInt(currInterval);
        if (currIntervalIntValue / MINS_PER_HOUR >= 1) {            
            currIntervalIntValue = currIntervalIntValue / MINS_PER_HOUR; 
            if (currIntervalIntValue == 1) {
                currIntervalStr = currIntervalIntValue + " " + getString(R.string.hour);
            }
            else {
                currIntervalStr = currIntervalIntValue + " " + getString(R.string.hours);
            }
        }
        else {                     
            currIntervalStr = currIntervalIntValue + " " + getString(R.string.minutes);
        }
        
        return currIntervalStr;
    }
    
    @Override
    protected void onResume() {
        super.onResume();

        PreferenceCategory categoryPings = (PreferenceCategory)findPreference(
            PREFERENCE_CATEGORY_PINGS);
        Preference pingsInterval = categoryPings.findPreference("pings_refresh_interval_in_minutes");
        Preference pingsVibrateCheckin = categoryPings.findPreference("pings_vibrate_checkin");
        Preference pingsRingtone = categoryPings.findPreference("pings_ringtone");
        
        // If "pings_pull" has never been stored, the default from
        // Preferences.getCheckinPingsDefault decides whether the dependent settings are enabled.
        boolean checkinsOn = mPrefs.getBoolean("pings_pull",
            Preferences.getCheckinPingsDefault());
        pingsInterval.setEnabled(checkinsOn);
        pingsVibrateCheckin.setEnabled(checkinsOn);
        pingsRingtone.setEnabled(checkinsOn);
        MainActivity.handleLoginState(this);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        String key = preference.getKey();
        if ("pings_pull".equals(key)) {
            // A click on the pull checkbox reschedules the alarm from the stored preferences.
            // Every branch returns true, which marks the click as handled.
            PingsService.createPingsServiceAlarmFromPrefs(this);
            return true;
        } else if ("pings_ringtone".equals(key)) {
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
                getString(R.string.pings_settings_ringtone_dialog));
            // Passing the saved URI lets the picker preselect the current sound. When nothing is
            // saved yet, the extra is left out.
            String existingUri = mPrefs.getString("pings_ringtone", null);
            if (existingUri != null) {
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri
                    .parse(existingUri));
            }
            startActivityForResult(intent, RESULT_SELECT_RINGTONE);
            return true;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RESULT_SELECT_RINGTONE: {
                if (resultCode == Activity.RESULT_OK) {
                    // A null picked URI, which the picker returns for the silent choice, leaves
                    // the stored ringtone unchanged. A cancelled picker is ignored by the
                    // result-code check.
                    Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    if (uri != null) {
                        String ringTonePath = uri.toString();
                        mPrefs.edit().putString("pings_ringtone", ringTonePath).commit();
                    }
                }
                break;
            }
        }
    }
}
