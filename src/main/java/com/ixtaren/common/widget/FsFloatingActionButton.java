/*
 * Adds nothing to FloatingActionButton: its three constructors pass straight to the matching
 * support-library ones, so layouts can inflate it with or without attributes and a default style.
 */
package com.ixtaren.common.widget;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

/**
 * The app's floating action button, as used in layouts.
 */
public class FsFloatingActionButton extends FloatingActionButton {

    public FsFloatingActionButton(Context context) {
        super(context);
    }

    public FsFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FsFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
