/*
 * Converts Venue.Colors to and from a JSON object with the keys "highlightColor" and
 * "highlightTextColor". The nested GsonTypeAdapter gets a Venue.Color adapter from the supplied
 * Gson once, at construction, and hands each field to it. Writing emits both keys in a fixed
 * order. Reading starts from per-adapter defaults, which the fluent setters can change, and
 * replaces a default only when the key appears with a non-null value. As a result, partial input
 * still yields an instance.
 */
package com.ixtaren.lib.types;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

abstract class $AutoValue_Venue_Colors extends $$AutoValue_Venue_Colors {

  /**
   * Passes both colors to the superclass constructor in the same order, unchanged.
   */
  $AutoValue_Venue_Colors(
      Venue.Color highlightColor,
      Venue.Color highlightTextColor) {
    super(
        highlightColor,
        highlightTextColor);
  }

  /**
   * The two default fields are this adapter's only mutable state, so a setter call changes the
   * starting values of every later read by the same instance.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<Venue.Colors> {
    private final TypeAdapter<Venue.Color> highlightColorAdapter;
    private final TypeAdapter<Venue.Color> highlightTextColorAdapter;
    /**
     * Both defaults start as null, so a key missing from the JSON gives a null color unless a
     * setter supplied another value.
     */
    private Venue.Color defaultHighlightColor = null;
    private Venue.Color defaultHighlightTextColor = null;

    public GsonTypeAdapter(Gson gson) {
      this.highlightColorAdapter = gson.getAdapter(Venue.Color.class);
      this.highlightTextColorAdapter = gson.getAdapter(Venue.Color.class);
    }

    public GsonTypeAdapter setDefaultHighlightColor(Venue.Color defaultHighlightColor) {
      this.defaultHighlightColor = defaultHighlightColor;
      return this;
    }

    public GsonTypeAdapter setDefaultHighlightTextColor(Venue.Color defaultHighlightTextColor) {
      this.defaultHighlightTextColor = defaultHighlightTextColor;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, Venue.Colors object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("highlightColor");
      highlightColorAdapter.write(jsonWriter, object.getHighlightColor());
      jsonWriter.name("highlightTextColor");
      highlightTextColorAdapter.write(jsonWriter, object.getHighlightTextColor());
      jsonWriter.endObject();
    }

    @Override
    public Venue.Colors read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Parsing fills these locals rather than the fields, so one read cannot change the defaults
      // that the next read starts from.
      Venue.Color defaultHighlightColor = this.defaultHighlightColor;
      Venue.Color defaultHighlightTextColor = this.defaultHighlightTextColor;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A JSON null is consumed and ignored, so {"highlightColor": null} keeps the default
        // instead of storing null.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "highlightColor": {
            defaultHighlightColor = highlightColorAdapter.read(jsonReader);
            break;
          }
          case "highlightTextColor": {
            defaultHighlightTextColor = highlightTextColorAdapter.read(jsonReader);
            break;
          }
          // Skipping the whole value of an unknown key, nested structure included, keeps the
          // reader positioned at the next name.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_Venue_Colors(
          defaultHighlightColor,
          defaultHighlightTextColor);
    }
  }
}
