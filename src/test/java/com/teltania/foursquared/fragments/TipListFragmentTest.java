/*
 * Checks a user's tips page against a stub server: the tips of user 1003 load, a tip posted on the
 * event bus before the list exists does not break the first load, a sort change while a page is
 * loading leaves one set of tips, and the tip map hides its loading indicator once tips arrive.
 * loadedTips polls until the list's adapter is wrapped for its footer and the wrapped adapter has
 * rows, then returns the wrapped adapter.
 */
package com.teltania.foursquared.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.EventBus;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.User;
import com.teltania.foursquared.DemoServer;
import com.teltania.foursquared.R;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A user's tips page, opened as the expertise screens open it, shows that user's tips from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TipListFragmentTest {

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
    public void showsTheUsersTipsFromTheServer() throws Exception {
        User ben = new User();
        ben.setId("1003");
        // as the expertise screens build it
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), TipListFragment.class,
                R.style.Theme_App_WithActionBar);
        // The user is passed whole as a parcel extra; only its id is set.
        intent.putExtra(TipListFragment.EXTRA_USER, ben);
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();

        ListAdapter tips = loadedTips(activity);
        // Three tips, checked at the first and last positions, which fixes the server's order for
        // this user.
        assertEquals(3, tips.getCount());
        assertEquals("Bring lunch and grab a deckchair.", ((Tip) tips.getItem(0)).getText());
        assertEquals("Try the cardamom bun.", ((Tip) tips.getItem(2)).getText());
    }

    @Test
    public void aTipAddedBeforeTheListIsBuiltDoesNotCrashIt() throws Exception {
        User ben = new User();
        ben.setId("1003");
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), TipListFragment.class,
                R.style.Theme_App_WithActionBar);
        intent.putExtra(TipListFragment.EXTRA_USER, ben);
        // Only create() runs, so the fragment exists but its list has no adapter yet when the
        // event is posted.
        ActivityController<FragmentShellActivity> controller =
                Robolectric.buildActivity(FragmentShellActivity.class, intent).create();
        // a tip written elsewhere while the list has no adapter yet
        Tip added = new Tip();
        added.setId("tipNew");
        added.setText("The terrace opens in May.");
        // Posted between create and start, the window in which the list has no adapter.
        EventBus.get().postAdded(added);
        // The rest of the lifecycle runs only after the event has been posted.
        FragmentShellActivity activity = controller.start().resume().visible().get();

        ListAdapter tips = loadedTips(activity);
        // the sort picker starts the list afresh, so the server's tips are listed
        assertEquals(3, tips.getCount());
    }

    @Test
    public void changingTheSortWhileAPageLoadsListsTheTipsInTheNewSort() throws Exception {
        User ben = new User();
        ben.setId("1003");
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), TipListFragment.class,
                R.style.Theme_App_WithActionBar);
        intent.putExtra(TipListFragment.EXTRA_USER, ben);
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        TipListFragment fragment = (TipListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Waits for the first load, so the next call starts from a full list.
        assertEquals(3, loadedTips(activity).getCount());

        // the next page is still on its way when the second sort is picked
        fragment.loadNextPage();
        fragment.selectSortMode(1, 1);

        ListAdapter tips = loadedTips(activity);
        // Three is what the first load showed, so the list holds one set of the user's tips after
        // the change, not the first load plus the older page's answer.
        assertEquals(3, tips.getCount());
    }

    @Test
    public void theTipMapHidesItsLoadingIndicatorOnceTheTipsArrive() throws Exception {
        User ben = new User();
        ben.setId("1003");
        // as the tips page's map item opens it
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), LoadingTipMap.class);
        intent.putExtra(TipListFragment.EXTRA_USER, ben);
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        LoadingTipMap map = (LoadingTipMap) activity.getSupportFragmentManager().getFragments().get(0);

        // Polls up to 600 × 50 ms until the pager has pages.
        for (int i = 0; i < 600 && map.getPager().getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, map.getPager().getAdapter().getCount());
        // The loading call after the tips arrive must have been false.
        assertFalse(map.loading);
    }

    /** The tip map, noting what it last asked the activity's loading indicator to show. */
    public static class LoadingTipMap extends TipMapFragment {
        boolean loading;

        @Override
        protected void setLoading(boolean loading) {
            // Stored before super is called, so the field holds every value passed, even if the
            // parent call returns early.
            this.loading = loading;
            super.setLoading(loading);
        }
    }

    /** The tips once the list shows them; they stand behind the paging footer, which shows while they load. */
    private static ListAdapter loadedTips(FragmentShellActivity activity) throws InterruptedException {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        for (int i = 0; i < 600 && (!(list.getAdapter() instanceof HeaderViewListAdapter)
                || ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }
}
