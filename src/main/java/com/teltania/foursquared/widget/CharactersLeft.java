package com.teltania.foursquared.widget;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Keeps a label showing how many characters may still be typed into a text box.
 */
public class CharactersLeft implements TextWatcher {

    private final Resources mResources;
    private final TextView mLabel;
    private final int mFormatResId;
    private final int mMaxLength;

    private CharactersLeft(Resources resources, TextView label, int formatResId, int maxLength) {
        mResources = resources;
        mLabel = label;
        mFormatResId = formatResId;
        mMaxLength = maxLength;
    }

    /**
     * Shows the count for the box's current text at once and after every change; formatResId is
     * a string taking the count as its one argument.
     */
    public static void bind(Resources resources, EditText editText, TextView label, int formatResId,
            int maxLength) {
        CharactersLeft watcher = new CharactersLeft(resources, label, formatResId, maxLength);
        editText.addTextChangedListener(watcher);
        watcher.update(editText.getText());
    }

    private void update(CharSequence text) {
        mLabel.setText(mResources.getString(mFormatResId, mMaxLength - text.length()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        update(s);
    }
}
