/*
 * Binds the views of EditProfileSettingsFragment's layout to its fields and clears them in unbind.
 * Each field is filled by looking up a required view by id in source through Butter Knife's
 * Finder. If a view is missing or of another type, binding stops with an error that quotes the
 * field's description string. unbind may run only once, after which target is null.
 */
package com.teltania.foursquared.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.UserImageView;
import java.util.List;

public class EditProfileSettingsFragmentUnbinder<T extends EditProfileSettingsFragment> implements Unbinder {
  protected T target;

  public EditProfileSettingsFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.ivUserPhoto = finder.findRequiredViewAsType(source, R.id.ivUserPhoto, "field 'ivUserPhoto'", UserImageView.class);
    target.etFirstName = finder.findRequiredViewAsType(source, R.id.etFirstName, "field 'etFirstName'", EditText.class);
    target.etLastName = finder.findRequiredViewAsType(source, R.id.etLastName, "field 'etLastName'", EditText.class);
    target.etPhoneNumber = finder.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
    target.etEmail = finder.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etGender = finder.findRequiredViewAsType(source, R.id.etGender, "field 'etGender'", EditText.class);
    target.etBio = finder.findRequiredViewAsType(source, R.id.etBio, "field 'etBio'", EditText.class);
    // cbLens is one list of four check boxes, cbLens1 to cbLens4 in that order, so an index into
    // it maps to those ids. All four share one description, so an error does not say which one
    // failed.
    target.cbLens = Utils.listOf(
        finder.findRequiredViewAsType(source, R.id.cbLens1, "field 'cbLens'", CheckBox.class),
        finder.findRequiredViewAsType(source, R.id.cbLens2, "field 'cbLens'", CheckBox.class),
        finder.findRequiredViewAsType(source, R.id.cbLens3, "field 'cbLens'", CheckBox.class),
        finder.findRequiredViewAsType(source, R.id.cbLens4, "field 'cbLens'", CheckBox.class));
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivUserPhoto = null;
    target.etFirstName = null;
    target.etLastName = null;
    target.etPhoneNumber = null;
    target.etEmail = null;
    target.etGender = null;
    target.etBio = null;
    target.cbLens = null;

    this.target = null;
  }
}
