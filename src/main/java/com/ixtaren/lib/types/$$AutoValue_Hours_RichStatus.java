/*
 * Holds an immutable status message made of required text and an optional list of entities, with
 * value-based equals and hashCode over both.
 */
package com.ixtaren.lib.types;

import java.util.List;

abstract class $$AutoValue_Hours_RichStatus extends Hours.RichStatus {

  private final String text;
  private final List<Entity> entities;

  $$AutoValue_Hours_RichStatus(
      final String text,
      final List<Entity> entities) {
    // Rejecting null text here lets equals and hashCode call text methods without a guard;
    // entities stays optional.
    if (text == null) {
      throw new NullPointerException("Null text");
    }
    this.text = text;
    this.entities = entities;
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
  public String toString() {
    return "RichStatus{"
        + "text=" + text + ", "
        + "entities=" + entities
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Hours.RichStatus) {
      Hours.RichStatus that = (Hours.RichStatus) o;
      // Text compares with String.equals, so any difference in case or whitespace makes two
      // statuses unequal.
      return (this.text.equals(that.getText()))
           && ((this.entities == null) ? (that.getEntities() == null) : this.entities.equals(that.getEntities()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.text.hashCode();
    h *= 1000003;
    h ^= (entities == null) ? 0 : this.entities.hashCode();
    return h;
  }

}
