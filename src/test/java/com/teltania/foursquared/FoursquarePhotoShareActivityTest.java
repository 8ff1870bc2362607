/*
 * Exercises the photo share screen with a local API server and signed-in user 1001. A JPEG is
 * written to the cache directory and shared through an ACTION_SEND intent, either as a file Uri or
 * as a content Uri registered with the shadow content resolver, and the venue list the screen
 * fills is polled from the main looper. The helpers open the first venue's dialog, click its first
 * button and return the next service Robolectric saw started, whose extras name the venue and the
 * photo path. A photo without GPS tags checks the order of venues listed instead.
 */
package com.teltania.foursquared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixtaren.common.service.AttachPhotoToVenueService;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.User;
import com.ixtaren.network.ApiClient;
import com.teltania.foursquared.fragments.AbsVenueSearchFragment;
import com.teltania.foursquared.fragments.history.CheckinHistoryItem;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;

import javax.imageio.ImageIO;

/**
 * Another app shares a photo: the screen lists the venues near where the photo was taken (its EXIF
 * position), and picking one with "just add it" hands the photo to the upload service for that venue.
 */
@RunWith(RobolectricTestRunner.class)
public class FoursquarePhotoShareActivityTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("location_api", server.baseUrl()).commit();
        // Besides the preference and user, this hands the application context to the API client
        // singleton; no device location is set here.
        ApiClient.getInstance().setContext(app);
        User user = new User();
        user.setId("1001");
        CurrentUserHolder.getInstance().setUser(user);
        CurrentUserHolder.getInstance().setAccessToken("demo-token");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sharedPhotoIsAttachedToAVenueNearWherePhotoWasTaken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each test writes its own file name in the cache directory, so no test reads another's
        // photo.
        File photo = photoTakenAtHudsonSlice(new File(app.getCacheDir(), "shared.jpg"));

        Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo))
                .setClass(app, FoursquarePhotoShareActivity.class);
        // Started but not made visible: laying out the rows loads category icons, whose Glide loader for
        // Photo models is not in the build yet.
        FoursquarePhotoShareActivity activity = Robolectric.buildActivity(FoursquarePhotoShareActivity.class, share)
                .create().start().postCreate(null).resume().get();

        Intent upload = attachToNearestVenue(activity);
        assertEquals(AttachPhotoToVenueService.class.getName(), upload.getComponent().getClassName());
        // ven02 is the venue in the first row, the one nearest the photo's tagged position; the
        // extras are read by their full string keys.
        assertEquals("ven02", upload.getStringExtra("AttachPhotoToVenueService.EXTRA_VENUE_ID"));
        assertEquals(photo.getPath(), upload.getStringExtra("AttachPhotoToVenueService.EXTRA_PATH"));
        // The screen finishes itself once the upload has been handed off.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photoSharedAsContentUriWithoutFilePathIsStillAttached() throws Exception {
        // as a gallery app shares it: a content Uri whose provider gives the bytes but no file path
        Application app = RuntimeEnvironment.getApplication();
        File photo = photoTakenAtHudsonSlice(new File(app.getCacheDir(), "gallery.jpg"));
        Uri shared = Uri.parse("content://com.example.gallery/photos/17");
        // The stream is registered for this Uri only; the assertion below wants the upload path to
        // be a file of the same length, so the bytes have to reach a file the upload can read.
        shadowOf(app.getContentResolver()).registerInputStream(shared, new FileInputStream(photo));

        Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, shared)
                .setClass(app, FoursquarePhotoShareActivity.class);
        FoursquarePhotoShareActivity activity = Robolectric.buildActivity(FoursquarePhotoShareActivity.class, share)
                .create().start().postCreate(null).resume().get();

        Intent upload = attachToNearestVenue(activity);
        assertEquals(AttachPhotoToVenueService.class.getName(), upload.getComponent().getClassName());
        String path = upload.getStringExtra("AttachPhotoToVenueService.EXTRA_PATH");
        assertTrue("no photo path handed to the upload", path != null && new File(path).length() == photo.length());
    }

    @Test
    public void photoWithoutPositionListsTheVenuesTheUserWasAtLatelyFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "no-gps.jpg");
        // A plain JPEG with no EXIF position at all.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);

        Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo))
                .setClass(app, FoursquarePhotoShareActivity.class);
        FoursquarePhotoShareActivity activity = Robolectric.buildActivity(FoursquarePhotoShareActivity.class, share)
                .create().start().postCreate(null).resume().get();

        RecyclerView venues = (RecyclerView) activity.findViewById(com.ixtaren.common.R.id.rvVenues);
        for (int i = 0; i < 600 && (venues.getAdapter() == null || venues.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AbsVenueSearchFragment.VenueAdapter adapter = (AbsVenueSearchFragment.VenueAdapter) venues.getAdapter();
        // Three venues are expected, Morning Grind Coffee first and Battery Green last; each
        // adapter item wraps its venue inside a further wrapper, hence the two getVenue calls.
        assertEquals(3, adapter.getItemCount());
        assertEquals("Morning Grind Coffee", adapter.getItem(0).getVenue().getVenue().getName());
        assertEquals("Battery Green", adapter.getItem(2).getVenue().getVenue().getName());
    }

    /** Writes a small JPEG to the file, its position (EXIF GPS) at Hudson Slice. */
    private static File photoTakenAtHudsonSlice(File photo) throws Exception {
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // ExifInterface needs an existing JPEG to open, and the tags reach the file only at
        // saveAttributes below.
        ExifInterface exif = new ExifInterface(photo.getPath());
        // GPS values are degrees, minutes and seconds as rationals: 40 + 42/60 + (5400/100)/3600 =
        // 40 + 0.7 + 0.015 = 40.715.
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "40/1,42/1,5400/100"); // 40.7150 N
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
        // Likewise 74 + 0/60 + (3240/100)/3600 = 74 + 0.009 = 74.009, made west by the "W"
        // reference below.
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "74/1,0/1,3240/100"); // 74.0090 W, at Hudson Slice
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "W");
        exif.saveAttributes();
        return photo;
    }

    /** Waits for the venues, taps the nearest and picks the dialog's first choice; returns the upload started. */
    private static Intent attachToNearestVenue(FoursquarePhotoShareActivity activity) throws Exception {
        RecyclerView venues = (RecyclerView) activity.findViewById(com.ixtaren.common.R.id.rvVenues);
        // Waits until the adapter exists and has a row, up to 600 rounds of 50 ms; if it never
        // fills, getItem(0) below fails.
        for (int i = 0; i < 600 && (venues.getAdapter() == null || venues.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        CheckinHistoryItem nearest = ((AbsVenueSearchFragment.VenueAdapter) venues.getAdapter()).getItem(0);
        FoursquarePhotoShareActivity.PhotoShareFragment page =
                (FoursquarePhotoShareActivity.PhotoShareFragment) activity.getCurrentFragment();
        page.showAddPhotoDialog(nearest.getVenue()); // what a tap on the row calls

        // The latest dialog Robolectric recorded is the one just shown; its custom view's first
        // child holds the choice buttons, and the first button is the one clicked.
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) choice.findViewById(android.R.id.custom)).getChildAt(0);
        ((Button) buttons.getChildAt(0)).performClick();

        // Returns the earliest started service not yet taken; if the click started none this is
        // null and the caller's asserts fail.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }
}
