/*
 * Shows a short toast saying the search failed to return, with the timed-out task's activity as
 * context.
 */
package com.teltania.foursquared.wearable;

import android.widget.Toast;

class TimeoutToast implements Runnable {
    final SearchTimeoutTask task;

    TimeoutToast(SearchTimeoutTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(
                task.activity,
                R.string.search_failed_to_return,
                Toast.LENGTH_SHORT
        ).show();
    }
}
