package com.teltania.foursquared.fragments.venue;

import android.content.Context;

import com.ixtaren.common.util.extension.ListExtensionsKt;
import com.ixtaren.lib.types.Taste;
import com.teltania.foursquared.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * The Function1 listener attached to TastepileView's tastes property. Each time the list changes,
 * invoke passes it to applyFilters. applyFilters drops any taste whose id was already seen, passes
 * the rest through CollectionsKt.a0 with 30, and turns each taste into a filter item with its text
 * and tip count. It then prepends an "All Tips" item carrying the view's allTipsCount and installs
 * the result with setFilters.
 */
final class TastesFilterUpdater extends Lambda implements Function1 {

  public final void applyFilters(List<? extends Taste> tastes) {
    Intrinsics.checkNotNullParameter(tastes, "tastes");
    HashSet uniqueIds = new HashSet();
    ArrayList uniqueTastes = new ArrayList();
    Iterator<? extends Taste> iterator = tastes.iterator();
    while (iterator.hasNext()) {
      Taste taste = iterator.next();
      // HashSet.add returns false for an id it already holds, so the first taste per id wins and
      // order is kept: ids [x, y, x] become [x, y].
      if (uniqueIds.add(taste.getId())) {
        uniqueTastes.add(taste);
      }
    }

    tastes = CollectionsKt.a0(uniqueTastes, 30);
    ArrayList items = new ArrayList(CollectionsKt.collectionSizeOrDefault(tastes, 10));
    iterator = tastes.iterator();
    while (iterator.hasNext()) {
      Taste taste = iterator.next();
      String text = taste.getText();
      Intrinsics.checkNotNullExpressionValue(text, "taste.text");
      items.add(new PileFilters.PileFilterItem(text, taste.getTipCount()));
    }
    String allTipsText = context.getString(R.string.all_tips);
    Intrinsics.checkNotNullExpressionValue(allTipsText, "context.getString(R.string.all_tips)");
    // Putting "All Tips" first is what makes TastepileView subtract one from tapped indexes. The
    // count is read at this moment, so it must already be stored.
    view.setFilters(ListExtensionsKt.prepend(items, new PileFilters.PileFilterItem[]{new PileFilters.PileFilterItem(allTipsText, TastepileView.getAllTipsCountOf(view))}));
  }

  @Override
  public Object invoke(Object p0) {
    applyFilters((List) p0);
    return Unit.INSTANCE;
  }

  TastesFilterUpdater(Context context, TastepileView view) {
    super(1);
    this.context = context;
    this.view = view;
  }

  final Context context;
  final TastepileView view;
}
