/*
 * A typeface span that applies a given Typeface object, used for both drawing and measuring so
 * that widths match what is drawn.
 */
package com.ixtaren.common.widget;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Be careful with how you create CustomTypefaceSpans,
 * as applyTypeface respects Typeface.BOLD and Typeface.ITALIC.
 */

@SuppressLint("ParcelCreator")
public class CustomTypefaceSpan extends TypefaceSpan {
  private final Typeface typeface;

  public CustomTypefaceSpan(Typeface typeface) {
    this("", typeface);
  }

  public CustomTypefaceSpan(String family, Typeface typeface) {
    super(family);
    this.typeface = typeface;
  }

  @Override
  public void updateDrawState(TextPaint drawState) {
    CustomTypefaceSpan.applyTypeface(drawState, typeface);
  }

  @Override
  public void updateMeasureState(TextPaint paint) {
    CustomTypefaceSpan.applyTypeface(paint, typeface);
  }

  private static void applyTypeface(Paint paint, Typeface tf) {
    int oldStyle;
    Typeface old = paint.getTypeface();

    if (old == null) {
      oldStyle = 0;
    } else {
      oldStyle = old.getStyle();
    }

    // Styles the old typeface had but the new one lacks are faked. A bold paint given a regular
    // face gets fake bold, and a missing italic becomes a -0.25 skew; a new face that is already
    // bold and italic fakes nothing.
    int fake = oldStyle &~ tf.getStyle();

    if ((fake & Typeface.BOLD) != 0) {
      paint.setFakeBoldText(true);
    }

    if ((fake & Typeface.ITALIC) != 0) {
      paint.setTextSkewX(-0.25f);
    }

    paint.setTypeface(tf);
  }
}
