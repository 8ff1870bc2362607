/*
 * Maps Venue.HighlightGallery to and from a JSON object holding a "title" string and an "items"
 * array of Venue.HighlightPhoto. GsonTypeAdapter takes both adapters from the supplied Gson once.
 * Writing emits title, then items. Reading starts from the settable defaults and replaces each one
 * only when its key carries a non-null value, ignoring unknown keys.
 */
package com.ixtaren.lib.types;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.util.List;

abstract class $AutoValue_Venue_HighlightGallery extends $$AutoValue_Venue_HighlightGallery {

  /**
   * Passes the title and item list to the superclass constructor as given.
   */
  $AutoValue_Venue_HighlightGallery(
      String title,
      List<Venue.HighlightPhoto> items) {
    super(
        title,
        items);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<Venue.HighlightGallery> {
    private final TypeAdapter<String> titleAdapter;
    private final TypeAdapter<List<Venue.HighlightPhoto>> itemsAdapter;
    private String defaultTitle = null;
    private List<Venue.HighlightPhoto> defaultItems = null;

    public GsonTypeAdapter(Gson gson) {
      this.titleAdapter = gson.getAdapter(String.class);
      // The parameterized token has an unknown type argument, so the result is cast through the
      // raw TypeAdapter type to fit the List<Venue.HighlightPhoto> field.
      this.itemsAdapter = (TypeAdapter) gson.getAdapter(TypeToken.getParameterized(List.class, Venue.HighlightPhoto.class));
    }

    public GsonTypeAdapter setDefaultTitle(String defaultTitle) {
      this.defaultTitle = defaultTitle;
      return this;
    }

    public GsonTypeAdapter setDefaultItems(List<Venue.HighlightPhoto> defaultItems) {
      this.defaultItems = defaultItems;
      return this;
    }

    /**
     * A null gallery is written as a JSON null; a null title or list is handed to its adapter as
     * is.
     */
    @Override
    public void write(JsonWriter jsonWriter, Venue.HighlightGallery object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("title");
      titleAdapter.write(jsonWriter, object.getTitle());
      jsonWriter.name("items");
      itemsAdapter.write(jsonWriter, object.getItems());
      jsonWriter.endObject();
    }

    /**
     * Example: {"items": [], "x": 1} gives the default title (null unless set), an empty item
     * list, and drops "x".
     */
    @Override
    public Venue.HighlightGallery read(com.google.gson.stream.JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String defaultTitle = this.defaultTitle;
      List<Venue.HighlightPhoto> defaultItems = this.defaultItems;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // Skipping explicit nulls means {"items": null} leaves the default list in place rather
        // than clearing it.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "title": {
            defaultTitle = titleAdapter.read(jsonReader);
            break;
          }
          case "items": {
            defaultItems = itemsAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_Venue_HighlightGallery(
          defaultTitle,
          defaultItems);
    }
  }
}
