/*
 * Hosts a SelectPhotoConfirmFragment as the activity's single fragment, supplied through the
 * createFragment hook of FragmentHostActivity.
 */
package com.ixtaren.core;

import android.support.v4.app.Fragment;

import com.ixtaren.core.fragments.SelectPhotoConfirmFragment;

public class SelectPhotoConfirmActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return new SelectPhotoConfirmFragment();
    }

}
