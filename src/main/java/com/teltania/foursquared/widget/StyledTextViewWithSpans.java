/*
 * A text view that renders a string and a list of entities, each an index range with a type, as
 * styled spans. Content and settings live in fields. renderText rebuilds the whole Spannable from
 * those fields whenever the content or a style changes, and applySpans picks the styling for each
 * entity by its type. XML attributes set the text color, bold color, clickability, taste style and
 * entity color at construction; clickability has no setter.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

import com.ixtaren.common.text.FontManager;
import com.ixtaren.common.widget.ClickableEntitySpan;
import com.ixtaren.common.widget.ExtendedTextView;
import com.ixtaren.common.widget.LinkMovementFactory;
import com.ixtaren.lib.types.Entity;
import com.ixtaren.lib.types.Group;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.TasteSpanHelper;
import com.teltania.foursquared.util.TasteSpanHelper.TasteStyle;

import java.util.Collections;
import java.util.List;


/**
 * StyledTextViewWithSpans is an ExtendedTextView with support for our text+entities data structure
 */
public class StyledTextViewWithSpans extends ExtendedTextView {

  /**
   * Use ColorStyle to determine the color of entities.
   * LIGHT: Entities are light or white. Useful for dark backgrounds.
   * DARK: Entities are dark or black. Useful for light backgrounds.
   */
  public enum ColorStyle {
    LIGHT(0), DARK(1);
    private final int value;
    private ColorStyle(int value) {
      this.value = value;
    }
    /**
     * Maps the entity color attribute's int to a style. The -1 used when the attribute is absent,
     * or any unknown value, falls back to DARK.
     */
    public static ColorStyle fromValue(int value) {
      for (ColorStyle colorStyle : ColorStyle.values()) {
        if (value == colorStyle.value) {
          return colorStyle;
        }
      }
      return DARK;
    }
  }

  /**
   * The content is kept so that a style change can re-render without the caller supplying the text
   * and entities again.
   */
  private String text;
  private List<Entity> entities;
  private ClickableEntitySpan.EntityClickListener entityListener;

  /**
   * -1 marks an unset resource. The constructor replaces an unset text color with ink, while an
   * unset boldColorRes stays -1 and adds no bold color.
   */
  private int textColorRes = -1;
  private int boldColorRes = -1;
  private boolean clickableEntities;
  private TasteStyle tasteStyle = TasteStyle.NORMAL;
  private ColorStyle entityColorStyle = ColorStyle.DARK;

  public StyledTextViewWithSpans(Context context) {
    this(context, null);
  }

  public StyledTextViewWithSpans(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public StyledTextViewWithSpans(Context context, AttributeSet attrs, int defStyle) {
    this(null, null, context, attrs, defStyle, null);
  }

  public StyledTextViewWithSpans(String text, Group<Entity> entities, Context context, AttributeSet attrs, int defStyle, ClickableEntitySpan.EntityClickListener entityClickListener) {
    super(context, attrs, defStyle);
    // Attributes are read by index into the styleable: 0 text color, 1 bold color, 2 taste style,
    // 3 entity color and 4 clickable.
    final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StyledTextViewWithSpans);
    try {
      int textColorRes = typedArray.getResourceId(0, -1);
      if (textColorRes != -1) {
        this.textColorRes = textColorRes;
      }

      int boldColorRes = typedArray.getResourceId(1, -1);
      if (boldColorRes != -1) {
        this.boldColorRes = boldColorRes;
      }

      clickableEntities = typedArray.getBoolean(4, false);
      tasteStyle = TasteStyle.fromValue(typedArray.getInt(2, -1));
      entityColorStyle = ColorStyle.fromValue(typedArray.getInt(3, -1));
    } finally {
      // Recycled in finally so the TypedArray is released even if a read throws.
      typedArray.recycle();
    }

    if (this.textColorRes == -1) {
      // The local declared in the try block is out of scope here, so this assigns the field.
      textColorRes = R.color.ink;
    }

    // The shorter constructors pass null text, so the view shows setText(null) until content is
    // set.
    storeContent(text, entities, entityClickListener);
    renderText();
  }
  public void setTextAndEntities(String text, List<Entity> entities, ClickableEntitySpan.EntityClickListener entityClickListener) {
    storeContent(text, entities, entityClickListener);
    renderText();
  }

  /**
   * This always resets the taste style to NORMAL, and isGray selects LIGHT entity colors. It
   * re-renders only when one of the two actually changes.
   */
  public void setTasteColorStyle(boolean isGray) {
    TasteStyle style = TasteStyle.NORMAL;
    ColorStyle colorStyle = isGray ? ColorStyle.LIGHT : ColorStyle.DARK;
    if (tasteStyle != style || entityColorStyle != colorStyle) {
      tasteStyle = style;
      entityColorStyle = colorStyle;
      renderText();
    }
  }

  public void setTasteStyle(TasteStyle tasteStyle) {
    if (this.tasteStyle != tasteStyle) {
      this.tasteStyle = tasteStyle;
      renderText();
    }
  }

  public void setEntityColorStyle(ColorStyle entityColorStyle) {
    if (this.entityColorStyle != entityColorStyle) {
      this.entityColorStyle = entityColorStyle;
      renderText();
    }
  }

