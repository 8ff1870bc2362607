/*
 * Holds one Venue.HighlightPhoto as an immutable value: a required Photo plus three optional
 * strings. The constructor throws NullPointerException only when photo is null. equals and
 * hashCode therefore call photo's methods directly. They guard title, subtitle and
 * targetPhotoFilter with null checks, treating two nulls as equal and hashing a null as 0.
 */
package com.ixtaren.lib.types;

abstract class $$AutoValue_Venue_HighlightPhoto extends Venue.HighlightPhoto {

  private final Photo photo;
  private final String title;
  private final String subtitle;
  private final String targetPhotoFilter;

  $$AutoValue_Venue_HighlightPhoto(
      Photo photo,
      String title,
      String subtitle,
      String targetPhotoFilter) {
    if (photo == null) {
      throw new NullPointerException("Null photo");
    }
    this.photo = photo;
    // title, subtitle and targetPhotoFilter may be null; toString prints such fields as "null".
    this.title = title;
    this.subtitle = subtitle;
    this.targetPhotoFilter = targetPhotoFilter;
  }

  @Override
  public Photo getPhoto() {
    return photo;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public String getSubtitle() {
    return subtitle;
  }

  @Override
  public String getTargetPhotoFilter() {
    return targetPhotoFilter;
  }

  @Override
  public String toString() {
    return "HighlightPhoto{"
        + "photo=" + photo + ", "
        + "title=" + title + ", "
        + "subtitle=" + subtitle + ", "
        + "targetPhotoFilter=" + targetPhotoFilter
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Venue.HighlightPhoto) {
      Venue.HighlightPhoto that = (Venue.HighlightPhoto) o;
      // photo is compared first, using its own equals, so this result depends on how Photo defines
      // equality.
      return (this.photo.equals(that.getPhoto()))
           && ((this.title == null) ? (that.getTitle() == null) : this.title.equals(that.getTitle()))
           && ((this.subtitle == null) ? (that.getSubtitle() == null) : this.subtitle.equals(that.getSubtitle()))
           && ((this.targetPhotoFilter == null) ? (that.getTargetPhotoFilter() == null) : this.targetPhotoFilter.equals(that.getTargetPhotoFilter()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The running hash is multiplied by 1000003 before each field is XORed in, so the same values
    // placed in different fields give different hashes.
    int h = 1;
    h *= 1000003;
    h ^= this.photo.hashCode();
    h *= 1000003;
    h ^= (title == null) ? 0 : this.title.hashCode();
    h *= 1000003;
    h ^= (subtitle == null) ? 0 : this.subtitle.hashCode();
    h *= 1000003;
    h ^= (targetPhotoFilter == null) ? 0 : this.targetPhotoFilter.hashCode();
    return h;
  }

}
