/*
 * Applies a given Typeface to span text when drawing and measuring, faking any bold or italic that
 * the paint's current style wants but the new face lacks.
 */
package com.ixtaren.common.text;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

public class TypefaceSpan extends android.text.style.TypefaceSpan {

	private Typeface typeface;
	
	public TypefaceSpan(Typeface typeface) {
		super("sans-serif");
		this.typeface = typeface;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		applyTypeface(ds, typeface);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		applyTypeface(paint, typeface);
	}

	private static void applyTypeface(Paint paint, Typeface tf) {
		Typeface old = paint.getTypeface();
		int oldStyle = old == null ? 0 : old.getStyle();

		// These are the style bits the old face had and tf lacks; an old BOLD_ITALIC over a plain
		// tf fakes both.
		int fake = oldStyle & ~tf.getStyle();
		if ((fake & Typeface.BOLD) != 0) {
			paint.setFakeBoldText(true);
		}

		if ((fake & Typeface.ITALIC) != 0) {
			paint.setTextSkewX(-0.25f);
		}

		paint.setTypeface(tf);
	}	
}
