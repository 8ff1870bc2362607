package com.ixtaren.common.events;

/**
 * A step of the sign-in, sign-out or password flows, posted on the {@link EventBus}.
 */
public abstract class AuthEvent {
}
