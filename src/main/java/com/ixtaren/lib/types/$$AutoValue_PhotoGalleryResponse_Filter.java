/*
 * Holds an immutable photo-gallery filter entry: an id, display text, a thumbnail list and a
 * count. Optional parts are the icon type, user, icon string and elementUL. The constructor
 * requires id, text and thumbnails, checks them in parameter order and throws a
 * NullPointerException naming the first missing one. Those three are compared and hashed without
 * null tests, while the optional references use null-safe forms; count is a plain int with no
 * range check.
 */
package com.ixtaren.lib.types;

import java.util.List;

abstract class $$AutoValue_PhotoGalleryResponse_Filter extends PhotoGalleryResponse.Filter {

  private final String id;
  private final PhotoGalleryResponse.IconType iconType;
  private final User user;
  private final String text;
  private final String icon;
  private final List<Photo> thumbnails;
  private final int count;
  private final String elementUL;

  $$AutoValue_PhotoGalleryResponse_Filter(
      final String id,
      final PhotoGalleryResponse.IconType iconType,
      final User user,
      final String text,
      final String icon,
      final List<Photo> thumbnails,
      final int count,
      final String elementUL) {
    // Each required value is checked before it is assigned, so a failure ends construction and no
    // object is produced.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    this.iconType = iconType;
    this.user = user;
    if (text == null) {
      throw new NullPointerException("Null text");
    }
    this.text = text;
    this.icon = icon;
    // An empty thumbnail list passes, since only null is refused; the list is kept by reference.
    if (thumbnails == null) {
      throw new NullPointerException("Null thumbnails");
    }
    this.thumbnails = thumbnails;
    this.count = count;
    this.elementUL = elementUL;
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public PhotoGalleryResponse.IconType getIconType() {
    return iconType;
  }

  @Override
  public User getUser() {
    return user;
  }

  @Override
  public String getText() {
    return text;
  }

  @Override
  public String getIcon() {
    return icon;
  }

  @Override
  public List<Photo> getThumbnails() {
    return thumbnails;
  }

  @Override
  public int getCount() {
    return count;
  }

  @Override
  public String getElementUL() {
    return elementUL;
  }

  @Override
  public String toString() {
    return "Filter{"
        + "id=" + id + ", "
        + "iconType=" + iconType + ", "
        + "user=" + user + ", "
        + "text=" + text + ", "
        + "icon=" + icon + ", "
        + "thumbnails=" + thumbnails + ", "
        + "count=" + count + ", "
        + "elementUL=" + elementUL
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any PhotoGalleryResponse.Filter implementation and reads it through getters; null or
    // another type gives false.
    if (o instanceof PhotoGalleryResponse.Filter) {
      PhotoGalleryResponse.Filter that = (PhotoGalleryResponse.Filter) o;
      // id is compared first, so filters with different ids stop here; if the other filter's getId
      // returns null, String.equals returns false rather than throwing.
      return (this.id.equals(that.getId()))
           && ((this.iconType == null) ? (that.getIconType() == null) : this.iconType.equals(that.getIconType()))
           && ((this.user == null) ? (that.getUser() == null) : this.user.equals(that.getUser()))
           && (this.text.equals(that.getText()))
           && ((this.icon == null) ? (that.getIcon() == null) : this.icon.equals(that.getIcon()))
           && (this.thumbnails.equals(that.getThumbnails()))
           && (this.count == that.getCount())
           && ((this.elementUL == null) ? (that.getElementUL() == null) : this.elementUL.equals(that.getElementUL()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Hashes the eight properties in declaration order; count is XORed in as is, so a count of 0
    // leaves that step's product unchanged.
    int h = 1;
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    h ^= (iconType == null) ? 0 : this.iconType.hashCode();
    h *= 1000003;
    h ^= (user == null) ? 0 : this.user.hashCode();
    h *= 1000003;
    h ^= this.text.hashCode();
    h *= 1000003;
    h ^= (icon == null) ? 0 : this.icon.hashCode();
    h *= 1000003;
    h ^= this.thumbnails.hashCode();
    h *= 1000003;
    h ^= count;
    h *= 1000003;
    h ^= (elementUL == null) ? 0 : this.elementUL.hashCode();
    return h;
  }

}
