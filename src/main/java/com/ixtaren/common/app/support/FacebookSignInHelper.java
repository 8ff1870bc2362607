package com.ixtaren.common.app.support;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.ixtaren.common.R;
import com.teltania.foursquared.FacebookLoginHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The Facebook sign-in as the app uses it. An instance is the sign-in button of a screen
 * (FacebookSignInFragment): its layout, the login it starts (the app's Facebook login) and the
 * results the Facebook login screen sends back.
 */
public class FacebookSignInHelper {

    /**
     * Hears how a sign-in started with {@link #signIn()} goes.
     */
    public interface SignInListener extends FacebookLoginHelper.Listener {
    }

    private final Activity activity;
    private final FacebookLoginHelper login;

    public FacebookSignInHelper(Activity activity) {
        this.activity = activity;
        this.login = new FacebookLoginHelper(activity);
    }

    /**
     * The permissions the current Facebook session holds; empty when nobody is signed in to
     * Facebook.
     */
    public static List<String> getSessionPermissions() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        List<String> permissions = new ArrayList<String>();
        if (token != null) {
            permissions.addAll(token.getPermissions());
        }
        return permissions;
    }

    public void setSignInListener(SignInListener listener) {
        login.setListener(listener);
    }

    /**
     * The sign-in button's layout; its button is the TextView android.R.id.button1.
     */
    public int getLayoutId() {
        return R.layout.facebook_sign_in_button;
    }

    public void signIn() {
        login.login();
    }

    /**
     * Shows on the button whether a Facebook session is open.
     */
    public void updateViews() {
        View button = activity.findViewById(android.R.id.button1);
        if (button instanceof TextView) {
            ((TextView) button).setText(AccessToken.getCurrentAccessToken() != null
                    ? R.string.facebook_signed_in : R.string.login_with_facebook);
        }
    }

    /**
     * Stops telling the listener; results still arriving are only handed to Facebook.
     */
    public void release() {
        login.setListener(null);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        login.onActivityResult(requestCode, resultCode, data);
    }
}
