package com.ixtaren.common.widget;

import android.text.InputFilter;
import android.widget.EditText;

/**
 * Small helpers for EditText fields.
 */
public final class EditTextHelper {

    private EditTextHelper() {
    }

    /**
     * Limits the field to maxLength characters, replacing any filters it had.
     */
    public static void applyMaxLength(EditText editText, int maxLength) {
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
    }
}
