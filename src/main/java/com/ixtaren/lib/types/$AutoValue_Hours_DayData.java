/*
 * Converts Hours.DayData values to and from JSON objects. The nested GsonTypeAdapter asks the
 * supplied Gson instance for one delegate adapter per property, once, at construction. write emits
 * every property under its key in a fixed order. read gathers the keys it recognizes into locals
 * seeded from the default fields and then builds the value, so the setDefault methods only change
 * what later reads fall back to.
 */
package com.ixtaren.lib.types;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.util.List;

/**
 * Adds no state of its own; it forwards the five properties to the superclass and hosts the nested
 * adapter.
 */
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
   * One instance can serve any number of reads and writes; its only mutable state is the five
   * default fields, which read copies at its start.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<Hours.DayData> {
    private final com.google.gson.TypeAdapter<java.lang.Integer> dayAdapter;
    private final com.google.gson.TypeAdapter<java.lang.Boolean> isTodayAdapter;
    private final com.google.gson.TypeAdapter<java.lang.Boolean> isClosedAdapter;
    private final com.google.gson.TypeAdapter<java.util.List<VenueHoursResponse.Interval>> openAdapter;
    private final com.google.gson.TypeAdapter<TextEntities> textAdapter;
    /**
     * The primitive defaults are Java's zero values, so with no setter calls {"open":[]} reads as
     * day 0, isToday false and isClosed false, with text null.
     */
    private int defaultDay = 0;
    private boolean defaultIsToday = false;
    private boolean defaultIsClosed = false;
    private List<VenueHoursResponse.Interval> defaultOpen = null;
    private TextEntities defaultText = null;
    public GsonTypeAdapter(com.google.gson.Gson gson) {
      this.dayAdapter = gson.getAdapter(Integer.class);
      this.isTodayAdapter = gson.getAdapter(Boolean.class);
      this.isClosedAdapter = gson.getAdapter(Boolean.class);
      // The raw cast is needed because TypeToken.getParameterized yields a wildcard-typed token,
      // so getAdapter cannot hand back a TypeAdapter typed as List of Interval.
      this.openAdapter = (TypeAdapter) gson.getAdapter(com.google.gson.reflect.TypeToken.getParameterized(List.class, VenueHoursResponse.Interval.class));
      this.textAdapter = gson.getAdapter(TextEntities.class);
    }
    @Override
    public void write(JsonWriter jsonWriter, Hours.DayData object) throws IOException {
      // A null DayData is written as a JSON null, which read turns back into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("day");
      dayAdapter.write(jsonWriter, object.getDay());
      jsonWriter.name("isToday");
      isTodayAdapter.write(jsonWriter, object.getIsToday());
      jsonWriter.name("isClosed");
      isClosedAdapter.write(jsonWriter, object.getIsClosed());
      jsonWriter.name("open");
      openAdapter.write(jsonWriter, object.getOpen());
      jsonWriter.name("text");
      textAdapter.write(jsonWriter, object.getText());
      jsonWriter.endObject();
    }
    @Override
    public Hours.DayData read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      int day = defaultDay;
      boolean isToday = defaultIsToday;
      boolean isClosed = defaultIsClosed;
      List<VenueHoursResponse.Interval> open = defaultOpen;
      TextEntities text = defaultText;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // An explicit null is consumed and ignored, leaving the default; this also keeps a null
        // Integer or Boolean from being unboxed into day, isToday or isClosed, which would throw
        // NullPointerException.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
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
          // Unknown keys are skipped with their whole value, nested or not; a repeated known key
          // overwrites the earlier value.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_Hours_DayData(
          day,
          isToday,
          isClosed,
          open,
          text);
    }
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
