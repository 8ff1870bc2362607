/*
 * Injects the quick-search grid adapter's two dimension fields as pixel sizes read from the
 * source's resources. Returns the empty Unbinder because no views are held.
 */
package com.teltania.foursquared.adapter;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teltania.foursquared.R;

public final class QuickSearchGridViewAdapter_ViewBinder implements ViewBinder<QuickSearchGridViewAdapter> {
    @Override
    public Unbinder bind(Finder finder, QuickSearchGridViewAdapter target, Object source)
    {
        bindDimens(target, finder.getContext(source).getResources());
        return Unbinder.EMPTY;
    }

    /**
     * getDimensionPixelSize converts each dimension to whole pixels, which suits the int fields.
     */
    public static void bindDimens(final QuickSearchGridViewAdapter target, final Resources res)
    {
        target.tabBarHeight = res.getDimensionPixelSize(R.dimen.tabHeight);
        target.paddingTop = res.getDimensionPixelSize(R.dimen.padding_top);
    }
}
