package com.teltania.foursquared.fragments.locationpicker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ixtaren.common.animation.ViewAnimations;

/**
 * When the search field has faded out on the way to the map, the map's title fades in in its place.
 */
class MapTransitionListener extends AnimatorListenerAdapter {
  private final LocationPickerFragment fragment;

  MapTransitionListener(LocationPickerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    if (fragment.getView() != null) {
      ViewAnimations.fadeIn(fragment.mapTitle, 100, 0, null);
    }
  }
}
