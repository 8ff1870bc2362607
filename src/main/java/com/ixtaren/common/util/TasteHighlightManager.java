/*
 * Hands out foreground-colour spans for highlighting text. The singleton reads four colours from
 * resources once and builds one cached span per colour, plus a shared watermelon span for
 * emphasized text. Each getter returns the emphasized or plain cached span, or a new copy when
 * that cached one is already in the target Spannable. TasteStyle turns a stored int into normal or
 * emphasized.
 */
package com.ixtaren.common.util;

import android.content.Context;
import android.text.Spannable;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import com.ixtaren.common.R;
import com.ixtaren.common.global.GlobalPrefs;

public class TasteHighlightManager {
  private static TasteHighlightManager instance;

  private CharacterStyle plainStyle;
  private CharacterStyle emphasisStyle;

  private CharacterStyle darkGreySpan;
  private CharacterStyle whiteSpan;
  private CharacterStyle watermelonSpan;
  private CharacterStyle blueSpan;

  private int darkGreyColor;
  private int whiteColor;
  private int watermelonColor;
  private int blueColor;

  /**
   * Colours are read before any span is built because every create method reads these fields;
   * built earlier, the spans would take the int default of 0 as their colour.
   */
  private TasteHighlightManager(Context context) {
    darkGreyColor = context.getResources().getColor(R.color.batman_dark_grey);
    watermelonColor = context.getResources().getColor(R.color.batman_watermelon);
    whiteColor = context.getResources().getColor(android.R.color.white);
    blueColor = context.getResources().getColor(R.color.batman_blue);

    plainStyle = createEmphasisSpan(false);
    emphasisStyle = createEmphasisSpan(true);

    darkGreySpan = createDarkGreySpan(false);
    whiteSpan = createWhiteSpan(false);

    // The emphasized span comes from the dark-grey builder called with true, so it carries the
    // watermelon colour, and it is the one object the white, dark-grey and blue getters share for
    // emphasis.
    watermelonSpan = createDarkGreySpan(true);
    blueSpan = createBlueSpan(false);
  }

  /**
   * Built on the first call with the application context (the one GlobalPrefs.init kept), then
   * reused.
   */
  public static TasteHighlightManager getInstance() {
    if (instance == null) {
      instance = new TasteHighlightManager(GlobalPrefs.getAppContext());
    }
    return instance;
  }

  private CharacterStyle createWhiteSpan(boolean isEmphasized) {
    return isEmphasized ? new ForegroundColorSpan(watermelonColor)
      : new ForegroundColorSpan(whiteColor);
  }

  private CharacterStyle createDarkGreySpan(boolean isEmphasized) {
    return isEmphasized ? new ForegroundColorSpan(watermelonColor)
      : new ForegroundColorSpan(darkGreyColor);
  }

  private CharacterStyle createBlueSpan(boolean isEmphasized) {
    return isEmphasized ? new ForegroundColorSpan(watermelonColor)
      : new ForegroundColorSpan(blueColor);
  }

  /**
   * Each getter works the same way. It picks the cached span, and if that object is already
   * attached to the given Spannable (nonzero flags) it returns a fresh one instead, since setting
   * a span object already in a Spannable moves it rather than adding a second range. With a null
   * Spannable the cached span is returned.
   */
  public CharacterStyle getWhiteSpan(boolean isEmphasized, final Spannable spannable) {
    CharacterStyle span = isEmphasized ? watermelonSpan : whiteSpan;
    return spannable != null && spannable.getSpanFlags(span) != 0
      ? createWhiteSpan(isEmphasized) : span;
  }

  public CharacterStyle getDarkGreySpan(boolean isEmphasized, final Spannable spannable) {
    CharacterStyle span = isEmphasized ? watermelonSpan : darkGreySpan;
    return spannable != null && spannable.getSpanFlags(span) != 0
      ? createDarkGreySpan(isEmphasized) : span;
  }

  public CharacterStyle getBlueSpan(boolean isEmphasized, final Spannable spannable) {
    CharacterStyle span = isEmphasized ? watermelonSpan : blueSpan;
    return spannable != null && spannable.getSpanFlags(span) != 0
      ? createBlueSpan(isEmphasized) : span;
  }

  public CharacterStyle getEmphasisSpan(boolean isEmphasized, final Spannable spannable) {
    CharacterStyle span = isEmphasized ? emphasisStyle : plainStyle;
    return spannable != null && spannable.getSpanFlags(span) != 0
      ? createEmphasisSpan(isEmphasized) : span;
  }

  /**
   * Only the emphasized case makes a span; the plain case returns null, so plainStyle holds null.
   */
  private CharacterStyle createEmphasisSpan(boolean isEmphasized) {
    return isEmphasized ? new ForegroundColorSpan(watermelonColor) : null;
  }

  public enum TasteStyle {
    NORMAL(0),
    EMPHASIZED(1);

    private final int value;

    TasteStyle(int value) {
      this.value = value;
    }

    /**
     * Unknown ids fall back to NORMAL: from(1) gives EMPHASIZED, and from(0) or from(7) gives
     * NORMAL.
     */
    public static TasteStyle from(int id) {
      for (TasteStyle t : values()) {
        if (id == t.value) {
          return t;
        }
      }
      return NORMAL;
    }
  }
}
