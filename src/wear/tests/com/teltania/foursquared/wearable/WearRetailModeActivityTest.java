package com.teltania.foursquared.wearable;

import android.app.Activity;
import android.content.Intent;

import com.teltania.foursquared.wearable.util.RetailModeUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store-demo entry turns retail mode on, opens the home screen and leaves the back stack.
 */
@RunWith(RobolectricTestRunner.class)
public class WearRetailModeActivityTest {

    @After
    public void tearDown() {
        WearTestSupport.closeActivities();
    }

    @Test
    public void turnsRetailModeOnAndOpensTheHomeScreen() {
        Activity retail = WearTestSupport.startActivity(RetailModeActivity.class, null);

        Intent next = shadowOf(retail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(RetailModeUtil.isRetailMode());
        assertTrue(retail.isFinishing());
    }
}
