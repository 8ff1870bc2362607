/*
 * Each test runs against a signed-in demo API server that is started before it and stopped after
 * it. The first test reads the venue's photo ids straight from the server and opens the gallery.
 * It polls until the adapter lists the same ids in the same order, taps the first photo and builds
 * the photo screen from the intent that the tap records. The second test points the API base at a
 * port with no listener. It checks that a failed delete keeps both photos and shows the network
 * error, and that a failed flag never shows its done message.
 */
package com.ixtaren.common.app;

import static com.teltania.foursquared.DemoServer.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.DemoServer;
import com.teltania.foursquared.R;
import com.teltania.foursquared.ViewTexts;
import com.teltania.foursquared.fragments.FoursquarePhotoFragment;
import com.teltania.foursquared.fragments.FoursquarePhotoGalleryFragment;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * The venue page's photo gallery lists the venue's photos from the server; a tapped one shows in the photo screen, under its toolbar.
 */
@RunWith(RobolectricTestRunner.class)
public class NewPhotoGalleryFragmentTest {

    /**
     * A fresh server is started for each test in setUp and stopped in tearDown.
     */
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
    public void listsTheVenuesPhotos() throws Exception {
        List<String> expected = new ArrayList<>();
        // The expected ids come from the raw response.photos.items array in server order, so the
        // test follows whatever the demo data holds.
        for (JsonElement photo : JsonParser.parseString(read(server.baseUrl() + "/venues/ven01/photos?oauth_token=demo-token"))
                .getAsJsonObject().getAsJsonObject("response").getAsJsonObject("photos").getAsJsonArray("items")) {
            expected.add(photo.getAsJsonObject().get("id").getAsString());
        }
        // This guards against a pass where the server and the gallery both return nothing.
        assertFalse(expected.isEmpty());

        Venue venue = new Venue();
        venue.setId("ven01");
        venue.setName("Morning Grind Coffee");
        // as the venue page's photo header opens it
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(),
                FoursquarePhotoGalleryFragment.class, R.style.FullScreenDialogTheme);
        intent.putExtra("INTENT_EXTRA_VENUE", venue);
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(com.ixtaren.common.R.id.rvPhotoGallery);

        List<String> shown = new ArrayList<>();
        // The loop runs at most 600 rounds of 50 ms, about 30 seconds, and stops early once shown
        // equals expected, order included. shown is rebuilt every round because the adapter may
        // fill in stages.
        for (int i = 0; i < 600 && !shown.equals(expected); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            for (SavedFilterLongClickListeners item : ((ListIconListeners) list.getAdapter()).getItems()) {
                // Items without a photo are skipped, so only photo rows count toward the
                // comparison.
                if (item.getPhoto() != null) {
                    shown.add(item.getPhoto().getId());
                }
            }
        }
        assertEquals(expected, shown);

        // a tapped photo opens in the photo screen, which shows its own toolbar
        layOut(activity.getWindow().getDecorView());
        // The layOut pass above gives the RecyclerView a size so it binds view holders; without it
        // this lookup can return null.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The started activity is only recorded, so the test builds the photo screen itself from
        // that intent.
        Intent photoIntent = shadowOf(activity).getNextStartedActivity();
        FragmentShellActivity photoScreen = Robolectric.buildActivity(FragmentShellActivity.class, photoIntent).setup().get();
        assertTrue(photoScreen.getSupportFragmentManager().getFragments().get(0) instanceof FoursquarePhotoFragment);

        // the photo shows under the toolbar: the info area at the bottom covers neither
        View photoRoot = photoScreen.getWindow().getDecorView();
        ViewPager pager = (ViewPager) photoScreen.findViewById(com.ixtaren.common.R.id.vpImagePager);
        ImageView image = null;
        for (int i = 0; i < 600 && (image == null || image.getDrawable() == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            layOut(photoRoot);
            image = pager.getChildCount() > 0 ? (ImageView) pager.getChildAt(0) : null;
        }
        assertNotNull(image.getDrawable());
        Toolbar toolbar = (Toolbar) photoScreen.findViewById(com.ixtaren.common.R.id.tbPhoto);
        assertNotNull(toolbar.getNavigationIcon());
        // The positions come from the fixed 1080 by 1920 layout pass in the polling loop.
        assertTrue(photoScreen.findViewById(com.ixtaren.common.R.id.vInfoContainer).getTop() >= toolbar.getBottom());
    }

    @Test
    public void aFailedDeleteKeepsThePhoto() throws Exception {
        ArrayList<Photo> photos = new ArrayList<>();
        for (String id : new String[] {"p1", "p2"}) {
            Photo photo = new Photo("http://127.0.0.1/" + id + ".jpg");
            photo.setId(id);
            photos.add(photo);
        }
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(),
                FoursquarePhotoFragment.class, R.style.FullScreenDialogTheme);
        intent.putExtra("INTENT_PHOTO_LIST", photos);
        FragmentShellActivity photoScreen = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        PhotoFragment fragment = (PhotoFragment) photoScreen.getSupportFragmentManager().getFragments().get(0);

        // the delete request meets no server: the photo stays and the user is told. The API setting
        // points at a port that nothing listens on, so no connection kept open to the test's server
        // waits for its read timeout.
        int closedPort;
        // try-with-resources binds a free port and closes it right away, leaving a port number
        // with nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("location_api", "http://127.0.0.1:" + closedPort + "/v2").commit();
        // BUTTON_POSITIVE acts as the user confirming the delete.
        fragment.onDeleteDialogClick(new AlertDialog.Builder(photoScreen).create(), DialogInterface.BUTTON_POSITIVE);
        String error = photoScreen.getString(R.string.fw_error_network);
        // The loop stops on either outcome, a recorded deletion or the error text, so a wrong
        // result ends the wait early instead of after the full 30 seconds.
        for (int i = 0; i < 600 && fragment.deletedPhotoIds.isEmpty()
                && !ViewTexts.texts(photoScreen.getWindow().getDecorView()).contains(error); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(fragment.deletedPhotoIds.isEmpty());
        assertEquals(2, fragment.getViewModel().getPhotos().size());
        assertTrue(ViewTexts.texts(photoScreen.getWindow().getDecorView()).contains(error));

        // nor is a flag that did not reach the server reported as done
        fragment.onFlagDialogClick(new AlertDialog.Builder(photoScreen).create(), 0);
        // The passing case is the message never appearing, so this loop normally runs its full 100
        // rounds, about 5 seconds.
        String done = photoScreen.getString(R.string.flag_photo_flag_done);
        for (int i = 0; i < 100 && !ViewTexts.texts(photoScreen.getWindow().getDecorView()).contains(done); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(ViewTexts.texts(photoScreen.getWindow().getDecorView()).contains(done));
    }

    /**
     * Measures the tree at exactly 1080 by 1920 pixels and lays it out at the origin, so views get
     * real bounds and positions.
     */
    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
