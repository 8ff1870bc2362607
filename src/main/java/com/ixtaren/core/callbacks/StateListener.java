package com.ixtaren.core.callbacks;

/**
 * Told of changes to a screen's search state; the state only keeps it.
 */
public interface StateListener {
}
