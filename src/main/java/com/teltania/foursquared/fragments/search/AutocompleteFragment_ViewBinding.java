/*
 * When it is created, the binding sets the fragment's result list from the source's views by id,
 * and it clears that field on unbind. It holds its target only until then.
 */
package com.teltania.foursquared.fragments.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

public class AutocompleteFragment_ViewBinding<T extends AutocompleteFragment> implements Unbinder {
  protected T target;

  public AutocompleteFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    // If the id is missing or the view has another type, this fails with an error naming the
    // field.
    target.rvAutocompleteResults = finder.findRequiredViewAsType(source, R.id.rvAutocompleteResults, "field 'rvAutocompleteResults'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Only the first unbind clears the field; a second unbind finds the target gone and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvAutocompleteResults = null;

    this.target = null;
  }
}
