package com.usebutton.sdk.internal.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs commands one at a time on a thread of its own, in the order of its queue.
 */
public class CommandExecutor {

    private final Deque<Command<?>> queue = new ArrayDeque<>();
    private final ExecutorService thread = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void dispatch(Command<?> command) {
        synchronized (queue) {
            queue.addLast(command);
        }
        scheduleNext();
    }

    /**
     * Puts the command before all that are still waiting.
     */
    public void dispatchFirst(Command<?> command) {
        synchronized (queue) {
            queue.addFirst(command);
        }
        scheduleNext();
    }

    private void scheduleNext() {
        thread.execute(new Runnable() {
            @Override
            public void run() {
                Command<?> next;
                synchronized (queue) {
                    next = queue.pollFirst();
                }
                if (next != null) {
                    next.run(mainHandler);
                }
            }
        });
    }
}
