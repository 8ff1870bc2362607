package com.teltania.foursquared;

import android.support.v4.app.Fragment;

import com.ixtaren.common.app.support.SingleFragmentActivity;
import com.teltania.foursquared.fragments.SelectPhotoConfirmWithTaggingFragment;

/**
 * Single-fragment host whose content is a new SelectPhotoConfirmWithTaggingFragment.
 */
public class SelectPhotoConfirmWithTaggingActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new SelectPhotoConfirmWithTaggingFragment();
    }
}
