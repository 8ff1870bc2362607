/*
 * A list dialog whose arguments carry a tag, title, message, icon resource, an opaque callback
 * string and the option titles. When an option is clicked it reports the tag, the clicked position
 * and the callback string to an optional listener, then dismisses itself.
 */
package com.ixtaren.common.app;

import android.content.DialogInterface;
import android.os.Bundle;

public class PhotoPickerListDialogFragment extends ListDialogFragment {

    private OptionSelectedListener optionListener;

    public static PhotoPickerListDialogFragment newInstance(String tag, String title, String message, String callbackObject, String... titles) {
        // Delegates with an icon resource of 0 for callers that give no icon.
        return newInstance(tag, title, message,0, callbackObject, titles);
    }

    public static PhotoPickerListDialogFragment newInstance(String tag, String title, String message, int iconRes, String callbackObject, String... titles) {

        PhotoPickerListDialogFragment frag = new PhotoPickerListDialogFragment();
        Bundle args = new Bundle();
        args.putInt("icon", iconRes);
        args.putString("tag", tag);
        args.putString("title", title);
        args.putString("message", message);
        args.putString("callbackObject", callbackObject);
        args.putStringArray("listOptions", titles);
        frag.setArguments(args);
        return frag;
    }

    public void setOptionListener(OptionSelectedListener listener) {
        optionListener = listener;
    }

    public interface OptionSelectedListener {
        public void onOptionSelected(String tag, int which, String callbackObject);
    }

    @Override
    protected void onOptionClick(DialogInterface dialog, int which) {
        // Without a listener the click is dropped, but the dialog is still dismissed below either
        // way.
        if(optionListener != null) {
            optionListener.onOptionSelected(getArguments().getString("tag"), which, getArguments().getString("callbackObject"));
        }
        dismiss();
    }
}
