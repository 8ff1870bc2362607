/*
 * Base dialog fragment with three helpers: a subscription set that is emptied on every pause,
 * action logging through the shared ActionLogger, and a cache of views looked up by id that is
 * dropped when the view is destroyed.
 */
package com.ixtaren.common.architecture;

import android.view.View;

import com.ixtaren.architecture.BaseDialogFragment;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.unifiedlogging.models.gen.Action;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import rx.subscriptions.CompositeSubscription;

public class CommonBaseDialogFragment extends BaseDialogFragment {

    private HashMap viewCache;
    private CompositeSubscription disposables;

    public CommonBaseDialogFragment() {
        super(null);
        this.disposables = new CompositeSubscription();
    }

    public final CompositeSubscription getDisposables() {
        return this.disposables;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribes everything added while resumed; the composite stays usable, so
        // subscriptions added after the next resume are held until the following pause.
        this.disposables.clear();
    }

    public final void trackAction(Action action) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        ActionLogger.getInstance().log(action);
    }

    public View findView(int layout) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A cached null cannot be told apart from a miss, so an id not found in the layout is
        // searched again on each call.
        View view = (View) this.viewCache.get(Integer.valueOf(layout));
        if (view != null) {
            return view;
        }
        view = getView();
        // With no view yet it returns null without caching anything, so a call made after the view
        // exists still finds the child.
        if (view == null) {
            return null;
        }
        view = view.findViewById(layout);
        this.viewCache.put(Integer.valueOf(layout), view);
        return view;
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
