package com.ixtaren.common.app.support;

/**
 * An activity that can open its screen with an animation of its own (for example a photo growing
 * from the thumbnail the user tapped), which its fragments then play instead of the system's.
 */
public interface TransitionAwareActivity {

    /**
     * Whether the activity was opened with its own animation rather than the system's.
     */
    boolean isUsingActivityAnimation();
}
