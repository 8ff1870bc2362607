/*
 * Activity that only sets its content view from a fixed numeric layout resource when it is
 * created.
 */
package com.teltania.foursquared;

import android.os.Bundle;

import com.ixtaren.common.app.support.BaseActivity;

public class PreferencePrivacyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903077);
    }

}
