/*
 * Shows a one-button alert that the privacy policy changed, hosted as a dialog fragment under a
 * fixed tag. The static show method checks for that tag first, so calling it while the notice is
 * up adds no second copy.
 */
package com.teltania.foursquared.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.teltania.foursquared.R;

/**
 * Tells the user once that the privacy policy has changed.
 */
public class PrivacyPolicyDialog extends DialogFragment {

    /**
     * The same tag names the fragment when it is shown and is the key show searches for.
     */
    private static final String TAG = PrivacyPolicyDialog.class.getSimpleName();

    /**
     * Shows the notice unless it is already showing.
     */
    public static void show(Context context, FragmentManager fragmentManager) {
        if (context == null || fragmentManager == null || fragmentManager.findFragmentByTag(TAG) != null) {
            return;
        }
        new PrivacyPolicyDialog().show(fragmentManager, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK button has no listener, so tapping it only dismisses the notice.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.privacy_policy_updated_title)
                .setMessage(R.string.privacy_policy_updated_message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