  private void storeContent(String text, List<Entity> entities, ClickableEntitySpan.EntityClickListener entityClickListener) {
    this.text = text;
    // Null entities become an empty list, so plain text still gets the default typeface span.
    this.entities = entities == null ? Collections.<Entity>emptyList() : entities;
    entityListener = entityClickListener;
  }

  /* Called whenever the text/entities are set or whenever the style/customizable portion of the text has changed. */
  private void renderText() {
    // entities is never null after storeContent, so only null text takes the plain setText branch.
    if (entities != null && text != null) {
      ClickableEntitySpan.SpanStyle.SpanStyleBuilder styleBuilder = new ClickableEntitySpan.SpanStyle.SpanStyleBuilder();
      // This base color reaches only the builder used for clickable entity spans.
      styleBuilder.setColor(getContext().getResources().getColor(textColorRes));
      final Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
      applySpans(spannable, text, entities, styleBuilder, entityListener, boldColorRes);
      setText(spannable);
      // The movement method is set only when entities are clickable, and nothing here clears it.
      if (clickableEntities) {
        setMovementMethod(LinkMovementFactory.getInstance());
      }
    } else {
      setText(text);
    }
  }

  private void applySpans(final Spannable spannable, String text, List<Entity> entities,
                          ClickableEntitySpan.SpanStyle.SpanStyleBuilder spanStyleBuilder,
                          ClickableEntitySpan.EntityClickListener entityClickListener,
                          int boldColorRes) {
    if (text != null && entities != null) {

      int length = spannable.length();

      // The default typeface covers the whole text first, and the entity spans below are layered
      // over it.
      spannable.setSpan(new CustomTypefaceSpan("", FontManager.getInstance().getDefaultTypeface()), 0, length,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      for (Entity entity : entities) {
        // A url entity with an empty url is skipped entirely and gets neither a click span nor
        // bold.
        if ("url".equals(entity.getType()) && TextUtils.isEmpty(entity.getObject().getUrl())) {
          continue;
        }
        int[] indices = entity.getIndices();
        // Indices must be a pair [start, end) with end exclusive, as Spannable ranges are.
        if (indices == null || indices.length != 2) {
          continue;
        }
        int start = indices[0];
        int end = indices[1];
        // Ranges outside the text are skipped rather than passed to setSpan, which would throw.
        // With text length 10, [3,10] passes, while [3,11] and [5,5] are skipped.
        if (start < 0 || start >= text.length() || end <= start || end > text.length()) {
          continue;
        }
        if ("search_match".equals(entity.getType())) {
          spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if ("autocompleteMatch".equals(entity.getType())) {
          spannable.setSpan(new CustomTypefaceSpan("", FontManager.getInstance().getHighlightTypeface()), start, end,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if ("bold".equals(entity.getType())) {
          spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          // An unset boldColorRes is -1, so the positive test adds a color only for a configured
          // resource.
          if (boldColorRes > 0) {
            spannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(boldColorRes)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
        } else if ("tip_taste_match".equals(entity.getType()) || "client_taste_match".equals(entity.getType())) {
          // EMPHASIZED adds bold plus a light or dark emphasized span, chosen by entityColorStyle.
          // Other taste styles use the plain taste span, which is skipped when it is null.
          if (tasteStyle == TasteStyle.EMPHASIZED) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(
                entityColorStyle == ColorStyle.LIGHT
                    ? TasteSpanHelper.getInstance().getEmphasizedLightSpan(entity.getIsOnUser(), spannable)
                    : TasteSpanHelper.getInstance().getEmphasizedDarkSpan(entity.getIsOnUser(), spannable), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          } else {
            CharacterStyle span = TasteSpanHelper.getInstance().getTasteSpan(entity.getIsOnUser(), spannable);
            if (span != null) {
              spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
          }
        } else if ("swarmstyle".equals(entity.getType())) {
          spannable.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          spannable.setSpan(
              new ForegroundColorSpan(getContext().getResources().getColor(R.color.brand_blue)), start, end,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if ("lens".equals(entity.getType())) {
          spannable.setSpan(
              new ForegroundColorSpan(getContext().getResources().getColor(R.color.grape_alpha40)), start, end,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
          // Any other entity type is bold and colored white for LIGHT or ink for DARK. Only when
          // entities are clickable does it also get a ClickableEntitySpan that carries the entity
          // and the listener.
          if (clickableEntities) {
            if (spanStyleBuilder == null) {
              spanStyleBuilder = new ClickableEntitySpan.SpanStyle.SpanStyleBuilder();
            }

            // Each span gets its own style built from the shared builder, which carries the view's
            // text color from renderText.
            ClickableEntitySpan span = new ClickableEntitySpan(spanStyleBuilder.build(), entityClickListener);
            span.setEntity(entity);
            spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
          spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

          spannable.setSpan(
              entityColorStyle == ColorStyle.LIGHT
                  ? new ForegroundColorSpan(Color.WHITE)
                  : new ForegroundColorSpan(getContext().getResources().getColor(R.color.ink)),
              start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }
    }
  }
}
