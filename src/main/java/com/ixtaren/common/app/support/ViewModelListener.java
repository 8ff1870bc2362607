package com.ixtaren.common.app.support;

/**
 * Hears a view model's property changes, by property key.
 */
public interface ViewModelListener {
    void onPropertyChanged(String property);
}
