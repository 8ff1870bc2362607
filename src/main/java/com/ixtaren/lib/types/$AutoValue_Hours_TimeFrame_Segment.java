/*
 * Converts Hours.TimeFrame.Segment values, a renderedTime string and a label string, to and from
 * JSON objects. write emits renderedTime and then label. read accepts the keys in any order,
 * ignores unknown keys and null values, and builds AutoValue_Hours_TimeFrame_Segment from what it
 * collected.
 */
package com.ixtaren.lib.types;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.TypeAdapter;

import java.io.IOException;

abstract class $AutoValue_Hours_TimeFrame_Segment extends $$AutoValue_Hours_TimeFrame_Segment {

  $AutoValue_Hours_TimeFrame_Segment(
      String renderedTime,
      String label) {
    super(renderedTime, label);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<Hours.TimeFrame.Segment> {
    private final com.google.gson.TypeAdapter<java.lang.String> renderedTimeAdapter;
    private final com.google.gson.TypeAdapter<java.lang.String> labelAdapter;
    private String defaultRenderedTime = null;
    private String defaultLabel = null;
    /**
     * Both properties use String adapters taken from the same Gson instance and kept in separate
     * fields, one per property.
     */
    public GsonTypeAdapter(com.google.gson.Gson gson) {
      this.renderedTimeAdapter = gson.getAdapter(String.class);
      this.labelAdapter = gson.getAdapter(String.class);
    }
    @Override
    public void write(JsonWriter jsonWriter, Hours.TimeFrame.Segment object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("renderedTime");
      renderedTimeAdapter.write(jsonWriter, object.getRenderedTime());
      jsonWriter.name("label");
      labelAdapter.write(jsonWriter, object.getLabel());
      jsonWriter.endObject();
    }
    @Override
    public Hours.TimeFrame.Segment read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String renderedTime = defaultRenderedTime;
      String label = defaultLabel;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A null value keeps the default: {"label":null,"renderedTime":"x"} yields renderedTime x
        // and the default label.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "renderedTime": {
            renderedTime = renderedTimeAdapter.read(jsonReader);
            break;
          }
          case "label": {
            label = labelAdapter.read(jsonReader);
            break;
          }
          // Other keys are skipped, so extra fields in the input are tolerated.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // endObject must follow the loop so the closing brace is consumed before the value is
      // returned.
      jsonReader.endObject();
      return new AutoValue_Hours_TimeFrame_Segment(
          renderedTime,
          label);
    }
    /**
     * Setters return this for chaining and apply to reads that start after the call.
     */
    public GsonTypeAdapter setDefaultRenderedTime(String defaultRenderedTime) {
      this.defaultRenderedTime = defaultRenderedTime;
      return this;
    }
    public GsonTypeAdapter setDefaultLabel(String defaultLabel) {
      this.defaultLabel = defaultLabel;
      return this;
    }
  }

}
