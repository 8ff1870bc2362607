/*
 * A horizontal layout with an icon and a text view bound by id, whose selected flag is kept in a
 * field and forwarded to the icon.
 */
package com.teltania.foursquared.widget;

import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.teltania.foursquared.R;

public final class AnimatedActionButton extends LinearLayout {
    private static final OvershootInterpolator INTERPOLATOR = new OvershootInterpolator(4);

    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.tvText)
    TextView tvText;

    private boolean selected;

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        // ivIcon is null until the view is bound, so calling this earlier throws a
        // NullPointerException.
        ivIcon.setSelected(selected);
    }

    protected AnimatedActionButton() {
        super(null);
    }
}
