/*
 * Tests EditVenueReportQuestionFragment inside FragmentShellActivity. The screen shows a title, a
 * question and one row per answer, and tapping a row finishes it with RESULT_OK and the row's
 * index as an int extra. Before each test the RxJava io scheduler is replaced by the immediate
 * one, and it is reset afterwards, so the tap listener is already subscribed when the test taps.
 */
package com.ixtaren.common.app.editvenue.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixtaren.common.R;
import com.ixtaren.common.app.FragmentShellActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditVenueReportQuestionFragmentTest {

    @Before
    public void subscribeAtOnce() {
        // The screen listens for taps from the io pool; here it starts listening at once.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    }

    @After
    public void resetSchedulers() {
        // Restores the default schedulers so that the immediate io hook does not leak into other
        // tests.
        RxJavaHooks.reset();
    }

    @Test
    public void tappedAnswerIsReturnedByIndex() {
        Intent intent = EditVenueReportQuestionFragment.Companion.newIntent(RuntimeEnvironment.getApplication(), 0,
                "Report", "What is wrong?", Arrays.asList("Closed", "Duplicate", "Wrong address"));
        Activity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();

        assertEquals("Report", activity.getTitle().toString());
        assertEquals("What is wrong?", ((TextView) activity.findViewById(R.id.tvLabel)).getText().toString());
        RecyclerView answers = (RecyclerView) activity.findViewById(R.id.rvQuestions);
        answers.measure(0, 0);
        answers.layout(0, 0, 480, 800);
        // Three answers give adapter positions 0, 1 and 2.
        assertEquals(3, answers.getAdapter().getItemCount());

        // Taps the second answer, 'Duplicate'; its index 1 should come back, not its text.
        answers.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Runs main-thread work posted by the tap, such as setting the result and finishing.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The default of -1 makes a missing extra fail the assertion instead of reading as index
        // 0.
        assertEquals(1, shadow.getResultIntent().getIntExtra(
                EditVenueReportQuestionFragment.Companion.getSelectedIndexExtra(), -1));
    }
}
