/*
 * Shows the delete-in-progress toast when run as a doOnSubscribe hook on the delete request. One
 * stateless instance is shared.
 */
package com.ixtaren.common.app.photo;

import com.ixtaren.common.R;
import com.ixtaren.common.app.support.ToastManager;

import rx.functions.Action0;

final class PhotoDeleteProgressAction implements Action0 {
    public static final PhotoDeleteProgressAction INSTANCE = new PhotoDeleteProgressAction();
    @Override
    public final void call() {
        ToastManager.get().showMessage(R.string.delete_photo_progress_message);
    }
}
