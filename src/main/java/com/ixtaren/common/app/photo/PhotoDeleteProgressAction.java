package com.ixtaren.common.app.photo;

import com.ixtaren.common.R;
import com.ixtaren.common.app.support.ToastManager;

import rx.functions.a_2;

/**
 * One shared instance with no state. Each call shows the delete-in-progress toast.
 */
final class PhotoDeleteProgressAction implements a_2 {
    public static final PhotoDeleteProgressAction INSTANCE = new PhotoDeleteProgressAction();
    @Override
    public final void a() {
        ToastManager.get().showMessage(R.string.delete_photo_progress_message);
    }
}
