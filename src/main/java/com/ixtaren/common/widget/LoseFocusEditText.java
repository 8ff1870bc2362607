/*
 * Takes focus away from the text field when back is pressed, before the input method handles the
 * key, then lets normal back handling continue.
 */
package com.ixtaren.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class LoseFocusEditText extends EditText {
    public LoseFocusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Acting on ACTION_UP only clears focus once per press, not on both down and up.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                this.clearFocus();
            }
        }

        return super.onKeyPreIme(keyCode, event);
    }
}
