/*
 * Opens the photo gallery of user 1004 while signed in as user 1001, against a local ApiServer
 * reached through the "location_api" preference. The test polls the gallery's RecyclerView and
 * walks its PhotoGalleryAdapter items, counting three-photo rows and the non-null photos in them.
 * Five photos at three to a row give two rows: the second holds two photos and one empty slot,
 * which is why null slots are skipped.
 */
package com.teltania.foursquared.fragments.photogallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.User;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.newvenue.PhotoGalleryAdapter;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's photo gallery lists the photos the server has from that user, three to a row.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPhotoGalleryFragmentTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // A synchronous commit so the gallery's first request already goes to this server.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("location_api", server.baseUrl()).commit();
        User me = new User();
        // The signed-in user differs from the gallery's user 1004, so the screen shows someone
        // else's photos.
        me.setId("1001");
        CurrentUserHolder.getInstance().setUser(me);
        CurrentUserHolder.getInstance().setAccessToken("demo-token");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheUsersPhotosThreeToARow() throws Exception {
        Intent intent = UserPhotoGalleryFragment.newIntent(RuntimeEnvironment.getApplication(), "1004");
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();

        List<Photo> shown = new ArrayList<>();
        int rows = 0;
        // Up to 600 passes of 50 ms, stopping once five photos are shown.
        for (int i = 0; i < 600 && shown.size() < 5; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // The list and its adapter are looked up again on every pass, so items added since the
            // last pass are seen.
            RecyclerView photos = (RecyclerView) activity.findViewById(R.id.rvPhotos);
            // Both counts restart on each pass so they describe only the adapter's current items,
            // not a total across passes.
            shown.clear();
            rows = 0;
            for (PhotoGalleryAdapter.ViewItem<?> item : ((PhotoGalleryAdapter) photos.getAdapter()).getItems()) {
                // Only three-photo rows count; other ViewItem kinds add neither rows nor photos.
                if (item instanceof PhotoGalleryAdapter.ViewItem.ThreePhotosItem) {
                    rows++;
                    for (Photo photo : ((PhotoGalleryAdapter.ThreePhotos) item.getItem()).getPhotos()) {
                        // A row that is not full has null slots, so only real photos are counted.
                        if (photo != null) {
                            shown.add(photo);
                        }
                    }
                }
            }
        }
        // user 1004 took five photos
        assertEquals(5, shown.size());
        // Five photos at three per row make ceil(5 / 3) = 2 rows.
        assertEquals(2, rows);
    }
}
