package com.ixtaren.common.app.support;

/**
 * Marks a fragment whose content scrolls under the host's toolbar.
 */
public interface ScrollableFragment {
}
