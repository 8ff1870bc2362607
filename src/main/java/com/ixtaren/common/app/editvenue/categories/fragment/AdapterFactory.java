package com.ixtaren.common.app.editvenue.categories.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.ixtaren.common.app.editvenue.categories.adapter.CategoriesAdapter;
import com.ixtaren.common.util.extension.AdapterBinding;

import kotlin.b.a.a_2;
import kotlin.b.a.b;
import kotlin.b.b.l;
import kotlin.b.b.m;

/**
 * Builds the fragment's CategoriesAdapter and fills it with the starting categories.
 */
final class AdapterFactory extends m implements a_2 {
    final /* synthetic */ EditVenueCategoryFragment fragment;

    AdapterFactory(EditVenueCategoryFragment editVenueCategoryFragment) {
        super(0);
        this.fragment = editVenueCategoryFragment;
    }

    @Override
    public Object n_() {
        return createAdapter();
    }

    public final CategoriesAdapter createAdapter() {
        Context context = this.fragment.getContext();
        // Needs an attached fragment, so the adapter must first be requested while the fragment
        // has a context.
        l.a(context, "context");
        CategoriesAdapter categoriesAdapter = new CategoriesAdapter(context, true);
        // The observer is attached before setList, so any change event from loading the starting
        // list also reaches ButtonVisibilityListener.
        AdapterBinding.observeChanges((RecyclerView.Adapter) categoriesAdapter, (b) new ButtonVisibilityListener(categoriesAdapter, this));
        categoriesAdapter.setList(EditVenueCategoryFragment.startingCategoriesOf(this.fragment));
        return categoriesAdapter;
    }
}
