package com.ixtaren.lib.types;

import com.google.gson.c.a_2;
import com.google.gson.c.b_2;
import com.google.gson.c.c_2;
import com.google.gson.e;
import com.google.gson.u;

import java.io.IOException;

abstract class $AutoValue_Venue_HighlightsPhotos extends $$AutoValue_Venue_HighlightsPhotos {

  $AutoValue_Venue_HighlightsPhotos(
      Venue.HighlightGallery gallery,
      Venue.HighlightGallery facade) {
    super(
        gallery,
        facade);
  }

  /**
   * gallery and facade share the HighlightGallery type, but each has its own adapter field and
   * default. Setting one default leaves the other null.
   */
  public static final class GsonTypeAdapter extends u<Venue.HighlightsPhotos> {
    private final u<Venue.HighlightGallery> galleryAdapter;
    private final u<Venue.HighlightGallery> facadeAdapter;
    private Venue.HighlightGallery defaultGallery = null;
    private Venue.HighlightGallery defaultFacade = null;

    public GsonTypeAdapter(e gson) {
      this.galleryAdapter = gson.a(Venue.HighlightGallery.class);
      this.facadeAdapter = gson.a(Venue.HighlightGallery.class);
    }

    public GsonTypeAdapter setDefaultGallery(Venue.HighlightGallery defaultGallery) {
      this.defaultGallery = defaultGallery;
      return this;
    }

    public GsonTypeAdapter setDefaultFacade(Venue.HighlightGallery defaultFacade) {
      this.defaultFacade = defaultFacade;
      return this;
    }

    @Override
    public void write(c_2 jsonWriter, Venue.HighlightsPhotos object) throws IOException {
      if (object == null) {
        jsonWriter.f();
        return;
      }
      jsonWriter.d();
      jsonWriter.a("gallery");
      galleryAdapter.write(jsonWriter, object.getGallery());
      // Both keys are always written, so a null facade still appears as a key. Its value is
      // rendered by facadeAdapter.
      jsonWriter.a("facade");
      facadeAdapter.write(jsonWriter, object.getFacade());
      jsonWriter.e();
    }

    @Override
    public Venue.HighlightsPhotos read(a_2 jsonReader) throws IOException {
      if (jsonReader.f() == b_2.NULL) {
        jsonReader.j();
        return null;
      }
      jsonReader.c();
      Venue.HighlightGallery defaultGallery = this.defaultGallery;
      Venue.HighlightGallery defaultFacade = this.defaultFacade;
      while (jsonReader.e()) {
        String _name = jsonReader.g();
        if (jsonReader.f() == b_2.NULL) {
          jsonReader.j();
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
          default: {
            jsonReader.n();
          }
        }
      }
      jsonReader.d();
      // gallery comes before facade. Both have the same type, so swapping them here would compile
      // and silently exchange the two.
      return new AutoValue_Venue_HighlightsPhotos(
          defaultGallery,
          defaultFacade);
    }
  }
}
