/*
 * Tests that ActionLogger stamps each action with a timestamp and the current session id and hands
 * it to UnifiedLoggingBatchManager. Full batches and flushes then end up as pending events in
 * UnifiedLoggingTable. Storing does not finish on the test thread, so waitForStored polls the
 * table while idling the main looper. A second test records a load action through
 * ContentLoadTracker and checks that it is stored as an immediate event.
 */
package com.ixtaren.common.app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.data.db.DbHelper;
import com.ixtaren.data.db.UnifiedLoggingTable;
import com.ixtaren.unifiedlogging.models.gen.Action;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionLoggerTest {

    @Test
    public void loggedActionsAreStampedBatchedAndStored() {
        DbHelper.init(RuntimeEnvironment.getApplication());
        UnifiedLoggingBatchManager.init(1000L);
        // Clears events left by earlier tests so that the counts below start from zero.
        UnifiedLoggingTable.clearPending();

        Action action = ActionFactory.Home.seeMore();
        // Removing the timestamp lets the next assert show that log sets it.
        action.unsetTimestamp();
        ActionLogger.getInstance().log(action);
        assertTrue(action.isSetTimestamp());
        assertEquals(SessionManager.getInstance().getSessionId(), action.getSessionId());
        assertEquals(1000L, ActionLogger.getInstance().getStart());

        // Ten fit in a batch; the eleventh sends the first ten on.
        for (int i = 0; i < 10; i++) {
            ActionLogger.getInstance().log(ActionFactory.Home.seeMore());
        }
        List<Action> pending = UnifiedLoggingBatchManager.get().getActionList();
        // Eleven actions have been logged, so one is left in the batch after the first ten were
        // sent on.
        assertEquals(1, pending.size());
        ShadowLooper.idleMainLooper();
        waitForStored(10);
        assertEquals(10, UnifiedLoggingTable.getPendingEvents().size());

        // flush sends the one remaining action, bringing the stored count to 11.
        ActionLogger.getInstance().flush();
        waitForStored(11);
        assertEquals(11, UnifiedLoggingTable.getPendingEvents().size());
    }

    @Test
    public void contentLoadsAreStoredAsImmediateEvents() {
        DbHelper.init(RuntimeEnvironment.getApplication());
        UnifiedLoggingTable.clearPending();
        Action load = ActionFactory.createLoadAction(System.currentTimeMillis() - 50);
        ContentLoadTracker.getInstance().record(load);
        waitForStored(1);
        assertTrue(UnifiedLoggingTable.getPendingEvents().get(0).isImmediate());
        assertEquals(load.toString(), ContentLoadTracker.getInstance().getDescription());
    }

    private static void waitForStored(int count) {
        // Polls up to 600 times, 10 ms apart, and returns quietly on timeout so the caller's
        // assertEquals reports the real count; an interrupt is re-flagged on the thread.
        for (int i = 0; i < 600 && UnifiedLoggingTable.getPendingEvents().size() < count; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
