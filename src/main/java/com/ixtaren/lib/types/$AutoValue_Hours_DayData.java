package com.ixtaren.lib.types;

import com.google.gson.c.a_2;
import com.google.gson.c.b_2;
import com.google.gson.c.c_2;
import com.google.gson.u;

import java.io.IOException;
import java.util.List;

abstract class $AutoValue_Hours_DayData extends $$AutoValue_Hours_DayData {

  $AutoValue_Hours_DayData(
      int day,
      boolean isToday,
      boolean isClosed,
      List<VenueHoursResponse.Interval> open,
      TextEntities text) {
    super(day, isToday, isClosed, open, text);
  }

  /**
   * Reads and writes Hours.DayData as a JSON object with the keys day, isToday, isClosed, open and
   * text. The key names written here must match the case labels in read, or written values won't
   * read back.
   */
  public static final class GsonTypeAdapter extends u<Hours.DayData> {
    private final com.google.gson.u<java.lang.Integer> dayAdapter;
    private final com.google.gson.u<java.lang.Boolean> isTodayAdapter;
    private final com.google.gson.u<java.lang.Boolean> isClosedAdapter;
    private final com.google.gson.u<java.util.List<VenueHoursResponse.Interval>> openAdapter;
    private final com.google.gson.u<TextEntities> textAdapter;
    /**
     * These defaults are used for any key that is absent from the input or given as JSON null.
     * Because the day default is 0, a missing day can't be told apart from an explicit 0.
     */
    private int defaultDay = 0;
    private boolean defaultIsToday = false;
    private boolean defaultIsClosed = false;
    private List<VenueHoursResponse.Interval> defaultOpen = null;
    private TextEntities defaultText = null;
    public GsonTypeAdapter(com.google.gson.e gson) {
      this.dayAdapter = gson.a(Integer.class);
      this.isTodayAdapter = gson.a(Boolean.class);
      this.isClosedAdapter = gson.a(Boolean.class);
      this.openAdapter = gson.a(com.google.gson.b.a_2.a(List.class, VenueHoursResponse.Interval.class));
      this.textAdapter = gson.a(TextEntities.class);
    }
    @Override
    public void write(c_2 jsonWriter, Hours.DayData object) throws IOException {
      if (object == null) {
        jsonWriter.f();
        return;
      }
      jsonWriter.d();
      jsonWriter.a("day");
      dayAdapter.write(jsonWriter, object.getDay());
      jsonWriter.a("isToday");
      isTodayAdapter.write(jsonWriter, object.getIsToday());
      jsonWriter.a("isClosed");
      isClosedAdapter.write(jsonWriter, object.getIsClosed());
      jsonWriter.a("open");
      openAdapter.write(jsonWriter, object.getOpen());
      jsonWriter.a("text");
      textAdapter.write(jsonWriter, object.getText());
      jsonWriter.e();
    }
    @Override
    public Hours.DayData read(a_2 jsonReader) throws IOException {
      // A JSON null in place of the whole object reads as null, not as a DayData filled with
      // defaults.
      if (jsonReader.f() == b_2.NULL) {
        jsonReader.j();
        return null;
      }
      jsonReader.c();
      int day = defaultDay;
      boolean isToday = defaultIsToday;
      boolean isClosed = defaultIsClosed;
      List<VenueHoursResponse.Interval> open = defaultOpen;
      TextEntities text = defaultText;
      while (jsonReader.e()) {
        String _name = jsonReader.g();
        // A JSON null value keeps the default and never reaches a field adapter. This is also what
        // keeps null out of the unboxing into day, isToday and isClosed.
        if (jsonReader.f() == b_2.NULL) {
          jsonReader.j();
          continue;
        }
        // Keys may come in any order, and if a key repeats, the last value wins. Unknown keys go
        // to the default branch and set nothing.
        switch (_name) {
          case "day": {
            day = dayAdapter.read(jsonReader);
            break;
          }
          case "isToday": {
            isToday = isTodayAdapter.read(jsonReader);
            break;
          }
          case "isClosed": {
            isClosed = isClosedAdapter.read(jsonReader);
            break;
          }
          case "open": {
            open = openAdapter.read(jsonReader);
            break;
          }
          case "text": {
            text = textAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.n();
          }
        }
      }
      jsonReader.d();
      return new AutoValue_Hours_DayData(
          day,
          isToday,
          isClosed,
          open,
          text);
    }
    /**
     * Each setter returns this for chaining and changes the default for every later read on this
     * instance. For example, setDefaultDay(1) makes {"isToday":true} read as day 1.
     */
    public GsonTypeAdapter setDefaultDay(int defaultDay) {
      this.defaultDay = defaultDay;
      return this;
    }
    public GsonTypeAdapter setDefaultIsToday(boolean defaultIsToday) {
      this.defaultIsToday = defaultIsToday;
      return this;
    }
    public GsonTypeAdapter setDefaultIsClosed(boolean defaultIsClosed) {
      this.defaultIsClosed = defaultIsClosed;
      return this;
    }
    public GsonTypeAdapter setDefaultOpen(List<VenueHoursResponse.Interval> defaultOpen) {
      this.defaultOpen = defaultOpen;
      return this;
    }
    public GsonTypeAdapter setDefaultText(TextEntities defaultText) {
      this.defaultText = defaultText;
      return this;
    }
  }

}
