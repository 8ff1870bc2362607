package com.ixtaren.common.app.support;

/**
 * A screen that hears its view model's query changes (BaseViewModel.setCallbacks), by the key of
 * the changed query.
 */
public interface ViewModelCallbacks {
    void onLocalQueryChanged(String tag);
}
