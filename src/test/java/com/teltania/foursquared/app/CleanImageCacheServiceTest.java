/*
 * Runs the image cache cleaner once over a folder holding one file backdated two hours and one
 * just created, and checks that only the old file goes. The plain Application config runs the test
 * without the app's own application class.
 */
package com.teltania.foursquared.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CleanImageCacheServiceTest {

    @Test
    public void removesImagesOlderThanAnHour() throws Exception {
        File dir = new File(new File(Environment.getExternalStorageDirectory(), "foursquare"), "cache");
        // mkdirs returns false when the folder already exists, so an existing directory is
        // accepted too.
        assertTrue(dir.mkdirs() || dir.isDirectory());
        File stale = new File(dir, "stale-image");
        File fresh = new File(dir, "fresh-image");
        assertTrue(stale.createNewFile());
        assertTrue(fresh.createNewFile());
        // 2 × 60 × 60 × 1000 = 7,200,000 ms, which is two hours and past the one-hour limit.
        stale.setLastModified(System.currentTimeMillis() - 2 * 60 * 60 * 1000L);

        Intent start = new Intent(RuntimeEnvironment.getApplication(), CleanImageCacheService.class);
        Robolectric.buildService(CleanImageCacheService.class, start).create().startCommand(0, 1);
        // an IntentService works on its own thread
        for (int i = 0; i < 600 && stale.exists(); i++) {
            // Polls up to 600 × 20 ms, about 12 s, for the service thread to delete the file.
            Thread.sleep(20);
        }

        assertFalse(stale.exists());
        assertTrue(fresh.exists());
    }
}
