/*
 * Keeps the search and browse buttons of EditVenueCategoryFragment in step with the adapter's
 * size. AdapterFactory registers it for the adapter's change events, and each event rechecks the
 * list size and shows or hides both buttons together.
 */
package com.ixtaren.common.app.editvenue.categories.fragment;

import android.view.View;
import android.widget.Button;

import com.ixtaren.common.R;
import com.ixtaren.common.app.editvenue.categories.adapter.CategoriesAdapter;
import com.ixtaren.common.util.extension.AdapterChangeEvent;
import com.ixtaren.common.util.extension.ViewExtensions;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ButtonVisibilityListener extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements Function1<AdapterChangeEvent, kotlin.Unit> {
    /**
     * Reaches the owning fragment, whose view cache supplies the two buttons.
     */
    final /* synthetic */ AdapterFactory $parent;
    final /* synthetic */ CategoriesAdapter adapter;

    ButtonVisibilityListener(CategoriesAdapter adapter, AdapterFactory adapterFactory) {
        super(1);
        this.adapter = adapter;
        this.$parent = adapterFactory;
    }

    @Override
    public kotlin.Unit invoke(AdapterChangeEvent o) {
        updateButtons(o);
        return kotlin.Unit.INSTANCE;
    }

    public final void updateButtons(AdapterChangeEvent adapterChangeEvent) {
        // The event's content is not used beyond this check; only the current list size decides
        // visibility, so two categories give visible and three give hidden.
        Intrinsics.checkParameterIsNotNull(adapterChangeEvent, "it");
        // The add buttons are shown only while fewer than three categories are selected
        boolean visible = this.adapter.getList().size() < 3;
        // Both buttons are fetched through the fragment's view cache on every event; if the view
        // is gone the lookup returns null and the not-null check below throws.
        for (Button it : new Button[]{(Button) this.$parent.fragment.findCachedView(R.id.btnSearchCategory), (Button) this.$parent.fragment.findCachedView(R.id.btnBrowseAll)}) {
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            ViewExtensions.setVisible((View) it, visible);
        }
    }
}
