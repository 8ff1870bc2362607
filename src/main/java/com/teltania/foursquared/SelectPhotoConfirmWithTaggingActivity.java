package com.teltania.foursquared;

import android.support.v4.app.Fragment;

import com.ixtaren.common.app.support.SingleFragmentActivity;
import com.ixtaren.common.app.SelectPhotoConfirmFragment;

/**
 * Single-fragment host whose content is a new photo-confirm fragment (SelectPhotoConfirmFragment).
 */
public class SelectPhotoConfirmWithTaggingActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new SelectPhotoConfirmFragment();
    }
}
