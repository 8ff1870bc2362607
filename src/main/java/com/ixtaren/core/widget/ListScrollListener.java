package com.ixtaren.core.widget;

/**
 * Told by ObservableListView how far its content moved and when the finger lifts.
 */
public interface ListScrollListener {

    /**
     * The content moved by offset pixels since the last call, positive when it moves up.
     */
    void onScrollOffsetChanged(float offset);

    /**
     * The finger was lifted from the list.
     */
    void onScrollStopped();
}
