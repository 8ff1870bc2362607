/*
 * Finds the "see more" button in source by the common module's R id and stores it on the holder.
 * Unbind drops that reference and then the target, so the binding can be unbound just once.
 */
package com.teltania.foursquared.adapter;

import android.widget.Button;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.R;

// Generated code from Butter Knife. Do not modify!
public class AutocompleteRecyclerAdapter$SeeMoreSuggestionViewHolder_ViewBinding<T extends AutocompleteRecyclerAdapter.SeeMoreSuggestionViewHolder> implements Unbinder {
  protected T target;

  public AutocompleteRecyclerAdapter$SeeMoreSuggestionViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // A missing view with this id, or one that is not a Button, makes the lookup fail when the
    // holder is bound.
    target.btnSeeMoreSuggestions = finder.findRequiredViewAsType(source, R.id.btnSeeMoreSuggestions, "field 'btnSeeMoreSuggestions'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnSeeMoreSuggestions = null;

    this.target = null;
  }
}
