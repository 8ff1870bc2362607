package com.ixtaren.lib.types;

import com.google.gson.c.a_2;
import com.google.gson.c.b_2;
import com.google.gson.c.c_2;
import com.google.gson.e;
import com.google.gson.u;

import java.io.IOException;

abstract class $AutoValue_Venue_HighlightPhoto extends $$AutoValue_Venue_HighlightPhoto {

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

  /**
   * Maps Venue.HighlightPhoto to an object with photo, title, subtitle and targetPhotoFilter. A
   * top-level JSON null reads back as null, not as an object filled with defaults.
   */
  public static final class GsonTypeAdapter extends u<Venue.HighlightPhoto> {
    private final u<com.ixtaren.lib.types.Photo> photoAdapter;
    private final u<String> titleAdapter;
    private final u<String> subtitleAdapter;
    private final u<String> targetPhotoFilterAdapter;
    private com.ixtaren.lib.types.Photo defaultPhoto = null;
    private String defaultTitle = null;
    private String defaultSubtitle = null;
    private String defaultTargetPhotoFilter = null;

    public GsonTypeAdapter(e gson) {
      this.photoAdapter = gson.a(com.ixtaren.lib.types.Photo.class);
      this.titleAdapter = gson.a(String.class);
      this.subtitleAdapter = gson.a(String.class);
      this.targetPhotoFilterAdapter = gson.a(String.class);
    }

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

    @Override
    public void write(c_2 jsonWriter, Venue.HighlightPhoto object) throws IOException {
      if (object == null) {
        jsonWriter.f();
        return;
      }
      // Keys are written in a fixed order, but read does not depend on that order.
      jsonWriter.d();
      jsonWriter.a("photo");
      photoAdapter.write(jsonWriter, object.getPhoto());
      jsonWriter.a("title");
      titleAdapter.write(jsonWriter, object.getTitle());
      jsonWriter.a("subtitle");
      subtitleAdapter.write(jsonWriter, object.getSubtitle());
      jsonWriter.a("targetPhotoFilter");
      targetPhotoFilterAdapter.write(jsonWriter, object.getTargetPhotoFilter());
      jsonWriter.e();
    }

    @Override
    public Venue.HighlightPhoto read(a_2 jsonReader) throws IOException {
      if (jsonReader.f() == b_2.NULL) {
        jsonReader.j();
        return null;
      }
      jsonReader.c();
      com.ixtaren.lib.types.Photo defaultPhoto = this.defaultPhoto;
      String defaultTitle = this.defaultTitle;
      String defaultSubtitle = this.defaultSubtitle;
      String defaultTargetPhotoFilter = this.defaultTargetPhotoFilter;
      while (jsonReader.e()) {
        String _name = jsonReader.g();
        // A null value is skipped. For example, {"title": null} yields the title default rather
        // than null.
        if (jsonReader.f() == b_2.NULL) {
          jsonReader.j();
          continue;
        }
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
          default: {
            // Unknown keys are skipped here, so extra fields in the input do not fail the read.
            jsonReader.n();
          }
        }
      }
      jsonReader.d();
      // Three Strings sit in a row, so the argument order must match the constructor. A swap would
      // compile without any error.
      return new AutoValue_Venue_HighlightPhoto(
          defaultPhoto,
          defaultTitle,
          defaultSubtitle,
          defaultTargetPhotoFilter);
    }
  }
}
