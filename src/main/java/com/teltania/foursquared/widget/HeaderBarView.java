/*
 * Controls the header bar's progress spinner inside an activity's current layout; it starts
 * hidden, and later calls show or hide it.
 */
package com.teltania.foursquared.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import com.teltania.foursquared.R;

public class HeaderBarView {

    private ProgressBar mProgressBar;
    
    public HeaderBarView(Activity activity, int headerBarLayoutResId) {
        // The lookup goes through the activity, so its content view must already be set with a
        // view of this id.
        mProgressBar = (ProgressBar)activity.findViewById(R.id.header_bar_progress);
        stopProgressBar();
    }
    
    public void startProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }
    
    public void stopProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }
}
