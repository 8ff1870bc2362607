/*
 * Empty completion callback for requestPasswordResetSilently, which posts no button state at all.
 */
package com.ixtaren.common.login.passwordreset;

final class NoOpCompletionAction implements rx.functions.Action0 {
    public static final NoOpCompletionAction INSTANCE = new NoOpCompletionAction();

    @Override
    public final void call() {
    }

    private NoOpCompletionAction() {
    }
}
