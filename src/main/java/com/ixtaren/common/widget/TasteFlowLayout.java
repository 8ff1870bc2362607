package com.ixtaren.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * FlowLayout that shows the pressed state of its children without delay.
 */
public class TasteFlowLayout extends FlowLayout {
    public TasteFlowLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false lets children show their pressed state as soon as a touch starts.
     */
    @Override public boolean shouldDelayChildPressedState() {
        return false;
    }
}
