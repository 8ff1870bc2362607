/*
 * Wraps content in a decorated layout by routing each child added after construction into the
 * inner llContainer.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.teltania.foursquared.R;

public class UpsellDecorationView extends LinearLayout {

    @BindView(R.id.llContainer)
    LinearLayout llContainer;

    public UpsellDecorationView(Context context) {
        this(context, null);
    }

    public UpsellDecorationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpsellDecorationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, 2130903522, this);
        ButterKnife.bind(this);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // llContainer is still null while the constructor inflates the layout, so the layout
        // itself attaches here. Later children, including any declared inside this view in XML, go
        // into llContainer.
        if (llContainer == null) {
            super.addView(child, index, params);
        } else {
            llContainer.addView(child, index, params);
        }
    }
}
