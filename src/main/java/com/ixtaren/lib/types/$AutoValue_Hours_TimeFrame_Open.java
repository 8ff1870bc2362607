/*
 * Converts Hours.TimeFrame.Open values to and from JSON objects holding one renderedTime string.
 * read returns null for a JSON null; otherwise it starts from defaultRenderedTime, keeps the last
 * non-null renderedTime it sees and ignores other keys.
 */
package com.ixtaren.lib.types;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.TypeAdapter;

import java.io.IOException;

abstract class $AutoValue_Hours_TimeFrame_Open extends $$AutoValue_Hours_TimeFrame_Open {

  $AutoValue_Hours_TimeFrame_Open(
      String renderedTime) {
    super(renderedTime);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<Hours.TimeFrame.Open> {
    private final com.google.gson.TypeAdapter<java.lang.String> renderedTimeAdapter;
    /**
     * Used when renderedTime is missing or null: {} and {"renderedTime":null} both give an Open
     * whose renderedTime is null unless setDefaultRenderedTime changed it.
     */
    private String defaultRenderedTime = null;
    public GsonTypeAdapter(com.google.gson.Gson gson) {
      this.renderedTimeAdapter = gson.getAdapter(String.class);
    }
    @Override
    public void write(JsonWriter jsonWriter, Hours.TimeFrame.Open object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("renderedTime");
      // A null renderedTime is passed to the String adapter, which writes a JSON null for it.
      renderedTimeAdapter.write(jsonWriter, object.getRenderedTime());
      jsonWriter.endObject();
    }
    @Override
    public Hours.TimeFrame.Open read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String renderedTime = defaultRenderedTime;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "renderedTime": {
            renderedTime = renderedTimeAdapter.read(jsonReader);
            break;
          }
          // Skipping unknown values keeps the reader aligned on the next key.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_Hours_TimeFrame_Open(
          renderedTime);
    }
    public GsonTypeAdapter setDefaultRenderedTime(String defaultRenderedTime) {
      this.defaultRenderedTime = defaultRenderedTime;
      return this;
    }
  }

}
