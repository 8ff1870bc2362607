package com.ixtaren.lib.types;

import com.google.gson.c.a_2;
import com.google.gson.c.b_2;
import com.google.gson.c.c_2;
import com.google.gson.e;
import com.google.gson.u;

import java.io.IOException;

abstract class $AutoValue_Venue_Colors extends $$AutoValue_Venue_Colors {

  $AutoValue_Venue_Colors(
      Venue.Color highlightColor,
      Venue.Color highlightTextColor) {
    super(
        highlightColor,
        highlightTextColor);
  }

  /**
   * Reads and writes Venue.Colors as an object with the keys highlightColor and
   * highlightTextColor. The defaults set on this adapter apply only when reading. Writing always
   * emits both keys.
   */
  public static final class GsonTypeAdapter extends u<Venue.Colors> {
    private final u<Venue.Color> highlightColorAdapter;
    private final u<Venue.Color> highlightTextColorAdapter;
    private Venue.Color defaultHighlightColor = null;
    private Venue.Color defaultHighlightTextColor = null;

    public GsonTypeAdapter(e gson) {
      this.highlightColorAdapter = gson.a(Venue.Color.class);
      this.highlightTextColorAdapter = gson.a(Venue.Color.class);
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
    public void write(c_2 jsonWriter, Venue.Colors object) throws IOException {
      if (object == null) {
        jsonWriter.f();
        return;
      }
      jsonWriter.d();
      jsonWriter.a("highlightColor");
      highlightColorAdapter.write(jsonWriter, object.getHighlightColor());
      jsonWriter.a("highlightTextColor");
      highlightTextColorAdapter.write(jsonWriter, object.getHighlightTextColor());
      jsonWriter.e();
    }

    @Override
    public Venue.Colors read(a_2 jsonReader) throws IOException {
      if (jsonReader.f() == b_2.NULL) {
        jsonReader.j();
        return null;
      }
      jsonReader.c();
      // The defaults are copied into locals, so a read never changes the adapter's own defaults.
      // Only the setters change them.
      Venue.Color defaultHighlightColor = this.defaultHighlightColor;
      Venue.Color defaultHighlightTextColor = this.defaultHighlightTextColor;
      while (jsonReader.e()) {
        String _name = jsonReader.g();
        // A JSON null for a field is skipped, so that field keeps its default instead of being set
        // to null.
        if (jsonReader.f() == b_2.NULL) {
          jsonReader.j();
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
          // Keys not listed above land here and leave the result unchanged.
          default: {
            jsonReader.n();
          }
        }
      }
      jsonReader.d();
      return new AutoValue_Venue_Colors(
          defaultHighlightColor,
          defaultHighlightTextColor);
    }
  }
}
