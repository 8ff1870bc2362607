/*
 * Serialises Venue.HighlightPhoto as a JSON object with a nested "photo" value and three strings:
 * "title", "subtitle" and "targetPhotoFilter". GsonTypeAdapter fetches the Photo adapter and the
 * string adapters from Gson at construction and delegates every field to them. Writing uses the
 * fixed key order. Reading begins from the configurable defaults, and for each key that is present
 * with a non-null value it overwrites the matching local. The instance is then built from the
 * collected values.
 */
package com.ixtaren.lib.types;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

abstract class $AutoValue_Venue_HighlightPhoto extends $$AutoValue_Venue_HighlightPhoto {

  /**
   * Passes photo, title, subtitle and targetPhotoFilter to the superclass constructor in that
   * order.
   */
  $AutoValue_Venue_HighlightPhoto(
      com.ixtaren.lib.types.Photo photo,
      String title,
      String subtitle,
      String targetPhotoFilter) {
    super(
        photo,
        title,
        subtitle,
        targetPhotoFilter);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<Venue.HighlightPhoto> {
    private final TypeAdapter<com.ixtaren.lib.types.Photo> photoAdapter;
    private final TypeAdapter<String> titleAdapter;
    private final TypeAdapter<String> subtitleAdapter;
    private final TypeAdapter<String> targetPhotoFilterAdapter;
    private com.ixtaren.lib.types.Photo defaultPhoto = null;
    private String defaultTitle = null;
    private String defaultSubtitle = null;
    private String defaultTargetPhotoFilter = null;

    public GsonTypeAdapter(Gson gson) {
      // The photo's JSON form is whatever the Photo adapter registered with this Gson produces, so
      // nested photo details are decided there.
      this.photoAdapter = gson.getAdapter(com.ixtaren.lib.types.Photo.class);
      this.titleAdapter = gson.getAdapter(String.class);
      this.subtitleAdapter = gson.getAdapter(String.class);
      this.targetPhotoFilterAdapter = gson.getAdapter(String.class);
    }

    /**
     * Defaults apply only to keys that are absent or null in later reads; they do not affect
     * writing.
     */
    public GsonTypeAdapter setDefaultPhoto(com.ixtaren.lib.types.Photo defaultPhoto) {
      this.defaultPhoto = defaultPhoto;
      return this;
    }

    public GsonTypeAdapter setDefaultTitle(String defaultTitle) {
      this.defaultTitle = defaultTitle;
      return this;
    }

    public GsonTypeAdapter setDefaultSubtitle(String defaultSubtitle) {
      this.defaultSubtitle = defaultSubtitle;
      return this;
    }

    public GsonTypeAdapter setDefaultTargetPhotoFilter(String defaultTargetPhotoFilter) {
      this.defaultTargetPhotoFilter = defaultTargetPhotoFilter;
      return this;
    }

    /**
     * A null HighlightPhoto becomes a JSON null. Otherwise, the four keys are written in
     * declaration order, each value going through its own adapter.
     */
    @Override
    public void write(JsonWriter jsonWriter, Venue.HighlightPhoto object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("photo");
      photoAdapter.write(jsonWriter, object.getPhoto());
      jsonWriter.name("title");
      titleAdapter.write(jsonWriter, object.getTitle());
      jsonWriter.name("subtitle");
      subtitleAdapter.write(jsonWriter, object.getSubtitle());
      jsonWriter.name("targetPhotoFilter");
      targetPhotoFilterAdapter.write(jsonWriter, object.getTargetPhotoFilter());
      jsonWriter.endObject();
    }

    @Override
    public Venue.HighlightPhoto read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Locals let one read collect values without disturbing the defaults kept on the adapter for
      // the next read.
      com.ixtaren.lib.types.Photo defaultPhoto = this.defaultPhoto;
      String defaultTitle = this.defaultTitle;
      String defaultSubtitle = this.defaultSubtitle;
      String defaultTargetPhotoFilter = this.defaultTargetPhotoFilter;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // Consuming the null token before the switch keeps the default and means no field adapter
        // ever sees a null token here.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // Key order in the input does not matter: {"subtitle":"s","photo":{...}} fills subtitle
        // and photo, and title and targetPhotoFilter keep their defaults.
        switch (_name) {
          case "photo": {
            defaultPhoto = photoAdapter.read(jsonReader);
            break;
          }
          case "title": {
            defaultTitle = titleAdapter.read(jsonReader);
            break;
          }
          case "subtitle": {
            defaultSubtitle = subtitleAdapter.read(jsonReader);
            break;
          }
          case "targetPhotoFilter": {
            defaultTargetPhotoFilter = targetPhotoFilterAdapter.read(jsonReader);
            break;
          }
          // Unknown keys have their full value skipped so the loop resumes at the next name.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_Venue_HighlightPhoto(
          defaultPhoto,
          defaultTitle,
          defaultSubtitle,
          defaultTargetPhotoFilter);
    }
  }
}
