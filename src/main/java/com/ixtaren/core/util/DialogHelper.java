package com.ixtaren.core.util;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.ixtaren.common.app.support.PickedPhoto;
import com.ixtaren.common.app.support.RequestCodes;

import java.util.List;

/**
 * Dialogs and photo results for the older screens.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /**
     * The photo a finished step of the photo flow (see RequestCodes) returned; its path is null when
     * nothing was picked. The title names what the photo is for; crop and remove are passed on to
     * the flow.
     */
    public static PhotoResult getPhotoResult(Fragment fragment, String title, boolean crop, boolean remove,
                                             int requestCode, int resultCode, Intent data) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return new PhotoResult(null);
        }
        RequestCodes picker = new RequestCodes();
        picker.setCropEnabled(crop);
        picker.setRemoveEnabled(remove);
        List<PickedPhoto> photos = picker.getPhotoResults(activity, requestCode, resultCode, data);
        return new PhotoResult(photos.isEmpty() ? null : photos.get(0).getPath());
    }

    /**
     * A message with an OK button; the title may be null.
     */
    public static void showMessage(Fragment fragment, String title, String message) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    /**
     * A failed request: the server's message, or the HTTP status when there is none.
     */
    public static void showErrorDialog(Fragment fragment, int responseCode, String error) {
        String message = !TextUtils.isEmpty(error) ? error
                : fragment.getString(com.ixtaren.core.R.string.error_with_code, responseCode);
        showMessage(fragment, null, message);
    }
}
