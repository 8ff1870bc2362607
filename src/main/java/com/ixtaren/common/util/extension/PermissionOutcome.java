/*
 * Result of a permission check, each tied to how to ask next: never asked means ask, a temporary
 * denial means ask with a rationale, and a permanent denial or a grant both mean don't ask.
 */
package com.ixtaren.common.util.extension;

import kotlin.Lazy;
import kotlin.LazyKt;

public enum PermissionOutcome {

    NEVER_ASKED(PermissionAskMethod.ASK),
    DENIED_TEMPORARILY(PermissionAskMethod.ASK_WITH_RATIONALE),
    DENIED_PERMANENTLY(
            PermissionAskMethod.DONT_ASK),
    GRANTED(PermissionAskMethod.DONT_ASK);


    private final PermissionAskMethod howToAsk;
    /**
     * Worked out once per constant, on the first isGranted call; true only for GRANTED.
     */
    private final Lazy isGrantedDelegate = LazyKt.lazy((kotlin.jvm.functions.Function0) new kotlin.jvm.functions.Function0() {
        @Override
        public Object invoke() {
            return kotlin.jvm.internal.Intrinsics.areEqual(PermissionOutcome.this, PermissionOutcome.GRANTED);
        }
    });

    public final PermissionAskMethod getHowToAsk() {
        return this.howToAsk;
    }

    public final boolean isGranted() {
        return (Boolean) isGrantedDelegate.getValue();
    }


    private PermissionOutcome(PermissionAskMethod permissionAskMethod) {
        this.howToAsk = permissionAskMethod;
    }

}
