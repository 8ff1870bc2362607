/*
 * Wraps one optional rendered time string as an immutable value with equals, hashCode and
 * toString.
 */
package com.ixtaren.lib.types;

abstract class $$AutoValue_Hours_TimeFrame_Open extends Hours.TimeFrame.Open {

  private final String renderedTime;

  $$AutoValue_Hours_TimeFrame_Open(
      final String renderedTime) {
    this.renderedTime = renderedTime;
  }

  @Override
  public String getRenderedTime() {
    return renderedTime;
  }

  @Override
  public String toString() {
    return "Open{"
        + "renderedTime=" + renderedTime
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Hours.TimeFrame.Open) {
      Hours.TimeFrame.Open that = (Hours.TimeFrame.Open) o;
      // Two Open values whose rendered times are both null compare equal.
      return ((this.renderedTime == null) ? (that.getRenderedTime() == null) : this.renderedTime.equals(that.getRenderedTime()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With a null rendered time, the hash is 1 * 1000003 ^ 0 = 1000003.
    int h = 1;
    h *= 1000003;
    h ^= (renderedTime == null) ? 0 : this.renderedTime.hashCode();
    return h;
  }

}
