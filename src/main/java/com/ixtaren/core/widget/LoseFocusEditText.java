/*
 * Edit text that clears focus when the back key is released, checked in onKeyPreIme so it happens
 * before the input method sees the key.
 */
package com.ixtaren.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/*
 * Clears focus when the back key is released before the IME handles it.
 */
public class LoseFocusEditText extends EditText {

	public LoseFocusEditText(Context context) {
		super(context);
	}

	public LoseFocusEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoseFocusEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			clearFocus();
		}

		// The key still reaches the superclass, so the input method gets it as usual.
		return super.onKeyPreIme(keyCode, event);
	}

}
