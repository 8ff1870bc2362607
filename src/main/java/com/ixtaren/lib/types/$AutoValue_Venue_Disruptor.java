/*
 * Reads and writes Venue.Disruptor as a JSON object with five string keys (location, type, title,
 * text, emoji) and a list of Entity under "entities". GsonTypeAdapter looks up each field's
 * adapter from the supplied Gson at construction. Its write emits the keys in that fixed order.
 * Its read walks the object key by key in whatever order the keys arrive, filling locals that are
 * seeded from the configurable defaults, and then builds AutoValue_Venue_Disruptor from them.
 * Missing, null-valued and unknown keys never fail a read on their own.
 */
package com.ixtaren.lib.types;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.util.List;

abstract class $AutoValue_Venue_Disruptor extends $$AutoValue_Venue_Disruptor {

  /**
   * Forwards the six values to the superclass constructor; callers must keep the argument order
   * location, type, title, text, entities, emoji.
   */
  $AutoValue_Venue_Disruptor(
      String location,
      String type,
      String title,
      String text,
      List<com.ixtaren.lib.types.Entity> entities,
      String emoji) {
    super(
        location,
        type,
        title,
        text,
        entities,
        emoji);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<Venue.Disruptor> {
    private final TypeAdapter<String> locationAdapter;
    private final TypeAdapter<String> typeAdapter;
    private final TypeAdapter<String> titleAdapter;
    private final TypeAdapter<String> textAdapter;
    private final TypeAdapter<List<com.ixtaren.lib.types.Entity>> entitiesAdapter;
    private final TypeAdapter<String> emojiAdapter;
    /**
     * All six defaults start as null, so reading {} yields a Disruptor with every field null
     * unless setters were called first.
     */
    private String defaultLocation = null;
    private String defaultType = null;
    private String defaultTitle = null;
    private String defaultText = null;
    private List<com.ixtaren.lib.types.Entity> defaultEntities = null;
    private String defaultEmoji = null;

    public GsonTypeAdapter(Gson gson) {
      this.locationAdapter = gson.getAdapter(String.class);
      this.typeAdapter = gson.getAdapter(String.class);
      this.titleAdapter = gson.getAdapter(String.class);
      this.textAdapter = gson.getAdapter(String.class);
      // TypeToken.getParameterized returns a token with an unknown type argument, so the adapter
      // is cast through the raw TypeAdapter type to fit the List<Entity> field. Whatever adapter
      // Gson holds for Entity converts each element.
      this.entitiesAdapter = (TypeAdapter) gson.getAdapter(TypeToken.getParameterized(List.class, com.ixtaren.lib.types.Entity.class));
      this.emojiAdapter = gson.getAdapter(String.class);
    }

    /**
     * Each setter returns this, so defaults can be chained onto construction, as in new
     * GsonTypeAdapter(gson).setDefaultType("a").setDefaultEmoji("b").
     */
    public GsonTypeAdapter setDefaultLocation(String defaultLocation) {
      this.defaultLocation = defaultLocation;
      return this;
    }

    public GsonTypeAdapter setDefaultType(String defaultType) {
      this.defaultType = defaultType;
      return this;
    }

    public GsonTypeAdapter setDefaultTitle(String defaultTitle) {
      this.defaultTitle = defaultTitle;
      return this;
    }

    public GsonTypeAdapter setDefaultText(String defaultText) {
      this.defaultText = defaultText;
      return this;
    }

    public GsonTypeAdapter setDefaultEntities(List<com.ixtaren.lib.types.Entity> defaultEntities) {
      this.defaultEntities = defaultEntities;
      return this;
    }

    public GsonTypeAdapter setDefaultEmoji(String defaultEmoji) {
      this.defaultEmoji = defaultEmoji;
      return this;
    }

    /**
     * A null Disruptor becomes a JSON null. Otherwise, each getter's value, null included, goes to
     * its field adapter under its key.
     */
    @Override
    public void write(JsonWriter jsonWriter, Venue.Disruptor object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("location");
      locationAdapter.write(jsonWriter, object.getLocation());
      jsonWriter.name("type");
      typeAdapter.write(jsonWriter, object.getType());
      jsonWriter.name("title");
      titleAdapter.write(jsonWriter, object.getTitle());
      jsonWriter.name("text");
      textAdapter.write(jsonWriter, object.getText());
      jsonWriter.name("entities");
      entitiesAdapter.write(jsonWriter, object.getEntities());
      jsonWriter.name("emoji");
      emojiAdapter.write(jsonWriter, object.getEmoji());
      jsonWriter.endObject();
    }

    @Override
    public Venue.Disruptor read(com.google.gson.stream.JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Locals seeded from the defaults keep parsing from overwriting the fields, so the adapter
      // can be reused for many reads.
      String defaultLocation = this.defaultLocation;
      String defaultType = this.defaultType;
      String defaultTitle = this.defaultTitle;
      String defaultText = this.defaultText;
      List<com.ixtaren.lib.types.Entity> defaultEntities = this.defaultEntities;
      String defaultEmoji = this.defaultEmoji;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A JSON null for any key is skipped, so the seeded default survives; {"title": null}
        // leaves title at the default.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // A repeated key overwrites its earlier value: {"title":"A","title":"B"} yields title "B".
        switch (_name) {
          case "location": {
            defaultLocation = locationAdapter.read(jsonReader);
            break;
          }
          case "type": {
            defaultType = typeAdapter.read(jsonReader);
            break;
          }
          case "title": {
            defaultTitle = titleAdapter.read(jsonReader);
            break;
          }
          case "text": {
            defaultText = textAdapter.read(jsonReader);
            break;
          }
          case "entities": {
            defaultEntities = entitiesAdapter.read(jsonReader);
            break;
          }
          case "emoji": {
            defaultEmoji = emojiAdapter.read(jsonReader);
            break;
          }
          // The value of an unrecognised key is skipped whole, so extra fields in the input are
          // tolerated and dropped.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_Venue_Disruptor(
          defaultLocation,
          defaultType,
          defaultTitle,
          defaultText,
          defaultEntities,
          defaultEmoji);
    }
  }
}
