package com.ixtaren.common.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * EditText subclass that keeps the enter action displayed on the IME and lets the back
 * key clear focus when the keyboard is dismissed. On small screens suggestions are
 * turned off.
 */
public class MultilineActionableEditText extends EditText {
    private boolean multiline;

    public MultilineActionableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureInputType();
    }

    private void configureInputType() {
        // Any screen size other than small counts as multiline, including an undefined size.
        multiline = (getResources().getConfiguration().screenLayout &
            Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_SMALL;

        final int iflags = getInputType();

        // Suggestions are only turned off on small screens.
        if (multiline) {
            // Only the no-suggestions flag changes, and all other input type bits are kept.
            setRawInputType(iflags & ~InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        } else {
            setRawInputType(iflags | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection con = super.onCreateInputConnection(outAttrs);
        int iflags = outAttrs.imeOptions;
        // TextView adds this flag for multiline input. Clearing it makes the keyboard show the
        // action key instead of a newline key.
        if ((iflags & EditorInfo.IME_FLAG_NO_ENTER_ACTION) ==
            EditorInfo.IME_FLAG_NO_ENTER_ACTION) {
            iflags &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
            outAttrs.imeOptions = iflags;
        }
        return con;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Focus clears on release of the back key, and super still handles the event.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                this.clearFocus();
            }
        }

        return super.onKeyPreIme(keyCode, event);
    }
}
