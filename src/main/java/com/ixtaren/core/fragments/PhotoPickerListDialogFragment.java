/*
 * Photo-source variant of the list dialog. It sends the tapped option to a WebViewCallbacks
 * listener instead of the target fragment or activity, and it uses the same argument keys so the
 * parent's onCreateDialog builds the list unchanged.
 */
package com.ixtaren.core.fragments;

import android.content.DialogInterface;
import android.os.Bundle;

import com.ixtaren.core.util.WebViewCallbacks;

/**
 * {@link ListDialogFragment} used by the photo picking flow.
 */
public class PhotoPickerListDialogFragment extends ListDialogFragment
{
    /**
     * Set in code rather than stored in arguments, so a dialog rebuilt by the framework has no
     * listener and a tap only dismisses it.
     */
    private WebViewCallbacks listener;

    public static PhotoPickerListDialogFragment newPickerInstance(String tag, String title, String message,
            String callbackObject, String... listOptions)
    {
        return newPickerInstance(tag, title, message, 0, callbackObject, listOptions);
    }

    public static PhotoPickerListDialogFragment newPickerInstance(String tag, String title, String message,
            int drawableRes, String callbackObject, String... listOptions)
    {
        PhotoPickerListDialogFragment fragment = new PhotoPickerListDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("icon", drawableRes);
        bundle.putString("tag", tag);
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("callbackObject", callbackObject);
        bundle.putStringArray("listOptions", listOptions);
        fragment.setArguments(bundle);

        return fragment;
    }

    public void setListener(WebViewCallbacks listener)
    {
        this.listener = listener;
    }

    @Override
    protected void onOptionSelected(DialogInterface dialog, int which)
    {
        // Passes the tag, index and callbackObject string that the factory stored.
        if (listener != null) {
            listener.onPhotoPickerOptionSelected(getArguments().getString("tag"), which,
                    getArguments().getString("callbackObject"));
        }

        dismiss();
    }
}
