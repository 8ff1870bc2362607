package com.ixtaren.common.events;

/**
 * The password reset and logout steps the screens post.
 */
public final class AuthEvents {

    private AuthEvents() {
    }

    /** The password reset screen was opened for a user reached by email. */
    public static final class PasswordResetEmail extends AuthEvent {
    }

    /** The password reset screen was opened for a user reached by phone. */
    public static final class PasswordResetPhone extends AuthEvent {
    }

    /** A reset link was asked for by email. */
    public static final class EmailSent extends AuthEvent {
    }

    /** A reset code was asked for by phone. */
    public static final class PhoneSent extends AuthEvent {
    }

    /** The screen for setting a new password from a reset link was opened. */
    public static final class ResetPasswordViewed extends AuthEvent {
    }

    /** The user logged out. */
    public static final class Logout extends AuthEvent {
    }
}
