/*
 * Buffers logging actions into batches of at most ten and sends each full batch off with
 * SubmitActionsTask. A single shared instance is created by init and returned by get, which throws
 * until init has run. The open batch sits at the head of a deque. When it already holds ten
 * actions, it is polled off and submitted, and the action starts a new batch. forceSubmit sends
 * the open batch early.
 */
package com.ixtaren.common.app.support;

import com.ixtaren.unifiedlogging.models.gen.Action;
import com.ixtaren.core.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

public class UnifiedLoggingBatchManager {
    private static UnifiedLoggingBatchManager instance = null;
    /**
     * Bounded at ten lists, but addAction only adds a list when the deque is empty, so in practice
     * it holds one open batch.
     */
    private LinkedBlockingDeque<List<Action>> pendingBatches = new LinkedBlockingDeque(10);
    private long appStartTime;

    public UnifiedLoggingBatchManager(long appStartTime) {
        this.appStartTime = appStartTime;
    }

    public static void init(long appStartTime) {
        instance = new UnifiedLoggingBatchManager(appStartTime);
    }

    public static UnifiedLoggingBatchManager get() {
        if (instance != null) {
            return instance;
        }
        throw new IllegalStateException("Please call init() before first use.");
    }

    public long getAppStartTime() {
        return this.appStartTime;
    }

    public synchronized void addAction(Action action) {
        Logger.debug("UnifiedLoggingLog", "UnifiedLogging Action Added:");
        if (action != null) {
            Logger.debug("UnifiedLoggingLog", action.toString());
        }
        // A new ten-slot batch is created only when no batch is queued, which happens at first use
        // and right after a submit.
        if (this.pendingBatches.isEmpty() || this.pendingBatches.peek() == null) {
            this.pendingBatches.add(new ArrayList(10));
        }
        addToBatch(action, this.pendingBatches.peek());
    }

    // A full batch is submitted and the action goes into a fresh batch.
    private void addToBatch(Action action, List<Action> list) {
        if (list != null && action != null) {
            if (list.size() < 10) {
                list.add(action);
            } else {
                submitBatch(this.pendingBatches.poll());
                // The re-entrant call finds the deque empty after the poll and opens a new batch.
                // For example, the eleventh action submits actions 1–10 and becomes the first
                // entry of the new batch.
                addAction(action);
            }
        }
    }

    private void submitBatch(List<Action> list) {
        if (list != null) {
            new SubmitActionsTask().execute(new List[]{list});
        }
    }

    public Action getLastActionAdded() {
        // Returns null when there is no open batch or it is empty.
        if (this.pendingBatches.isEmpty() || this.pendingBatches.peek() == null || this.pendingBatches.peek().size() == 0) {
            return null;
        }
        List<Action> list = this.pendingBatches.peek();
        return list.get(list.size() - 1);
    }

    public List<Action> getActionList() {
        List list = this.pendingBatches.peek();
        if (list == null) {
            return new ArrayList<>();
        }
        // Returns a copy, so callers cannot change the pending batch; with no batch it returns a
        // new empty list.
        return new ArrayList(list);
    }

    public synchronized void forceSubmit() {
        if (!this.pendingBatches.isEmpty()) {
            submitBatch(this.pendingBatches.poll());
        }
    }
}
