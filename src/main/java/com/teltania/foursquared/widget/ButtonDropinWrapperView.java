/*
 * Pairs a drop-in button widget with an icon. The constructor inflates the layout, binds the
 * views, sets the icon, and gives the drop-in the string resolved from a resource id. That same
 * string is kept so callers can read it through getButtonId, and getButtonDropin exposes the
 * widget itself.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltania.foursquared.R;
import com.usebutton.sdk.ButtonDropin;

public class ButtonDropinWrapperView extends FrameLayout {
    @BindView(R.id.ivIcon)
    ImageView ivIcon;

    @BindView(R.id.buttonDropin)
    ButtonDropin buttonDropin;

    private String buttonId;

    public ButtonDropinWrapperView(final Context context, final int iconResId, final int bottomDropinId) {
        super(context);

        bindButton(context, iconResId, bottomDropinId);
    }

    public void bindButton(final Context context, final int iconResId, final int bottomDropinId) {
        inflate(context, R.layout.button_dropin_wrapper, this);
        ButterKnife.bind(this);

        // The same resource is resolved here and again for the drop-in, so getButtonId returns
        // exactly the id the widget received.
        buttonId = context.getString(bottomDropinId);

        ivIcon.setImageResource(iconResId);

        buttonDropin.setButtonId(context.getString(bottomDropinId));
    }

    public String getButtonId() {
        return buttonId;
    }

    public ButtonDropin getButtonDropin() {
        return buttonDropin;
    }
}
