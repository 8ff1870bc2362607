package com.ixtaren.core.fragments;

/**
 * Hears what a dialog picked (such as a time, as a Date).
 */
public interface DialogCallback {
    void setData(Object data);
}
