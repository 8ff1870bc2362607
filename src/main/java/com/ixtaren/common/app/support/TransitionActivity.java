package com.ixtaren.common.app.support;

/**
 * An activity opened with a shared-element transition, which tells its screens whether to run
 * their own entry animation.
 */
public interface TransitionActivity {

    boolean shouldAnimateEntry();
}
