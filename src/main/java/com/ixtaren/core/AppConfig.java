package com.ixtaren.core;

/**
 * Implemented by an Application that tells whether it is a debug build; debug builds check more
 * strictly.
 */
public interface AppConfig {
    boolean isDebug();
}
