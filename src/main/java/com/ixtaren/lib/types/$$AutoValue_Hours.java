/*
 * Holds an immutable opening-hours record: a status string, an optional rich status, an open flag,
 * a required group of time frames and an optional list of per-day data. The constructor rejects
 * only a null timeframes group. equals and hashCode rely on that by calling timeframes methods
 * without a null test, while the other reference properties are compared and hashed null-safely.
 */
package com.ixtaren.lib.types;

import java.util.List;

abstract class $$AutoValue_Hours extends Hours {

  private final String status;
  private final RichStatus richStatus;
  private final boolean open;
  private final Group<TimeFrame> timeframes;
  private final List<DayData> dayData;

  $$AutoValue_Hours(
      final String status,
      final Hours.RichStatus richStatus,
      final boolean open,
      final Group<Hours.TimeFrame> timeframes,
      final List<Hours.DayData> dayData) {
    this.status = status;
    this.richStatus = richStatus;
    this.open = open;
    // Throws before dayData is assigned, so no Hours object ever holds a null timeframes group.
    if (timeframes == null) {
      throw new NullPointerException("Null timeframes");
    }
    this.timeframes = timeframes;
    this.dayData = dayData;
  }

  @Override
  public String getStatus() {
    return status;
  }

  @Override
  public Hours.RichStatus getRichStatus() {
    return richStatus;
  }

  @Override
  public boolean isOpen() {
    return open;
  }

  @Override
  public Group<Hours.TimeFrame> getTimeframes() {
    return timeframes;
  }

  @Override
  public List<Hours.DayData> getDayData() {
    return dayData;
  }

  @Override
  public String toString() {
    return "Hours{"
        + "status=" + status + ", "
        + "richStatus=" + richStatus + ", "
        + "open=" + open + ", "
        + "timeframes=" + timeframes + ", "
        + "dayData=" + dayData
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any Hours implementation through its getters; null or any other type gives false.
    if (o instanceof Hours) {
      Hours that = (Hours) o;
      // timeframes needs no null guard on this side because the constructor forbids it; the other
      // object's getTimeframes result goes straight to Group's equals.
      return ((this.status == null) ? (that.getStatus() == null) : this.status.equals(that.getStatus()))
           && ((this.richStatus == null) ? (that.getRichStatus() == null) : this.richStatus.equals(that.getRichStatus()))
           && (this.open == that.isOpen())
           && (this.timeframes.equals(that.getTimeframes()))
           && ((this.dayData == null) ? (that.getDayData() == null) : this.dayData.equals(that.getDayData()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-by-1000003-then-XOR fold over the five properties, in the order
    // equals checks them, with 0 for null and 1231 or 1237 for the open flag.
    int h = 1;
    h *= 1000003;
    h ^= (status == null) ? 0 : this.status.hashCode();
    h *= 1000003;
    h ^= (richStatus == null) ? 0 : this.richStatus.hashCode();
    h *= 1000003;
    h ^= open ? 1231 : 1237;
    h *= 1000003;
    h ^= this.timeframes.hashCode();
    h *= 1000003;
    h ^= (dayData == null) ? 0 : this.dayData.hashCode();
    return h;
  }

}
