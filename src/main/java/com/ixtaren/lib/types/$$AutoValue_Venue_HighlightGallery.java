/*
 * Holds an immutable pair: a required title and a required list of Venue.HighlightPhoto items. The
 * constructor throws NullPointerException if either is null, so equals and hashCode use both
 * fields without null checks. equals accepts any Venue.HighlightGallery and compares it through
 * its getters.
 */
package com.ixtaren.lib.types;

import java.util.List;

abstract class $$AutoValue_Venue_HighlightGallery extends Venue.HighlightGallery {

  private final String title;
  private final List<Venue.HighlightPhoto> items;

  $$AutoValue_Venue_HighlightGallery(
      String title,
      List<Venue.HighlightPhoto> items) {
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    if (items == null) {
      throw new NullPointerException("Null items");
    }
    // The list reference is kept as passed in, so this gallery's equality and hash follow any
    // later change to that list.
    this.items = items;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public List<Venue.HighlightPhoto> getItems() {
    return items;
  }

  @Override
  public String toString() {
    return "HighlightGallery{"
        + "title=" + title + ", "
        + "items=" + items
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Venue.HighlightGallery) {
      Venue.HighlightGallery that = (Venue.HighlightGallery) o;
      return (this.title.equals(that.getTitle()))
           && (this.items.equals(that.getItems()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.title.hashCode();
    h *= 1000003;
    h ^= this.items.hashCode();
    return h;
  }

}
