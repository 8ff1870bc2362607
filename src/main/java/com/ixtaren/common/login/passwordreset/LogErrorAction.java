/*
 * Error handler for the silent reset; it logs the throwable's message along with the throwable,
 * and call throws ClassCastException for an argument that is not a Throwable.
 */
package com.ixtaren.common.login.passwordreset;

import com.ixtaren.core.Logger;

final class LogErrorAction implements rx.functions.Action1<Object> {
    public static final LogErrorAction INSTANCE = new LogErrorAction();

    public final void logError(Throwable e) {
        Logger.log(e.getMessage(), e);
    }

    @Override
    public void call(Object p) {
        logError((Throwable) p);
    }

    private LogErrorAction() {
    }
}
