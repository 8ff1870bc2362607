/*
 * Empty completion callback for requestPasswordReset, because the button state is already posted
 * in doOnCompleted.
 */
package com.ixtaren.common.login.passwordreset;

final class NoOpAction implements rx.functions.Action0 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    @Override
    public final void call() {
    }

    private NoOpAction() {
    }
}
