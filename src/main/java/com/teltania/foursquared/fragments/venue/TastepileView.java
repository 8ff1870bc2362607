/*
 * Shows a pile of taste filter chips for a venue. bindTastes stores the all-tips count and assigns
 * the tastes list. The list's observable delegate hands it to TastesFilterUpdater, which rebuilds
 * the PileView filters with an "All Tips" entry at index 0. Taps from the PileView listener are
 * mapped back to tastes by shifting the index down by one, then forwarded to the replaceable
 * TastepileCallback. setSelectedTasteId does the reverse mapping, from a taste id to a filter
 * index.
 */
package com.teltania.foursquared.fragments.venue;

import android.content.Context;
import android.util.AttributeSet;

import com.ixtaren.common.util.extension.FlowExtensionsKt;
import com.ixtaren.lib.types.Taste;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.collections.CollectionsKt;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class TastepileView extends PileView {
  static final KProperty<Object>[] tastesProperties = new KProperty[] {
      Reflection.mutableProperty1(
          new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(TastepileView.class), "tastes", "getTastes()Ljava/util/List;"))
  };
  public static final Companion Companion = new Companion(null);
  /**
   * Read by TastesFilterUpdater through getAllTipsCountOf when it builds the "All Tips" item.
   */
  private int allTipsCount;
  private final ReadWriteProperty tastesDelegate;
  private TastepileCallback callback;

  public TastepileView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TastepileView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The delegate starts as an empty list, and every later assignment reruns TastesFilterUpdater
    // with this view's context.
    tastesDelegate = FlowExtensionsKt.observableProperty(Delegates.INSTANCE, CollectionsKt.emptyList(), new TastesFilterUpdater(context, this));

    // Set before the listener is attached, so any event reaches a no-op callback rather than a
    // null field.
    this.callback = new EmptyTastepileCallback();
    set_callback(new PileView.PileListener() {
      @Override
      public void onTasteSelected(int i) {
        // Shifts the index down by one, so tap 3 maps to tastes[2]. Tap 0 maps to index -1, and
        // getOrNull turns that, like any index past the end, into a null taste.
        TastepileView.this.getCallback().onTasteSelected((Taste) CollectionsKt.getOrNull(TastepileView.getTastesOf(TastepileView.this), i - 1));
      }

      @Override
      public void onAllTipsSelected() {
        TastepileView.this.getCallback().onAllTipsSelected();
      }

      @Override
      public void onFilterCleared() {
        TastepileView.this.getCallback().onFilterCleared();
      }
    });
    // In the layout editor this shows six demo chips, each with count 3, set directly as filters
    // without going through the tastes delegate.
    if (isInEditMode()) {
      List<String> demoTastes = CollectionsKt.listOf(new String[]{"All Tips", "Meatballs", "Spicy Pork", "Ice cream sandwiches", "Naked Balls", "Risotto"});
      // Sizes the list to the demo list's size, which is 6 here.
      ArrayList<PileFilters.PileFilterItem> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(demoTastes, 10));
      Iterator<String> iterator = demoTastes.iterator();
      while (iterator.hasNext()) {
        String taste = iterator.next();
        items.add(new PileFilters.PileFilterItem(taste, 3));
      }
      setFilters(items);
    }
  }

  private List<Taste> getTastes() {
    return (List) tastesDelegate.getValue(this, tastesProperties[0]);
  }

  /**
   * Static accessors let the listener and TastesFilterUpdater reach private state.
   */
  public static final List getTastesOf(TastepileView view) {
    return view.getTastes();
  }

  public static final int getAllTipsCountOf(TastepileView view) {
    return view.allTipsCount;
  }

  private void setTastes(List<? extends Taste> tastes) {
    tastesDelegate.setValue(this, tastesProperties[0], tastes);
  }

  public final TastepileCallback getCallback() {
    return this.callback;
  }

  public final void bindTastes(List<? extends Taste> tastes, int allTipsCount) {
    Intrinsics.checkNotNullParameter(tastes, "tastes");
    // The count is stored before setTastes, because the setter triggers the updater, which reads
    // this count right away.
    this.allTipsCount = allTipsCount;
    setTastes(tastes);
  }

  public final void setCallback(TastepileCallback callback) {
    Intrinsics.checkNotNullParameter(callback, "<set-?>");
    this.callback = callback;
  }

  /**
   * A null id selects index 0. An id that matches no taste selects -1. For tastes [a, b, c] and id
   * "b" the loop stops at 1, which selects chip 2.
   */
  public final void setSelectedTasteId(String selectedTasteId) {
    if (selectedTasteId != null) {
      Iterator<Taste> iterator = getTastes().iterator();
      int index = 0;

      while (true) {
        if (!iterator.hasNext()) {
          // -1 marks that no taste matched.
          index = -1;
          break;
        }

        Taste taste = iterator.next();
        if (Intrinsics.areEqual(taste.getId(), selectedTasteId)) {
          break;
        }

        ++index;
      }

      // Index 0 is the "All Tips" filter, so tastes start at 1.
      setSelectedIndex(index >= 0 ? index + 1 : -1);
    } else {
      setSelectedIndex(0);
    }
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker $constructor_marker) {
      this();
    }
  }
}
