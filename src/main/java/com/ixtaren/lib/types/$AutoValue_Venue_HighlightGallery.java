package com.ixtaren.lib.types;

import com.google.gson.b.a_2;
import com.google.gson.c.b_2;
import com.google.gson.c.c_2;
import com.google.gson.e;
import com.google.gson.u;

import java.io.IOException;
import java.util.List;

abstract class $AutoValue_Venue_HighlightGallery extends $$AutoValue_Venue_HighlightGallery {

  $AutoValue_Venue_HighlightGallery(
      String title,
      List<Venue.HighlightPhoto> items) {
    super(
        title,
        items);
  }

  /**
   * Maps Venue.HighlightGallery to an object with title and items. Read accepts the keys in either
   * order and ignores any other keys.
   */
  public static final class GsonTypeAdapter extends u<Venue.HighlightGallery> {
    private final u<String> titleAdapter;
    private final u<List<Venue.HighlightPhoto>> itemsAdapter;
    private String defaultTitle = null;
    private List<Venue.HighlightPhoto> defaultItems = null;

    public GsonTypeAdapter(e gson) {
      this.titleAdapter = gson.a(String.class);
      this.itemsAdapter = gson.a(a_2.a(List.class, Venue.HighlightPhoto.class));
    }

    public GsonTypeAdapter setDefaultTitle(String defaultTitle) {
      this.defaultTitle = defaultTitle;
      return this;
    }

    public GsonTypeAdapter setDefaultItems(List<Venue.HighlightPhoto> defaultItems) {
      this.defaultItems = defaultItems;
      return this;
    }

    @Override
    public void write(c_2 jsonWriter, Venue.HighlightGallery object) throws IOException {
      if (object == null) {
        jsonWriter.f();
        return;
      }
      jsonWriter.d();
      jsonWriter.a("title");
      titleAdapter.write(jsonWriter, object.getTitle());
      jsonWriter.a("items");
      // Both keys are written even when a value is null. How a null value appears is left to that
      // field's adapter.
      itemsAdapter.write(jsonWriter, object.getItems());
      jsonWriter.e();
    }

    @Override
    public Venue.HighlightGallery read(com.google.gson.c.a_2 jsonReader) throws IOException {
      if (jsonReader.f() == b_2.NULL) {
        jsonReader.j();
        return null;
      }
      jsonReader.c();
      String defaultTitle = this.defaultTitle;
      // The items default is passed along by reference. Every read that lacks a non-null items key
      // returns that same list instance.
      List<Venue.HighlightPhoto> defaultItems = this.defaultItems;
      while (jsonReader.e()) {
        String _name = jsonReader.g();
        if (jsonReader.f() == b_2.NULL) {
          jsonReader.j();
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
            jsonReader.n();
          }
        }
      }
      jsonReader.d();
      return new AutoValue_Venue_HighlightGallery(
          defaultTitle,
          defaultItems);
    }
  }
}
