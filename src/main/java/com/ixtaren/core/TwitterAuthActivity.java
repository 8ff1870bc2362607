/*
 * Hosts a TwitterAuthFragment and hands each activity result that reaches this activity straight
 * to that fragment.
 */
package com.ixtaren.core;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixtaren.core.thirdparty.TwitterAuthFragment;

public class TwitterAuthActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return new TwitterAuthFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arrive at the activity, so they are passed on to the hosted fragment; the
        // superclass handler is not called.
        getFragment().onActivityResult(requestCode, resultCode, data);
    }

}
