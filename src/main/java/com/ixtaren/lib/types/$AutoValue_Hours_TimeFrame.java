/*
 * Converts Hours.TimeFrame values to and from JSON objects. The two Group properties are handed to
 * whatever adapters the supplied Gson instance returns for Group of Open and Group of Segment, so
 * those adapters handle the nested content. read seeds each property from the default fields,
 * overwrites it for each recognized non-null key and constructs AutoValue_Hours_TimeFrame. write
 * emits the four keys in the same order every time.
 */
package com.ixtaren.lib.types;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.TypeAdapter;

import java.io.IOException;

abstract class $AutoValue_Hours_TimeFrame extends $$AutoValue_Hours_TimeFrame {

  $AutoValue_Hours_TimeFrame(
      String days,
      boolean includesToday,
      Group<Hours.TimeFrame.Open> open,
      Group<Hours.TimeFrame.Segment> segments) {
    super(days, includesToday, open, segments);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<Hours.TimeFrame> {
    private final com.google.gson.TypeAdapter<java.lang.String> daysAdapter;
    private final com.google.gson.TypeAdapter<java.lang.Boolean> includesTodayAdapter;
    private final com.google.gson.TypeAdapter<Group<Hours.TimeFrame.Open>> openAdapter;
    private final com.google.gson.TypeAdapter<Group<Hours.TimeFrame.Segment>> segmentsAdapter;
    private String defaultDays = null;
    /**
     * includesToday is a primitive, so its default is false and a missing or null key can never
     * leave it unset.
     */
    private boolean defaultIncludesToday = false;
    private Group<Hours.TimeFrame.Open> defaultOpen = null;
    private Group<Hours.TimeFrame.Segment> defaultSegments = null;
    public GsonTypeAdapter(com.google.gson.Gson gson) {
      this.daysAdapter = gson.getAdapter(String.class);
      this.includesTodayAdapter = gson.getAdapter(Boolean.class);
      // Both Group adapters need raw casts because getParameterized gives a token with an unknown
      // type argument.
      this.openAdapter = (TypeAdapter) gson.getAdapter(com.google.gson.reflect.TypeToken.getParameterized(Group.class, Hours.TimeFrame.Open.class));
      this.segmentsAdapter = (TypeAdapter) gson.getAdapter(com.google.gson.reflect.TypeToken.getParameterized(Group.class, Hours.TimeFrame.Segment.class));
    }
    @Override
    public void write(JsonWriter jsonWriter, Hours.TimeFrame object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("days");
      daysAdapter.write(jsonWriter, object.getDays());
      jsonWriter.name("includesToday");
      includesTodayAdapter.write(jsonWriter, object.getIncludesToday());
      jsonWriter.name("open");
      openAdapter.write(jsonWriter, object.getOpen());
      jsonWriter.name("segments");
      segmentsAdapter.write(jsonWriter, object.getSegments());
      jsonWriter.endObject();
    }
    @Override
    public Hours.TimeFrame read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String days = defaultDays;
      boolean includesToday = defaultIncludesToday;
      Group<Hours.TimeFrame.Open> open = defaultOpen;
      Group<Hours.TimeFrame.Segment> segments = defaultSegments;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // Skipping null matters for includesToday: the Boolean adapter returns null for a JSON
        // null, and assigning that to the boolean local would throw NullPointerException.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "days": {
            days = daysAdapter.read(jsonReader);
            break;
          }
          case "includesToday": {
            includesToday = includesTodayAdapter.read(jsonReader);
            break;
          }
          case "open": {
            open = openAdapter.read(jsonReader);
            break;
          }
          case "segments": {
            segments = segmentsAdapter.read(jsonReader);
            break;
          }
          // Unrecognized keys are skipped together with their whole value, nested or not.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // endObject consumes the closing brace, so a caller reading an enclosing array or object can
      // continue from the right token.
      jsonReader.endObject();
      return new AutoValue_Hours_TimeFrame(
          days,
          includesToday,
          open,
          segments);
    }
    /**
     * The setters return this, so several defaults can be chained after construction; each changes
     * what later reads use for absent or null keys.
     */
    public GsonTypeAdapter setDefaultDays(String defaultDays) {
      this.defaultDays = defaultDays;
      return this;
    }
    public GsonTypeAdapter setDefaultIncludesToday(boolean defaultIncludesToday) {
      this.defaultIncludesToday = defaultIncludesToday;
      return this;
    }
    public GsonTypeAdapter setDefaultOpen(Group<Hours.TimeFrame.Open> defaultOpen) {
      this.defaultOpen = defaultOpen;
      return this;
    }
    public GsonTypeAdapter setDefaultSegments(Group<Hours.TimeFrame.Segment> defaultSegments) {
      this.defaultSegments = defaultSegments;
      return this;
    }
  }

}
