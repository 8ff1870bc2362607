/*
 * Activity that hosts an OauthWebviewFragment, handing the host base class a new instance each
 * time createFragment is called.
 */
package com.teltania.foursquared;

import android.support.v4.app.Fragment;

import com.teltania.foursquared.app.base.FragmentHostActivity;

public class OauthWebViewActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return new OauthWebviewFragment();
    }

}
