package com.teltania.foursquared.fragments;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.EditText;

/**
 * Positive button of {@link TextInputDialogFragment}: hands the entered text to the dialog's
 * target fragment when that fragment is a {@link TextInputListener}.
 */
class TextInputPositiveClickListener implements DialogInterface.OnClickListener {
    private final TextInputDialogFragment fragment;
    private final EditText input;

    TextInputPositiveClickListener(TextInputDialogFragment fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Fragment target = fragment.getTargetFragment();
        if (target instanceof TextInputListener) {
            ((TextInputListener) target).addTipToList(input.getText().toString());
        }
    }
}
