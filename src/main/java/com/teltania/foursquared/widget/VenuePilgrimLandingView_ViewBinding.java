/*
 * Binds the views of a VenuePilgrimLandingView and wires two of them to its methods: the close
 * button to closeClicked and the prompt text to promptTextClicked. The two clicked views are also
 * kept here, so unbind can remove their listeners as well as null the target's fields. unbind may
 * run only once; a second call throws.
 */
package com.teltania.foursquared.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

public class VenuePilgrimLandingView_ViewBinding<T extends VenuePilgrimLandingView> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View viewIbClose;

  private View viewTvPrompt;

  /**
   * target is final so the anonymous listeners below can call it.
   */
  public VenuePilgrimLandingView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.stvJustification = finder.findRequiredViewAsType(source, R.id.stvJustification, "field 'stvJustification'", StyledTextViewWithSpans.class);
    // One lookup serves both the field and the click handler; the message names both, so a missing
    // id shows what needed it.
    view = finder.findRequiredView(source, R.id.ibClose, "field 'ibClose' and method 'closeClicked'");
    target.ibClose = finder.castView(view, R.id.ibClose, "field 'ibClose'", ImageButton.class);
    viewIbClose = view;
    // The debouncing listener ignores further clicks until the main thread has run again after the
    // first, so a fast double tap calls closeClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeClicked();
      }
    });
    // The progress view is bound as a plain View with no class check.
    target.pbProgress = finder.findRequiredView(source, R.id.pbProgress, "field 'pbProgress'");
    target.lvTippets = finder.findRequiredViewAsType(source, R.id.lvTippets, "field 'lvTippets'", ListView.class);
    target.vtvTip = finder.findRequiredViewAsType(source, R.id.vtvTip, "field 'vtvTip'", VenueTipView.class);
    view = finder.findRequiredView(source, R.id.tvPrompt, "field 'tvPrompt' and method 'promptTextClicked'");
    target.tvPrompt = finder.castView(view, R.id.tvPrompt, "field 'tvPrompt'", TextView.class);
    viewTvPrompt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike closeClicked, promptTextClicked receives the tapped view.
        target.promptTextClicked(v);
      }
    });
    target.vgOptions = finder.findRequiredViewAsType(source, R.id.vgOptions, "field 'vgOptions'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.stvJustification = null;
    target.ibClose = null;
    target.pbProgress = null;
    target.lvTippets = null;
    target.vtvTip = null;
    target.tvPrompt = null;
    target.vgOptions = null;
    // The listeners hold the target; removing them keeps these views from calling into a cleared
    // target.
    viewIbClose.setOnClickListener(null);
    viewIbClose = null;
    viewTvPrompt.setOnClickListener(null);
    viewTvPrompt = null;

    this.target = null;
  }
}
