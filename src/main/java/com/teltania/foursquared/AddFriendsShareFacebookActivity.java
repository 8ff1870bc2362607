package com.teltania.foursquared;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.teltania.foursquared.app.AnalyticsActivity;

/**
 * After friends were found through Facebook: offers to tell the user's Facebook friends about
 * joining, through the Facebook app's share screen (or any app that shares text when it is not
 * installed). Either way the user goes on; in the signup flow on to the main screen.
 */
public class AddFriendsShareFacebookActivity extends AnalyticsActivity {

    public static final String EXTRA_IS_SIGNUP_FLOW = "com.teltania.foursquared.SignupSettingsActivity.EXTRA_IS_SIGNUP_FLOW";

    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_friends_share_facebook_activity);
        setTitle(getString(R.string.add_friends_share_facebook_title));

        ((Button) findViewById(R.id.addFriendsShareFacebookShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logAnalyticsEvent("thirdparty", "fb", "share-signup", 0);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.add_friends_share_facebook_message));
                if (isFacebookInstalled()) {
                    share.setPackage(FACEBOOK_PACKAGE);
                    startActivity(share);
                } else {
                    startActivity(Intent.createChooser(share, getString(R.string.add_friends_share_facebook_title)));
                }
                done();
            }
        });
        ((Button) findViewById(R.id.addFriendsShareFacebookSkip)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    private boolean isFacebookInstalled() {
        try {
            getPackageManager().getPackageInfo(FACEBOOK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * In the signup flow the main screen comes next, over any screens of the flow.
     */
    private void done() {
        if (getIntent().getBooleanExtra(EXTRA_IS_SIGNUP_FLOW, false)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }
}
