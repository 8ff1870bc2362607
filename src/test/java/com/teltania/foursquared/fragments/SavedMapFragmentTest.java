/*
 * Opens the saved map for a list of user 1001 in FragmentShellActivity and waits until the
 * fragment's pager has an adapter with cards. The first test checks the card count, the venue
 * order, and that the first card starts with its sliding panel collapsed. The second calls the
 * card's private save handler by reflection for the first card's unsaved share. It then reads the
 * user's saves back from the server until the venue's id appears.
 */
package com.teltania.foursquared.fragments;

import static com.teltania.foursquared.DemoServer.read;
import static com.teltania.foursquared.ViewTexts.textLines;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.lib.types.Share;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.teltania.foursquared.DemoServer;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.VenueTipView;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/**
 * The saved map opened for a list asks the server for the list's items and pages through one card for each,
 * its venue in a collapsed sliding panel.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedMapFragmentTest {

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
    public void pagesThroughTheListsItemsFromTheServer() throws Exception {
        // Both tests use the same user, list and mode; the user id 1001 matches the saves path
        // read back in the second test.
        Intent intent = SavedMapFragment.createIntent(RuntimeEnvironment.getApplication(), "1001", "lst01", "nearby");
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        SavedMapFragment fragment = (SavedMapFragment) activity.getSupportFragmentManager().getFragments().get(0);

        // Null or empty until the list's items arrive, so the loop below re-reads it on every
        // pass.
        PagerAdapter cards = fragment.getPager().getAdapter();
        for (int i = 0; i < 600 && (cards == null || cards.getCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            cards = fragment.getPager().getAdapter();
        }
        assertNotNull(cards);
        // Three items in the list, one card each.
        assertEquals(3, cards.getCount());
        // The first and last cards are checked by venue name, which pins down the order the pager
        // keeps.
        assertEquals("Morning Grind Coffee", ((SavedMapPagerAdapter) cards).getShare(0).getVenue().getName());
        assertEquals("Strand Street Coffee", ((SavedMapPagerAdapter) cards).getShare(2).getVenue().getName());

        // the first card shows its venue in the collapsed panel
        shadowOf(Looper.getMainLooper()).idle();
        // The pager's card fragments are in this fragment's child manager; index 0 is taken as the
        // first card.
        SavedMapCardFragment first = (SavedMapCardFragment) fragment.getChildFragmentManager().getFragments().get(0);
        SlidingUpPanelLayout panel = (SlidingUpPanelLayout) first.getView().findViewById(R.id.slidingUpPanelLayout);
        // COLLAPSED is the starting panel state, before any drag or tap.
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        assertTrue(textLines(first.getView()).contains("Morning Grind Coffee"));
    }

    @Test
    public void savingACardsUnsavedShareSavesItsVenue() throws Exception {
        Intent intent = SavedMapFragment.createIntent(RuntimeEnvironment.getApplication(), "1001", "lst01", "nearby");
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        SavedMapFragment fragment = (SavedMapFragment) activity.getSupportFragmentManager().getFragments().get(0);
        for (int i = 0; i < 600 && (fragment.getPager().getAdapter() == null || fragment.getPager().getAdapter().getCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle after the cards appear lets the pager add its card fragments before they
        // are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Share share = ((SavedMapPagerAdapter) fragment.getPager().getAdapter()).getShare(0);
        assertFalse(share.isSaved()); // Morning Grind Coffee, a cafe the user has not saved

        // the card's save button, as a tap on it reports the share
        SavedMapCardFragment first = (SavedMapCardFragment) fragment.getChildFragmentManager().getFragments().get(0);
        VenueTipView tipView = (VenueTipView) first.getView().findViewById(R.id.tipView);
        // The handler is private and found by its exact parameter types, Share and View; renaming
        // it or changing those types makes this line throw NoSuchMethodException.
        Method save = VenueTipView.class.getDeclaredMethod("onSaveButtonClick", Share.class, android.view.View.class);
        save.setAccessible(true);
        // The tip view itself is passed as the tapped view.
        save.invoke(tipView, share, tipView);

        String saves = "";
        // Up to 30 passes of 200 ms, about 6 seconds, reading user 1001's saves from the server's
        // base URL on each pass.
        for (int i = 0; i < 30 && !saves.contains("\"ven01\""); i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            saves = read(server.baseUrl() + "/users/1001/saves?oauth_token=demo-token");
        }
        // The id is matched with its quotes, so a longer id that starts with ven01 would not
        // count.
        assertTrue(saves.contains("\"ven01\""));
    }
}
