/*
 * Serializes Hours with Gson. GsonTypeAdapter writes the five fields status, richStatus, open,
 * timeframes and dayData as a JSON object and reads such an object back into an AutoValue_Hours.
 * Delegate adapters for each field type, including the generic Group and List types, are resolved
 * once from the Gson passed to the constructor. Members that are absent, null or unknown fall back
 * to defaults held in the adapter. The chainable setDefault methods change those defaults for all
 * later reads. The outer constructor only forwards its arguments to the superclass.
 */
package com.ixtaren.lib.types;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

abstract class $AutoValue_Hours extends $$AutoValue_Hours {

  $AutoValue_Hours(
      String status,
      Hours.RichStatus richStatus,
      boolean open,
      Group<Hours.TimeFrame> timeframes,
      List<Hours.DayData> dayData) {
    // The arguments are passed through unchanged; this constructor adds no checks of its own.
    super(status, richStatus, open, timeframes, dayData);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<Hours> {
    private final TypeAdapter<String> statusAdapter;
    private final TypeAdapter<Hours.RichStatus> richStatusAdapter;
    private final TypeAdapter<Boolean> openAdapter;
    private final TypeAdapter<Group<Hours.TimeFrame>> timeframesAdapter;
    private final TypeAdapter<List<Hours.DayData>> dayDataAdapter;
    private String defaultStatus = null;
    private Hours.RichStatus defaultRichStatus = null;
    /**
     * open is a primitive, so its default is false rather than null. A missing "open" member reads
     * as false unless setDefaultOpen changes that.
     */
    private boolean defaultOpen = false;
    private Group<Hours.TimeFrame> defaultTimeframes = null;
    private List<Hours.DayData> defaultDayData = null;
    @SuppressWarnings("unchecked")
    public GsonTypeAdapter(Gson gson) {
      this.statusAdapter = gson.getAdapter(String.class);
      this.richStatusAdapter = gson.getAdapter(Hours.RichStatus.class);
      this.openAdapter = gson.getAdapter(Boolean.class);
      // getParameterized keeps TimeFrame as the element type for Group and DayData for List; a
      // plain class token would lose it.
      this.timeframesAdapter = (TypeAdapter<Group<Hours.TimeFrame>>) gson.getAdapter(TypeToken.getParameterized(Group.class, Hours.TimeFrame.class));
      this.dayDataAdapter = (TypeAdapter<List<Hours.DayData>>) gson.getAdapter(TypeToken.getParameterized(List.class, Hours.DayData.class));
    }
    @Override
    public void write(JsonWriter writer, Hours object) throws IOException {
      // A null Hours is written as JSON null. This matches read, which returns null when it meets
      // a JSON null.
      if (object == null) {
        writer.nullValue();
        return;
      }
      writer.beginObject();
      writer.name("status");
      statusAdapter.write(writer, object.getStatus());
      writer.name("richStatus");
      richStatusAdapter.write(writer, object.getRichStatus());
      writer.name("open");
      // isOpen is boxed to Boolean for openAdapter, so "open" is always written as true or false.
      openAdapter.write(writer, object.isOpen());
      writer.name("timeframes");
      timeframesAdapter.write(writer, object.getTimeframes());
      writer.name("dayData");
      dayDataAdapter.write(writer, object.getDayData());
      writer.endObject();
    }
    @Override
    public Hours read(JsonReader reader) throws IOException {
      JsonToken peeked = reader.peek();
      if (peeked == JsonToken.NULL) {
        reader.nextNull();
        return null;
      }
      reader.beginObject();
      // The local copies keep each read independent of earlier ones; the defaults change only
      // through the setters.
      String defaultStatus = this.defaultStatus;
      Hours.RichStatus defaultRichStatus = this.defaultRichStatus;
      boolean defaultOpen = this.defaultOpen;
      Group<Hours.TimeFrame> defaultTimeframes = this.defaultTimeframes;
      List<Hours.DayData> defaultDayData = this.defaultDayData;
      while (reader.hasNext()) {
        String _name = reader.nextName();
        // Null members are skipped before the switch, which also keeps a null "open" from being
        // unboxed into the primitive boolean.
        if (reader.peek() == JsonToken.NULL) {
          reader.nextNull();
          continue;
        }
        switch (_name) {
          case "status": {
            defaultStatus = statusAdapter.read(reader);
            continue;
          }
          case "richStatus": {
            defaultRichStatus = richStatusAdapter.read(reader);
            continue;
          }
          case "open": {
            defaultOpen = openAdapter.read(reader);
            continue;
          }
          case "timeframes": {
            defaultTimeframes = timeframesAdapter.read(reader);
            continue;
          }
          case "dayData": {
            defaultDayData = dayDataAdapter.read(reader);
            continue;
          }
          // An unknown member is skipped along with any nested content, so the reader is
          // positioned at the next name.
          default: {
            reader.skipValue();
            continue;
          }
        }
      }
      reader.endObject();
      // For example, {"status":"x","extra":1} with the initial defaults gives status "x", open
      // false, and null richStatus, timeframes and dayData.
      return new AutoValue_Hours(
          defaultStatus,
          defaultRichStatus,
          defaultOpen,
          defaultTimeframes,
          defaultDayData);
    }
    /**
     * Each setter returns this for chaining and changes state shared by all later reads on this
     * adapter, so call the setters before reading.
     */
    public GsonTypeAdapter setDefaultStatus(String defaultStatus) {
      this.defaultStatus = defaultStatus;
      return this;
    }
    public GsonTypeAdapter setDefaultRichStatus(Hours.RichStatus defaultRichStatus) {
      this.defaultRichStatus = defaultRichStatus;
      return this;
    }
    public GsonTypeAdapter setDefaultOpen(boolean defaultOpen) {
      this.defaultOpen = defaultOpen;
      return this;
    }
    public GsonTypeAdapter setDefaultTimeframes(Group<Hours.TimeFrame> defaultTimeframes) {
      this.defaultTimeframes = defaultTimeframes;
      return this;
    }
    public GsonTypeAdapter setDefaultDayData(List<Hours.DayData> defaultDayData) {
      this.defaultDayData = defaultDayData;
      return this;
    }
  }
}
