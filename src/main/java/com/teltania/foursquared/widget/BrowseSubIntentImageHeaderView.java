/*
 * Header view that inflates its own layout into this FrameLayout and caches the image, title,
 * subtitle and caption views from it. Both constructors end in the two-argument one, where
 * inflation must come before every findViewById, since the children exist only after it.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltania.foursquared.R;

public class BrowseSubIntentImageHeaderView extends FrameLayout {

    public static final String TAG = BrowseSubIntentImageHeaderView.class.getSimpleName();

    private TextView titleView;
    private TextView subtitleView;
    private TextView captionView;

    private ViewGroup containerLayout;

    private ImageView iconView;

    public BrowseSubIntentImageHeaderView(Context context) {
        this(context, null);
    }

    public BrowseSubIntentImageHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.browse_sub_intent_image_header_view, this);

        iconView = (ImageView) findViewById(R.id.headerImage);
        titleView = (TextView) findViewById(R.id.title);
        // the caption container is nested inside the outer container layout
        containerLayout = (LinearLayout) ((ViewGroup) findViewById(R.id.containerLayout)).findViewById(R.id.captionContainer);
        // The subtitle is searched only within the caption container, so in the layout it must sit
        // inside that container or this lookup yields null.
        subtitleView = (TextView) containerLayout.findViewById(R.id.subtitle);
        captionView = (TextView) findViewById(R.id.caption);
    }

}
