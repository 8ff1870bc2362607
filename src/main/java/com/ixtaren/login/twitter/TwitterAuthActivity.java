/*
 * Supplies a TwitterAuthFragment through the base activity's createFragment hook and forwards
 * every activity result to the fragment returned by getFragment.
 */
package com.ixtaren.login.twitter;

import android.content.Intent;

import androidx.fragment.app.Fragment;

public class TwitterAuthActivity extends TwitterAuthBaseActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected Fragment createFragment() {
        return new TwitterAuthFragment();
    }

}
