/*
 * Holds an immutable color entry made of an int value and optional photo and chain ids, with
 * equals and hashCode over all three.
 */
package com.ixtaren.lib.types;

abstract class $$AutoValue_Venue_Color extends Venue.Color {

  private final int value;
  private final String photoId;
  private final String chainId;

  $$AutoValue_Venue_Color(
      final int value,
      final String photoId,
      final String chainId) {
    // value is an int stored exactly as given; no range or format is checked here.
    this.value = value;
    this.photoId = photoId;
    this.chainId = chainId;
  }

  @Override
  public int getValue() {
    return value;
  }

  @Override
  public String getPhotoId() {
    return photoId;
  }

  @Override
  public String getChainId() {
    return chainId;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Venue.Color) {
      Venue.Color that = (Venue.Color) o;
      // Any Venue.Color with the same value and the same two ids, null matching null, compares
      // equal.
      return (this.value == that.getValue())
           && ((this.photoId == null) ? (that.getPhotoId() == null) : this.photoId.equals(that.getPhotoId()))
           && ((this.chainId == null) ? (that.getChainId() == null) : this.chainId.equals(that.getChainId()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For value 0 and both ids null, every XOR adds 0, so the result is 1000003 cubed, wrapped to
    // int.
    int h = 1;
    h *= 1000003;
    h ^= value;
    h *= 1000003;
    h ^= (photoId == null) ? 0 : this.photoId.hashCode();
    h *= 1000003;
    h ^= (chainId == null) ? 0 : this.chainId.hashCode();
    return h;
  }

}
