/*
 * Asks the user for location permission and, once it is granted, replaces itself with MainActivity
 * on the "disco" tab. It carries an optional anonymous Signup from the starting intent, keeps it
 * across recreation through the saved state, and passes it on to MainActivity. The grant button
 * either shows the system permission prompt or opens the app's system settings page. Each route
 * reports back through its own callback, and both callbacks check the same request code. When the
 * user denies for good, the activity records this and relabels the button.
 */
package com.teltania.foursquared;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtaren.common.app.support.BaseActivity;
import com.ixtaren.lib.types.Signup;
import com.teltania.foursquared.prefs.AppPreferences;

/**
 * Displayed to get the location permission from the user.
 */
public final class RequestLocationPermissionActivity extends BaseActivity {

    /**
     * One request code serves both the runtime permission request and the settings activity, so
     * both result callbacks filter on it.
     */
    private static final int GRANT_ACCESS_CODE = 100;
    @BindView(R.id.btnGrantAccess) Button btnGrantAccess;

    private Signup anonymousSignup;

    /**
     * Starts the screen with no anonymous signup; the extra is then stored as null.
     */
    public static Intent createIntent(Context context) {
        return createIntentWithSignup(context, null);
    }

    public static Intent createIntentWithSignup(Context context, Signup anonymousSignup) {
        Intent i = new Intent(context, RequestLocationPermissionActivity.class);
        i.putExtra("anonymous_signup", anonymousSignup);
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903078);
        ButterKnife.bind(this);

        // The intent is read only on first creation. Later, the value comes from the saved state
        // written in onSaveInstanceState, so it survives process death and configuration changes.
        if (savedInstanceState == null) {
            anonymousSignup = getIntent().getParcelableExtra("anonymous_signup");
        } else {
            anonymousSignup = savedInstanceState.getParcelable("anonymous_signup");
        }

        // If a denial was stored earlier, the button opens with its alternate label from the start
        // instead of waiting for another refusal.
        if (AppPreferences.isLocationPermissionDenied(this)) {
            updateGrantButtonLabel();
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("anonymous_signup", anonymousSignup);
    }

    private void updateGrantButtonLabel() {
        btnGrantAccess.setText(getText(2131296427));
    }

    /**
     * Tells the App about the grant first, then launches MainActivity 500 ms later. The Handler is
     * built on the calling thread's looper, which is the main thread in both callers.
     */
    private void scheduleMainLaunch() {
        App.getInstance().onLocationPermissionGranted();
        new Handler().postDelayed(this::launchMainActivity, 500);
    }

    void launchMainActivity() {
        Intent i = MainActivity.createIntent(this, "disco", anonymousSignup);

        // Calling overridePendingTransition(0, 0) around finish() suppresses the transition
        // animations, so the switch to MainActivity shows no exit animation.
        overridePendingTransition(0, 0);
        finish();
        overridePendingTransition(0, 0);

        startActivity(i);
    }

    @OnClick(R.id.btnGrantAccess) public void onGrantAccessClick() {
        // Where shouldOpenAppSettings holds, the settings page is opened instead of the system
        // prompt. Its outcome arrives in onActivityResult rather than onRequestPermissionsResult.
        if (App.getInstance().getLocationPermissions().shouldOpenAppSettings(this)) {
            // Go straight to the settings page.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, GRANT_ACCESS_CODE);
        } else {
            App.getInstance().getLocationPermissions().requestPermission(this, GRANT_ACCESS_CODE);
        }
    }

    /**
     * Closes the screen without launching MainActivity or recording a denial.
     */
    @OnClick(R.id.btnMaybeLater) public void onMaybeLaterClick() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a single-result reply to this request code is handled; other lengths, including an
        // empty cancelled result, are ignored.
        if (requestCode == GRANT_ACCESS_CODE && grantResults.length == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                scheduleMainLaunch();
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // A denial where the prompt can still be shown again changes nothing. Only when
                // canAskAgain is false is the denial stored as permanent and the button
                // relabelled.
                if (!App.getInstance().getLocationPermissions().canAskAgain(this)) {
                    App.getInstance().getLocationPermissions().setPermanentlyDenied(this, true);
                    updateGrantButtonLabel();
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The settings page returns no grant result and resultCode is ignored, so the permission
        // is checked directly. Without it, nothing happens and the screen stays open.
        if (requestCode == GRANT_ACCESS_CODE) {
            if (App.getInstance().getLocationPermissions().hasPermission(this)) {
                scheduleMainLaunch();
            }
        }
    }

}
