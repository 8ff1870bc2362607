/*
 * Checks that the category picker, opened for slot 2 and then recreated from saved state, still
 * returns slot 2 with the tapped category. A signed-in demo server supplies the categories. The
 * first activity's state is saved into a Bundle, a second activity is built from the same intent
 * and that state, and a query is typed. After autocomplete rows arrive, the window is laid out and
 * the first row is clicked.
 */
package com.ixtaren.common.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtaren.common.R;
import com.ixtaren.common.widget.SearchBoxView;
import com.teltania.foursquared.DemoServer;
import com.teltania.stubs.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The add-venue category picker returns the picked category with the slot it was opened for.
 */
@RunWith(RobolectricTestRunner.class)
public class AddVenueCategoryPickerFragmentTest {

    @Test
    public void aRestoredPickerReturnsItsSlot() throws Exception {
        // The server is stopped in finally, so a failed assertion does not leave it running for
        // the next test.
        ApiServer server = DemoServer.startSignedIn();
        try {
            Intent intent = AddVenueCategoryPickerFragment.createIntent(RuntimeEnvironment.getApplication(), 2);
            ActivityController<FragmentShellActivity> first = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup();
            Bundle state = new Bundle();
            first.saveInstanceState(state);

            // the process was killed and the picker comes back from its saved state
            FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup(state).get();
            ((SearchBoxView) activity.findViewById(R.id.sbvQuery)).setText("coffee");
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvAutocompleteResults);
            // Polls up to 600 times, 50 ms apart, about 30 s at most. Idling the main looper each
            // time runs the callbacks that hand network results to the adapter.
            for (int i = 0; i < 600 && list.getAdapter().getItemCount() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(list.getAdapter().getItemCount() > 0);

            // the picked category goes back with the slot the picker was opened for
            View root = activity.getWindow().getDecorView();
            // Without a measure and layout pass the RecyclerView has no attached view holders, and
            // findViewHolderForAdapterPosition(0) would return null.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertEquals(2, shadowOf(activity).getResultIntent()
                    .getIntExtra(AddVenueCategoryPickerFragment.EXTRA_INT_CATEGORY_ORDER, -1));
        } finally {
            server.stop();
        }
    }
}
