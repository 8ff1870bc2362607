package com.ixtaren.common.architecture;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.unifiedlogging.models.gen.Action;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import rx.subscriptions.CompositeSubscription;

public class CommonBaseFragment extends BaseFragment implements LifecycleOwner, ViewModelStoreOwner {

    private HashMap viewCache;
    private CompositeSubscription disposables;
    /**
     * The support fragments of this build are no lifecycle owners themselves: the registry follows
     * this fragment's own callbacks, so LiveData observed with the fragment as owner is delivered
     * between start and stop and dropped on destroy.
     */
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private ViewModelStore viewModelStore;

    public CommonBaseFragment() {
        super();
        this.disposables = new CompositeSubscription();
    }

    public final CompositeSubscription getDisposables() {
        return this.disposables;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        if (viewModelStore == null) {
            viewModelStore = new ViewModelStore();
        }
        return viewModelStore;
    }

    /**
     * The screen's view model of the class, made once per fragment by the factory (the
     * {@link ViewModelFactory} when null) and kept until the fragment is destroyed for good.
     */
    public <T extends ViewModel> T getViewModel(Class<T> modelClass, ViewModelProvider.Factory factory) {
        return new ViewModelProvider(this, factory != null ? factory : ViewModelFactory.getInstance()).get(modelClass);
    }

    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        return getViewModel(modelClass, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onPause() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
        this.disposables.clear();
    }

    @Override
    public void onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        // Kept across a configuration change only while the fragment itself is retained.
        if (viewModelStore != null && !getRetainInstance()) {
            viewModelStore.clear();
        }
        super.onDestroy();
    }

    /** The fragment's view; throws while it has none. */
    public View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }

    /** The fragment's activity; throws while it is not attached. */
    public android.support.v4.app.FragmentActivity requireActivity() {
        if (getActivity() == null) {
            throw new IllegalStateException("Fragment " + this + " is not attached");
        }
        return getActivity();
    }

    /** The fragment's context; throws while it is not attached. */
    public android.content.Context requireContext() {
        return requireActivity();
    }

    public final void trackAction(Action action) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        ActionLogger.getInstance().log(action);
    }

    /**
     * Looks up a child view once and then returns it by id. Returns null, without caching, while
     * the fragment has no view.
     */
    public View findView(int layout) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(Integer.valueOf(layout));
        if (view != null) {
            return view;
        }
        view = getView();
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
        // Cached views belong to the view being torn down. Clearing them makes findView look them
        // up in the next view.
        clearViewCache();
    }
}
