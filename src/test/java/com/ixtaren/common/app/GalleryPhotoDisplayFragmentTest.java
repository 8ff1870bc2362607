/*
 * Builds a one-photo gallery inside a FragmentShellActivity and finds the page fragment that shows
 * the photo. It then recreates the activity, as a rotation does, and checks the rebuilt page keeps
 * the same photo url and id and accepts a single tap without throwing. The page helper drains the
 * main looper and polls the fragment list until a page appears.
 */
package com.ixtaren.common.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.ixtaren.common.app.support.AbsPhotoGalleryFragment;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Photo;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.PhotoGalleryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A page of the full-screen photo gallery, as a tip's photo opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryPhotoDisplayFragmentTest {

    @Test
    public void aPageRecreatedOnRotationStillShowsItsPhotoAndTakesTaps() throws Exception {
        Photo photo = new Photo();
        photo.setId("p1");
        photo.setPrefix("http://127.0.0.1:1/img/");
        photo.setSuffix("/p1.jpg");
        Group<Photo> photos = new Group<>();
        photos.add(photo);
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), PhotoGalleryFragment.class,
                R.style.Theme_Foursquare_Light);
        // The cast makes the call use the Parcelable overload of putExtra.
        intent.putExtra(AbsPhotoGalleryFragment.EXTRA_PHOTOS_PARCEL, (Parcelable) photos);
        // With a single photo in the group, the clicked id "p1" names the only entry.
        intent.putExtra(AbsPhotoGalleryFragment.EXTRA_CLICKED_PHOTO_ID, "p1");
        ActivityController<FragmentShellActivity> controller = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup();
        // The url is captured before recreation so the rebuilt page can be compared against it.
        String url = page(controller).getPhotoUrl();
        assertNotNull(url);

        // Recreation destroys and rebuilds the activity, so the page found afterwards is a new
        // fragment restored from saved state.
        controller.recreate();

        GalleryPhotoDisplayFragment page = page(controller);
        assertEquals(url, page.getPhotoUrl());
        assertEquals("p1", page.getPhoto().getId());
        // There is no assertion here: the test passes as long as the tap on the restored page does
        // not throw.
        page.onSingleTap();
    }

    /**
     * Runs at most 200 rounds of draining the looper and scanning, with a 50 ms sleep after each
     * miss, so it gives up with an AssertionError after roughly 10 seconds.
     */
    private static GalleryPhotoDisplayFragment page(ActivityController<FragmentShellActivity> controller) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Only the activity's own fragment list is scanned, not any child fragment manager.
            for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof GalleryPhotoDisplayFragment) {
                    return (GalleryPhotoDisplayFragment) f;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no gallery page");
    }
}
