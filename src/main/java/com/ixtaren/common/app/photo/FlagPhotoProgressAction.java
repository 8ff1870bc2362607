/*
 * Shows the flag-in-progress toast when used as a doOnSubscribe hook, that is, when the flag
 * request is subscribed to. One stateless instance is shared.
 */
package com.ixtaren.common.app.photo;

import com.ixtaren.common.R;
import com.ixtaren.common.app.support.ToastManager;

import rx.functions.Action0;

final class FlagPhotoProgressAction implements Action0 {
    public static final FlagPhotoProgressAction INSTANCE = new FlagPhotoProgressAction();
    @Override
    public final void call() {
        ToastManager.get().showMessage(R.string.flag_photo_flag_progress_message);
    }
}
