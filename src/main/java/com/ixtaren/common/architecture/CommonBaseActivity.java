/*
 * Keeps a lifecycle registry in step with this activity's own callbacks and supplies the view
 * model store that ViewModelProviders looks up. Events that enter a state are reported after the
 * super call, and events that leave a state are reported before it. The store is made only when
 * first asked for. It is handed to the next instance across a configuration change and cleared
 * only when the activity really finishes.
 */
package com.ixtaren.common.architecture;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.ixtaren.common.app.support.BaseActivity;

/**
 * The activity counterpart of {@link CommonBaseFragment}: the support activities of this build are
 * no lifecycle owners themselves, so the registry follows this activity's own callbacks, and its
 * view models are kept in a store that survives a configuration change.
 */
public abstract class CommonBaseActivity extends BaseActivity implements LifecycleOwner, ViewModelStoreOwner {

    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private ViewModelStore viewModelStore;

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        // The store is created lazily, so a store retained by the previous instance is picked up
        // and its view models survive a rotation. Without a retained store, a new one starts
        // empty.
        if (viewModelStore == null) {
            Object kept = getLastCustomNonConfigurationInstance();
            viewModelStore = kept instanceof ViewModelStore ? (ViewModelStore) kept : new ViewModelStore();
        }
        return viewModelStore;
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // This is null when no view model was ever requested, and the next instance then starts a
        // fresh store.
        return viewModelStore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        // The event is reported before super.onPause, so observers stop while the activity is
        // still fully set up. This mirrors the entering events, which come after the super calls.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        // The store is kept during a configuration change because
        // onRetainCustomNonConfigurationInstance has just handed it on. Clearing it here would
        // destroy the models the next instance reuses.
        if (viewModelStore != null && !isChangingConfigurations()) {
            viewModelStore.clear();
        }
        super.onDestroy();
    }
}
