/*
 * Shows the badge count from the BadgeCounts singleton in a label, with accessibility text that
 * matches the count. The view only reads the count inside updateNotificationCount, so callers must
 * call that method each time the count changes.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltania.foursquared.R;
import com.teltania.foursquared.prefs.BadgeCounts;

public class ActionBarNotificationView extends FrameLayout {
    @BindView(R.id.tvLabel)
    TextView tvLabel;

    public ActionBarNotificationView(Context context) {
        this(context, null);
    }

    public ActionBarNotificationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBarNotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before ButterKnife.bind, so that tvLabel can be found among
        // the inflated children.
        inflate(getContext(), R.layout.action_bar_notification__view, this);
        ButterKnife.bind(this);
    }

    public void updateNotificationCount() {
        final int badgeCount = BadgeCounts.getInstance().getCount();
        if (badgeCount > 0) {
            tvLabel.setText(String.valueOf(badgeCount));
            tvLabel.setVisibility(View.VISIBLE);
            final String badgeDescription;
            // One badge uses the singular string; any other positive count fills it into
            // fsBadge_description, so a count of 3 formats that string with 3.
            if (badgeCount == 1) {
                badgeDescription = getContext().getString(R.string.fsBadge_singular_description);
            } else {
                badgeDescription = getContext().getString(R.string.fsBadge_description,
                        badgeCount);
            }
            tvLabel.setContentDescription(badgeDescription);
        } else {
            // A count of zero or below clears the label text and sets the "none" description on
            // the frame itself rather than on tvLabel.
            tvLabel.setText("");
            setContentDescription(getContext().getString(R.string.fsBadge_description_when_none));
        }
    }
}
