/*
 * Binds the views of CreateListDialogFragment's layout into its fields and clears them again. The
 * constructor looks up each view by id in source through Butter Knife's Finder and stores it on
 * target. unbind then sets those same fields, and its own reference, to null. Each binding is used
 * once: unbind comes after construction and only one time.
 */
package com.teltania.foursquared.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.UserImageView;

public class CreateListDialogFragment_ViewBinding<T extends CreateListDialogFragment> implements Unbinder {
  /**
   * The fragment being bound; it is null once unbind has run, which is how a second unbind is
   * caught.
   */
  protected T target;

  public CreateListDialogFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.etListName = finder.findRequiredViewAsType(source, R.id.etListName, "field 'etListName'", EditText.class);
    target.etListDescription = finder.findRequiredViewAsType(source, R.id.etListDescription, "field 'etListDescription'", EditText.class);
    target.tvListNameExamples = finder.findRequiredViewAsType(source, R.id.tvListNameExamples, "field 'tvListNameExamples'", TextView.class);
    target.tvListDescriptionExamples = finder.findRequiredViewAsType(source, R.id.tvListDescriptionExamples, "field 'tvListDescriptionExamples'", TextView.class);
    target.uivAuthor = finder.findRequiredViewAsType(source, R.id.uivAuthor, "field 'uivAuthor'", UserImageView.class);
    target.ivClose = finder.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.btnCreate = finder.findRequiredViewAsType(source, R.id.btnCreate, "field 'btnCreate'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, so every unbind must pair with exactly one binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etListName = null;
    target.etListDescription = null;
    target.tvListNameExamples = null;
    target.tvListDescriptionExamples = null;
    target.uivAuthor = null;
    target.ivClose = null;
    target.btnCreate = null;

    this.target = null;
  }
}
