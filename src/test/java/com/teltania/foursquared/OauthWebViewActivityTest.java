/*
 * Starts the OAuth screen the way another app would and checks the page it loads and the result it
 * returns. The intent names the component by package and class and carries a client id and a
 * redirect URI; the package manager has to resolve it to an exported activity. After setup the
 * current fragment's view is the web view, whose last loaded URL is checked, and a redirect to the
 * given URI is then fed to its WebViewClient to trigger the token hand-back.
 */
package com.teltania.foursquared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The authorization screen, reached by another app's explicit intent, loads the server's OAuth page
 * for the calling app and hands the token of the redirect back as its result.
 */
@RunWith(RobolectricTestRunner.class)
public class OauthWebViewActivityTest {

    @Test
    public void loadsAuthorizePageAndReturnsTokenOfRedirect() {
        // as another app names it: by package and class, resolved by the package manager
        Intent intent = new Intent().setComponent(new ComponentName("com.teltania.foursquared", "com.teltania.foursquared.OauthWebViewActivity"))
                .putExtra(OauthWebviewFragment.EXTRA_CLIENT_ID, "client-1")
                .putExtra(OauthWebviewFragment.EXTRA_REDIRECT_URI, "demoapp://auth");
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // Another app can start the screen only if it is exported, so the resolved info is checked
        // before the activity is built.
        assertTrue(resolved.activityInfo.exported);
        ActivityController<OauthWebViewActivity> controller =
                Robolectric.buildActivity(OauthWebViewActivity.class, intent).setup();
        OauthWebViewActivity activity = controller.get();

        // The cast holds only while the current fragment's root view is the WebView itself.
        WebView webView = (WebView) activity.getCurrentFragment().getView();
        Uri loaded = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        assertEquals("/oauth2/authenticate", loaded.getPath());
        assertEquals("client-1", loaded.getQueryParameter("client_id"));
        assertEquals("demoapp://auth", loaded.getQueryParameter("redirect_uri"));

        // The token travels in the URL fragment after '#'; calling the client directly plays the
        // part of the web view reaching the redirect.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "demoapp://auth#access_token=tok-42");

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The token from the redirect must come back unchanged under EXTRA_ACCESS_TOKEN.
        assertEquals("tok-42", shadow.getResultIntent().getStringExtra(OauthWebviewFragment.EXTRA_ACCESS_TOKEN));
    }
}
