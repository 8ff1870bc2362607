package com.ixtaren.common.app.support;

/**
 * Marks a fragment whose content scrolls under the host's toolbar. A host that moves its toolbars
 * with the scrolling implements the hooks; they do nothing otherwise.
 */
public interface ScrollableFragment {

    /**
     * The content scrolled by dy; forceShow brings the toolbars back whatever the direction.
     */
    default void onScrolled(int dy, boolean forceShow) {
    }

    /**
     * Scrolling stopped: the toolbars settle shown or hidden.
     */
    default void animateToolbarOnScrollEnd(boolean snapToolbarVisible) {
    }

    /**
     * The content is back at its top: the toolbars rest in place.
     */
    default void resetToolbarPositions() {
    }

    /**
     * Animates the toolbars into view.
     */
    default void showToolbars2() {
    }
}
