/*
 * Binds TipDetailFragment's twelve view fields to the views with matching ids inside a given
 * source, and clears them again. inject looks up each id as a required view, casts it where the
 * field is narrower than View, and stores it on the target. reset nulls the same fields, so the
 * fragment stops referencing those views.
 */
package com.teltania.foursquared.fragments.tipdetail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.VenueTipView;

public class TipDetailFragment$$ViewInjector<T extends TipDetailFragment> implements Injector<T> {
  /**
   * Every lookup is required: ButterKnife's Finder fails, quoting the field description, when an
   * id is missing from source, so the layout must contain all twelve ids.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tip, "field 'mTipView'");
    target.mTipView = finder.castView(view, R.id.tip, "field 'mTipView'");
    view = finder.findRequiredView(source, R.id.camera_button, "field 'mCameraButton'");
    // Fields declared as plain View take the found view as is; the others go through castView to
    // their declared widget type.
    target.mCameraButton = view;
    view = finder.findRequiredView(source, R.id.tip_num_views, "field 'mTipNumViews'");
    target.mTipNumViews = finder.castView(view, R.id.tip_num_views, "field 'mTipNumViews'");
    view = finder.findRequiredView(source, R.id.tip_saves_container, "field 'mTipSavesContainer'");
    target.mTipSavesContainer = view;
    view = finder.findRequiredView(source, R.id.tip_views_container, "field 'mTipViewsContainer'");
    target.mTipViewsContainer = view;
    view = finder.findRequiredView(source, R.id.camera_button_image, "field 'mCameraButtonImage'");
    target.mCameraButtonImage = finder.castView(view, R.id.camera_button_image, "field 'mCameraButtonImage'");
    view = finder.findRequiredView(source, R.id.tip_likes_container, "field 'mTipLikesContainer'");
    target.mTipLikesContainer = view;
    view = finder.findRequiredView(source, R.id.tip_num_likes, "field 'mTipNumLikes'");
    target.mTipNumLikes = finder.castView(view, R.id.tip_num_likes, "field 'mTipNumLikes'");
    view = finder.findRequiredView(source, R.id.tip_num_saves, "field 'mTipNumSaves'");
    target.mTipNumSaves = finder.castView(view, R.id.tip_num_saves, "field 'mTipNumSaves'");
    view = finder.findRequiredView(source, R.id.tip_action_button, "field 'mTipActionButton'");
    target.mTipActionButton = finder.castView(view, R.id.tip_action_button, "field 'mTipActionButton'");
    view = finder.findRequiredView(source, R.id.tip_progress, "field 'mTipLoadingProgress'");
    target.mTipLoadingProgress = finder.castView(view, R.id.tip_progress, "field 'mTipLoadingProgress'");
    view = finder.findRequiredView(source, R.id.tip_content, "field 'mTipContent'");
    target.mTipContent = view;
  }

  /**
   * Clears exactly the fields that inject sets, so a later inject can bind a fresh layout.
   */
  @Override public void reset(T target) {
    target.mTipView = null;
    target.mCameraButton = null;
    target.mTipNumViews = null;
    target.mTipSavesContainer = null;
    target.mTipViewsContainer = null;
    target.mCameraButtonImage = null;
    target.mTipLikesContainer = null;
    target.mTipNumLikes = null;
    target.mTipNumSaves = null;
    target.mTipActionButton = null;
    target.mTipLoadingProgress = null;
    target.mTipContent = null;
  }
}
