/*
 * Acts as a shared subscriber for a finished photo-flag request and shows a confirmation toast.
 */
package com.ixtaren.common.app.photo;

import com.ixtaren.common.R;
import com.ixtaren.common.app.support.ToastManager;
import com.ixtaren.lib.types.Empty;
import com.ixtaren.network.ApiResponse;

import rx.functions.Action1;

final class FlagPhotoDoneAction<T> implements Action1<Object> {

    public static final FlagPhotoDoneAction INSTANCE = new FlagPhotoDoneAction();
    @Override
    public void call(Object result) {
        // The emitted item is cast without a check and its content is never inspected, so any
        // emission triggers the toast.
        onFlagResult((ApiResponse<Empty>) result);
    }

    public final void onFlagResult(ApiResponse<Empty> result) {
        ToastManager.get().showMessage(R.string.flag_photo_flag_done);
    }
}
