/*
 * Converts Venue.Color values, an int value and the strings photoId and chainId, to and from JSON
 * objects. write emits the three keys in a fixed order. read seeds each property from its default,
 * overwrites it for each recognized non-null key, ignores other keys and builds
 * AutoValue_Venue_Color.
 */
package com.ixtaren.lib.types;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.TypeAdapter;

import java.io.IOException;

abstract class $AutoValue_Venue_Color extends $$AutoValue_Venue_Color {

  $AutoValue_Venue_Color(
      int value,
      String photoId,
      String chainId) {
    super(value, photoId, chainId);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<Venue.Color> {
    private final com.google.gson.TypeAdapter<java.lang.Integer> valueAdapter;
    private final com.google.gson.TypeAdapter<java.lang.String> photoIdAdapter;
    private final com.google.gson.TypeAdapter<java.lang.String> chainIdAdapter;
    /**
     * With no setter calls, {"photoId":"p"} reads as value 0, photoId p and chainId null.
     */
    private int defaultValue = 0;
    private String defaultPhotoId = null;
    private String defaultChainId = null;
    public GsonTypeAdapter(com.google.gson.Gson gson) {
      this.valueAdapter = gson.getAdapter(Integer.class);
      this.photoIdAdapter = gson.getAdapter(String.class);
      this.chainIdAdapter = gson.getAdapter(String.class);
    }
    @Override
    public void write(JsonWriter jsonWriter, Venue.Color object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("value");
      valueAdapter.write(jsonWriter, object.getValue());
      jsonWriter.name("photoId");
      photoIdAdapter.write(jsonWriter, object.getPhotoId());
      jsonWriter.name("chainId");
      chainIdAdapter.write(jsonWriter, object.getChainId());
      jsonWriter.endObject();
    }
    @Override
    public Venue.Color read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      int value = defaultValue;
      String photoId = defaultPhotoId;
      String chainId = defaultChainId;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // Skipping nulls here also keeps value from being assigned a null Integer, which would
        // throw NullPointerException on unboxing.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "value": {
            // A value that is not numeric or does not fit an int makes the Integer adapter throw,
            // so read fails rather than using the default.
            value = valueAdapter.read(jsonReader);
            break;
          }
          case "photoId": {
            photoId = photoIdAdapter.read(jsonReader);
            break;
          }
          case "chainId": {
            chainId = chainIdAdapter.read(jsonReader);
            break;
          }
          // Other keys are skipped, value and all.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_Venue_Color(
          value,
          photoId,
          chainId);
    }
    /**
     * Setters return this for chaining; read copies the defaults into locals at its start, so they
     * apply to later reads.
     */
    public GsonTypeAdapter setDefaultValue(int defaultValue) {
      this.defaultValue = defaultValue;
      return this;
    }
    public GsonTypeAdapter setDefaultPhotoId(String defaultPhotoId) {
      this.defaultPhotoId = defaultPhotoId;
      return this;
    }
    public GsonTypeAdapter setDefaultChainId(String defaultChainId) {
      this.defaultChainId = defaultChainId;
      return this;
    }
  }

}
