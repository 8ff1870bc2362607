package com.ixtaren.common.app.support;

import com.ixtaren.lib.types.AddTip;

/**
 * Keeps the answer of the tip the user added last, so the screens opened after the compose screen
 * can show it before their own data is loaded again.
 */
public final class AddTipCache {

    private static final AddTipCache INSTANCE = new AddTipCache();

    private AddTip lastAddedTip;

    private AddTipCache() {
    }

    public static AddTipCache get() {
        return INSTANCE;
    }

    public synchronized void setLastAddedTip(AddTip addTip) {
        lastAddedTip = addTip;
    }
}
