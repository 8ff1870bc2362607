/*
 * A TabHost that tells apart choosing a new tab and tapping the tab already shown, and sends each
 * case to its own optional listener. setCurrentTab compares the requested index with the current
 * one before delegating to TabHost. Both listeners then receive the index and the tag of the tab
 * now shown.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

public class ReclickableTabHost extends TabHost {

  public interface OnTabSelectedListener {
    public void onTabSelected(int tabIndex, String tabId);
  }

  public interface OnTabReselectedListener {
    public void onTabReselected(int tabIndex, String tabId);
  }
  
  /**
   * Suppresses TabHost's default focus handling on touch mode changes.
   */
  @Override
  public void onTouchModeChanged(boolean isInTouchMode) {}

  private OnTabSelectedListener tabSelectedListener;

  private OnTabReselectedListener tabReselectedListener;

  public ReclickableTabHost(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  public ReclickableTabHost(Context context) {
    super(context);
  }
  
  @Override
  public void setCurrentTab(int index) {
    // This must be read before super.setCurrentTab changes getCurrentTab. For example, with tab 2
    // current, index 2 gives true and index 3 gives false.
    boolean isReselected = index == getCurrentTab();
    super.setCurrentTab(index);
    if (isReselected) {
      // On a reselect the tab is still passed to super, but only the reselect listener is told.
      if (tabReselectedListener != null) {
        tabReselectedListener.onTabReselected(index, getCurrentTabTag());
      }
    } else if (tabSelectedListener != null) {
      tabSelectedListener.onTabSelected(index, getCurrentTabTag());
    }
  }
  
  public void setOnTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
    this.tabSelectedListener = tabSelectedListener;
  }
  
  public void setOnTabReselectedListener(OnTabReselectedListener tabListener) {
    this.tabReselectedListener = tabListener;
  }
}
