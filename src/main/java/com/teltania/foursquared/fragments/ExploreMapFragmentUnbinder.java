/*
 * Binds the nine views of ExploreMapFragment's layout to its fields and clears them in unbind. The
 * ids come from com.ixtaren.common.R, and the types mix platform widgets with custom views from
 * the common and app widget packages. Each lookup in the constructor must succeed, since Finder
 * otherwise raises an error naming the field. unbind sets every bound field, and the held target,
 * to null.
 */
package com.teltania.foursquared.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.R;
import com.ixtaren.common.widget.DragPanelViewPager;
import com.ixtaren.common.widget.MapFrameLayout;
import com.ixtaren.common.widget.ProgressButton;
import com.teltania.foursquared.widget.MapDrawPolygonView;

public class ExploreMapFragmentUnbinder<T extends ExploreMapFragment> implements Unbinder {
  protected T target;

  public ExploreMapFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.llEmpty = finder.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
    target.tvEmptyHeader = finder.findRequiredViewAsType(source, R.id.tvEmptyHeader, "field 'tvEmptyHeader'", TextView.class);
    target.tvEmptyBody = finder.findRequiredViewAsType(source, R.id.tvEmptyBody, "field 'tvEmptyBody'", TextView.class);
    target.btnExpandSearch = finder.findRequiredViewAsType(source, R.id.btnExpandSearch, "field 'btnExpandSearch'", Button.class);
    // The field type, the class given here and the view's class in the layout must all agree. A
    // layout change that swaps a widget also needs the type changed here.
    target.pbSearch = finder.findRequiredViewAsType(source, R.id.pbSearch, "field 'pbSearch'", ProgressButton.class);
    target.btnDraw = finder.findRequiredViewAsType(source, R.id.btnDraw, "field 'btnDraw'", Button.class);
    target.dpvpExploreItemPager = finder.findRequiredViewAsType(source, R.id.dpvpExploreItemPager, "field 'dpvpExploreItemPager'", DragPanelViewPager.class);
    target.mdpvDrawPolygonView = finder.findRequiredViewAsType(source, R.id.mdpvDrawPolygonView, "field 'mdpvDrawPolygonView'", MapDrawPolygonView.class);
    target.mflContainer = finder.findRequiredViewAsType(source, R.id.mflContainer, "field 'mflContainer'", MapFrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llEmpty = null;
    target.tvEmptyHeader = null;
    target.tvEmptyBody = null;
    target.btnExpandSearch = null;
    target.pbSearch = null;
    target.btnDraw = null;
    target.dpvpExploreItemPager = null;
    target.mdpvDrawPolygonView = null;
    target.mflContainer = null;

    this.target = null;
  }
}
