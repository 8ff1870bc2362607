/*
 * Holds an immutable time segment made of a rendered time and a label, both optional, compared and
 * hashed as a pair.
 */
package com.ixtaren.lib.types;

abstract class $$AutoValue_Hours_TimeFrame_Segment extends Hours.TimeFrame.Segment {

  private final String renderedTime;
  private final String label;

  $$AutoValue_Hours_TimeFrame_Segment(
      final String renderedTime,
      final String label) {
    // Neither value is checked; null is stored and later treated as matching only null.
    this.renderedTime = renderedTime;
    this.label = label;
  }

  @Override
  public String getRenderedTime() {
    return renderedTime;
  }

  @Override
  public String getLabel() {
    return label;
  }

  @Override
  public String toString() {
    return "Segment{"
        + "renderedTime=" + renderedTime + ", "
        + "label=" + label
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Hours.TimeFrame.Segment) {
      Hours.TimeFrame.Segment that = (Hours.TimeFrame.Segment) o;
      // Both properties must match for equality, and a null matches only another null.
      return ((this.renderedTime == null) ? (that.getRenderedTime() == null) : this.renderedTime.equals(that.getRenderedTime()))
           && ((this.label == null) ? (that.getLabel() == null) : this.label.equals(that.getLabel()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The order of the fold matters: swapping the renderedTime and label values between two
    // segments generally changes the hash, because the first value goes through one more
    // multiplication by 1000003.
    int h = 1;
    h *= 1000003;
    h ^= (renderedTime == null) ? 0 : this.renderedTime.hashCode();
    h *= 1000003;
    h ^= (label == null) ? 0 : this.label.hashCode();
    return h;
  }

}
