/*
 * Hosts a SelectPhotoConfirmFragment as this activity's single fragment.
 */
package com.ixtaren.common.app;

import android.support.v4.app.Fragment;

import com.ixtaren.common.app.support.SingleFragmentActivity;

public class SelectPhotoConfirmActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new SelectPhotoConfirmFragment();
    }
}
