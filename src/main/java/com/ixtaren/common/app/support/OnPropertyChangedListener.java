package com.ixtaren.common.app.support;

/**
 * A ViewModelListener under the name some screens use.
 */
public interface OnPropertyChangedListener extends ViewModelListener {
}
