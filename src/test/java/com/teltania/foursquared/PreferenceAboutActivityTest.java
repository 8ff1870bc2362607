package com.teltania.foursquared;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixtaren.network.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The about screen: the terms entry opens the terms page, in the app's language and without the
 * site's header, in the in-app web view.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceAboutActivityTest {

    @Test
    public void termsOpenInTheInAppWebView() {
        // as the manifest declares it (started by class name)
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.teltania.foursquared.PreferenceAboutActivity");
        PreferenceAboutActivity activity = Robolectric.buildActivity(PreferenceAboutActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        PreferenceAccountActivityTest.click(activity.getListView(), activity.findPreference("web_settings_tos"));

        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixtaren.core.WebViewActivity", web.getComponent().getClassName());
        assertEquals("http://ixtaren.com/legal/terms?lang=" + AppConfig.getLanguage() + "&header=false",
                web.getStringExtra("com.ixtaren.core.fragments.WebViewFragment.INTENT_EXTRA_URL"));
    }
}
