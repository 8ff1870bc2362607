/*
 * Span that applies one typeface, fixed at construction, in both the measure and draw passes so
 * text widths match what is drawn. Styles the paint already had but the typeface lacks are
 * simulated.
 */
package com.ixtaren.core.text;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

public class TypefaceSpan extends android.text.style.TypefaceSpan {

  private Typeface typeface;

  public TypefaceSpan(final Typeface typeface) {
    super("sans-serif");
    this.typeface = typeface;
  }

  @Override
  public void updateDrawState(final TextPaint ds) {
    applyTypeface(ds, typeface);
  }

  @Override
  public void updateMeasureState(final TextPaint ds) {
    applyTypeface(ds, typeface);
  }

  /**
   * A null typeface throws NullPointerException at tf.getStyle().
   */
  private static void applyTypeface(Paint paint, Typeface tf) {
    int oldStyle;

    Typeface old = paint.getTypeface();
    if (old == null) {
      oldStyle = 0;
    } else {
      oldStyle = old.getStyle();
    }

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
