package com.ixtaren.core.widget;

/**
 * Told by a FlowLayout when its children's layout animations start and when a layout pass is done.
 */
public interface FlowLayoutListener {
    void onLayoutAnimationsStarting();

    void onLayoutFinished();
}
