package com.ixtaren.core.controller;

/**
 * Hears a screen's controller: each call names the part of the controller's data that changed.
 */
public interface ControllerObserver {
    void handleSearchUpdate(String action);
}
