/*
 * Collects up to three drawable resource ids and turns them into a new StateListDrawable each time
 * build is called. Each setter overwrites any earlier id and returns the builder for chaining.
 */
package com.ixtaren.common.drawable;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;

/**
 * Builds a StateListDrawable from drawable resources: pressed and selected states first, the
 * default for every other state. A state left unset (0) is not added.
 */
public class StateDrawableBuilder {

    private int defaultRes;
    private int pressedRes;
    private int selectedRes;

    public StateDrawableBuilder setDefault(int drawableRes) {
        this.defaultRes = drawableRes;
        return this;
    }

    public StateDrawableBuilder setPressed(int drawableRes) {
        this.pressedRes = drawableRes;
        return this;
    }

    public StateDrawableBuilder setSelected(int drawableRes) {
        this.selectedRes = drawableRes;
        return this;
    }

    public StateListDrawable build(Context context) {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, so order matters: a view that
        // is both pressed and selected shows the pressed drawable.
        if (pressedRes != 0) {
            drawable.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(context, pressedRes));
        }
        if (selectedRes != 0) {
            drawable.addState(new int[]{android.R.attr.state_selected}, ContextCompat.getDrawable(context, selectedRes));
        }
        // The empty state set matches every state, so it must be added last; added earlier, it
        // would hide the pressed and selected entries. With all three unset, build returns a
        // drawable with no states.
        if (defaultRes != 0) {
            drawable.addState(new int[]{}, ContextCompat.getDrawable(context, defaultRes));
        }
        return drawable;
    }
}
