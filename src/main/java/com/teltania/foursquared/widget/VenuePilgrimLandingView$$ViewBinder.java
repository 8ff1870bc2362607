/*
 * Wires each field of the pilgrim landing view to its child by id, and unbind clears them in the
 * same order. Besides casting, it attaches click listeners to the close button and the prompt
 * text, each built from this binder and the target.
 */
package com.teltania.foursquared.widget;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.teltania.foursquared.R;

public class VenuePilgrimLandingView$$ViewBinder<T extends VenuePilgrimLandingView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.stvJustification, "field 'stvJustification'");
    target.stvJustification = finder.castView(view, R.id.stvJustification, "field 'stvJustification'");
    // The description names both the field and the click method, so an error for a missing close
    // button covers both.
    view = finder.findRequiredView(source, R.id.ibClose, "field 'ibClose' and method 'closeClicked'");
    target.ibClose = finder.castView(view, R.id.ibClose, "field 'ibClose'");
    view.setOnClickListener(
      new CloseClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.pbProgress, "field 'pbProgress'");
    // The progress indicator is typed as a plain view, so no cast is needed.
    target.pbProgress = view;
    view = finder.findRequiredView(source, R.id.lvTippets, "field 'lvTippets'");
    target.lvTippets = finder.castView(view, R.id.lvTippets, "field 'lvTippets'");
    view = finder.findRequiredView(source, R.id.vtvTip, "field 'vtvTip'");
    target.vtvTip = finder.castView(view, R.id.vtvTip, "field 'vtvTip'");
    view = finder.findRequiredView(source, R.id.tvPrompt, "field 'tvPrompt' and method 'promptTextClicked'");
    target.tvPrompt = finder.castView(view, R.id.tvPrompt, "field 'tvPrompt'");
    view.setOnClickListener(
      new PromptClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.vgOptions, "field 'vgOptions'");
    target.vgOptions = finder.castView(view, R.id.vgOptions, "field 'vgOptions'");
  }

  /**
   * Nulling every field lets the target drop its references to the old views; the listeners
   * attached in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.stvJustification = null;
    target.ibClose = null;
    target.pbProgress = null;
    target.lvTippets = null;
    target.vtvTip = null;
    target.tvPrompt = null;
    target.vgOptions = null;
  }
}
