/*
 * Inflates a layout holding one StyledTextViewWithSpans and fills it with a BrowseExplorePivot's
 * text and entities.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.lib.types.BrowseExplorePivot;
import com.teltania.foursquared.R;

public final class SlimPivotView extends FrameLayout {

  @BindView(R.id.stvText) StyledTextViewWithSpans stvText;

  public SlimPivotView(Context context) {
    this(context, null);
  }

  public SlimPivotView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SlimPivotView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    inflate(context, R.layout.view_slim_pivot, this);
    ButterKnife.bind(this);
  }

  public void setSlimPivot(BrowseExplorePivot pivot) {
    // No entity listener is passed, so any clickable entity spans get a null listener. The pivot
    // must be non-null.
    stvText.setTextAndEntities(pivot.getText(), pivot.getEntities(), null);
  }

}
