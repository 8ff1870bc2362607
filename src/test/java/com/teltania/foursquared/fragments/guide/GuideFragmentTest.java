package com.teltania.foursquared.fragments.guide;

import static com.teltania.foursquared.ViewTexts.textLines;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.ixtaren.common.app.FragmentShellActivity;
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

/**
 * A list opened by id shows the server's places on it, and once they are shown nothing spins.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideFragmentTest {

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
    public void aLoadedListStopsTheRefreshSpinner() throws Exception {
        Intent intent = GuideFragment.newListIntent(RuntimeEnvironment.getApplication(), "lst01");
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();

        String shown = "";
        for (int i = 0; i < 600 && !shown.contains("Coffee to try"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            View list = activity.findViewById(R.id.rvItemList);
            if (list != null) {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 4000);
                shown = textLines(list);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown, shown.contains("Coffee to try"));
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.srlRefreshContainer)).isRefreshing());
    }
}
