package com.ixtaren.common.app.photo;

import com.ixtaren.common.R;
import com.ixtaren.common.app.support.ToastManager;

import rx.functions.a_2;

/**
 * One shared instance with no state. Each call shows the flag-in-progress toast.
 */
final class FlagPhotoProgressAction implements a_2 {
    public static final FlagPhotoProgressAction INSTANCE = new FlagPhotoProgressAction();
    @Override
    public final void a() {
        ToastManager.get().showMessage(R.string.flag_photo_flag_progress_message);
    }
}
