/*
 * Holds two optional Venue.HighlightGallery values, gallery and facade. The constructor accepts
 * null for either one. equals, hashCode and toString each handle a null gallery or facade, so an
 * instance with both null is valid. Such an instance equals any Venue.HighlightsPhotos whose two
 * getters both return null.
 */
package com.ixtaren.lib.types;

abstract class $$AutoValue_Venue_HighlightsPhotos extends Venue.HighlightsPhotos {

  private final Venue.HighlightGallery gallery;
  private final Venue.HighlightGallery facade;

  $$AutoValue_Venue_HighlightsPhotos(
      Venue.HighlightGallery gallery,
      Venue.HighlightGallery facade) {
    this.gallery = gallery;
    this.facade = facade;
  }

  @Override
  public Venue.HighlightGallery getGallery() {
    return gallery;
  }

  @Override
  public Venue.HighlightGallery getFacade() {
    return facade;
  }

  @Override
  public String toString() {
    return "HighlightsPhotos{"
        + "gallery=" + gallery + ", "
        + "facade=" + facade
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Venue.HighlightsPhotos) {
      Venue.HighlightsPhotos that = (Venue.HighlightsPhotos) o;
      return ((this.gallery == null) ? (that.getGallery() == null) : this.gallery.equals(that.getGallery()))
           && ((this.facade == null) ? (that.getFacade() == null) : this.facade.equals(that.getFacade()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // When both galleries are null, 0 is XORed in at each step, so the hash comes only from the
    // two multiplications by 1000003, with int overflow wrapping.
    int h = 1;
    h *= 1000003;
    h ^= (gallery == null) ? 0 : this.gallery.hashCode();
    h *= 1000003;
    h ^= (facade == null) ? 0 : this.facade.hashCode();
    return h;
  }

}
