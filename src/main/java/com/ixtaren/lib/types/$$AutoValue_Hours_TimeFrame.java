/*
 * Holds an immutable time frame: a days string, an includes-today flag and two required groups,
 * one of open entries and one of segments. Both groups are null-checked at construction, which
 * lets equals and hashCode use them without guards. days is the only reference that may be null.
 */
package com.ixtaren.lib.types;

abstract class $$AutoValue_Hours_TimeFrame extends Hours.TimeFrame {

  private final String days;
  private final boolean includesToday;
  private final Group<Hours.TimeFrame.Open> open;
  private final Group<Hours.TimeFrame.Segment> segments;

  $$AutoValue_Hours_TimeFrame(
      final String days,
      final boolean includesToday,
      final Group<Hours.TimeFrame.Open> open,
      final Group<Hours.TimeFrame.Segment> segments) {
    this.days = days;
    this.includesToday = includesToday;
    // The checks run in parameter order, so when both groups are null the exception names open,
    // not segments.
    if (open == null) {
      throw new NullPointerException("Null open");
    }
    this.open = open;
    if (segments == null) {
      throw new NullPointerException("Null segments");
    }
    this.segments = segments;
  }

  @Override
  public String getDays() {
    return days;
  }

  @Override
  public boolean getIncludesToday() {
    return includesToday;
  }

  @Override
  public Group<Hours.TimeFrame.Open> getOpen() {
    return open;
  }

  @Override
  public Group<Hours.TimeFrame.Segment> getSegments() {
    return segments;
  }

  @Override
  public String toString() {
    return "TimeFrame{"
        + "days=" + days + ", "
        + "includesToday=" + includesToday + ", "
        + "open=" + open + ", "
        + "segments=" + segments
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Hours.TimeFrame) {
      Hours.TimeFrame that = (Hours.TimeFrame) o;
      // The two groups are compared through their own equals, so what counts as matching contents
      // is decided by Group.
      return ((this.days == null) ? (that.getDays() == null) : this.days.equals(that.getDays()))
           && (this.includesToday == that.getIncludesToday())
           && (this.open.equals(that.getOpen()))
           && (this.segments.equals(that.getSegments()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds days (0 if null), the flag as 1231 or 1237, then the two group hashes, each step
    // multiplying by 1000003 first.
    int h = 1;
    h *= 1000003;
    h ^= (days == null) ? 0 : this.days.hashCode();
    h *= 1000003;
    h ^= includesToday ? 1231 : 1237;
    h *= 1000003;
    h ^= this.open.hashCode();
    h *= 1000003;
    h ^= this.segments.hashCode();
    return h;
  }

}
