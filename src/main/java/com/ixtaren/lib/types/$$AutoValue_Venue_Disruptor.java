/*
 * Holds one Venue.Disruptor as an immutable value with six fields. The constructor rejects a null
 * type, title or text and accepts null for location, entities and emoji. Each getter returns its
 * field as stored. equals, hashCode and toString all read the same six fields, so their null
 * handling must match the constructor's rules. equals accepts any Venue.Disruptor and compares it
 * through its getters.
 */
package com.ixtaren.lib.types;

import java.util.List;

abstract class $$AutoValue_Venue_Disruptor extends Venue.Disruptor {

  private final String location;
  private final String type;
  private final String title;
  private final String text;
  private final List<Entity> entities;
  private final String emoji;

  $$AutoValue_Venue_Disruptor(
      String location,
      String type,
      String title,
      String text,
      List<Entity> entities,
      String emoji) {
    this.location = location;
    // The checks run in parameter order, so a call where both type and title are null fails with
    // "Null type".
    if (type == null) {
      throw new NullPointerException("Null type");
    }
    this.type = type;
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    if (text == null) {
      throw new NullPointerException("Null text");
    }
    this.text = text;
    // The entities list is stored as the reference passed in, so later changes to the caller's
    // list show through getEntities, equals and hashCode.
    this.entities = entities;
    this.emoji = emoji;
  }

  @Override
  public String getLocation() {
    return location;
  }

  @Override
  public String getType() {
    return type;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public String getText() {
    return text;
  }

  @Override
  public List<Entity> getEntities() {
    return entities;
  }

  @Override
  public String getEmoji() {
    return emoji;
  }

  @Override
  public String toString() {
    return "Disruptor{"
        + "location=" + location + ", "
        + "type=" + type + ", "
        + "title=" + title + ", "
        + "text=" + text + ", "
        + "entities=" + entities + ", "
        + "emoji=" + emoji
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Venue.Disruptor) {
      Venue.Disruptor that = (Venue.Disruptor) o;
      // type, title and text are compared without null guards because the constructor guarantees
      // they are non-null. A nullable field counts as equal when both sides are null.
      return ((this.location == null) ? (that.getLocation() == null) : this.location.equals(that.getLocation()))
           && (this.type.equals(that.getType()))
           && (this.title.equals(that.getTitle()))
           && (this.text.equals(that.getText()))
           && ((this.entities == null) ? (that.getEntities() == null) : this.entities.equals(that.getEntities()))
           && ((this.emoji == null) ? (that.getEmoji() == null) : this.emoji.equals(that.getEmoji()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies the running hash by 1000003 and then XORs in the next field, in
    // declaration order. A null optional field adds 0 at its step.
    int h = 1;
    h *= 1000003;
    h ^= (location == null) ? 0 : this.location.hashCode();
    h *= 1000003;
    h ^= this.type.hashCode();
    h *= 1000003;
    h ^= this.title.hashCode();
    h *= 1000003;
    h ^= this.text.hashCode();
    h *= 1000003;
    h ^= (entities == null) ? 0 : this.entities.hashCode();
    h *= 1000003;
    h ^= (emoji == null) ? 0 : this.emoji.hashCode();
    return h;
  }

}
