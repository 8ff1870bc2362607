package com.ixtaren.common.app.support;

/**
 * Receives what a dialog fragment produced: its result (a button and any data), or that it was
 * dismissed or cancelled.
 */
public interface DialogPresenter {

    void onResult(int resultCode, Object data);

    default void onDialogButtonClicked(int which, Object data) {
        onResult(which, data);
    }

    default void onDismiss() {
    }

    default void onCancel() {
    }
}
