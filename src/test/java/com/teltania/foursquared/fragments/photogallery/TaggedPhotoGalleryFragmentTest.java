package com.teltania.foursquared.fragments.photogallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.RequestCodes;
import com.teltania.foursquared.DemoServer;
import com.teltania.foursquared.R;
import com.teltania.foursquared.ViewTexts;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * A venue's tagged photo gallery: a photo the user adds is uploaded to the venue; a failure is
 * shown to the user.
 */
@RunWith(RobolectricTestRunner.class)
public class TaggedPhotoGalleryFragmentTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = DemoServer.startSignedIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anUploadTheServerRefusesTellsTheUser() throws Exception {
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class,
                TaggedPhotoGalleryFragment.newVenueIntent(RuntimeEnvironment.getApplication(), "ven01")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TaggedPhotoGalleryFragment fragment = (TaggedPhotoGalleryFragment) activity.getSupportFragmentManager().getFragments().get(0);

        // the picked file is empty, so the server has no photo to add
        File empty = File.createTempFile("picked", ".jpg");
        fragment.onActivityResult(RequestCodes.REQUEST_PHOTO_PICKER, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(empty)));

        String error = activity.getString(R.string.fw_error_generic);
        for (int i = 0; i < 100 && !ViewTexts.texts(activity.getWindow().getDecorView()).contains(error); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ViewTexts.texts(activity.getWindow().getDecorView()).contains(error));
    }

    @Test
    public void aGalleryThatFailsToLoadTellsTheUser() throws Exception {
        // the server knows no such venue, so the first page fails
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class,
                TaggedPhotoGalleryFragment.newVenueIntent(RuntimeEnvironment.getApplication(), "ven99")).setup().get();

        // the page loads while the screen starts, before it shows, so the error comes as a toast
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.fw_error_generic), ShadowToast.getTextOfLatestToast());
    }
}
