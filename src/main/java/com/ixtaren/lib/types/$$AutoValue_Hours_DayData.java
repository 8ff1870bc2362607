/*
 * Holds an immutable record of one day's hours: the day number, flags for today and closed, a list
 * of open intervals and a text entity. No argument is checked, so open and text may be null, and
 * equals and hashCode treat null as a value of its own.
 */
package com.ixtaren.lib.types;

import java.util.List;

abstract class $$AutoValue_Hours_DayData extends Hours.DayData {

  private final int day;
  private final boolean isToday;
  private final boolean isClosed;
  private final List<VenueHoursResponse.Interval> open;
  private final TextEntities text;

  $$AutoValue_Hours_DayData(
      final int day,
      final boolean isToday,
      final boolean isClosed,
      final List<VenueHoursResponse.Interval> open,
      final TextEntities text) {
    // day is stored exactly as given; the shown code sets no range on it.
    this.day = day;
    this.isToday = isToday;
    this.isClosed = isClosed;
    this.open = open;
    this.text = text;
  }

  @Override
  public int getDay() {
    return day;
  }

  @Override
  public boolean getIsToday() {
    return isToday;
  }

  @Override
  public boolean getIsClosed() {
    return isClosed;
  }

  @Override
  public List<VenueHoursResponse.Interval> getOpen() {
    return open;
  }

  @Override
  public TextEntities getText() {
    return text;
  }

  @Override
  public String toString() {
    return "DayData{"
        + "day=" + day + ", "
        + "isToday=" + isToday + ", "
        + "isClosed=" + isClosed + ", "
        + "open=" + open + ", "
        + "text=" + text
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Hours.DayData) {
      Hours.DayData that = (Hours.DayData) o;
      // Primitives are compared first, then the references null-safely; two records with null open
      // lists are equal, but a null list and an empty list are not.
      return (this.day == that.getDay())
           && (this.isToday == that.getIsToday())
           && (this.isClosed == that.getIsClosed())
           && ((this.open == null) ? (that.getOpen() == null) : this.open.equals(that.getOpen()))
           && ((this.text == null) ? (that.getText() == null) : this.text.equals(that.getText()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For day 3, the second step gives 1000003 ^ 3 = 1000000, because 1000003 ends in binary
    // 000011 and XOR with 3 clears those two bits.
    int h = 1;
    h *= 1000003;
    h ^= day;
    h *= 1000003;
    h ^= isToday ? 1231 : 1237;
    h *= 1000003;
    h ^= isClosed ? 1231 : 1237;
    h *= 1000003;
    h ^= (open == null) ? 0 : this.open.hashCode();
    h *= 1000003;
    h ^= (text == null) ? 0 : this.text.hashCode();
    return h;
  }

}
