/*
 * Edit text that turns suggestions off on small screens, lets the enter key run the editor action,
 * and clears focus when the back key is released. The screen-size check runs once in each
 * constructor and works on the input type already set from attributes.
 */
package com.ixtaren.core.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class MultilineActionableEditText extends EditText {

	private boolean multiline;

	public MultilineActionableEditText(Context context) {
		super(context);
		applyInputType();
	}

	public MultilineActionableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyInputType();
	}

	public MultilineActionableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyInputType();
	}

	private void applyInputType() {
		// Only SCREENLAYOUT_SIZE_SMALL counts as single-line; normal, large and undefined sizes
		// all count as multiline.
		multiline = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_SMALL;
		int currentInputType = getInputType();
		// setRawInputType changes only the type bits and leaves the key listener as it is.
		if (!multiline) {
			// small screen: turn suggestions off
			this.setRawInputType(currentInputType | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		} else {
			// larger screens keep suggestions
			this.setRawInputType(currentInputType & ~InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		}
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// super fills outAttrs first, and TextView sets IME_FLAG_NO_ENTER_ACTION for multi-line
		// input, so the flag is cleared afterwards.
		InputConnection ic = super.onCreateInputConnection(outAttrs);
		int currentImeOptions = outAttrs.imeOptions;

		// clear IME_FLAG_NO_ENTER_ACTION so the enter key performs the IME action
		if (((currentImeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
			outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
		}

		return ic;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			clearFocus();
		}

		return super.onKeyPreIme(keyCode, event);
	}

}
