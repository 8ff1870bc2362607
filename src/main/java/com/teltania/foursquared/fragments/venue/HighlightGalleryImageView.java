/*
 * Shows one highlight photo tile. The constructor inflates the item layout. Writes through setData
 * go to an observable delegate, and its listener calls bindViews. bindViews loads the photo into
 * the rounded image view with Glide, sets the title and subtitle, and shows the gradient overlay
 * only when either text has content. getData reads back through the same delegate, keyed by the
 * KProperty in delegatedProperties.
 */
package com.teltania.foursquared.fragments.venue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtaren.common.util.extension.FlowExtensionsKt;
import com.ixtaren.common.util.extension.StringExtensionsKt;
import com.ixtaren.common.util.extension.ViewUtilsKt;
import com.ixtaren.common.view.RoundedCornerImageView;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;

import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class HighlightGalleryImageView extends RelativeLayout {

  public HighlightGalleryImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * The instance initializer that creates dataDelegate runs right after super returns, before the
   * inflate call on the next line.
   */
  public HighlightGalleryImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    ViewUtilsKt.inflate(this, R.layout.view_highlight_gallery_item);
  }

  public final Venue.HighlightPhoto getData() {
    return (Venue.HighlightPhoto) dataDelegate.getValue(this, delegatedProperties[0]);
  }

  public final void setData(Venue.HighlightPhoto data) {
    dataDelegate.setValue(this, delegatedProperties[0], data);
  }

  /**
   * Property metadata handed to the delegate's getValue and setValue. Index 0 is the data
   * property, and both accessors must use it.
   */
  static final KProperty<Object>[] delegatedProperties = new KProperty[] {
      Reflection.mutableProperty1(
          new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(HighlightGalleryImageView.class), "data", "getData()Lcom/ixtaren/lib/types/Venue$HighlightPhoto;"))
  };

  private final ReadWriteProperty dataDelegate;

  public static final void refreshBindings(HighlightGalleryImageView thisRef) {
    thisRef.bindViews();
  }

  private void bindViews() {
    final Venue.HighlightPhoto data = getData();
    // A null photo returns early without clearing anything, so the previously bound image and
    // texts stay visible.
    if (data == null) return;
    // The ids looked up here must exist in view_highlight_gallery_item, or findViewById returns
    // null and the cast or setText fails.
    Glide.with(getContext()).load(data.getPhoto()).into((RoundedCornerImageView) findViewById(R.id.ivImage));
    ((TextView) findViewById(R.id.tvTitle)).setText(data.getTitle());
    ((TextView) findViewById(R.id.tvSubtitle)).setText(data.getSubtitle());
    View vGradient = findViewById(R.id.vGradient);
    Intrinsics.checkNotNullExpressionValue(vGradient, "vGradient");
    // Visible if either text is non-empty: title null and subtitle "Brunch" shows the gradient,
    // while both null hide it.
    ViewUtilsKt.setVisible(vGradient, StringExtensionsKt.hasText(data.getTitle()) || StringExtensionsKt.hasText(data.getSubtitle()));
  }

  {
    // Rebinds the views whenever the data changes.
    final class DataChangeListener extends Lambda implements Function1 {
      DataChangeListener() {
        super(1);
      }

      /**
       * The new value is ignored, because bindViews reads the current value back through getData.
       */
      public final void onDataChanged(Venue.HighlightPhoto value) {
        refreshBindings(HighlightGalleryImageView.this);
      }

      @Override
      public Object invoke(Object p0) {
        this.onDataChanged((Venue.HighlightPhoto) p0);
        return Unit.INSTANCE;
      }
    }

    // The property starts as null, so the tile stays empty until setData supplies a photo.
    dataDelegate = FlowExtensionsKt.observableProperty(Delegates.INSTANCE, null, new DataChangeListener());
  }
}
