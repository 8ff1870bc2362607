/*
 * Checks the tip carousel against a stub server holding a signed-in user's data. One test walks
 * the window's shown text views until a tip appears, then checks both bucket labels and the tip.
 * The other finds a tip in the first ListView, registers an observer on that bucket's adapter,
 * saves the tip on a second save-to-lists screen, waits for the saved toast, and expects the
 * carousel's adapter to have been notified.
 */
package com.teltania.foursquared.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.lib.types.Tip;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The tip carousel loads the tip stream from the server: its buckets label the gallery and the
 * first bucket's page lists that bucket's tips; a bucket's list redraws when one of its tips is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class TipActivityCarouselFragmentTest {

    /**
     * Started before and stopped after each test.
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
    public void showsTheStreamsBucketsAndTips() throws Exception {
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(),
                TipActivityCarouselFragment.class, R.style.Theme_App_WithActionBar);
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();

        List<String> shown = new ArrayList<>();
        // Polls every 50 ms for up to 600 passes, about 30 s, idling the main looper so server
        // replies are delivered.
        for (int i = 0; i < 600 && !shown.contains("Arrive early for a spot near the stage."); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // The list is cleared before each walk, so texts from earlier passes that are no
            // longer shown do not count.
            shown.clear();
            texts(activity.getWindow().getDecorView(), shown);
        }
        assertTrue(String.valueOf(shown), shown.contains("From people you follow"));
        assertTrue(String.valueOf(shown), shown.contains("Popular nearby"));
        assertTrue(String.valueOf(shown), shown.contains("Arrive early for a spot near the stage."));
    }

    @Test
    public void bucketRedrawsWhenOneOfItsTipsIsSavedToSavedPlaces() throws Exception {
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(),
                TipActivityCarouselFragment.class, R.style.Theme_App_WithActionBar);
        FragmentShellActivity carousel = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        Tip tip = null;
        ListAdapter bucketList = null;
        for (int i = 0; i < 600 && tip == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // Takes the first ListView found in the window, which is the page of the first bucket.
            ListView list = ViewTexts.find(carousel.getWindow().getDecorView(), ListView.class);
            bucketList = list != null ? list.getAdapter() : null;
            // Rows that are not Tip objects are skipped by the instanceof test; the loop stops
            // once the tip with the expected text is found.
            for (int j = 0; bucketList != null && j < bucketList.getCount(); j++) {
                if (bucketList.getItem(j) instanceof Tip && "Arrive early for a spot near the stage.".equals(((Tip) bucketList.getItem(j)).getText())) {
                    tip = (Tip) bucketList.getItem(j);
                }
            }
        }
        // An AtomicInteger is used because the anonymous observer can only capture effectively
        // final locals, so it needs a mutable holder to count into.
        AtomicInteger redraws = new AtomicInteger();
        // Registered only after the tips have loaded, so the redraws from the first load are not
        // counted.
        bucketList.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redraws.incrementAndGet();
            }
        });

        // the user saves that tip to their saved places on the save-to-lists screen
        Intent save = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(),
                TipListsSelectFragment.class, R.style.Theme_App_WithActionBar);
        // The tip found in the carousel is passed as the object to save.
        save.putExtra(TipListsSelectFragment.INTENT_EXTRA_OBJECT_TO_SAVE, tip);
        FragmentShellActivity saveScreen = Robolectric.buildActivity(FragmentShellActivity.class, save).setup().get();
        List<String> shown = new ArrayList<>();
        // The save screen loads the user's lists from the server; waiting for a list name shows
        // its rows are in place before one is clicked.
        for (int i = 0; i < 600 && !shown.contains("Coffee to try"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            texts(saveScreen.getWindow().getDecorView(), shown);
        }
        ((ListView) saveScreen.findViewById(android.R.id.list)).getChildAt(0).findViewById(R.id.ivAdd).performClick();
        String saved = saveScreen.getString(R.string.saved_for_later);
        // The toast is posted after the server accepts the save, so the loop idles the looper
        // until the latest toast carries the saved text.
        for (int i = 0; i < 600 && !saved.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(saved, ShadowToast.getTextOfLatestToast());
        // The carousel activity is still alive in the same process, so a count above zero shows
        // the save on the other screen reached its bucket's adapter.
        assertTrue("the bucket's list was not redrawn", redraws.get() > 0);
    }

    /**
     * Walks depth-first from the given view and collects the text of each TextView that is shown,
     * so text in hidden views or collapsed parts of the layout is left out.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
