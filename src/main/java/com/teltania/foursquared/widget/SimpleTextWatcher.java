package com.teltania.foursquared.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * A TextWatcher whose callbacks do nothing, so a screen overrides only the ones it needs; it
 * remembers the field it was attached to.
 */
public class SimpleTextWatcher implements TextWatcher {

    private EditText editText;

    /**
     * Sets the field this watcher watches; the caller still adds it as the field's listener.
     */
    public void attach(EditText editText) {
        this.editText = editText;
    }

    protected EditText getEditText() {
        return editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
