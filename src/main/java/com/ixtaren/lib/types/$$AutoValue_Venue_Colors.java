/*
 * Pairs two required Venue.Color values, a highlight color and a highlight text color, into an
 * immutable record. Both are null-checked at construction, so equals, hashCode and toString use
 * them directly and delegate to each Color's own methods.
 */
package com.ixtaren.lib.types;

abstract class $$AutoValue_Venue_Colors extends Venue.Colors {

  private final Venue.Color highlightColor;
  private final Venue.Color highlightTextColor;

  $$AutoValue_Venue_Colors(
      final Venue.Color highlightColor,
      final Venue.Color highlightTextColor) {
    // highlightColor is checked first, so when both are null the message names highlightColor.
    if (highlightColor == null) {
      throw new NullPointerException("Null highlightColor");
    }
    this.highlightColor = highlightColor;
    if (highlightTextColor == null) {
      throw new NullPointerException("Null highlightTextColor");
    }
    this.highlightTextColor = highlightTextColor;
  }

  @Override
  public Venue.Color getHighlightColor() {
    return highlightColor;
  }

  @Override
  public Venue.Color getHighlightTextColor() {
    return highlightTextColor;
  }

  @Override
  public String toString() {
    return "Colors{"
        + "highlightColor=" + highlightColor + ", "
        + "highlightTextColor=" + highlightTextColor
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Venue.Colors) {
      Venue.Colors that = (Venue.Colors) o;
      // The pair is equal only when each member is equal under Venue.Color's equals, checked in
      // this order.
      return (this.highlightColor.equals(that.getHighlightColor()))
           && (this.highlightTextColor.equals(that.getHighlightTextColor()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds the two color hashes with the usual multiply-by-1000003-then-XOR steps; no null branch
    // is needed because the constructor rules out null.
    int h = 1;
    h *= 1000003;
    h ^= this.highlightColor.hashCode();
    h *= 1000003;
    h ^= this.highlightTextColor.hashCode();
    return h;
  }

}
