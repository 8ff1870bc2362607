package com.ixtaren.common.view;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs an action each time the view it is added to is attached to a window.
 */
final class AttachStateListener implements View.OnAttachStateChangeListener {

    private final Function0<Unit> onAttached;

    AttachStateListener(Function0<Unit> onAttached) {
        this.onAttached = onAttached;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        onAttached.invoke();
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
    }
}
