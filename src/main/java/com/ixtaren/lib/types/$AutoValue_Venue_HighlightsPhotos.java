/*
 * Converts Venue.HighlightsPhotos, a pair of Venue.HighlightGallery values, to and from a JSON
 * object with the keys "gallery" and "facade". GsonTypeAdapter obtains the gallery adapter from
 * Gson for both fields, so each nested gallery is written and read by that same mechanism. Reads
 * start from the settable defaults and override each one only when its key holds a non-null value.
 */
package com.ixtaren.lib.types;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

abstract class $AutoValue_Venue_HighlightsPhotos extends $$AutoValue_Venue_HighlightsPhotos {

  /**
   * Forwards gallery and facade to the superclass constructor unchanged.
   */
  $AutoValue_Venue_HighlightsPhotos(
      Venue.HighlightGallery gallery,
      Venue.HighlightGallery facade) {
    super(
        gallery,
        facade);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<Venue.HighlightsPhotos> {
    private final TypeAdapter<Venue.HighlightGallery> galleryAdapter;
    private final TypeAdapter<Venue.HighlightGallery> facadeAdapter;
    private Venue.HighlightGallery defaultGallery = null;
    private Venue.HighlightGallery defaultFacade = null;

    public GsonTypeAdapter(Gson gson) {
      // Both fields share the HighlightGallery type, so both lookups ask Gson for an adapter for
      // the same class.
      this.galleryAdapter = gson.getAdapter(Venue.HighlightGallery.class);
      this.facadeAdapter = gson.getAdapter(Venue.HighlightGallery.class);
    }

    public GsonTypeAdapter setDefaultGallery(Venue.HighlightGallery defaultGallery) {
      this.defaultGallery = defaultGallery;
      return this;
    }

    public GsonTypeAdapter setDefaultFacade(Venue.HighlightGallery defaultFacade) {
      this.defaultFacade = defaultFacade;
      return this;
    }

    /**
     * A null value becomes a JSON null; otherwise gallery is written before facade, each as a
     * nested value.
     */
    @Override
    public void write(JsonWriter jsonWriter, Venue.HighlightsPhotos object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("gallery");
      galleryAdapter.write(jsonWriter, object.getGallery());
      jsonWriter.name("facade");
      facadeAdapter.write(jsonWriter, object.getFacade());
      jsonWriter.endObject();
    }

    @Override
    public Venue.HighlightsPhotos read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      // Locals seeded from the defaults keep the stored defaults intact across repeated reads.
      jsonReader.beginObject();
      Venue.HighlightGallery defaultGallery = this.defaultGallery;
      Venue.HighlightGallery defaultFacade = this.defaultFacade;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A null gallery or facade in the input is skipped, so {"gallery": null} yields the
        // default gallery, which is null unless set.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "gallery": {
            defaultGallery = galleryAdapter.read(jsonReader);
            break;
          }
          case "facade": {
            defaultFacade = facadeAdapter.read(jsonReader);
            break;
          }
          // Any other key's value is skipped entirely, including nested objects or arrays.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_Venue_HighlightsPhotos(
          defaultGallery,
          defaultFacade);
    }
  }
}
