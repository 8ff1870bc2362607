/*
 * Binds nine views of a ProfileRecyclerAdapter.HeaderViewHolder: the user image, three header
 * buttons, the extra info and bio texts, and the face pile with its text and container. unbind
 * then nulls the same nine. The constructor fills them in one pass, and unbind can succeed only
 * once.
 */
package com.teltania.foursquared.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.FacePileView;
import com.teltania.foursquared.widget.UserImageView;

// Generated code from Butter Knife. Do not modify!
public class HeaderViewHolderUnbinder<T extends ProfileRecyclerAdapter.HeaderViewHolder> implements Unbinder {
  protected T target;

  public HeaderViewHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.userImageView = finder.findRequiredViewAsType(source, R.id.userImageView, "field 'userImageView'", UserImageView.class);
    // The ratings, followers and tips header buttons are bound as LinearLayouts, so each must be a
    // LinearLayout in the layout, not merely any clickable view.
    target.ratingsHeaderButton = finder.findRequiredViewAsType(source, R.id.ratingsHeaderButton, "field 'ratingsHeaderButton'", LinearLayout.class);
    target.followersHeaderButton = finder.findRequiredViewAsType(source, R.id.followersHeaderButton, "field 'followersHeaderButton'", LinearLayout.class);
    target.tipsHeaderButton = finder.findRequiredViewAsType(source, R.id.tipsHeaderButton, "field 'tipsHeaderButton'", LinearLayout.class);
    target.extraInfoTextView = finder.findRequiredViewAsType(source, R.id.extraInfoTextView, "field 'extraInfoTextView'", TextView.class);
    target.bioTextView = finder.findRequiredViewAsType(source, R.id.bioTextView, "field 'bioTextView'", TextView.class);
    target.facepileView = finder.findRequiredViewAsType(source, R.id.facepileView, "field 'facepileView'", FacePileView.class);
    target.facepileTextView = finder.findRequiredViewAsType(source, R.id.facepileTextView, "field 'facepileTextView'", TextView.class);
    // facepileContainer must be a RelativeLayout. If any of the nine lookups fails, construction
    // stops at that field, and the fields before it are already set on the holder.
    target.facepileContainer = finder.findRequiredViewAsType(source, R.id.facepileContainer, "field 'facepileContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userImageView = null;
    target.ratingsHeaderButton = null;
    target.followersHeaderButton = null;
    target.tipsHeaderButton = null;
    target.extraInfoTextView = null;
    target.bioTextView = null;
    target.facepileView = null;
    target.facepileTextView = null;
    target.facepileContainer = null;

    this.target = null;
  }
}
