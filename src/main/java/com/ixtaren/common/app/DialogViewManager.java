package com.ixtaren.common.app;

import android.app.Dialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps track of the dialogs the app's dialog fragments show, without keeping them alive.
 */
public final class DialogViewManager {

    private static final DialogViewManager INSTANCE = new DialogViewManager();

    private final List<WeakReference<Dialog>> dialogs = new ArrayList<>();

    private DialogViewManager() {
    }

    public static DialogViewManager getInstance() {
        return INSTANCE;
    }

    /**
     * Adds the dialog (null is ignored) and forgets dialogs that are gone.
     */
    public synchronized void register(Dialog dialog) {
        for (Iterator<WeakReference<Dialog>> it = dialogs.iterator(); it.hasNext(); ) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
        if (dialog != null) {
            dialogs.add(new WeakReference<>(dialog));
        }
    }
}
