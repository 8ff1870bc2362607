/*
 * Converts Hours.RichStatus values, a text string and an entities list, to and from JSON objects.
 * write emits both keys in order; read starts each property from its default, fills in the
 * recognized non-null keys and builds AutoValue_Hours_RichStatus from the result.
 */
package com.ixtaren.lib.types;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.util.List;

abstract class $AutoValue_Hours_RichStatus extends $$AutoValue_Hours_RichStatus {

  $AutoValue_Hours_RichStatus(
      String text,
      List<Entity> entities) {
    super(text, entities);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<Hours.RichStatus> {
    private final com.google.gson.TypeAdapter<java.lang.String> textAdapter;
    private final com.google.gson.TypeAdapter<java.util.List<Entity>> entitiesAdapter;
    private String defaultText = null;
    private List<Entity> defaultEntities = null;
    public GsonTypeAdapter(com.google.gson.Gson gson) {
      this.textAdapter = gson.getAdapter(String.class);
      // The raw cast is needed because getParameterized returns a token whose type argument is
      // unknown at compile time; the delegate handles List of Entity.
      this.entitiesAdapter = (TypeAdapter) gson.getAdapter(com.google.gson.reflect.TypeToken.getParameterized(List.class, Entity.class));
    }
    @Override
    public void write(JsonWriter jsonWriter, Hours.RichStatus object) throws IOException {
      // A null status is written as a JSON null literal.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("text");
      textAdapter.write(jsonWriter, object.getText());
      jsonWriter.name("entities");
      entitiesAdapter.write(jsonWriter, object.getEntities());
      jsonWriter.endObject();
    }
    @Override
    public Hours.RichStatus read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String text = defaultText;
      List<Entity> entities = defaultEntities;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // Null values are skipped, so {"text":null} leaves text at its default, which is null
        // unless setDefaultText was called.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "text": {
            text = textAdapter.read(jsonReader);
            break;
          }
          case "entities": {
            entities = entitiesAdapter.read(jsonReader);
            break;
          }
          // Any other key has its value skipped, so the reader stays positioned at the next name.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_Hours_RichStatus(
          text,
          entities);
    }
    /**
     * Each setter returns this for chaining and only affects reads begun after the call.
     */
    public GsonTypeAdapter setDefaultText(String defaultText) {
      this.defaultText = defaultText;
      return this;
    }
    public GsonTypeAdapter setDefaultEntities(List<Entity> defaultEntities) {
      this.defaultEntities = defaultEntities;
      return this;
    }
  }

}
