/*
 * A frame layout holding a see-more button field that a view binder fills by resource id, with its
 * class name exposed as a log tag.
 */
package com.teltania.foursquared.widget;

import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.teltania.foursquared.R;

public class BrowseSubIntentSeeMoreView extends FrameLayout {
    public static final String LOG_TAG = BrowseSubIntentSeeMoreView.class.getSimpleName();

	@BindView(R.id.seeMoreButton) Button seeMoreButton;

    protected BrowseSubIntentSeeMoreView() {
        super(null);
    }
}
