package com.ixtaren.common.util.extension;

import kotlin.c_2;
import kotlin.d_2;

/**
 * Each outcome fixes how to ask next. Both GRANTED and DENIED_PERMANENTLY map to DONT_ASK, so only
 * isGranted tells them apart.
 */
public enum PermissionOutcome {

    NEVER_ASKED(PermissionAskMethod.ASK),
    DENIED_TEMPORARILY(PermissionAskMethod.ASK_WITH_RATIONALE),
    DENIED_PERMANENTLY(
            PermissionAskMethod.DONT_ASK),
    GRANTED(PermissionAskMethod.DONT_ASK);


    private final PermissionAskMethod howToAsk;
    /**
     * isGranted is true only for GRANTED.
     */
    private final c_2 isGrantedDelegate = d_2.a((kotlin.b.a.a_2) new kotlin.b.a.a_2() {
        @Override
        public Object n_() {
            return kotlin.b.b.l.a(PermissionOutcome.this, PermissionOutcome.GRANTED);
        }
    });

    public final PermissionAskMethod getHowToAsk() {
        return this.howToAsk;
    }

    public final boolean isGranted() {
        return (Boolean) isGrantedDelegate.a();
    }


    private PermissionOutcome(PermissionAskMethod permissionAskMethod) {
        this.howToAsk = permissionAskMethod;
    }

}
