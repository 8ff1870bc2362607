/*
 * Hides the soft keyboard as soon as the user starts dragging the picker's address list, using the
 * list's window token. Only the start of a touch scroll counts; fling and idle states are ignored,
 * and so are scroll positions.
 */
package com.teltania.foursquared.fragments.locationpicker;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/**
 * Hides the keyboard once the user starts scrolling the picker's list.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
  private final LocationPickerFragment fragment;

  ListScrollListener(LocationPickerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // The activity check keeps getSystemService from being called on a fragment that has no
    // activity.
    if (scrollState == SCROLL_STATE_TOUCH_SCROLL && fragment.getActivity() != null) {
      InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
  }
}
