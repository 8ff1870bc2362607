/*
 * Builds the categories adapter for EditVenueCategoryFragment on demand. The fragment's lazy
 * adapter property calls invoke, which creates a CategoriesAdapter from the fragment's context,
 * attaches a ButtonVisibilityListener and fills it with the fragment's starting categories.
 */
package com.ixtaren.common.app.editvenue.categories.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.ixtaren.common.app.editvenue.categories.adapter.CategoriesAdapter;
import com.ixtaren.common.util.extension.AdapterBinding;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AdapterFactory extends kotlin.jvm.internal.Lambda<CategoriesAdapter> implements Function0<CategoriesAdapter> {
    final /* synthetic */ EditVenueCategoryFragment fragment;

    AdapterFactory(EditVenueCategoryFragment editVenueCategoryFragment) {
        super(0);
        this.fragment = editVenueCategoryFragment;
    }

    @Override
    public CategoriesAdapter invoke() {
        return createAdapter();
    }

    public final CategoriesAdapter createAdapter() {
        Context context = this.fragment.getContext();
        // Throws if the fragment has no context, so the factory must only run while the fragment
        // is attached.
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        CategoriesAdapter categoriesAdapter = new CategoriesAdapter(context, true);
        // The change listener is attached before setList, so any change notification from the
        // first fill reaches it and sets the buttons for the starting list.
        AdapterBinding.onChanged((RecyclerView.Adapter) categoriesAdapter, new ButtonVisibilityListener(categoriesAdapter, this));
        categoriesAdapter.setList(EditVenueCategoryFragment.startingCategoriesOf(this.fragment));
        return categoriesAdapter;
    }
}
