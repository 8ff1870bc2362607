/*
 * Hosts a TwitterAuthFragment as its single fragment and passes activity results on to it.
 */
package com.ixtaren.common.app;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixtaren.common.app.support.SingleFragmentActivity;
import com.ixtaren.core.thirdparty.TwitterAuthFragment;

public class TwitterAuthActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new TwitterAuthFragment();
    }

    /**
     * Every result goes to the fragment whatever its request code, and the superclass method is
     * not called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hand the result on to the hosted fragment
        getFragment().onActivityResult(requestCode, resultCode, data);
    }
}
