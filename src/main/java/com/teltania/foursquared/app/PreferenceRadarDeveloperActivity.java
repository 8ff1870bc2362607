/*
 * Activity whose onCreate calls its BaseActivity parent and then shows the
 * preference_radar_developer_activity layout, with no other behaviour.
 */
package com.teltania.foursquared.app;

import android.os.Bundle;

import com.ixtaren.common.app.support.BaseActivity;
import com.teltania.foursquared.R;

public class PreferenceRadarDeveloperActivity extends BaseActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preference_radar_developer_activity);
    }
}
