/*
 * Shows one icon-and-label row whose icon and text share a single tint color. The constructor
 * inflates and binds the views, and setIconAndLabel fills them from resource ids.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.util.ImageLoaderUtils;
import com.ixtaren.common.widget.ImpressionFrameLayout;
import com.teltania.foursquared.R;

public class HistoryEditVenueView extends ImpressionFrameLayout {

    // Views
    @BindView(R.id.ivIcon) ImageView ivIcon;
    @BindView(R.id.tvLabel) TextView tvLabel;

    public HistoryEditVenueView(Context context) {
        this(context, null, 0);
    }

    public HistoryEditVenueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistoryEditVenueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, 2130903286, this);
        ButterKnife.bind(this);
    }

    /**
     * color and label are resource ids. The drawable passed in is tinted before it is shown, so
     * the caller's instance carries the tint as well.
     */
    public void setIconAndLabel(Drawable icon, int color, int label) {
        ImageLoaderUtils.tintWithColor(getContext().getResources().getColor(color), icon);
        ivIcon.setImageDrawable(icon);
        tvLabel.setText(getContext().getResources().getText(label));
        tvLabel.setTextColor(getContext().getResources().getColor(color));
    }

}
