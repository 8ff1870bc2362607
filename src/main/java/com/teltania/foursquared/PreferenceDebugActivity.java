/*
 * Activity that shows the preference_debug_activity layout on creation and adds nothing beyond its
 * BaseActivity parent.
 */
package com.teltania.foursquared;

import android.os.Bundle;

import com.ixtaren.common.app.support.BaseActivity;

public class PreferenceDebugActivity extends BaseActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preference_debug_activity);
    }
    
}
