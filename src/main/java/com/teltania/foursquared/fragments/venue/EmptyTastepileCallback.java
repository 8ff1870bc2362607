/*
 * A no-op TastepileCallback that TastepileView installs by default, so pile events are ignored
 * until setCallback replaces it.
 */
package com.teltania.foursquared.fragments.venue;

import com.ixtaren.lib.types.Taste;

public final class EmptyTastepileCallback implements TastepileCallback {
  EmptyTastepileCallback() {
  }

  @Override
  public void onTasteSelected(Taste taste) {
  }

  @Override
  public void onAllTipsSelected() {
  }

  @Override
  public void onFilterCleared() {
  }
}
